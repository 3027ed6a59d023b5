/*
 * Base for periodic heartbeats: a subclass supplies the payload and the period. startHeartBeat
 * runs a java.util.Timer that, on each period, wraps a new payload in an IoPackage and queues it,
 * so heartbeats take the same timeout and dispatch path as other packages. setPackageManager must
 * run before the first tick, or each tick only logs.
 */
package com.belromex.socket.handler;

import java.util.Timer;
import java.util.TimerTask;

public abstract class HeartBeatHandler {

    private IoPackageManager packageManager;

    private Timer timer;

    public abstract Payload createHeartbeatPacket();

    public abstract long getPeriod();

    public void setPackageManager(IoPackageManager packageManager) {
        this.packageManager = packageManager;
    }

    void startHeartBeat() {
        long period = getPeriod();
        // A period below 1000 ms is only logged and is still used. A period of 0 or less makes
        // Timer.schedule throw IllegalArgumentException.
        if (period < 1000) {
            HandlerLog.log("----HeartBeatHandler: period is too small, " + period);
        }
        // An existing timer is reused, so calling startHeartBeat twice schedules a second
        // repeating task on it.
        if (this.timer == null) {
            this.timer = new Timer();
        }
        // The first heartbeat fires one full period after the start, not at once.
        this.timer.schedule(new TimerTask() {
            public void run() {
                Payload pak = createHeartbeatPacket();
                if (packageManager == null) {
                    HandlerLog.log("----HeartBeatHandler: ioPackageManager is null ");
                } else if (pak == null) {
                    HandlerLog.log("----HeartBeatHandler: ioPackage is null ");
                } else {
                    packageManager.queuePackage(new IoPackage(pak));
                }
            }
        }, period, period);
    }

    void stopHeartBeat() {
        if (this.timer != null) {
            this.timer.cancel();
            // A cancelled Timer cannot schedule again. Nulling the field lets the next
            // startHeartBeat create a fresh one.
            this.timer = null;
        }
    }
}
