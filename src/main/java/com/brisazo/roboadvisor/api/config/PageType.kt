package com.brisazo.roboadvisor.api.config

import com.belromex.domain.PageDomainType

/** The robo-advisor web pages, whose URLs come from [NewsUrlConfig]. */
enum class PageType : PageDomainType {
    ASTOCK_NEWS;

    override fun domainKey(): String = DOMAIN_KEY

    companion object {
        const val DOMAIN_KEY = "robo_advisor_page_domain_key"
    }
}
