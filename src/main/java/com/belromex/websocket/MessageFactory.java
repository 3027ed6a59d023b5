/*
 * Turns each raw incoming text frame into a typed payload.
 */
package com.belromex.websocket;

import com.belromex.socket.handler.Payload;

/**
 *  factory for payloads
 */
public abstract class MessageFactory<T extends Payload> {

    public abstract T create(String message);

}
