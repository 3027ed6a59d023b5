/*
 * Contract for writing a payload out; any failure is thrown as an Exception.
 */
package com.belromex.socket.handler;

public interface PackageSender {
    void send(Payload payload) throws Exception;
}
