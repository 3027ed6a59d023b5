// Stand-in for the Tingyun APM agent (com.networkbench.agent), which no registry serves.
// The agent is configured and "started" but reports nothing anywhere.
package com.networkbench.agent.impl;

import android.content.Context;

public final class NBSAppAgent {
    private final String licenseKey;
    private boolean locationServiceEnabled;
    private boolean onlyMainProcEnabled;
    private boolean loggingEnabled;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String key) {
        return new NBSAppAgent(key);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        locationServiceEnabled = enabled;
        return this;
    }

    public NBSAppAgent withOnlyMainProcEnabled(boolean enabled) {
        onlyMainProcEnabled = enabled;
        return this;
    }

    public NBSAppAgent enableLogging(boolean enabled) {
        loggingEnabled = enabled;
        return this;
    }

    /**
     * Starts nothing, and the flags set above are never read, where the Tingyun agent starts
     * monitoring here.
     */
    public void startInApplication(Context context) {
    }

    public static void setLogging(int level) {
    }

    public static void setUserCrashMessage(String key, String value) {
    }

    public static void setUserIdentifier(String userId) {
    }
}
