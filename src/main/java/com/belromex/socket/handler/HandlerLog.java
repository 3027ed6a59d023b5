/*
 * Static logging for the socket handler. Messages go to Android's log under the tag IO-HANDLER and
 * throwables go to standard error, both only while debugEnabled is true.
 */
package com.belromex.socket.handler;

import android.util.Log;

public class HandlerLog {
    private static boolean debugEnabled = true;

    public static void log(String log) {
        if (debugEnabled) {
            Log.i("IO-HANDLER", log);
        }
    }

    public static void logError(Throwable t) {
        if (debugEnabled) {
            t.printStackTrace();
        }
    }
}
