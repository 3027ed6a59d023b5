/*
 * Wraps a raw text frame as a payload with no key and the fixed type 3; the content is the text
 * itself.
 */
package com.belromex.websocket;

import com.belromex.socket.handler.Payload;

/**
 * textMessage
 */
public class TextMessage implements Payload {

    public String text;

    public TextMessage(String text) {
        this.text = text;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public String getContent() {
        return text;
    }
}
