// Stand-in for all of the app's servers on this machine (loopback only): the REST APIs (ApiServer),
// the group chat's IM socket (ImRelay), the quote feed (QuoteFeed), the web socket quote feed
// (QuoteWebSocket, on Java-WebSocket) and the MQTT broker (Moquette).
// The app reaches them through its own environment switch: DomainManager.setLocalServer(httpUrl())
// points every server and page address at this host (tcp addresses keep their port unless
// DomainManager.localPorts maps it, as the quote feed's 9900 is to this feed's; so MQTT is
// asked for on 1883 and the IM socket on the app's 9527 when the start command runs it).
package localserver;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalServer implements AutoCloseable {

    /** The ports the app's own addresses name (IM socket, MQTT); tests take free ports instead. */
    public static final int APP_IM_PORT = 9527;
    public static final int APP_MQTT_PORT = 1883;
    /** The port of the app's quote feed line (QuoteManager), mapped to this feed's by DomainManager.localPorts. */
    public static final int APP_QUOTE_PORT = 9900;

    public final ApiServer api = new ApiServer(ApiServer.load("/localserver/routes.json"));
    public final ImRelay im = new ImRelay();
    public final QuoteFeed quotes = new QuoteFeed(ApiServer.load("/localserver/quotes.json"));
    public int httpPort;
    public int imPort;
    public int quotePort;
    public int mqttPort;
    public int wsPort;
    /** The topics that the broker's clients have subscribed to, each once the broker routes to it. */
    public final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    private Server mqtt;
    private QuoteWebSocket ws;

    /** Starts the servers on these ports (0: any free one; mqttPort -1: no broker). */
    public static LocalServer start(int httpPort, int imPort, int quotePort, int mqttPort) throws IOException {
        LocalServer s = new LocalServer();
        if (mqttPort >= 0) {
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            if (mqttPort == 0) mqttPort = freePort();
            p.setProperty("port", String.valueOf(mqttPort));
            p.setProperty("websocket_port", "disabled");
            p.setProperty("allow_anonymous", "true");
            p.setProperty("persistence_enabled", "false");
            s.mqtt = new Server();
            s.mqtt.startServer(new MemoryConfig(p), List.of(new AbstractInterceptHandler() {
                @Override
                public String getID() {
                    return "subscribed";
                }

                @Override
                public void onSubscribe(InterceptSubscribeMessage message) {
                    s.subscribed.add(message.getTopicFilter());
                }

                @Override
                public void onSessionLoopError(Throwable error) {
                }
            }));
            s.mqttPort = mqttPort;
        }
        s.httpPort = s.api.start(httpPort);
        s.imPort = s.im.start(imPort);
        s.quotePort = s.quotes.start(quotePort);
        s.api.pusher = roomAndItem -> s.im.push(roomAndItem[0], roomAndItem[1]);
        s.api.quotes = s.quotes;
        s.wsPort = freePort();
        s.ws = new QuoteWebSocket(s.wsPort, ApiServer.load("/localserver/sina.json"), 1000);
        try {
            s.ws.startAndWait();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return s;
    }

    private static int freePort() throws IOException {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return free.getLocalPort();
        }
    }

    public String httpUrl() {
        return "http://127.0.0.1:" + httpPort + "/";
    }

    @Override
    public void close() throws IOException {
        api.stop();
        im.stop();
        quotes.stop();
        if (mqtt != null) mqtt.stopServer();
        try {
            ws.stop();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, APP_IM_PORT, 0, APP_MQTT_PORT);
        System.out.println("local server: " + s.httpUrl() + ", IM " + s.imPort + ", quotes " + s.quotePort + ", MQTT " + s.mqttPort + ", web socket " + s.wsPort);
        Thread.currentThread().join();
    }
}
