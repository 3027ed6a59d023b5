/*
 * Starts a local server and points DomainManager at its web-socket port. It then connects
 * QuoteManager's socket and polls until the pushed market status lands in
 * QuoteManager.marketStatus. The finally block disconnects and clears the override so that later
 * tests go back to the normal domains.
 */
package com.brisazo.elderwand.quote;

import static org.junit.Assert.assertEquals;

import com.belromex.domain.DomainManager;
import com.belromex.sina.data.MarketStatus;
import com.belromex.sina.socketprovider.QuoteSocketClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** QuoteManager's web socket: the market status the feed stand-in pushes reaches QuoteManager. */
@RunWith(RobolectricTestRunner.class)
public class QuoteManagerPushTest {

    @Test
    public void marketStatusPushedByTheFeedReachesQuoteManager() throws Exception {
        // try-with-resources closes the server even when the assertion fails.
        try (LocalServer server = LocalServer.start(0, 0, 0, -1)) {
            DomainManager.setLocalServer("http://127.0.0.1:" + server.wsPort + "/");
            try {
                QuoteManager.getInstance().initWebSocket();
                QuoteSocketClient.getInstance().connect();
                // The push arrives on another thread, so this polls up to 500 times at 10 ms,
                // about five seconds; a status still null after that fails the assertion below.
                for (int i = 0; i < 500 && QuoteManager.getInstance().marketStatus == null; i++) {
                    Thread.sleep(10);
                }
                assertEquals(MarketStatus.CALL_AUCTION, QuoteManager.getInstance().marketStatus);
            } finally {
                QuoteSocketClient.getInstance().disconnect();
                DomainManager.setLocalServer(null);
            }
        }
    }
}
