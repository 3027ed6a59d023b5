/*
 * Holds one set of credentials fixed at construction and returns them unchanged through the
 * ServerListener getters.
 */
package com.lorneza.socketprovider;

/**
 * Fixed credentials for one quote server line.
 */
public class SocketConfig implements ServerListener {
    private final String userId;
    private final String token;
    private final String deviceId;
    private final String version;

    /**
     * Values are stored as given, with no checks, so a null or empty argument reaches the matching
     * getter as it is.
     */
    public SocketConfig(String userId, String token, String deviceId, String version) {
        this.userId = userId;
        this.token = token;
        this.deviceId = deviceId;
        this.version = version;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getVersion() {
        return version;
    }
}
