package com.belromex.websocket;

import android.net.Uri;
import android.text.TextUtils;

import com.belromex.domain.DomainManager;
import com.belromex.socket.handler.HeartBeatHandler;
import com.belromex.socket.handler.Payload;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One web socket connection to a fixed address, run by a WebSocketManager: reconnect policy,
 * heartbeat and message factory are set once, and connection listeners and message listeners get
 * the manager's callbacks.
 * <p>
 * The host asked for is the app's local server (DomainManager's environment switch), the address's
 * scheme, port and path kept; without it no connection is made.
 */
public class SocketConnection<T extends Payload> {

    private final String url;
    private WebSocketManager<T> manager;
    private String managerUrl;

    private boolean autoReconnect = true;
    private int retryCount = new ReconnectConfig().maxRetries;
    private HeartBeatHandler heartBeatHandler;
    private MessageFactory factory;

    private final CopyOnWriteArraySet<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<MessageListener<T>> messageListeners = new CopyOnWriteArraySet<>();

    public SocketConnection(String url) {
        this.url = url;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
        if (manager != null) {
            manager.getReconnectConfig().enabled = autoReconnect;
        }
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        if (manager != null) {
            manager.setMaxRetries(retryCount);
        }
    }

    public void setHandler(HeartBeatHandler handler) {
        this.heartBeatHandler = handler;
        if (manager != null) {
            manager.setCallback(handler);
        }
    }

    public void setMessageFactory(MessageFactory factory) {
        this.factory = factory;
        if (manager != null) {
            manager.setFactory(factory);
        }
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) {
            connectionListeners.add(listener);
        }
    }

    public void addMessageListener(MessageListener<T> listener) {
        if (listener != null) {
            messageListeners.add(listener);
        }
    }

    /**
     * Connects to the address on the local server; a connection already open or opening to the
     * same address is kept.
     */
    public synchronized void connect() {
        String target = resolveUrl();
        if (manager == null || !TextUtils.equals(target, managerUrl)) {
            if (manager != null) {
                manager.disconnect();
            }
            manager = createManager(target);
            managerUrl = target;
        }
        manager.connect2();
    }

    /**
     * Drops the connection, if any, and opens it again.
     */
    public synchronized void reconnect() {
        if (manager != null) {
            manager.disconnect();
        }
        connect();
    }

    public synchronized void disconnect() {
        if (manager != null) {
            manager.disconnect();
        }
        for (ConnectionListener listener : connectionListeners) {
            listener.onClosed();
        }
    }

    /**
     * Before the first connect the message is handed back to the message listeners, as the
     * manager does while not connected.
     */
    public void send(T message) {
        WebSocketManager<T> current;
        synchronized (this) {
            if (manager == null) {
                managerUrl = resolveUrl();
                manager = createManager(managerUrl);
            }
            current = manager;
        }
        current.send(message);
    }

    private String resolveUrl() {
        String localServer = DomainManager.getLocalServer();
        if (TextUtils.isEmpty(localServer) || TextUtils.isEmpty(url)) {
            return null;
        }
        Uri address = Uri.parse(url);
        String host = Uri.parse(localServer).getHost();
        String authority = address.getPort() > 0 ? host + ":" + address.getPort() : host;
        return address.buildUpon().encodedAuthority(authority).build().toString();
    }

    private WebSocketManager<T> createManager(String target) {
        WebSocketManager<T> created = new WebSocketManager<>(target);
        created.getReconnectConfig().enabled = autoReconnect;
        created.setMaxRetries(retryCount);
        if (heartBeatHandler != null) {
            created.setCallback(heartBeatHandler);
        }
        if (factory != null) {
            created.setFactory(factory);
        }
        created.addListener(new WebSocketListener() {
            @Override
            public void onConnecting() {
                for (ConnectionListener listener : connectionListeners) {
                    listener.onConnecting();
                }
            }

            @Override
            public void onConnected() {
                for (ConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }

            @Override
            public void onDisconnected(boolean isUserClose) {
                for (ConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(isUserClose);
                }
            }

            @Override
            public void onReconnecting(int count) {
                for (ConnectionListener listener : connectionListeners) {
                    listener.onRetry(count);
                }
            }

            @Override
            public void onConnectError() {
            }
        });
        created.addMessageHandler(new MessageHandler<T>() {
            @Override
            public void handle(T message) {
                for (MessageListener<T> listener : messageListeners) {
                    listener.onMessage(message);
                }
            }
        });
        return created;
    }
}
