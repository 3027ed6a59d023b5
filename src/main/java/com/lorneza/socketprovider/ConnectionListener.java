package com.lorneza.socketprovider;

/**
 * Connection-state callbacks SocketManager sends to every registered listener.
 */
public interface ConnectionListener {
    void onConnecting();

    void onConnected();

    void onConnectError();

    /**
     * @param isExpected true when the caller asked for the disconnect
     */
    void onDisconnect(boolean isExpected);

    void onReconnect(long reconnectCount);
}
