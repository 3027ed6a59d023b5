// Stand-in for the Tingyun APM agent (com.networkbench.agent), which no registry serves.
// The instrumentation wrapped this call to time it; here it only makes the wrapped call.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public final class NBSJSONArrayInstrumentation {
    private NBSJSONArrayInstrumentation() {
    }

    public static String toString(JSONArray json) {
        return json.toString();
    }
}
