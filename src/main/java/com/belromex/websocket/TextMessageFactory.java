/*
 * Default factory: wraps each incoming text, unchanged, in a TextMessage.
 */
package com.belromex.websocket;

import com.belromex.socket.handler.Payload;

public class TextMessageFactory extends MessageFactory<Payload> {

    @Override
    public Payload create(String message) {
        return new TextMessage(message);
    }
}
