package com.belromex.domain;

/**
 * A web page whose URL comes from a {@link PageDomainFactory}; the key names that factory.
 */
public interface PageDomainType {
    String domainKey();
}
