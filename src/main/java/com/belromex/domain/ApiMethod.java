package com.belromex.domain;

/**
 * A server (API) address key. Values of one enum share the key of the ServerDomainFactory that
 * holds their base URLs.
 */
public interface ApiMethod {

    String getServerDomainKey();

    default String domainKey() {
        return getServerDomainKey();
    }
}
