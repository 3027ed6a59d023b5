/*
 * Supplies the base URL for LogServerType.LOGSERVER under the key LogServerType.DOMAIN_KEY,
 * choosing between a test map and a production map.
 */
package com.belromex.logservice.config

import android.content.Context
import com.belromex.domain.ApiMethod
import com.belromex.domain.DomainManager
import com.belromex.domain.Environment2
import com.belromex.domain.ServerDomainFactory

object LogServerConfig : ServerDomainFactory(){
    override fun createDomainMap(context: Context?,env: String): MutableMap<ApiMethod, String> {
        // Decides by DomainManager.env, not the env argument: a case-insensitive match with
        // Environment2.TEST_ENV returns devUrls, and any other value returns prodUrls. The map
        // object itself is returned, so changes a caller makes to it persist.
        return when(DomainManager.env.equals(Environment2.TEST_ENV,true)) {
            true -> devUrls
            false -> prodUrls
        }
    }

    override fun getKey(): String {
        return LogServerType.DOMAIN_KEY
    }

    private val prodUrls = mutableMapOf<ApiMethod, String>(
            LogServerType.LOGSERVER to "https://logs.example/api/"
    )

    private val devUrls = mutableMapOf<ApiMethod, String>(
            LogServerType.LOGSERVER to "https://dev-logs.example/api/"
    )
}
