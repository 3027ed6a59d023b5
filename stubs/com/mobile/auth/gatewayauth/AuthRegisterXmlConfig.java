// Stand-in for the Aliyun one-click number auth SDK (com.mobile.auth.gatewayauth), which no
// registry serves. No carrier gateway is reachable here: every check and token request fails.
// A custom layout for the auth page, which never shows here.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {
    private AuthRegisterXmlConfig() {
    }

    public static class Builder {
        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig();
        }
    }
}
