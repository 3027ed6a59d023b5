/*
 * Keeps one shared websocket to the quote server and a list of subscribed symbols. subscribe and
 * unsubscribe edit the list, and refresh sends the whole list as one "=" request joined by commas.
 * Each incoming message is passed to every registered QuotationListener. Whenever the connection
 * reports connected, refresh sends the full list again. The list keeps duplicates, so a symbol
 * stays in the request until it is unsubscribed as often as it was subscribed.
 */
package com.belromex.sina.socketprovider;

import android.os.Handler;

import com.belromex.websocket.ConnectionListener;
import com.belromex.websocket.MessageListener;
import com.belromex.websocket.SocketConnection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class QuoteSocketClient extends SocketConnection<SocketMessage> {
    /**
     * A set, so the same listener added twice is registered once; copy-on-write lets dispatch
     * iterate while listeners are added or cleared.
     */
    private CopyOnWriteArraySet<QuotationListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Sent by refresh only when the symbol list is empty.
     */
    private SocketMessage defaultRequest = SocketMessage.create("=s_sh600000");

    public CopyOnWriteArrayList<String> subscribedSymbols = new CopyOnWriteArrayList<>();

    private Handler handler = new Handler();

    public QuoteSocketClient(String url){
        super(url);
        setAutoReconnect(true);
        setHandler(new QuoteSocketHandler());
        setMessageFactory(new SocketMessageFactory());
        addConnectionListener(connectionListener);
        addMessageListener(messageListener);
        setRetryCount(10);
        // Status lines are subscribed from the start, so the list begins non-empty.
        subscribedSymbols.add("tzymsg_status");
    }


    private ConnectionListener connectionListener = new ConnectionListener(){

        @Override
        public void onConnected() {
            refresh();
        }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onDisconnected(boolean b) {

        }

        @Override
        public void onClosed() {

        }

        @Override
        public void onRetry(int i) {

        }
    };

    private MessageListener<SocketMessage> messageListener = new MessageListener<SocketMessage>(){
        @Override
        public void onMessage(SocketMessage socketMessage) {
            dispatch(socketMessage);
        }
    };

    private String join(List<String> list, String delimiter) {
        StringBuffer sb = new StringBuffer();

        if (list.size() > 0) {
            sb.append(list.get(0));
        }

        if (list.size() > 1) {
            for (int i = 1; i < list.size(); i++) {
                sb.append(delimiter);
                sb.append(list.get(i));
            }
        }

        return sb.toString();
    }

    /**
     * Cancels any delayed refresh queued by unsubscribe, so the pending resend is not sent a
     * second time after this one.
     */
    private synchronized void refresh() {
        handler.removeCallbacks(pollRunnable);
        if (subscribedSymbols.isEmpty()) {
            sendRequest(defaultRequest);
        } else {
            // For example a list of "tzymsg_status" and "s_sh600000" sends
            // "=tzymsg_status,s_sh600000".
            sendRequest(SocketMessage.create("=" + join(subscribedSymbols, ",")));
        }
    }

    private Runnable pollRunnable = new Runnable() {

        @Override
        public void run() {
            refresh();
        }
    };

    private void sendRequest(SocketMessage message) {
        sendRaw(message);
    }

    /**
     * Holder is initialized on first call, so the single client is built lazily and only once.
     */
    public static QuoteSocketClient getInstance() {
        return Holder.INSTANCE;
    }

    void dispatch(SocketMessage message) {
        for (QuotationListener listener : listeners) {
            listener.handleMessage(message);
        }
    }

    public void addListener(QuotationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void sendRaw(SocketMessage message) {
        super.send(message);
    }

    public synchronized void subscribe(String... symbols) {
        if (symbols == null || symbols.length <= 0) {
            return;
        }

        boolean refresh = false;
        for (String symbol : symbols) {
            if (subscribedSymbols.contains(symbol)) {
                subscribedSymbols.add(symbol); // 重复订阅也保留一份，退订时逐个移除
            } else {
                refresh = true;
                subscribedSymbols.add(symbol);
            }
        }

        // Only a symbol not already in the list triggers a resend; a repeat just adds another
        // copy.
        if (refresh) {
            refresh();
        }
    }

    public synchronized void unsubscribe(String... symbols) {
        if (symbols == null || symbols.length <= 0) {
            return;
        }

        boolean refresh = false;
        for (String symbol : symbols) {
            // remove drops one occurrence, so the flag is set when any removal succeeds, even if
            // another copy of that symbol remains.
            refresh = subscribedSymbols.remove(symbol) || refresh;
        }

        if (refresh) {
            try {
                handler.removeCallbacks(pollRunnable);
                // Removals within one second are batched into a single resend; if postDelayed
                // returns false or throws, the list is resent immediately.
                refresh = handler.postDelayed(pollRunnable, 1000);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                refresh = false;
            }
            if (!refresh) {
                refresh();
            }
        }
    }


    public void clearListeners() {
        listeners.clear();
    }

    private static final class Holder {
        private static final QuoteSocketClient INSTANCE = new QuoteSocketClient("ws://hq.sinajs.cn/wskt?list=sh600000");
    }
}
