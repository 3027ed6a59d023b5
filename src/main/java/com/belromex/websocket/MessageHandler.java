/*
 * Receives each payload that the socket manager delivers.
 */
package com.belromex.websocket;

import com.belromex.socket.handler.Payload;

/**
 * handling Received Message
 */
public interface MessageHandler<T extends Payload> {
    void handle(T message);
}
