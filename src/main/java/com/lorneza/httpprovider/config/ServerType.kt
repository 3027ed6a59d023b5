/*
 * Every server constant returns the same domain key from domainKey, so they all share one key for
 * looking up their domain.
 */
package com.lorneza.httpprovider.config

import com.belromex.domain.ApiMethod

/** The quote HTTP servers, served by [UrlConfig]. */
enum class ServerType : ApiMethod {
    HQ_CAIXUN99,
    HQ_FDZQ,
    HQ_SINA,
    HQ_TD,
    XLGG_QUOTE,
    XLGG_TRADE,
    FDZQ_QUOTE,
    FDZQ_QUOTE_V2,
    FDZQ_QUOTE_INFO;

    override fun domainKey(): String = DOMAIN_KEY

    companion object {
        const val DOMAIN_KEY = "lorneza_quote_server_domain_key"
    }
}
