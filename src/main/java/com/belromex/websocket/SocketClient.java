/*
 * Adapts the WebSocketClient library class to the manager. It sends payloads as text and passes
 * open, message, error and close events to the owning WebSocketManager, logging each one. The
 * manager creates a new instance for each connect or reconnect attempt and decides what each event
 * means.
 */
package com.belromex.websocket;

import java.net.URI;
import java.nio.channels.NotYetConnectedException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import com.belromex.socket.handler.PackageSender;
import com.belromex.socket.handler.Payload;

/**
 * 实际的Socket实现
 */
public class SocketClient extends WebSocketClient implements PackageSender {

    private WebSocketManager manager;
    private String url;

    public SocketClient(WebSocketManager manager, String url) {
        // URI.create throws IllegalArgumentException on a malformed url; the manager only turns
        // away an empty one.
        super(URI.create(url));
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void send(Payload packet) throws Exception {
        // A payload goes out as its text content, through the logging send(String) below.
        this.send(packet.getContent());
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.log("onClose: " + reason);
        // Every close, local or remote, of the client the manager holds goes to onClosed; one it
        // has replaced or dropped does not. The manager's isUserClose flag decides whether a
        // reconnect follows.
        if (!manager.holds(this)) {
            return;
        }
        manager.onClosed();
    }

    @Override
    public void onError(Exception ex) {
        Logger.log("onError: " + (ex != null ? ex.getMessage() : ""));
        if (ex != null) {
            ex.printStackTrace();
        }
        // Every error is passed on; the manager acts on it only while connecting or reconnecting.
        manager.onError(ex);
    }

    @Override
    public void onMessage(String message) {
        Logger.log("onReceiveMessage: " + message);
        manager.onMessage(message);
    }

    @Override
    public void onOpen(ServerHandshake response) {
        Logger.log("onOpen: " + (response != null ? (int) response.getHttpStatus() + "_" + response.getHttpStatusMessage() : ""));
        manager.onConnected();
    }

    @Override
    public void send(String text) throws NotYetConnectedException {
        Logger.log("sendMessage: " + text);
        super.send(text);
    }
}
