/*
 * Callback that receives each payload the package manager delivers, typed to a Payload subtype.
 */
package com.belromex.socket.handler;

public interface ResponseListener<T extends Payload> {
    void onResponse(T packet);
}
