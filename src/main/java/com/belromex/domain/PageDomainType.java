package com.belromex.domain;

/**
 * A page (H5) address key. Values of one enum share the key of the PageDomainFactory that holds
 * their URLs.
 */
public interface PageDomainType {

    String getPageDomainKey();

    default String domainKey() {
        return getPageDomainKey();
    }
}
