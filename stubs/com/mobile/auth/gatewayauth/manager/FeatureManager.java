// Stand-in for the Aliyun one-click number auth SDK (com.mobile.auth.gatewayauth), which no
// registry serves. No carrier gateway is reachable here: every check and token request fails.
package com.mobile.auth.gatewayauth.manager;

import java.util.HashMap;
import java.util.Map;

public class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();
    private final Map<String, Object> features = new HashMap<>();

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        features.put(key, value);
    }
}
