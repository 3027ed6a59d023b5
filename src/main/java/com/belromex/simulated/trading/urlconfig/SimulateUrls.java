/*
 * Keeps three fixed maps from service type to base URL, each holding the same trading and stock
 * entries, and picks one by environment name.
 */
package com.belromex.simulated.trading.urlconfig;

import com.belromex.domain.ApiMethod;
import com.belromex.domain.Environment2;

import java.util.HashMap;
import java.util.Map;

public class SimulateUrls {

    private static Map<ApiMethod, String> prodUrls = new HashMap<ApiMethod, String>() {
        {
            put(ServiceType.SIMULATE_TRADING, "https://api.broker.example/api/gp-activities/api/activities/simulateTrading/");
            put(ServiceType.SIMULATE_STOCK, "https://api.broker.example/api/gp-stock/");
        }
    };

    private static Map<ApiMethod, String> devUrls = new HashMap<ApiMethod, String>() {
        {
            put(ServiceType.SIMULATE_TRADING, "https://dev-api.broker.example/api/gp-activities/api/activities/simulateTrading/");
            put(ServiceType.SIMULATE_STOCK, "https://dev-api.broker.example/api/gp-stock/");
        }
    };

    private static Map<ApiMethod, String> stagingUrls = new HashMap<ApiMethod, String>() {
        {
            put(ServiceType.SIMULATE_TRADING, "https://api.broker.example/api/gp-activities-staging/api/activities/simulateTrading/");
            put(ServiceType.SIMULATE_STOCK, "https://api.broker.example/api/gp-stock-staging/");
        }
    };

    /**
     * Production selects prodUrls and pre-production selects stagingUrls, both compared ignoring
     * case; every other name gets devUrls. A null name throws NullPointerException. The shared
     * static map is returned directly, so a caller's edits persist for later calls.
     */
    static Map<ApiMethod, String> simulateUrlsFor(String envKey) {
        if (envKey.equalsIgnoreCase(Environment2.PRODUCTION_ENV)) {
            return prodUrls;
        } else if (envKey.equalsIgnoreCase(Environment2.PRE_PRODUCTION_ENV)) {
            return stagingUrls;
        } else {
            return devUrls;
        }
    }
}
