package com.belromex.websocket;

/**
 * Connection-state callbacks that a SocketConnection sends to every registered listener.
 */
public interface ConnectionListener {

    //连接成功
    void onConnected();

    //连接中
    void onConnecting();

    //断开连接
    void onDisconnected(boolean isUserClose);

    //手动关闭
    void onClosed();

    //重连中
    void onRetry(int count);
}
