// Stand-in for the web socket quote feed (the "key=value" lines QuotationListener reads), on
// loopback only, on Java-WebSocket's server. A client's text "=k1,k2" names every key it wants (the
// whole list each time); the server answers the lines of those keys that sina.json beside this file
// has, then pushes the next value of each key's series every second. Other text (the heartbeat's
// empty message) changes nothing.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class QuoteWebSocket extends WebSocketServer {

    private final JsonObject lines;
    private final Map<WebSocket, List<String>> keys = new ConcurrentHashMap<>();
    private final AtomicInteger tick = new AtomicInteger();
    private final CountDownLatch started = new CountDownLatch(1);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "localserver-ws-push");
        t.setDaemon(true);
        return t;
    });

    public QuoteWebSocket(int port, JsonObject lines, long pushMillis) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.lines = lines;
        setReuseAddr(true);
        timer.scheduleAtFixedRate(() -> {
            int n = tick.incrementAndGet();
            keys.forEach((conn, wanted) -> send(conn, wanted, n));
        }, pushMillis, pushMillis, TimeUnit.MILLISECONDS);
    }

    private void send(WebSocket conn, List<String> wanted, int n) {
        StringBuilder out = new StringBuilder();
        for (String key : wanted) {
            JsonArray series = lines.getAsJsonArray(key);
            if (series == null || series.size() == 0) continue;
            if (out.length() > 0) out.append('\n');
            out.append(key).append('=').append(series.get(n % series.size()).getAsString());
        }
        if (out.length() > 0 && conn.isOpen()) conn.send(out.toString());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        if (!message.startsWith("=")) return;
        List<String> wanted = new ArrayList<>();
        for (String key : message.substring(1).split(",")) {
            if (!key.isEmpty()) wanted.add(key);
        }
        keys.put(conn, wanted);
        send(conn, wanted, tick.get());
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        keys.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /** Starts the server and returns once it listens. */
    public void startAndWait() throws InterruptedException {
        start();
        started.await(10, TimeUnit.SECONDS);
    }

    @Override
    public void stop() throws InterruptedException {
        timer.shutdownNow();
        super.stop();
    }
}
