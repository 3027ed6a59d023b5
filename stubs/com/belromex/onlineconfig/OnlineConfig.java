package com.belromex.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the in-house online config library (not in the tree): the switches and texts of the
 * config service, by key, read from the app's preferences where its answers are kept. Nothing
 * here asks the service, so a key reads empty and each caller falls back to its default.
 */
public class OnlineConfig {
    private static final String PREFS_NAME = "online_config";

    private static final OnlineConfig INSTANCE = new OnlineConfig();

    private OnlineConfig() {
    }

    public static OnlineConfig getInstance() {
        return INSTANCE;
    }

    public String getConfig(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        return prefs(context).getString(key, "");
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
