/*
 * Builds a type 3 SocketMessage from each string the socket library hands in.
 */
package com.belromex.sina.socketprovider;

import com.belromex.socket.handler.Payload;
import com.belromex.websocket.MessageFactory;

public class SocketMessageFactory extends MessageFactory {
    @Override
    public Payload create(String s) {
        return new SocketMessage(s);
    }
}
