/*
 * Resolves a PageDomainType to an address through the factory registered under the type's
 * domainKey. The map that factory builds is cached per key until clearCache drops every cached
 * map.
 */
package com.belromex.domain

import java.util.concurrent.ConcurrentHashMap

object PageDomainRegistry {
    private val factories = HashMap<String, PageDomainFactory>()
    private val domainCache = ConcurrentHashMap<String, Map<PageDomainType, String>>()


    /**
     * With no factory for the key this returns null and caches nothing. Otherwise the map is built
     * once, with the context and env current at that call.
     */
    private fun loadDomainMap(domainName: String): Map<PageDomainType, String>? =
        domainCache.getOrPut(domainName) {
            factories[domainName]
                ?.createDomainMap(DomainManager.getAppContext(), DomainManager.env)
                ?: return null
        }

    fun clearCache() {
        domainCache.clear()
    }

    fun getPage(domainType: PageDomainType): String? {
        return loadDomainMap(domainType.domainKey())?.get(domainType)

    }

    fun registerPageDomain(domainFactory: PageDomainFactory) {
        val domainKey = domainFactory.getKey()
        // An empty or repeated key throws only in the test env. Elsewhere the new factory replaces
        // the old, but a map already cached for that key stays until clearCache.
        if (DomainManager.isTestEnv() && (domainKey.isEmpty() || factories.containsKey(domainKey))) {
            throw IllegalStateException("Page domain key already exist: $domainKey")
        }
        factories[domainKey] = domainFactory
    }
}
