package com.belromex.domain;

/**
 * A server API whose base URL comes from a {@link ServerDomainFactory}; the key names that factory.
 */
public interface ApiMethod {
    String domainKey();
}
