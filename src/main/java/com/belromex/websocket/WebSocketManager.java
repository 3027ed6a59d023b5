/*
 * Holds one WebSocket connection at a time, with a state number that decides whether connecting,
 * reconnecting or closing may go ahead. connect2 builds a SocketClient, whose callbacks come back
 * through onConnected, onMessage, onError and onClosed; these update the state and pass the event
 * to the sets of listeners and handlers. A ReconnectManager registered in the constructor turns a
 * disconnect the user did not ask for into a delayed reconnect, limited by ReconnectConfig.
 * Incoming text goes through the factory into a payload that reaches the dispatcher and then each
 * message handler.
 */
package com.belromex.websocket;

import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArraySet;

import com.belromex.socket.handler.HeartBeatHandler;
import com.belromex.socket.handler.Payload;
import com.belromex.socket.handler.ResponseListener;
import com.belromex.socket.handler.SocketHandler;

public class WebSocketManager<T extends Payload> implements ResponseListener<T> {

    /**
     * 状态值
     */
    /*连接未启动*/
    private static final int STATE_NONE = 0;

    /*正在连接*/
    private static final int STATE_CONNECTING = 1;
    /*已经连接*/
    private static final int STATE_CONNECTED = 2;
    /*正在重连中*/
    private static final int STATE_RECONNECTING = 3;
    /*已经断开*/
    private static final int STATE_DISCONNECTED = 4;
    /*连接错误*/
    private static final int STATE_CONNECT_ERROR = 5;
    /*手动关闭*/
    private static final int STATE_CLOSED_BY_USER = 6;

    /**
     * 重连监听
     */
    private ReconnectManager reconnectingListener;

    /**
     * 地址
     */
    private String url;
    /**
     * 状态
     */
    private int state = STATE_NONE;
    /**
     * 尝试联网次数
     */
    private int tryConnectCount = 0;
    /**
     * websocket 的服务分发者
     */
    private SocketHandler dispatcher;
    /**
     * factory interface for message handle
     */
    private MessageFactory factory = new TextMessageFactory();

    /**
     * 重连策略
     */
    private ReconnectConfig reconnectConfig = new ReconnectConfig();

    /**
     * client实现
     */
    private SocketClient client;

    /**
     * 连接状态监听callback容器
     */
    private CopyOnWriteArraySet<WebSocketListener> socketListeners = new CopyOnWriteArraySet<>();

    /**
     * 消息回调容器
     */
    private CopyOnWriteArraySet<MessageHandler> messageHandlers = new CopyOnWriteArraySet<>();

    /**
     * 是否用户主动关闭
     */
    private boolean isUserClose;

    /**
     * 初始化
     *
     * @param url 地址
     */
    public WebSocketManager(String url) {
        // The dispatcher reports responses back through onResponse, and the ReconnectManager is
        // registered here, so reconnects work without any setup by the caller.
        this.url = url;
        dispatcher = new SocketHandler();
        dispatcher.setResponseListener(this);
        reconnectingListener = new ReconnectManager(this);
        addListener(reconnectingListener);
    }

    /**
     * A set, so adding the same listener twice keeps one entry; the copy-on-write set lets
     * notifications iterate while other threads add.
     */
    public void addListener(WebSocketListener listener) {
        if (listener != null) {
            socketListeners.add(listener);
        }
    }

    /**
     * 添加消息回调
     *
     * @param messageHandler
     */
    public void addMessageHandler(MessageHandler messageHandler) {
        if (messageHandler != null) {
            messageHandlers.add(messageHandler);
        }
    }

    /**
     * Runs only when canConnect allows it. An existing client is first closed as a non-user close.
     * The retry count and the user-close flag are then reset, so a later remote drop of the new
     * client can reconnect with the full retry budget. The sender is switched to the new client
     * before listeners hear onConnecting.
     */
    public synchronized void connect2() {
        if (canConnect()) {
            if (client != null) {
                closeSocket(false);
            }
            Logger.log("-----connect url: " + url);
            tryConnectCount = 0;
            isUserClose = false;
            setState(STATE_CONNECTING);
            client = new SocketClient(this, url);
            client.connect();
            dispatcher.setPackageSender(client);
            notifyConnecting();
        }
    }

    public ReconnectConfig getReconnectConfig() {
        return reconnectConfig;
    }

    /**
     * Whether the socket is the client this manager holds now, not one it has replaced or dropped.
     */
    synchronized boolean holds(SocketClient socket) {
        // Uses the same lock as connect2 and reconnect, which replace client, so a socket's close
        // callback gets a settled answer.
        return client == socket;
    }

    public void onClosed() {
        // Skipped when closeSocket has already set one of these states, so a socket closed locally
        // does not notify listeners a second time; a close that follows a connect error still
        // counts as a disconnect.
        if (state == STATE_CLOSED_BY_USER || state == STATE_DISCONNECTED) {
            return;
        }
        setState(STATE_DISCONNECTED);
        notifyDisconnected(isUserClose);
    }

    void onConnected() {
        Logger.log("-----onConnected");
        // Resetting the count gives the next drop the full retry budget; listeners, including the
        // ReconnectManager, which cancels any pending task, hear of the connection after the
        // dispatcher starts.
        tryConnectCount = 0;
        setState(STATE_CONNECTED);
        dispatcher.start();
        for (WebSocketListener listener : socketListeners) {
            listener.onConnected();
        }
    }

    void notifyConnecting() {
        for (WebSocketListener listener : socketListeners) {
            listener.onConnecting();
        }
    }

