/*
 * Public front for the package pipeline. It builds an IoPackageManager bound to itself and
 * forwards configuration, lifecycle and send calls to it. Results come back through notifyResponse
 * and are passed to the single ResponseListener as their payloads. enqueuePacket goes through
 * timeout arming and the dispatch queue, while sendPacket goes to the manager's send.
 */
package com.belromex.socket.handler;

public class SocketHandler {

    private IoPackageManager packageManager;

    private ResponseListener responseListener;

    /**
     * Mirrors the config handed to the manager. Assigning this field directly does not reach the
     * manager.
     */
    public HandlerConfig config;

    void notifyResponse(IoPackage ioPackage) {
        // Without a listener, results are dropped silently.
        if (this.responseListener != null) {
            this.responseListener.onResponse(ioPackage.getPacket());
        }
    }

    public void sendPacket(Payload packet) {
        this.packageManager.send(packet);
    }

    public void enqueuePacket(Payload packet) {
        this.packageManager.queuePackage(new IoPackage(packet));
    }

    /**
     * Sets whether the dispatcher is running. It does not change the autoConnect value in
     * HandlerConfig.
     */
    public void setAutoConnect(boolean enabled) {
        this.packageManager.setConnectionEnabled(enabled);
    }

    /**
     * With null, this field becomes null while the manager keeps its previous config.
     */
    public void setConfig(HandlerConfig config) {
        this.config = config;
        this.packageManager.setConfig(config);
    }

    public void setHeartBeatHandler(HeartBeatHandler heartBeatHandler) {
        this.packageManager.setHeartBeatHandler(heartBeatHandler);
    }

    public void setPackageSender(PackageSender sender) {
        this.packageManager.setSender(sender);
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public void start() {
        this.packageManager.start();
    }

    public void stop() {
        this.packageManager.stop();
    }

    public void clear() {
        this.packageManager.clear();
    }

    /**
     * The config must exist before the manager is built, so setConfig can hand it over.
     */
    public SocketHandler() {
        this.config = new HandlerConfig();
        this.packageManager = new IoPackageManager(this);
        this.packageManager.setConfig(this.config);
    }

}
