/*
 * Arms and disarms per-package timeouts through a TimeoutScheduler. It acts only when the package
 * manager's config enables timeouts and the package's type needs one. When a timeout fires, it
 * disarms the package, marks it timed out and hands it to the package manager, which delivers it
 * to the response listener.
 */
package com.belromex.socket.handler;

public class AckTimeoutManager implements TimeoutScheduler.TimeoutListener {

    private IoPackageManager packageManager;

    private TimeoutScheduler timeoutHandler;

    /**
     * The timedOut flag set here makes RetryHandler.handleFailure and
     * IoPackageManager.clearPackages skip this package later, since it has already been delivered.
     */
    public void onTimeout(IoPackage packet) {
        removeTimeout(packet);
        HandlerLog.log("send text time out, primaryKey = " + packet.getKey());
        packet.setTimedOut(true);
        this.packageManager.deliver(packet);
    }

    private void startTimeout(IoPackage packet) {
        if (this.packageManager.getConfig().isTimeoutEnabled()) {
            if (packet.needsTimeout()) {
                this.timeoutHandler.scheduleTimeout(packet);
            }
        }
    }

    private void removeTimeout(IoPackage packet) {
        if (this.packageManager.getConfig().isTimeoutEnabled()) {
            if (packet.needsTimeout()) {
                this.timeoutHandler.cancelTimeout(packet);
            }
        }
    }

    /**
     * Cancelling before scheduling restarts the countdown. For example, a package requeued by a
     * retry gets a full new timeout rather than the rest of the old one.
     */
    public void acknowledge(IoPackage packet) {
        removeTimeout(packet);
        startTimeout(packet);
    }

    public void cancelTimeout(IoPackage packet) {
        removeTimeout(packet);
    }

    /**
     * Cancels every pending task without the timeout checks, so it also clears tasks scheduled
     * under an earlier config.
     */
    public void clearAll() {
        this.timeoutHandler.cancelAll();
    }

    /**
     * The scheduler reports back to this object, and that callback path runs through onTimeout.
     */
    public AckTimeoutManager(IoPackageManager packageManager) {
        this.packageManager = packageManager;
        this.timeoutHandler = new TimeoutScheduler(packageManager);
        this.timeoutHandler.setTimeoutListener(this);
    }
}
