/*
 * Registers the activity page URLs under the activity page key. createDomainMap ignores the
 * context and passes the environment name to ActivityUrls, which picks one of its fixed maps.
 */
package com.belromex.simulated.trading.urlconfig;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belromex.domain.PageDomainFactory;
import com.belromex.domain.PageDomainType;

import java.util.Map;

public class ActivityUrlProvider extends PageDomainFactory {
    @NonNull
    @Override
    public String getKey() {
        return ActivityPage.KEY;
    }

    @Override
    public Map<PageDomainType, String> createDomainMap(Context context, String environment) {
        return ActivityUrls.activityUrlsFor(environment);
    }
}
