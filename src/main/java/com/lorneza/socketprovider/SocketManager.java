/*
 * Coordinates one quotation socket line per instance. getFdInstance and getTdInstance create two
 * lazily built instances told apart by their log prefix. request() registers a SocketRequest and
 * its HandlerListener under the request id, then sends it on a worker. Incoming messages pass
 * through the handler chain and are dispatched to QuotationDispatcher with the matching pending
 * request. Responses reach the listener, and one-shot requests are then forgotten while
 * subscriptions stay for resending. An integer state tracks the line: 1 connecting, 2 connected, 3
 * reconnecting, 4 or 5 dropped, 6 disconnected on request. Only state 2 lets packets be enqueued.
 */
package com.lorneza.socketprovider;

import android.os.Handler;
import android.net.Uri;
import android.text.TextUtils;

import com.belromex.domain.DomainManager;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.socketprovider.config.AccountLoginDelegate;
import com.lorneza.socketprovider.filter.StockFilter;
import com.lorneza.socketprovider.ConnectionListener;
import com.lorneza.socketprovider.QuotationObserver;
import com.belromex.socket.handler.ResponseListener;
import com.belromex.socket.handler.SocketHandler;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketManager {
    private static volatile SocketManager fdInstance;
    private static volatile SocketManager tdInstance;
    /**
     * Source of request ids; see nextReqId for the offset applied.
     */
    protected AtomicInteger reqIdGenerator;
    /**
     * Sticky once true: disconnectSocket never resets it, only connectAsync does, so an explicit
     * disconnect keeps later automatic drops ending in state 6.
     */
    private boolean disconnectRequested;
    private CopyOnWriteArraySet<ConnectionListener> connectionListeners;
    private QuotationDispatcher packer;
    private SocketConnection socketConnection;
    /**
     * Requests awaiting a response, keyed by the int form of the head's reqID; subscription
     * requests stay here after responding.
     */
    private ConcurrentHashMap<Integer, SocketRequest> pendingPackages;
    private ServerListener serverListener;
    /**
     * Listeners keyed by the same reqID as pendingPackages; removePackage always clears both
     * together.
     */
    private ConcurrentHashMap<Integer, HandlerListener> responseHandlers;
    /**
     * With an unbounded LinkedBlockingQueue a ThreadPoolExecutor never grows past its core size,
     * so this pool runs one task at a time in submission order; the same holds for sendExecutor.
     */
    private ExecutorService executor = new ThreadPoolExecutor(1, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    private ExecutorService sendExecutor = new ThreadPoolExecutor(1, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    /**
     * Line state; see the codes listed at the class declaration.
     */
    private int state;
    private String host;
    private int port;
    private AccountLoginDelegate config;
    String prefix;
    private ReconnectManager heartbeatHandler;
    /**
     * Counts reconnect attempts since the last successful connect; compared against
     * config.maxReconnectCount.
     */
    private long reconnectCount;
    private StockFilter monitor = null;
    private Handler mainHandler;
    private Runnable connectTimeoutRunnable;
    SocketHandler handlerChain;
    private ResponseListener<SocketRequest> sendFailedCallback;

    public SocketManager() {
        connectionListeners = new CopyOnWriteArraySet<>();
        pendingPackages = new ConcurrentHashMap<>();
        responseHandlers = new ConcurrentHashMap<>();
        prefix = "";
        state = 0;
        config = new AccountLoginDelegate();
        reconnectCount = 0;
        // The no-arg Handler binds to the constructing thread's Looper, so the first getFdInstance
        // or getTdInstance call must come from a thread that has one.
        mainHandler = new Handler();
        // Posted 300 ms after an auth request is sent on connect; it turns auto-connect on in the
        // handler chain unless a disconnect removes it first.
        connectTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                handlerChain.setAutoConnect(true);
            }
        };
        // Invoked by the handler chain with a failed packet; the original pending request is
        // looked up by reqID and its failure is dispatched to the listeners.
        sendFailedCallback = new ResponseListener<SocketRequest>() {
            @Override
            public void onResponse(SocketRequest result) {
                if (result != null) {
                    LogUtil.log("FDZQ_SOCKET", "SendFailed----" + result.toBaseMsg());
                    try {
                        SocketRequest fdzqPackage = pendingPackages.get((int) result.toBaseMsg().getHead().getReqID());
                        packer.dispatchFailure(fdzqPackage, result.toBaseMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        handlerChain = new SocketHandler();
        handlerChain.setResponseListener(sendFailedCallback);
        reqIdGenerator = new AtomicInteger();
        heartbeatHandler = new ReconnectManager(this);
        packer = new QuotationDispatcher(this);
        // The reconnect manager is registered like any other listener, so it receives every
        // connect, disconnect and reconnect event.
        addConnectionListener(heartbeatHandler);
    }

    /**
     * Double-checked lazy init; the field is volatile and is published only once fully set up.
     */
    public static SocketManager getFdInstance() {
        if (fdInstance == null) {
            synchronized (SocketManager.class) {
                if (fdInstance == null) {
                    SocketManager instance = new SocketManager();
                    instance.prefix = "FD";
                    fdInstance = instance;
                }
            }
        }
        return fdInstance;
    }

    public static SocketManager getTdInstance() {
        if (tdInstance == null) {
            synchronized (SocketManager.class) {
                if (tdInstance == null) {
                    SocketManager instance = new SocketManager();
                    instance.prefix = "TD";
                    tdInstance = instance;
                }
            }
        }
        return tdInstance;
    }

    /**
     * Refuses when no server is configured, or when a live line (state not 0 or 4) already points
     * at the same resolved host and port.
     */
    private boolean shouldConnect() {
        if (TextUtils.isEmpty(host) || port == 0) {
            LogUtil.log("FDZQ_SOCKET", "-----host is empty or port == 0");
            return false;
        }
        if (state != 0 && state != 4 && socketConnection != null) {
            String host = socketConnection.getHost();
            int port = socketConnection.getPort();
            Uri target = target();
            // Compares against target(), the same resolved address the connection was built from,
            // so an unchanged setting is recognised. Example: state 2 on the same host and port
            // returns false.
            if (!TextUtils.isEmpty(host) && host.equals(target.getHost()) && port == target.getPort()) {
                LogUtil.log("FDZQ_SOCKET", "-----host and port is same, and socketClient is enabled ");
                return false;
            }
        }

        return true;
    }

    /**
     * In states 4 and 5 the retry budget applies: with maxReconnectCount 3, counts 0, 1 and 2
     * allow a retry and count 3 refuses. State 6 never retries; any other state always allows it.
     */
    private boolean shouldReconnect() {
        if (TextUtils.isEmpty(host) || port == 0) {
            LogUtil.log("FDZQ_SOCKET", "-----reconnect host is empty or port == 0");
            return false;
        }

        if (state == 4 || state == 5) {
            if (!config.autoReconnect || reconnectCount >= config.maxReconnectCount) {
                return false;
            }

            return true;
        }

        if (state == 6) {
            return false;
        }

        return true;
    }

    /**
     * Recreates the pool if it was shut down, so submissions never hit a terminated executor.
     */
    public void executeSend(Runnable runnable) {
        if (sendExecutor == null || sendExecutor.isShutdown()) {
            sendExecutor = new ThreadPoolExecutor(1, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        }
        sendExecutor.execute(runnable);
    }

    /**
     * Synchronized with connectAsync and disconnectSocket, so state changes and connection
     * replacement do not interleave.
     */
    synchronized void reconnect() {
        if (shouldReconnect()) {
            setState(3);
            LogUtil.log("FDZQ_SOCKET", "-----reconnecting host: " + host + ", port: " + port);
            socketConnection = new SocketConnection(this, target().getHost(), target().getPort());
            notifyReconnecting(reconnectCount);
            handlerChain.setPackageSender(socketConnection);
            // Incremented before connect; a successful connect resets the count to 0
            // through notifyConnected.
            reconnectCount++;
            // Runs the blocking connect on the caller's thread, unlike connectAsync.
            socketConnection.connect();
        } else {
            // When retries are exhausted or not allowed, the line is closed as if disconnect() had
            // been called, ending in state 6.
            disconnect();
        }
    }

    /**
     * Clears the request and its listener together; an id with no entry is simply a no-op for
     * ConcurrentHashMap.
     */
    final void removePackage(final int i) {
        LogUtil.log("FDZQ_SOCKET", "---remove FdzqPackage  reqId: " + i);
        try {
            pendingPackages.remove(i);
            responseHandlers.remove(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendRequest(QuotationObserver listener) {
        packer.removeListener(listener);
    }

    public void executeAsync(Runnable work) {
        if (executor == null || executor.isShutdown()) {
            executor = new ThreadPoolExecutor(1, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        }
        executor.execute(work);
    }

    /**
     * Packets are dropped, with only a log line, unless the state is 2, so sends made before
     * connect or after a drop are lost.
     */
    void sendPackage(final SocketRequest req) {
        if (isConnected()) {
            handlerChain.enqueuePacket(req);
        } else {
            LogUtil.log("FDZQ_SOCKET", "send message no connected");
        }
    }

    /**
     * Registration happens before the async send, so a fast response always finds its listener and
     * pending request.
     */
    public Subscription request(final SocketRequest req, final HandlerListener listener) {
        addPackage(req, listener);
        executeAsync(new Runnable() {
            @Override
            public void run() {
                sendPackage(req);
            }
        });
        return new Subscription(this, req);
    }

    /**
     * The line's address through the app's local-server setting, read as a line is opened.
     */
    private Uri target() {
        return Uri.parse(DomainManager.toLocal("tcp://" + host + ":" + port));
    }

    /**
     * A null server listener disables login and also skips the auth request and auto-connect timer
     * in notifyConnected.
     */
    public void setServer(String host, int port, ServerListener serverListener) {
        this.host = host;
        this.port = port;
        this.serverListener = serverListener;
        if (serverListener == null) {
            config.loginEnabled = false;
        } else {
            config.loginEnabled = true;
        }
    }

    public void setMonitor(StockFilter monitor) {
        this.monitor = monitor;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Re-enqueues every pending request, both one-shot requests still awaiting a response and
     * retained subscriptions; each goes through sendPackage, so nothing is sent unless connected.
     */
    void resendAll() {
        for (final SocketRequest value : pendingPackages.values()) {
            if (value != null) {
                try {
                    sendPackage(value);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A second request with the same reqID replaces the earlier request and listener in both maps.
     */
    final void addPackage(SocketRequest req, HandlerListener listener) {
        if (req != null) {
            // The reqID in the message head is narrowed to int, and every later lookup uses that
            // same narrowed key.
            int reqId = (int) req.toBaseMsg().getHead().getReqID();

            LogUtil.log("FDZQ_SOCKET", "---add FdzqPackage  reqId: " + reqId);

            try {
                pendingPackages.put(reqId, req);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (listener != null) {
                listener.setReqId(reqId);
                try {
                    responseHandlers.put(reqId, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) {
            this.connectionListeners.add(listener);
        }
    }

    public void addDataListener(QuotationObserver listener) {
        packer.addListener(listener);
    }

    /**
     * Synchronized so concurrent calls cannot create two connections; any live line to a different
     * target is torn down first.
     */
    public synchronized void connectAsync() {
        try {
            if (shouldConnect()) {
                if (socketConnection != null) {
                    // The false flag marks this as an automatic drop, moving the state to 4 rather
                    // than 6.
                    disconnectSocket(false);
                }

                handlerChain.setConfig(config);

                LogUtil.log("FDZQ_SOCKET", "-----connect host: " + host + ", port: " + port);
                reconnectCount = 0;
                // Resets the sticky flag left by an earlier disconnect(), so later drops are
                // treated as automatic again.
                disconnectRequested = false;
                setState(1);
                socketConnection = new SocketConnection(this, target().getHost(), target().getPort());
                handlerChain.setPackageSender(socketConnection);
                // Captured locally so the new thread connects this connection even if the field is
                // replaced or nulled meanwhile.
                final SocketConnection connection = socketConnection;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (connection != null) {
                            connection.connect();
                        }
                    }
                }).start();
            }

        } catch (Throwable e) {
            notifyConnectFailed();
        }
    }

    /**
     * The listener is called first; exceptions from it are swallowed so the cleanup below still
     * runs.
     */
    void handleResponse(final SocketRequest request, BaseProto.BaseMsg response) {
        int reqId = (int) response.getHead().getReqID();
        try {
            final HandlerListener listener = responseHandlers.get(reqId);
            if (listener != null) {
                listener.onResponse(request, response);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            SocketRequest fdzqPackage = pendingPackages.get(reqId);
            // The stored request, not the argument, decides removal: subscriptions stay registered
            // to receive further pushes, and one-shot requests are removed after their response.
            if (fdzqPackage == null || fdzqPackage.isSubscribe()) {
                return;
            }
            removePackage((int) response.getHead().getReqID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lifecycle as handleResponse, but the action runs only when the listener's
     * processResponse returns true.
     */
    void handleResponseWith(final SocketRequest request, BaseProto.BaseMsg response, ListenerAction action) {
        int reqId = (int) response.getHead().getReqID();
        try {
            final HandlerListener listener = responseHandlers.get(reqId);
            if (listener != null) {
                boolean handled = listener.processResponse(request, response);
                if (handled && action != null) {
                    action.onResult(listener);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            SocketRequest fdzqPackage = pendingPackages.get(reqId);
            if (fdzqPackage == null || fdzqPackage.isSubscribe()) {
                return;
            }
            removePackage((int) response.getHead().getReqID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        disconnectSocket(true);
    }

    /**
     * Steps run in order: stop the handler chain, set the state, clear the chain's queue only on a
     * requested disconnect, close the socket, then notify listeners.
     */
    synchronized void disconnectSocket(boolean disconnect) {
        LogUtil.log("FDZQ_SOCKET", "-----disconnect");
        // Only ever promotes false to true; an automatic drop after disconnect() still reports a
        // requested disconnect.
        if (!disconnectRequested) {
            disconnectRequested = disconnect;
        }

        handlerChain.stop();

        if (disconnectRequested) {
            setState(6);
            handlerChain.clear();
        } else {
            setState(4);
        }

        if (socketConnection != null) {
            socketConnection.close();
            socketConnection = null;
        }
        notifyDisconnected(disconnectRequested);
    }

    /**
     * The first call returns 1000001. Ids wrap to negative once the counter passes
     * Integer.MAX_VALUE minus 1000000.
     */
    public int nextReqId() {
        return reqIdGenerator.incrementAndGet() + 1000000;
    }

    public AccountLoginDelegate getConfig() {
        return config;
    }

    public StockFilter getMonitor() {
        return monitor;
    }

    public void configure(String host, int port, ServerListener serverListener) {
        setServer(host, port, serverListener);
    }

    public boolean isConnected() {
        return state == 2;
    }

    void notifyConnectFailed() {
        for (final ConnectionListener connectionListener : connectionListeners) {
            connectionListener.onConnectError();
        }
    }

    /**
     * Resets the retry count and marks the line connected before starting the chain, so the auth
     * request passes the state check in sendPackage.
     */
    void notifyConnected() {
        reconnectCount = 0;
        setState(2);

        handlerChain.start();

        if (serverListener != null) {
            // The auth request comes before any connection listener runs; auto-connect is
            // re-enabled 300 ms later through connectTimeoutRunnable.
            sendPackage(SocketRequest.authRequest(serverListener.getUserId(), serverListener.getToken(), serverListener.getDeviceId(), serverListener.getVersion()));
            mainHandler.removeCallbacks(connectTimeoutRunnable);
            mainHandler.postDelayed(connectTimeoutRunnable, 300);
        }

        for (final ConnectionListener connectionListener : connectionListeners) {
            connectionListener.onConnected();
        }
    }

    void notifyConnecting() {
        for (final ConnectionListener connectionListener : connectionListeners) {
            connectionListener.onConnecting();
        }
    }

    /**
     * With a server listener, the pending auto-connect enable is cancelled so it cannot fire after
     * the drop.
     */
    void notifyDisconnected(boolean requestDisconnect) {
        if (serverListener != null) {
            mainHandler.removeCallbacks(connectTimeoutRunnable);
            //关闭重连
            handlerChain.setAutoConnect(false);
        }

        for (final ConnectionListener connectionListener : connectionListeners) {
            connectionListener.onDisconnect(requestDisconnect);
        }
    }

    /**
     * The chain sees the packet synchronously; dispatch to QuotationDispatcher happens on the
     * single-threaded send pool, keeping message order.
     */
    void onMessageReceived(final SocketRequest request) {
        if (request == null) {
            return;
        }

        handlerChain.sendPacket(request);

        executeSend(new Runnable() {
            @Override
            public void run() {
                try {
                    // The pending request may be null for server pushes whose reqID was never
                    // registered or was already removed.
                    SocketRequest fdzqPackage = pendingPackages.get((int) request.toBaseMsg().getHead().getReqID());
                    packer.handleMessage(fdzqPackage, request.toBaseMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void notifyReconnecting(long count) {
        for (final ConnectionListener connectionListener : connectionListeners) {
            connectionListener.onReconnect(count);
        }
    }

    public interface ListenerAction {
        void onResult(HandlerListener listener);
    }
}
