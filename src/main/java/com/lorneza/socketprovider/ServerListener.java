package com.lorneza.socketprovider;

/**
 * Credentials SocketManager sends in the auth request right after it connects.
 */
public interface ServerListener {
    String getUserId();

    String getToken();

    String getDeviceId();

    String getVersion();
}
