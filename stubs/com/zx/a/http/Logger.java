// Stand-in for the ZXID device-id SDK's logger (com.zx.a.http), which no registry serves.
package com.zx.a.http;

import android.util.Log;

public class Logger {
    public static void log(Throwable e) {
        Log.w("ZXID", e);
    }
}
