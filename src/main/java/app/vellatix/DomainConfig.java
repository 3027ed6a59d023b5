/*
 * Supplies two fixed format strings through ConfigSource, each holding one %s placeholder and
 * returned unchanged on every call.
 */
package app.vellatix;

public class DomainConfig implements ConfigSource {
    static final String dnsHostFormat = "%s.dnsvip1.net.";
    static final String urlFormat = "https://res.openinstall.com/%s.dnc";

    @Override
    public String dnsHostFormat() {
        return dnsHostFormat;
    }

    @Override
    public String urlFormat() {
        return urlFormat;
    }
}
