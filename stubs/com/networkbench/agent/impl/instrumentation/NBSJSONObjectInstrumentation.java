// Stand-in for the Tingyun APM agent (com.networkbench.agent), which no registry serves.
// The instrumentation wrapped this call to time it; here it only makes the wrapped call.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONObject;

public final class NBSJSONObjectInstrumentation {
    private NBSJSONObjectInstrumentation() {
    }

    public static String toString(JSONObject json) {
        return json.toString();
    }
}
