package com.belromex.onlineconfig;

import com.belromex.domain.ApiMethod;

/**
 * Base URL key of the online config service; its address stands in the app's server domain map.
 */
public enum OnlineConfigServer implements ApiMethod {
    ONLINE_CONFIG_SERVER;

    @Override
    public String domainKey() {
        return "app_server_domain_key";
    }
}
