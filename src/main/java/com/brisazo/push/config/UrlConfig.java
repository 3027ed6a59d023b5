/*
 * Holds two fixed base-URL maps, test and production, each filling the PUSH and LINK entries, and
 * returns one by environment name.
 */
package com.brisazo.push.config;

import com.belromex.domain.ApiMethod;

import java.util.HashMap;
import java.util.Map;

public class UrlConfig {
    /**
     * Double-brace initialisation fills an anonymous HashMap subclass once at class load, and that
     * same instance is handed out.
     */
    private static Map<ApiMethod, String> PRODUCTION_URLS = new HashMap<ApiMethod, String>() {
        {
            put(PushConstants.PUSH, "https://prod.example/api/ultron-service/");
            put(PushConstants.LINK, "https://prod.example/api/gp-live/");
        }
    };

    private static Map<ApiMethod, String> TEST_URLS = new HashMap<ApiMethod, String>() {
        {
            put(PushConstants.PUSH, "https://dev.example/api/ultron-service/");
            put(PushConstants.LINK, "https://dev.example/api/gp-live/");
        }
    };

    /**
     * The match ignores case, so "TEST" returns the test map, while any other value, including
     * empty, returns production. A null env throws.
     */
    static Map<ApiMethod, String> getUrlsForEnv(String env) {
        if (env.equalsIgnoreCase("test")) {
            return TEST_URLS;
        } else {
            return PRODUCTION_URLS;
        }
    }
}
