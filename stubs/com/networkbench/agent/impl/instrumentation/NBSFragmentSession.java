// Stand-in for the Tingyun APM agent (com.networkbench.agent), which no registry serves.
// The calls are left over from its bytecode instrumentation: tracing does nothing here.
package com.networkbench.agent.impl.instrumentation;

/**
 * All hooks, static or on the shared instance, return at once without reading their arguments.
 */
public final class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    private NBSFragmentSession() {
    }

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public void fragmentSessionStarted(String className, String fragmentName) {
    }

    public void fragmentSessionPause(String className, boolean visible) {
    }

    public static void fragmentOnCreateEnd(String className) {
    }

    public static void fragmentOnCreateViewBegin(String className, String fragmentName) {
    }

    public static void fragmentOnCreateViewBegin(String className, String fragmentName, android.view.ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String className, String fragmentName) {
    }

    public static void fragmentStartEnd(String className, String fragmentName) {
    }

    public static void fragmentSessionResumeBegin(String className, String fragmentName) {
    }

    public static void fragmentSessionResumeEnd(String className, String fragmentName) {
    }

    public static void setUserVisibleHint(boolean isVisibleToUser, String className) {
    }
}
