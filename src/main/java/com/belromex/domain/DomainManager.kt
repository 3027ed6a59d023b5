package com.belromex.domain

import android.content.Context

/**
 * Holds process-wide environment and context used by both domain registries when they build maps.
 */
object DomainManager {
    @JvmField
    var env: String = "production"
    private var appContext: Context? = null

    /**
     * Base URL of a server on this machine, e.g. "http://127.0.0.1:8080/". When set, every server
     * and page address of every environment keeps its path but goes to this host: http(s)
     * addresses take its scheme, host and port, other schemes (tcp) keep their own port unless
     * localPorts maps it.
     */
    @JvmStatic
    var localServer: String? = null

    /**
     * Ports of the servers on this machine by the port that the app's own tcp address names: with
     * the local server set, a tcp address whose port is named here takes the mapped one.
     */
    @JvmStatic
    var localPorts: Map<Int, Int> = emptyMap()

    @JvmStatic
    fun toLocalPort(port: Int): Int = localPorts[port] ?: port

    @JvmStatic
    fun getAppContext() = appContext
    @JvmStatic
    fun getPageDomain(domainType: PageDomainType): String {
        // A missing factory, a missing entry and an empty string all raise IllegalStateException
        // here.
        return PageDomainRegistry.getPage(domainType)?.takeIf { it.isNotEmpty() }?.let(::toLocal)
            ?: throw IllegalStateException("Page domain[$domainType] is null or empty")
    }

    @JvmStatic
    fun getUrl(domainType: PageDomainType): String = getPageDomain(domainType)

    @JvmStatic
    fun getDomain(domainType: PageDomainType): String = getPageDomain(domainType)

    @JvmStatic
    fun getDomain(domainType: ApiMethod): String = getServerDomain(domainType)

    @JvmStatic
    fun getServerDomain(domainType: ApiMethod): String {
        return ServerDomainRegistry.getServer(domainType)?.takeIf { it.isNotEmpty() }?.let(::toLocal)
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

    private val ADDRESS = Regex("^([A-Za-z][A-Za-z0-9+.-]*)://([^/?#]*)(.*)$", RegexOption.DOT_MATCHES_ALL)

    private fun toLocal(url: String): String {
        val local = localServer?.let { ADDRESS.find(it) } ?: return url
        val match = ADDRESS.find(url) ?: return url
        val (scheme, authority, rest) = match.destructured
        val (localScheme, localAuthority) = local.destructured
        if (scheme.startsWith("http")) {
            return "$localScheme://$localAuthority$rest"
        }
        val port = authority.substringAfterLast(':', "").let { if (it.isEmpty()) "" else ":" + (it.toIntOrNull()?.let(::toLocalPort) ?: it) }
        return "$scheme://${localAuthority.substringBeforeLast(':')}$port$rest"
    }
}
