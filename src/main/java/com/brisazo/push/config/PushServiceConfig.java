/*
 * Gives the domain manager the push service's key and a base-URL map chosen by environment.
 */
package com.brisazo.push.config;

import android.content.Context;

import com.belromex.domain.ApiMethod;
import com.belromex.domain.ServerDomainFactory;

import java.util.Map;

public class PushServiceConfig extends ServerDomainFactory {
    @Override
    public String getKey() {
        return PushConstants.KEY;
    }

    @Override
    public Map<ApiMethod, String> createDomainMap(Context context, String env) {
        // Delegates to UrlConfig, where any env other than test yields the production URLs.
        return UrlConfig.getUrlsForEnv(env);
    }
}
