package com.lorneza.socketprovider.config;

import com.belromex.socket.handler.HandlerConfig;

/**
 * Connection settings of one SocketManager: whether it logs in and how it reconnects after a drop.
 */
public class AccountLoginDelegate extends HandlerConfig {
    /** Set when the manager has credentials to send after connecting. */
    public boolean loginEnabled;
    /** Reconnect after a connection that was not closed on request drops. */
    public boolean autoReconnect = true;
    /** Attempts after one drop before the manager gives up. */
    public int maxReconnectCount = 10;
    /** Schedule a reconnect on errors; when false the manager disconnects instead. */
    public boolean reconnectEnabled = true;
    /** Wait before each reconnect attempt, in milliseconds. */
    public long reconnectDelay = 3000;
}
