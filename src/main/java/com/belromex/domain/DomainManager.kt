package com.belromex.domain

import android.content.Context

/**
 * Holds process-wide environment and context used by both domain registries when they build maps.
 */
object DomainManager {
    @JvmField
    var env: String = "production"
    private var appContext: Context? = null

    @JvmStatic
    fun getAppContext() = appContext
    @JvmStatic
    fun getPageDomain(domainType: PageDomainType): String {
        // A missing factory, a missing entry and an empty string all raise IllegalStateException
        // here.
        return PageDomainRegistry.getPage(domainType)?.takeIf { it.isNotEmpty() }
            ?: throw IllegalStateException("Page domain[$domainType] is null or empty")
    }

    @JvmStatic
    fun getServerDomain(domainType: ApiMethod): String {
        return ServerDomainRegistry.getServer(domainType)?.takeIf { it.isNotEmpty() }
            ?: throw IllegalStateException("Server domain[${domainType::class.java.name}.$domainType] is null or empty")
    }

    @JvmStatic
    fun initDomains(pageDomainFactory: PageDomainFactory, serverDomainFactory: ServerDomainFactory) {
        PageDomainRegistry.registerPageDomain(pageDomainFactory)
        ServerDomainRegistry.registerServerDomain(serverDomainFactory)
    }

    @JvmStatic
    fun initServerDomains(serverDomainFactory: ServerDomainFactory) {
        ServerDomainRegistry.registerServerDomain(serverDomainFactory)
    }

    @JvmStatic
    fun isTestEnv() = env == Environment2.TEST_ENV

    /**
     * Stores the application context, not the passed one, to avoid holding an Activity.
     */
    @JvmStatic
    fun init(context: Context, ENV: String) {
        this.appContext = context.applicationContext
        this.env = ENV
        //环境切换也需要清空缓存
        PageDomainRegistry.clearCache()
        ServerDomainRegistry.clearCache()
    }
}
