package com.belromex.logservice.config

import com.belromex.domain.ApiMethod

/** The log server API, served by [LogServerConfig]. */
enum class LogServerType : ApiMethod {
    LOGSERVER;

    override fun domainKey(): String = DOMAIN_KEY

    companion object {
        const val DOMAIN_KEY = "log_server_domain_key"
    }
}
