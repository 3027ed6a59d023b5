package com.belromex.simulated.trading.urlconfig;

import com.belromex.domain.ApiMethod;

/**
 * The simulated trading servers; their base URLs come from {@link SimulateUrlProvider}.
 */
public enum ServiceType implements ApiMethod {
    SIMULATE_TRADING,
    SIMULATE_STOCK;

    public static final String KEY = "simulate_trading_server_domain_key";

    @Override
    public String domainKey() {
        return KEY;
    }
}
