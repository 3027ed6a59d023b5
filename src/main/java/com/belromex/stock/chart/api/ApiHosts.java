/*
 * Maps the simple names of marker interfaces to base URLs for a release and a dev environment;
 * getBaseUrl picks the map by the debug flag and looks up the key.
 */
package com.belromex.stock.chart.api;

import java.util.HashMap;
import java.util.Map;

public class ApiHosts {

    /**
     * Filled by an anonymous HashMap subclass with an instance initializer. Every URL ends in a
     * slash, as Retrofit requires for base URLs that have a path. The three MigrateFinance keys
     * share one URL.
     */
    public static Map<String, String> releaseBaseUrls = new HashMap<String, String>() {
        {
            put(NortevioService.class.getSimpleName(), "http://api.vendor.example/");
            put(SinaMoneyService.class.getSimpleName(), "https://money.finance.sina.com.cn/");
            put(MigrateFinanceService.class.getSimpleName(), "https://gateway.vendor.example/api/brisazo-migrate-finance-service/");
            put(SinaProxyService.class.getSimpleName(), "https://quote-proxy.example/sina-proxy/");
            put(SinaStockService.class.getSimpleName(), "https://stock.finance.sina.com.cn/");
            put(TransactionService.class.getSimpleName(), "https://gateway.vendor.example/api/brisazo-transaction-service/");
            put(MigrateFinanceCService.class.getSimpleName(), "https://gateway.vendor.example/api/brisazo-migrate-finance-service/");
            put(MigrateFinanceBService.class.getSimpleName(), "https://gateway.vendor.example/api/brisazo-migrate-finance-service/");
        }
    };

    /**
     * Holds the same eight keys as the release map; only the gateway-based services and the proxy
     * point at dev hosts, and the rest match release.
     */
    public static Map<String, String> devBaseUrls = new HashMap<String, String>() {
        {
            put(NortevioService.class.getSimpleName(), "http://api.vendor.example/");
            put(SinaMoneyService.class.getSimpleName(), "https://money.finance.sina.com.cn/");
            put(MigrateFinanceService.class.getSimpleName(), "https://dev-gateway.vendor.example/api/brisazo-migrate-finance-service/");
            String key = SinaProxyService.class.getSimpleName();
            put(key, "http://kong-http.dev.vendor.example/sina-proxy/");
            put(SinaStockService.class.getSimpleName(), "https://stock.finance.sina.com.cn/");
            put(TransactionService.class.getSimpleName(), "https://dev-gateway.vendor.example/api/brisazo-transaction-service/");
            put(MigrateFinanceCService.class.getSimpleName(), "https://dev-gateway.vendor.example/api/brisazo-migrate-finance-service/");
            put(MigrateFinanceBService.class.getSimpleName(), "https://dev-gateway.vendor.example/api/brisazo-migrate-finance-service/");
        }
    };

    /**
     * Returns null for a key missing from the chosen map, for example a class renamed without
     * updating these maps, because keys are simple names.
     */
    public static String getBaseUrl(boolean isDebug, String key) {
        Map<String, String> baseUrlMap = isDebug ? devBaseUrls : releaseBaseUrls;
        return baseUrlMap.get(key);
    }
}
