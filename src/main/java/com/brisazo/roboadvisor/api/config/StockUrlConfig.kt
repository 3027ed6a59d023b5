/*
 * Gives ServerDomainFactory the ROBO_ADVISOR base URL for each environment, registered under
 * ServerType.DOMAIN_KEY.
 */
package com.brisazo.roboadvisor.api.config

import android.content.Context
import com.belromex.domain.ApiMethod
import com.belromex.domain.Environment2
import com.belromex.domain.ServerDomainFactory

class StockUrlConfig private constructor() : ServerDomainFactory() {

    override fun getKey(): String {
        return ServerType.DOMAIN_KEY
    }

    override fun createDomainMap(context: Context?, env: String): Map<ApiMethod, String> {
        // Matching ignores case; pre-production maps to the staging URL, and every other name
        // falls back to development.
        return if (env.equals(Environment2.PRODUCTION_ENV, ignoreCase = true)) {
            prodUrls
        } else if (env.equals(Environment2.PRE_PRODUCTION_ENV, ignoreCase = true)) {
            stagingUrls
        } else {
            devUrls
        }
    }

    companion object {

        val instance = StockUrlConfig()

        /**
         * Production and staging share a host and differ only in path, while development uses its
         * own host; each URL ends with a slash.
         */
        private val prodUrls: Map<ApiMethod, String> = mapOf(ServerType.ROBO_ADVISOR to "https://outspace.app.example/api/gp-stock/")
        private val devUrls: Map<ApiMethod, String> = mapOf(ServerType.ROBO_ADVISOR to "https://dev-outspace.app.example/api/gp-stock/")
        private val stagingUrls: Map<ApiMethod, String> = mapOf(ServerType.ROBO_ADVISOR to "https://outspace.app.example/api/gp-stock-staging/")
    }
}
