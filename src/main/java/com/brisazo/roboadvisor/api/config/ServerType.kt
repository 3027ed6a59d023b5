package com.brisazo.roboadvisor.api.config

import com.belromex.domain.ApiMethod

/** The robo-advisor server, whose base URL comes from [StockUrlConfig]. */
enum class ServerType : ApiMethod {
    ROBO_ADVISOR;

    override fun domainKey(): String = DOMAIN_KEY

    companion object {
        const val DOMAIN_KEY = "robo_advisor_server_domain_key"
    }
}
