/*
 * Works like the page registry but for ApiMethod server addresses: it keeps factories by key and
 * caches each built map until clearCache.
 */
package com.belromex.domain

import java.util.concurrent.ConcurrentHashMap

object ServerDomainRegistry {
    private val factories = HashMap<String, ServerDomainFactory>()
    private val domainCache = ConcurrentHashMap<String, Map<ApiMethod, String>>()


    /**
     * The return inside getOrPut leaves this function, so with no factory null comes back and
     * nothing is cached. Otherwise the map is built once, with the current context and env.
     */
    private fun loadDomainMap(key: String): Map<ApiMethod, String>? = domainCache.getOrPut(key) {
        factories[key]?.createDomainMap(DomainManager.getAppContext(), DomainManager.env) ?: return null
    }

    fun clearCache() {
        domainCache.clear()
    }

    fun getServer(domainType: ApiMethod): String? {
        return loadDomainMap(domainType.domainKey())?.get(domainType)

    }

    fun registerServerDomain(domainFactory: ServerDomainFactory) {
        val domainKey = domainFactory.getKey()
        // Outside the test env a repeated key replaces the earlier factory without error; in the
        // test env an empty or repeated key throws.
        if (DomainManager.isTestEnv() && (domainKey.isEmpty() || factories.containsKey(domainKey))) {
            throw IllegalStateException("Server domain key already exist: $domainKey")
        }
        factories[domainKey] = domainFactory
    }
}
