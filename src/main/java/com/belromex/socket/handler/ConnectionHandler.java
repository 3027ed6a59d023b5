/*
 * Abstract connection hooks for readiness, sending and starting, called by IoPackageManager.
 */
package com.belromex.socket.handler;

public abstract class ConnectionHandler {
    final boolean isReady() {
        throw null;
    }

    final void onSend() {
        throw null;
    }

    final boolean onStart() {
        throw null;
    }

}
