/*
 * Holds three fixed maps from activity page type to web page address, one each for production,
 * pre-production and test, and returns one of them by environment name. Each map has the same
 * three keys. The production and pre-production maps share a host and differ by one path segment,
 * while the test map uses its own host.
 */
package com.belromex.simulated.trading.urlconfig;

import com.belromex.domain.Environment2;
import com.belromex.domain.PageDomainType;

import java.util.HashMap;
import java.util.Map;

public class ActivityUrls {

    private static Map<PageDomainType, String> prodUrls = new HashMap<PageDomainType, String>() {
        {
            put(ActivityPage.OPEN_ACCOUNT, "https://h5.broker.example/prod/operation-activity/#/simulation-contest/transaction-account");
            put(ActivityPage.TRADE_ACTIVITY, "https://h5.broker.example/prod/operation-activity/#/simulation-contest");
            put(ActivityPage.SHARE, "https://h5.broker.example/prod/operation-activity/#/simulation-contest/download");
        }
    };

    private static Map<PageDomainType, String> preUrls = new HashMap<PageDomainType, String>() {
        {
            put(ActivityPage.OPEN_ACCOUNT, "https://h5.broker.example/pre/operation-activity/#/simulation-contest/transaction-account");
            put(ActivityPage.TRADE_ACTIVITY, "https://h5.broker.example/pre/operation-activity/#/simulation-contest");
            put(ActivityPage.SHARE, "https://h5.broker.example/pre/operation-activity/#/simulation-contest/download");
        }
    };

    private static Map<PageDomainType, String> testUrls = new HashMap<PageDomainType, String>() {
        {
            put(ActivityPage.OPEN_ACCOUNT, "https://test-h5.broker.example/operation-activity/#/simulation-contest/transaction-account");
            put(ActivityPage.TRADE_ACTIVITY, "https://test-h5.broker.example/operation-activity/#/simulation-contest");
            put(ActivityPage.SHARE, "https://test-h5.broker.example/operation-activity/#/simulation-contest/download");
        }
    };

    /**
     * Names are compared ignoring case, and any name other than the two known ones falls through
     * to the test map. A null name throws NullPointerException. The shared static map itself is
     * returned, so a caller's put changes it for every later lookup.
     */
    static Map<PageDomainType, String> activityUrlsFor(String envKey) {
        if (envKey.equalsIgnoreCase(Environment2.PRODUCTION_ENV)) {
            return prodUrls;
        } else if (envKey.equalsIgnoreCase(Environment2.PRE_PRODUCTION_ENV)) {
            return preUrls;
        }
        return testUrls;
    }
}
