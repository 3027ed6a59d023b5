package com.belromex.imclient.api;

/** The state of the IM connection. */
public interface IMConnectListener {
    void linking();

    void connectSuccess();

    void connectFailure();

    void close();
}
