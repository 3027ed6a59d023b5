/*
 * Writes debug and error messages to the Android log under one fixed tag, only while the static
 * enabled flag is true.
 */
package app.vellatix;

import android.util.Log;

/**
 * SDK logging, off unless enabled is set.
 */
public class Log2 {
    private static final String TAG = "OpenInstall";
    public static boolean enabled = false;

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void logError(String msg, Throwable e) {
        if (enabled) {
            Log.e(TAG, msg, e);
        }
    }
}
