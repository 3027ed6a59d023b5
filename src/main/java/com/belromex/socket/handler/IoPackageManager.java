/*
 * Central coordinator built by SocketHandler. It owns the dispatcher, the timeout manager and the
 * retry handler, and each of these holds a reference back to it. Outgoing packages enter through
 * queuePackage, which arms their timeout before the dispatcher gets them. Timeouts and failures
 * route back through handleTimeout, retryPackage and dispatch, and results reach the response
 * listener through deliver, dispatch and clearPackages. start and stop drive the dispatcher and
 * the optional heartbeat.
 */
package com.belromex.socket.handler;

import java.util.ArrayList;

class IoPackageManager {
    private ConnectionHandler connectionHandler;

    private PackageDispatcher connectionManager;

    private AckTimeoutManager timeoutManager;

    private HeartBeatHandler heartBeatHandler;

    private HandlerConfig config;

    private PackageSender sender;

    private RetryHandler retryHandler;

    private SocketHandler socketHandler;

    /**
     * Does nothing for a null or empty list. Timed-out packages are not notified again, because
     * AckTimeoutManager.onTimeout already delivered them.
     */
    void clearPackages(ArrayList<IoPackage> packages) {
        if (packages != null && !packages.isEmpty()) {
            for (IoPackage packet : packages) {
                HandlerLog.log("clearup IOPackage: " + packet.getKey());
                timeoutManager.cancelTimeout(packet);
                if (!packet.isTimedOut()) {
                    socketHandler.notifyResponse(packet);
                }
            }
        }
    }

    public void dispatch(IoPackage packet) {
        if (packet.getType() == 2) {
            if (connectionHandler != null) {
                connectionHandler.isReady();
                throw null;
            }
        }
        // Packages that are not type 2, and type 2 packages when no connection handler is set, go
        // straight to the response listener.
        socketHandler.notifyResponse(packet);
    }

    /**
     * Pending packages are dropped from the queue and their timers cancelled without any response
     * being delivered.
     */
    public void clear() {
        HandlerLog.log("----clear");
        this.connectionManager.clearQueue();
        this.timeoutManager.clearAll();
    }

    public HandlerConfig getConfig() {
        return this.config;
    }

    public PackageSender getSender() {
        return this.sender;
    }

    /**
     * The timer is disarmed first so it cannot fire while the retry handler decides. A requeue
     * then arms a fresh timer through queuePackage.
     */
    void retryPackage(IoPackage packet) {
        timeoutManager.cancelTimeout(packet);
        retryHandler.handleFailure(packet);
    }

    void send(Payload pak) {
        if (pak != null) {
            // The wrapper is new, but timeouts are looked up by key. This cancels the pending
            // timer of an earlier package with the same key.
            this.timeoutManager.cancelTimeout(new IoPackage(pak));
            if (pak.getType() == 2) {
                if (connectionHandler != null) {
                    connectionHandler.onSend();
                    throw null;
                }
            }
        }
    }

    void handleTimeout(IoPackage packet) {
        timeoutManager.cancelTimeout(packet);
        retryHandler.handleFailure(packet);
    }

    void deliver(IoPackage packet) {
        socketHandler.notifyResponse(packet);
    }

    /**
     * The timer is armed before enqueueing, so the countdown also covers the time the package
     * waits in the queue. A null package is ignored.
     */
    public void queuePackage(IoPackage packet) {
        if (packet != null) {
            timeoutManager.acknowledge(packet);
            connectionManager.enqueue(packet);
        }
    }

    /**
     * A null config is ignored, and the previous one stays.
     */
    public void setConfig(HandlerConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void setHeartBeatHandler(HeartBeatHandler heartBeatHandler) {
        this.heartBeatHandler = heartBeatHandler;
    }

    public void setConnectionEnabled(boolean enable) {
        connectionManager.setRunning(enable);
    }

    public void setSender(PackageSender sender) {
        this.sender = sender;
    }

    public void start() {
        HandlerLog.log("----start");
        this.connectionManager.startDispatch();
        // Without auto-connect, the dispatcher is marked running at once. With it, running is left
        // to setConnectionEnabled.
        if (!this.config.isAutoConnect()) {
            this.connectionManager.setRunning(true);
        }
        // A heartbeat needs both a handler and the config flag. The manager is injected here, just
        // before the timer starts.
        if (this.heartBeatHandler != null && this.config.isHeartBeatEnabled()) {
            this.heartBeatHandler.setPackageManager(this);
            this.heartBeatHandler.startHeartBeat();
        }
        if (this.connectionHandler != null && this.config.isAutoConnect()) {
            this.connectionHandler.onStart();
            throw null;
        }
    }

    /**
     * The heartbeat stops whatever the config flag says. Pending timeouts stay armed, and clear()
     * is what cancels them.
     */
    public void stop() {
        HandlerLog.log("----stop");
        this.connectionManager.stopDispatch();
        if (this.heartBeatHandler != null) {
            this.heartBeatHandler.stopHeartBeat();
        }
    }

    /**
     * The default config made here is replaced by SocketHandler's config right after construction.
     */
    public IoPackageManager(SocketHandler handler) {
        this.socketHandler = handler;
        this.connectionManager = new PackageDispatcher(this);
        this.config = new HandlerConfig();
        this.timeoutManager = new AckTimeoutManager(this);
        this.retryHandler = new RetryHandler(this);
    }

}
