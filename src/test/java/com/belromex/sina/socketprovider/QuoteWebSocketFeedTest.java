/*
 * Feeds text to the quote listener and collects what it reports as strings, one per quotation or
 * market status. One test opens a raw WebSocket client to the local server, subscribes on open and
 * hands the first frame it gets to the listener. The other test gives the listener a hand-built
 * message with a blank line in it. Both tests expect the status line first and the quotation
 * second.
 */
package com.belromex.sina.socketprovider;

import static org.junit.Assert.assertEquals;

import com.belromex.sina.data.MarketStatus;
import com.belromex.sina.data.Quotation;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;

/** The web socket feed of the server stand-in answers the keys asked for in the lines the app's listener reads. */
@RunWith(RobolectricTestRunner.class)
public class QuoteWebSocketFeedTest {

    @Test
    public void subscribedKeysArriveAsQuotationsAndMarketStatus() throws Exception {
        List<String> got = new CopyOnWriteArrayList<>();
        QuotationListener listener = listener(got);
        // Try-with-resources closes the server even when connecting or waiting throws.
        try (LocalServer server = LocalServer.start(0, 0, 0, -1)) {
            List<String> frames = new CopyOnWriteArrayList<>();
            // The key list also goes in the URL query of the socket address.
            WebSocketClient client = new WebSocketClient(new URI("ws://127.0.0.1:" + server.wsPort + "/wskt?list=sh600000")) {
                // The subscription goes out once the handshake completes. It includes an unknown
                // key, yet only two reports are expected.
                public void onOpen(ServerHandshake handshake) { send("=tzymsg_status,s_sh600000,s_unknown"); }
                public void onMessage(String message) { frames.add(message); }
                public void onClose(int code, String reason, boolean remote) { }
                public void onError(Exception ex) { }
            };
            client.connectBlocking();
            // Polls up to 300 times at 10 ms, about three seconds, for a first frame. If none
            // comes, frames.get(0) below throws.
            for (int i = 0; i < 300 && frames.isEmpty(); i++) Thread.sleep(10);
            client.closeBlocking();
            // Only the first frame is parsed. It is parsed on the test thread after the socket is
            // closed.
            listener.handleMessage(new SocketMessage(frames.get(0)));
        }
        // The status line is reported first, so the quotation sits at index 1.
        assertEquals(2, got.size());
        assertEquals("sh600000 浦发银行 10.5", got.get(1));
    }

    /** A line the listener cannot read (here an empty one) is skipped, and the lines after it still arrive. */
    @Test
    public void aBadLineDoesNotDropTheLinesAfterIt() {
        List<String> got = new CopyOnWriteArrayList<>();
        QuotationListener listener = listener(got);
        listener.handleMessage(new SocketMessage("tzymsg_status=1\n\ns_sh600000=浦发银行,10.50,0.10,0.96,2000,2100000"));
        assertEquals(2, got.size());
        assertEquals("sh600000 浦发银行 10.5", got.get(1));
    }

    /** A listener that notes each quotation and market status it reads. */
    private static QuotationListener listener(List<String> got) {
        return new QuotationListener() {
            @Override
            protected void onQuotation(Quotation q) {
                // The line is market plus code, then name, then price. The 10.50 on the wire
                // prints as 10.5, so now holds a number, not the raw text.
                got.add(q.market + q.code + " " + q.name + " " + q.now);
            }

            @Override
            protected void onMarketStatus(MarketStatus status) {
                got.add("status " + status);
            }
        };
    }
}
