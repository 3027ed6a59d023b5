/*
 * Listens for disconnects and, unless the user closed the socket, calls the manager's reconnect
 * after the configured retry interval on a background Timer thread. A new schedule or a successful
 * connect cancels any task already pending.
 */
package com.belromex.websocket;

import java.util.Timer;
import java.util.TimerTask;

public class ReconnectManager implements WebSocketListener {

    private ReconnectTask reconnectTask;
    private Timer timer;
    private WebSocketManager client;

    public ReconnectManager(WebSocketManager client) {
        this.client = client;
    }

    private class ReconnectTask extends TimerTask {
        @Override
        public void run() {
            client.reconnect();
        }
    }

    /**
     * When reconnecting is disabled, a disconnect the user did not ask for becomes a full
     * user-style disconnect.
     */
    private void scheduleReconnect() {
        if (client.getReconnectConfig().enabled) {
            if (reconnectTask != null) {
                reconnectTask.cancel();
            }
            reconnectTask = new ReconnectTask();
            if (timer == null) {
                // Created on first use and reused; a user close cancels it and drops it, since a
                // cancelled Timer cannot schedule again.
                timer = new Timer("backgroundTimer");
            }
            timer.schedule(reconnectTask, client.getReconnectConfig().retryInterval);
        } else {
            client.disconnect();
        }
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected() {
        if (reconnectTask != null) {
            reconnectTask.cancel();
            reconnectTask = null;
        }
    }

    @Override
    public void onDisconnected(boolean isUserClose) {
        if (!isUserClose) {
            scheduleReconnect();
        } else {
            if (reconnectTask != null) {
                reconnectTask.cancel();
                reconnectTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    public void onReconnecting(int count) {

    }

    @Override
    public void onConnectError() {
    }
}
