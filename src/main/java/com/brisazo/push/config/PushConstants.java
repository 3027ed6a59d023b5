package com.brisazo.push.config;

import com.belromex.domain.ApiMethod;

/**
 * The push module's domain key and its two server APIs: PUSH (the mix-stream service) and LINK (the
 * live link service); {@link UrlConfig} gives their base URLs.
 */
public final class PushConstants {
    public static final String KEY = "push_domain_key";

    public static final ApiMethod PUSH = Server.PUSH;
    public static final ApiMethod LINK = Server.LINK;

    private PushConstants() {
    }

    private enum Server implements ApiMethod {
        PUSH, LINK;

        @Override
        public String domainKey() {
            return KEY;
        }
    }
}
