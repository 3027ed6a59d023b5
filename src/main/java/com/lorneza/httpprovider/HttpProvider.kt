/*
 * Holds one process-wide set of service clients, each bound to a server type whose base URL comes
 * from UrlConfig. Building the singleton first registers UrlConfig with DomainManager, so the
 * domains exist before any client is made. Four clients are built through create2 on first access
 * and cached in backing fields. reset clears those caches so that the next access builds fresh
 * ones, while quoteInfoApi is fetched from ApiFactory on every access.
 */
package com.lorneza.httpprovider

import com.lorneza.httpprovider.RetrofitFactory.create2
import com.lorneza.httpprovider.config.ServerType
import com.lorneza.httpprovider.config.UrlConfig
import com.belromex.domain.DomainManager
import com.belromex.retrofit2.ApiFactory

class HttpProvider private constructor() {

    /**
     * Runs once, when instance builds the single object.
     */
    init {
        DomainManager.initServerDomains(UrlConfig)
    }

    private var _historyApi: ServiceQuoteApi? = null
    val historyApi: ServiceQuoteApi
        get() {
            // Null means the client was never built or was cleared by reset.
            if (_historyApi == null) {
                _historyApi = create2(ServerType.HQ_FDZQ).create(ServiceQuoteApi::class.java)
            }
            return _historyApi!!
        }

    private var _tradeApi: StockInfoApi? = null
    val tradeApi: StockInfoApi
        get() {
            if (_tradeApi == null) {
                _tradeApi = create2(ServerType.FDZQ_QUOTE).create(StockInfoApi::class.java)
            }
            return _tradeApi!!
        }

    val quoteInfoApi: QuoteInfoApi
        get() = ApiFactory.getInstance().createService(ServerType.FDZQ_QUOTE_INFO, QuoteInfoApi::class.java)

    private var _quoteV2Api: StockApi? = null
    val quoteV2Api: StockApi
        get() {
            if (_quoteV2Api == null) {
                _quoteV2Api = create2(ServerType.FDZQ_QUOTE_V2).create(StockApi::class.java)
            }
            return _quoteV2Api!!
        }

    private var _tdApi: QuoteApi? = null
    val tdApi: QuoteApi
        get() {
            if (_tdApi == null) {
                _tdApi = create2(ServerType.HQ_TD).create(QuoteApi::class.java)
            }
            return _tdApi!!
        }

    companion object {
        @Volatile
        private var sInstance: HttpProvider? = null

        /** Drops the clients made so far: the next ones go to the domains of the current environment. */
        @JvmStatic
        fun reset() {
            // Does nothing if no instance exists yet; quoteInfoApi keeps no cache, so it needs no
            // clearing.
            sInstance?.apply { _historyApi = null; _tradeApi = null; _quoteV2Api = null; _tdApi = null }
        }

        @JvmStatic
        val instance: HttpProvider
            get() {
                // Double-checked locking: the volatile read skips the lock once the instance is
                // set, and the second read inside the lock stops two threads from each building
                // one.
                var t = sInstance
                if (t == null) {
                    synchronized(this) {
                        t = sInstance
                        if (t == null) {
                            t = HttpProvider()
                            sInstance = t
                        }
                    }
                }
                return t!!
            }
    }
}
