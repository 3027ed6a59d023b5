// Stand-in for the ZXID device-id SDK's codec base (com.zx.a.http), which no registry serves.
// The vendor's shared key is not known here: the stand-in makes its own key once per process,
// so tokens it builds are well-formed but no ZXID server would accept them.
package com.zx.a.http;

import java.security.SecureRandom;

public class BaseCodec {
    public static final byte[] key = new byte[16];

    static {
        new SecureRandom().nextBytes(key);
    }
}
