package app.vellatix;

/**
 * Where the SDK finds its remote configuration: a DNS TXT host and an HTTPS file, each a format
 * string filled with the app key.
 */
public interface ConfigSource {
    String dnsHostFormat();

    String urlFormat();
}
