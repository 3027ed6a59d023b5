/*
 * Static wrappers around Android Log under the tag GiftLogger, silent when enabled is false.
 */
package com.garvaren.gift;

import android.util.Log;

public class GiftLogger {
    private static boolean enabled = true;

    public static void info(String info) {
        if (enabled) {
            Log.i("GiftLogger", info);
        }
    }

    public static void warn(String info) {
        if (enabled) {
            Log.w("GiftLogger", info);
        }
    }
}