    void notifyDisconnected(boolean isUserClose) {
        dispatcher.stop();
        for (WebSocketListener listener : socketListeners) {
            listener.onDisconnected(isUserClose);
        }
    }

    void onError(Exception ex) {
        // An error outside a connect attempt is only logged by the socket, and no reconnect starts
        // from here, because the ReconnectManager ignores onConnectError.
        if (state == STATE_CONNECTING || state == STATE_RECONNECTING) {
            Logger.log("-----connect error");
            setState(STATE_CONNECT_ERROR);
            for (WebSocketListener listener : socketListeners) {
                listener.onConnectError();
            }
        }
    }

    void onMessage(String text) {
        //create packet from factory
        Payload message = factory.create(text);
        dispatcher.sendPacket(message);
        //handle packet
        for (MessageHandler messageHandler : messageHandlers) {
            messageHandler.handle(message);
        }
    }

    void notifyReconnecting(int count) {
        for (WebSocketListener listener : socketListeners) {
            listener.onReconnecting(count);
        }
    }

    /**
     * 是否能启动连接
     *
     * @return boolean
     */
    private boolean canConnect() {
        // Connecting is allowed when there has been no connection yet or after a disconnect. In
        // any other state it is allowed only when there is no client or the client's url differs,
        // so a second connect2 to the same url while connecting or connected does nothing.
        if (TextUtils.isEmpty(url)) {
            Logger.log("-----url is empty");
            return false;
        } else if (state == STATE_NONE || state == STATE_DISCONNECTED) {
            return true;
        } else {
            String enableUrl = null;
            if (client != null) {
                enableUrl = client.getUrl();
            }
            if (enableUrl != null) {
                if (enableUrl.equals(url)) {
                    Logger.log("-----url is same, and websocket is enabled ");
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    private boolean canReconnect() {
        // After a drop or a connect error, a retry is allowed only while reconnecting is enabled
        // and the count is under maxRetries; with maxRetries 3 the attempts take the count to 1, 2
        // and 3, and the fourth call is turned down. A user close or a connect in progress blocks
        // a retry, and the remaining states allow it.
        if (TextUtils.isEmpty(url)) {
            Logger.log("-----reconnect url is empty");
            return false;
        } else if (state == STATE_DISCONNECTED || state == STATE_CONNECT_ERROR) {
            return reconnectConfig.enabled && tryConnectCount < reconnectConfig.maxRetries;
        } else if (state == STATE_CLOSED_BY_USER || state == STATE_CONNECTING) {
            return false;
        } else {
            return true;
        }
    }

    private void closeSocket(boolean isUserClose) {
        Logger.log("-----disconnect");
        this.isUserClose = isUserClose;

        // Worked out before the state changes: listeners are told only if the socket was not
        // already closed or disconnected, so repeated disconnect calls notify once.
        boolean notifyDisconnect = this.state != STATE_CLOSED_BY_USER && this.state != STATE_DISCONNECTED;
        dispatcher.stop();
        if (this.isUserClose) {
            setState(STATE_CLOSED_BY_USER);
            this.dispatcher.clear();
        } else {
            setState(STATE_DISCONNECTED);
        }
        if (client != null) {
            client.close();
            // client is cleared after close, so the closed socket's later onClose fails holds()
            // and is ignored; if onClose runs inside close(), onClosed returns early on the state
            // set just above.
            client = null;
        }
        if (notifyDisconnect) {
            notifyDisconnected(this.isUserClose);
        }
    }

    public synchronized void reconnect() {
        if (canReconnect()) {
            setState(STATE_RECONNECTING);
            Logger.log("-----reconnecting url: " + url);
            client = new SocketClient(this, url);
            client.connect();
            dispatcher.setPackageSender(client);
            // The count goes up before listeners hear it, so the first retry reports 1.
            notifyReconnecting(++tryConnectCount);
        } else {
            if (!reconnectConfig.enabled || tryConnectCount >= reconnectConfig.maxRetries) {
                // Captured before disconnect() changes the state. closeSocket stays silent when
                // the state is already disconnected, so listeners get the final user-close notice
                // here instead, and that notice also makes the ReconnectManager cancel its timer.
                // After a connect error, closeSocket sends the notice itself.
                boolean wasDisconnected = state == STATE_DISCONNECTED;
                disconnect();
                if (wasDisconnected) {
                    notifyDisconnected(true);
                }
            }
        }
    }

    public void disconnect() {
        closeSocket(true);
    }

    /**
     * 响应回调，分发给消息回调
     */
    @Override
    public void onResponse(T yo) {
        for (MessageHandler<T> messageHandler : messageHandlers) {
            messageHandler.handle(yo);
        }
    }

    public void send(T yo) {
        //未连接时直接回调，否则加入发送队列
        if (this.state != STATE_CLOSED_BY_USER && this.state != STATE_NONE) {
            dispatcher.enqueuePacket(yo);
        } else {
            onResponse(yo);
        }
    }

    /**
     * 设置messageCreate
     *
     * @param factory
     */
    public void setFactory(MessageFactory factory) {
        this.factory = factory;
    }

    public void setHeartbeatEnabled(boolean enable) {
        dispatcher.config.setHeartBeatEnabled(enable);
    }

    public void setCallback(HeartBeatHandler callback) {
        dispatcher.setHeartBeatHandler(callback);
    }

    public void setMaxRetries(int maxRetries) {
        // canReconnect reads this on each attempt, so a change takes effect at the next retry.
        reconnectConfig.maxRetries = maxRetries;
    }

    public void setState(int state) {
        this.state = state;
    }
}
