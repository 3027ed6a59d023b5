package com.belromex.websocket;

import com.belromex.socket.handler.Payload;

/**
 * Receives each message of a SocketConnection, already turned into a payload by its factory.
 */
public interface MessageListener<T extends Payload> {
    void onMessage(T message);
}
