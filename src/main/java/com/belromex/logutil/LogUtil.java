/*
 * Writes log lines to android.util.Log through one private print method, which every public method
 * reaches either directly or through another name. print drops lines below WARN unless the shared
 * debug flag or the call's force flag is set. It also replaces a missing tag or text and appends a
 * stack trace when given one. The trace(msg, force) path also hands forced lines to
 * LogServiceHelper. The run and post helpers execute log-only work either inline or on a single
 * background thread, and both do so only while debug is on.
 */
package com.belromex.logutil;

import android.util.Log;

import com.belromex.logservice.LogServiceHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's log front: every message goes to android.util.Log under a tag. Debug output is
 * printed only while debug is on (the app turns it on for internal builds); a call that passes
 * {@code force = true} is printed in any build. Errors and warnings are always printed.
 * The one-letter and the long names are the same calls under the names the callers use.
 */
public final class LogUtil {

    private static final String DEFAULT_TAG = "LogUtil";

    /**
     * Volatile because setDebug may run on one thread while print and the helpers read the flag on
     * others; a single boolean needs no lock.
     */
    private static volatile boolean debug = false;

    /** Lazy log work (formatting big payloads) runs here, off the caller's thread. */
    private static final ExecutorService LOG_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "LogUtil");
        t.setDaemon(true);
        return t;
    });

    private LogUtil() {
    }

    public static void setDebug(boolean enabled) {
        // Takes effect from the next call of print or the helpers; blocks already posted still
        // run.
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    private static String tagOf(String tag) {
        // A null or empty tag is logged under "LogUtil".
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }

    private static String textOf(String msg) {
        // A null message is printed as the word "null".
        return msg == null ? "null" : msg;
    }

    private static void print(int priority, String tag, String msg, Throwable tr, boolean force) {
        // VERBOSE, DEBUG and INFO pass only with debug or force on; WARN and ERROR always pass.
        // For example, info(tag, msg) returns here while debug is off, but info(tag, msg, true)
        // prints.
        if (!force && !debug && priority < Log.WARN) {
            return;
        }
        String text = textOf(msg);
        if (tr != null) {
            // The trace is appended after a newline in the same println call, so the message and
            // the trace share one tag and priority.
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tagOf(tag), text);
    }

    // ---- debug ----

    public static void log(String msg) {
        // The one-argument forms pass a null tag, which print turns into the default tag.
        print(Log.DEBUG, null, msg, null, false);
    }

    public static void log(String msg, boolean force) {
        print(Log.DEBUG, null, msg, null, force);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null, false);
    }

    public static void log(String tag, String msg, boolean force) {
        print(Log.DEBUG, tag, msg, null, force);
    }

    public static void log(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr, false);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg, boolean force) {
        log(tag, msg, force);
    }

    public static void d(String msg) {
        log(msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg, boolean force) {
        log(tag, msg, force);
    }

    public static void logD(String msg) {
        log(msg);
    }

    public static void logDebug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void logWithTag(String tag, String msg, Throwable tr) {
        log(tag, msg, tr);
    }

    public static void logWithFlag(String tag, String msg, boolean force) {
        log(tag, msg, force);
    }

    public static void logTagged(String tag, String msg, Boolean force) {
        // A null Boolean is treated as false.
        log(tag, msg, Boolean.TRUE.equals(force));
    }

    // ---- info ----

    public static void info(String msg) {
        print(Log.INFO, null, msg, null, false);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null, false);
    }

    public static void info(String tag, String msg, boolean force) {
        print(Log.INFO, tag, msg, null, force);
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void i(String tag, String msg, boolean force) {
        info(tag, msg, force);
    }

    public static void trace(String msg) {
        // Unlike trace(msg, force), this form never hands the line to the log service.
        print(Log.INFO, null, msg, null, false);
    }

    /** Events and traces that must be seen in every build (payment steps, push start/stop); forced ones also go to the log service's upload. */
    public static void trace(String msg, boolean force) {
        print(Log.INFO, null, msg, null, force);
        if (force) {
            // Upload depends only on force, not on debug, and a null msg is sent as the text
            // "null".
            LogServiceHelper.INSTANCE.insertLog(textOf(msg));
        }
    }

    public static void print(String msg, boolean force) {
        trace(msg, force);
    }

    public static void writeLog(String msg, boolean force) {
        trace(msg, force);
    }

    public static void logEvent(String msg, boolean force) {
        trace(msg, force);
    }

    public static void logReport(String msg, boolean force) {
        trace(msg, force);
    }

    // ---- warn ----

    public static void warn(String msg) {
        print(Log.WARN, null, msg, null, false);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null, false);
    }

    public static void warn(String tag, String msg, boolean force) {
        print(Log.WARN, tag, msg, null, force);
    }

    public static void w(String msg) {
        warn(msg);
    }

    // ---- error ----

    public static void error(String msg) {
        print(Log.ERROR, null, msg, null, false);
    }

    public static void error(String msg, boolean force) {
        print(Log.ERROR, null, msg, null, force);
    }

    public static void error(String msg, Throwable tr) {
        print(Log.ERROR, null, msg, tr, false);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null, false);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr, false);
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void e(String msg, Throwable tr) {
        error(msg, tr);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logError(Throwable tr) {
        // With a null throwable the line is the text "null" with no trace. Otherwise the
        // throwable's own message, which may itself be null, becomes the text.
        error(null, tr == null ? null : tr.getMessage(), tr);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logError(String msg, Throwable tr) {
        error(msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logErrorToFile(String msg, boolean force) {
        // Only prints at ERROR, which passes the filter whatever force is; nothing is uploaded on
        // this path.
        error(msg, force);
    }

    public static void logException(Throwable tr) {
        logError(tr);
    }

    public static void logException(String msg, Throwable tr) {
        error(msg, tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logThrowable(String msg, Throwable tr) {
        error(msg, tr);
    }

    public static void exception(String msg, Throwable tr) {
        error(msg, tr);
    }

    public static void printError(Throwable tr) {
        logError(tr);
    }

    public static void printError(String msg, Throwable tr) {
        error(msg, tr);
    }

    // ---- work done only for the log ----

    /** Runs the block on the caller's thread, only while debug is on. */
    public static void runIfEnabled(Runnable block) {
        // debug is checked at call time, so a block passed while it is off is dropped and never
        // run later.
        if (debug) {
            block.run();
        }
    }

    public static void logIfDebug(Runnable block) {
        runIfEnabled(block);
    }

    public static void runInDebug(Runnable block) {
        runIfEnabled(block);
    }

    /** Runs the block on the log thread, only while debug is on (formatting stays off the UI thread). */
    public static void post(Runnable block) {
        if (debug) {
            // debug is checked when posting, not when the block runs. The block runs later on the
            // log thread, so it must not rely on the caller's thread or on running before post
            // returns.
            LOG_EXECUTOR.execute(block);
        }
    }

    public static void logLazily(Runnable block) {
        post(block);
    }

    public static void execute(Runnable block) {
        post(block);
    }
}
