/*
 * Wraps one text message as the socket library's Payload: create gives type 3 with the given text,
 * createEmpty gives type 1 with empty text, and getKey always returns null.
 */
package com.belromex.sina.socketprovider;

import com.belromex.socket.handler.Payload;

public class SocketMessage implements Payload {
    public SocketMessage(String content) {
        this.content = content;
    }

    public String content;

    /**
     * Type 3 unless changed, which is also what the constructor alone leaves.
     */
    public int type = 3;

    public static SocketMessage createEmpty(){
        SocketMessage msg = new SocketMessage("");
        msg.setType(1);
        return msg;
    }

    public static SocketMessage create(String msg){
        SocketMessage message = new SocketMessage(msg);
        message.setType(3);
        return message;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getKey() {
        return null;
    }
}
