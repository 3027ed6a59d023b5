/*
 * Registers the simulated trading service base URLs under the service key. createDomainMap ignores
 * the context and passes the environment name to SimulateUrls, which returns one of its fixed
 * maps.
 */
package com.belromex.simulated.trading.urlconfig;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belromex.domain.ApiMethod;
import com.belromex.domain.ServerDomainFactory;

import java.util.Map;

public class SimulateUrlProvider extends ServerDomainFactory {
    @NonNull
    @Override
    public String getKey() {
        return ServiceType.KEY;
    }

    @Override
    public Map<ApiMethod, String> createDomainMap(Context context, String environment) {
        return SimulateUrls.simulateUrlsFor(environment);
    }
}
