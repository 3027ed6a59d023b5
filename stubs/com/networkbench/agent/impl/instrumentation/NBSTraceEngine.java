// Stand-in for the Tingyun APM agent (com.networkbench.agent), which no registry serves.
// The calls are left over from its bytecode instrumentation: tracing does nothing here.
package com.networkbench.agent.impl.instrumentation;

public final class NBSTraceEngine {
    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
