/*
 * Writes info-level log lines under one fixed tag, gated by a single static switch shared by the
 * whole process.
 */
package com.belromex.websocket;

import android.util.Log;

public class Logger {

    private static boolean enabled = true;

    public static void log(String msg) {
        if (enabled) {
            Log.i("WEB_SOCKET", msg);
        }
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }
}
