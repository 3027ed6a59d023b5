/*
 * A unit of socket traffic. The type selects timeout, retry and dispatch handling, and the key
 * identifies the payload for its timeout.
 */
package com.belromex.socket.handler;

public interface Payload {
    int getType();

    String getKey();

    String getContent();
}
