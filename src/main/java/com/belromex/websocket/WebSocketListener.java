/*
 * Connection lifecycle callbacks that WebSocketManager fires to every registered listener.
 */
package com.belromex.websocket;

public interface WebSocketListener {

    //连接中
    void onConnecting();

    //连接成功
    void onConnected();

    //断开连接
    void onDisconnected(boolean isUserClose);

    //重连中
    void onReconnecting(int count);

    //连接失败
    void onConnectError();
}
