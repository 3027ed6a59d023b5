/*
 * Gives PageDomainFactory the stock news page URL template for each environment, registered under
 * PageType.DOMAIN_KEY.
 */
package com.brisazo.roboadvisor.api.config

import android.content.Context
import com.belromex.domain.Environment2
import com.belromex.domain.PageDomainFactory
import com.belromex.domain.PageDomainType

class NewsUrlConfig private constructor() : PageDomainFactory() {

    override fun getKey(): String {
        return PageType.DOMAIN_KEY
    }

    override fun createDomainMap(context: Context?, env: String): Map<PageDomainType, String> {
        // Matching ignores case, and any name other than production or pre-production, including
        // an unknown one, gets the development map.
        return if (env.equals(Environment2.PRODUCTION_ENV, ignoreCase = true)) {
            prodUrls
        } else if (env.equals(Environment2.PRE_PRODUCTION_ENV, ignoreCase = true)) {
            preUrls
        } else {
            devUrls
        }
    }

    companion object {

        /**
         * The private constructor makes this the only instance.
         */
        val instance = NewsUrlConfig()
        /**
         * Each template has three %s placeholders, for market, symbol and a trailing path segment,
         * so formatting needs three arguments in that order.
         */
        private val prodUrls: Map<PageDomainType, String> = mapOf(PageType.ASTOCK_NEWS to "https://h5.app.example/gmg-app-h5/?market=%s&symbol=%s#/important-news/stocknews/%s")
        private val preUrls: Map<PageDomainType, String> = mapOf(PageType.ASTOCK_NEWS to "https://h5.app.example/pre/gmg-app-h5/?market=%s&symbol=%s#/important-news/stocknews/%s")
        private val devUrls: Map<PageDomainType, String> = mapOf(PageType.ASTOCK_NEWS to "https://dev-h5.app.example/gmg-app-h5/?market=%s&symbol=%s#/important-news/stocknews/%s")
    }
}
