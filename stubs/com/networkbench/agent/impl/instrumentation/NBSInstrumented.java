// Stand-in for the Tingyun APM agent (com.networkbench.agent), which no registry serves.
// The calls are left over from its bytecode instrumentation: tracing does nothing here.
package com.networkbench.agent.impl.instrumentation;

/** Marks a class the agent instrumented; a plain annotation. */
public @interface NBSInstrumented {
}
