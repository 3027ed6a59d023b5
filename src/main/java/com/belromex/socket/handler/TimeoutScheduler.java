/*
 * Runs per-package timeout callbacks on a background HandlerThread that starts on first use, keyed
 * by package key. scheduleTimeout records a task and posts it with a delay. cancelTimeout and
 * cancelAll remove both the posted callbacks and the records. A task that runs reports to the
 * listener only if its record is still the current one for its key.
 */
package com.belromex.socket.handler;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ConcurrentHashMap;

class TimeoutScheduler {
    /**
     * One task per key: scheduling a key again overwrites the map entry, and the earlier callback
     * no longer fires.
     */
    private ConcurrentHashMap<String, TimeoutTask> pendingTasks = new ConcurrentHashMap();

    /**
     * Recreated by ensureThread whenever it is missing or no longer alive, and the handler is
     * recreated with it.
     */
    private HandlerThread handlerThread;

    private Handler handler;

    private IoPackageManager packageManager;

    private TimeoutListener timeoutListener;

    class TimeoutTask implements Runnable {
        private IoPackage packet;

        // Timeouts below one second fall back to the default of 20 seconds
        public long getTimeout() {
            return packageManager.getConfig().getTimeoutMillis() < 1000 ? 20000 : packageManager.getConfig().getTimeoutMillis();
        }

        public void run() {
            // The two-argument remove succeeds only while the key still maps to this exact task. A
            // task that was rescheduled over or cancelled after it started running therefore does
            // nothing.
            if (pendingTasks.remove(this.packet.getKey(), this) && timeoutListener != null) {
                timeoutListener.onTimeout(this.packet);
            }
        }

        public TimeoutTask(IoPackage packet) {
            this.packet = packet;
        }
    }

    public interface TimeoutListener {
        void onTimeout(IoPackage packet);
    }

    /**
     * Synchronized so that concurrent schedule calls cannot start two threads.
     */
    private synchronized void ensureThread() {
        if (this.handlerThread == null || !this.handlerThread.isAlive()) {
            this.handlerThread = new HandlerThread("IOPackageTask");
            this.handlerThread.start();
            this.handler = new Handler(this.handlerThread.getLooper());
        }
    }

    private TimeoutTask createTask(IoPackage packet) {
        return packet == null ? null : new TimeoutTask(packet);
    }

    public void cancelTimeout(IoPackage packet) {
        // Before the first schedule the handler is null, and no tasks can be pending yet.
        if (this.handler != null && packet != null) {
            TimeoutTask task = this.pendingTasks.get(packet.getKey());
            if (task != null) {
                this.handler.removeCallbacks(task);
                this.pendingTasks.remove(packet.getKey());
            }
        }
    }

    public void cancelAll() {
        if (this.handler != null) {
            for (TimeoutTask task : this.pendingTasks.values()) {
                this.handler.removeCallbacks(task);
            }
        }
        // The records are cleared even when no handler exists.
        this.pendingTasks.clear();
    }

    public void setTimeoutListener(TimeoutListener listener) {
        this.timeoutListener = listener;
    }

    public void scheduleTimeout(IoPackage packet) {
        TimeoutTask task = createTask(packet);
        if (task != null) {
            ensureThread();
            // Recorded before the task is posted; a task that is no longer recorded does not fire.
            this.pendingTasks.put(packet.getKey(), task);
            // The delay is read when the task is posted. For example, timeoutMillis 5000 posts the
            // task 5000 ms later, and a later config change does not move it.
            this.handler.postDelayed(task, task.getTimeout());
        }
    }

    /**
     * The listener is set separately. AckTimeoutManager sets it right after construction.
     */
    public TimeoutScheduler(IoPackageManager packageManager) {
        this.packageManager = packageManager;
    }
}
