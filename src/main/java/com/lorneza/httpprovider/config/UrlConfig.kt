/*
 * Supplies a base URL for each server type, under ServerType.DOMAIN_KEY, to the domain factory it
 * extends. createDomainMap picks a table by environment name: test and pre-test get testDomains,
 * and every other name gets domains. The two tables hold the same keys and differ only in the
 * partner quote, partner trade and quote-info hosts, which point to test servers.
 */
package com.lorneza.httpprovider.config

import android.content.Context
import com.belromex.domain.ApiMethod
import com.belromex.domain.Environment2
import com.belromex.domain.ServerDomainFactory

object UrlConfig : ServerDomainFactory() {

    override fun getKey(): String {
        return ServerType.DOMAIN_KEY
    }

    /**
     * context is not used here; only env decides the table.
     */
    override fun createDomainMap(
        context: Context?,
        env: String
    ): Map<ApiMethod, String> {
        return when {
            env == Environment2.TEST_ENV || env == Environment2.PRE_TEST_ENV -> testDomains
            // Production, pre-production and any unknown environment name all get the production
            // table.
            env == Environment2.PRODUCTION_ENV || env == Environment2.PRE_PRODUCTION_ENV -> domains
            else -> domains
        }
    }

    private val domains = mapOf<ApiMethod, String>(
        ServerType.HQ_CAIXUN99 to "http://stock-quotes.example/",
        ServerType.HQ_FDZQ to "http://history.broker.example/",
        ServerType.HQ_SINA to "https://hq.sinajs.cn/",
        ServerType.HQ_TD to "https://history-quote.market.example/",
        ServerType.XLGG_QUOTE to "https://quote.partner.example/",
        ServerType.XLGG_TRADE to "http://trade.partner.example/",
        ServerType.FDZQ_QUOTE to "https://apitrade.broker.example/",
        ServerType.FDZQ_QUOTE_V2 to "https://apistock.broker.example/",
        ServerType.FDZQ_QUOTE_INFO to "https://valueaddinfo.broker.example/",
    )

    private val testDomains = mapOf<ApiMethod, String>(
        ServerType.HQ_CAIXUN99 to "http://stock-quotes.example/",
        ServerType.HQ_FDZQ to "http://history.broker.example/",
        ServerType.HQ_SINA to "https://hq.sinajs.cn/",
        ServerType.HQ_TD to "https://history-quote.market.example/",
        ServerType.XLGG_QUOTE to "https://test-quote.partner.example/",
        ServerType.XLGG_TRADE to "http://test-trade.partner.example",
        ServerType.FDZQ_QUOTE to "https://apitrade.broker.example/",
        ServerType.FDZQ_QUOTE_V2 to "https://apistock.broker.example/",
        ServerType.FDZQ_QUOTE_INFO to "http://test-quotes.broker.example:8073/",
    )
}
