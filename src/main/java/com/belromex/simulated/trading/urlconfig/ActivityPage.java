package com.belromex.simulated.trading.urlconfig;

import com.belromex.domain.PageDomainType;

/**
 * The simulated trading contest web pages; their URLs come from {@link ActivityUrlProvider}.
 */
public enum ActivityPage implements PageDomainType {
    OPEN_ACCOUNT,
    TRADE_ACTIVITY,
    SHARE;

    public static final String KEY = "simulate_trading_page_domain_key";

    @Override
    public String domainKey() {
        return KEY;
    }
}
