package com.lorneza.socketprovider;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Logging of the quote socket and the charts. Debug output (and the work of building it) only
 * runs when the tag "FDZQ_SOCKET" is loggable at DEBUG; post runs the building of a log line on
 * one background thread, so large dumps do not hold up the caller.
 */
public final class LogUtil {
    private static final String TAG = "FDZQ_SOCKET";
    private static final ExecutorService LOG_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "quote-log");
        thread.setDaemon(true);
        return thread;
    });

    private LogUtil() {
    }

    private static boolean debug;

    /** The app turns debug output on for internal builds. */
    public static void setDebug(boolean on) {
        debug = on;
    }

    private static boolean isDebug() {
        return debug || Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void printError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logIfDebug(Runnable action) {
        if (isDebug()) {
            action.run();
        }
    }

    public static void runIfEnabled(Runnable action) {
        if (isDebug()) {
            action.run();
        }
    }

    public static void runInDebug(Runnable action) {
        if (isDebug()) {
            action.run();
        }
    }

    public static void logLazily(Runnable action) {
        post(action);
    }

    public static void post(Runnable action) {
        if (isDebug()) {
            LOG_EXECUTOR.execute(action);
        }
    }
}
