/*
 * Builds the push API client through the shared ApiFactory, keyed by the PUSH domain entry.
 */
package com.brisazo.push.api;

import com.brisazo.push.config.PushConstants;
import com.brisazo.push.config.PushServiceConfig;
import com.belromex.domain.DomainManager;
import com.belromex.retrofit2.ApiFactory;

public class PushApiProvider {

    static {
        // Runs once when the class loads, so the domain config is registered before getPushApi
        // first runs.
        DomainManager.initServerDomains(new PushServiceConfig());
    }

    public static PushApi getPushApi() {
        return ApiFactory.getInstance().createService(PushConstants.PUSH, PushApi.class);
    }
}
