// Stand-in for the Tingyun APM agent (com.networkbench.agent), which no registry serves.
// The instrumentation wrapped this call to time it; here it only makes the wrapped call.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public final class NBSInstrumentation {
    private NBSInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    public static URLConnection openConnectionWithProxy(URLConnection connection) {
        return connection;
    }
}
