/*
 * Exercises the socket handler's dispatch. Queued packets go to the set sender in order, and a
 * packet whose send throws goes to the response listener. With heartbeats on, the heartbeat
 * handler's packet is queued each period, and a send cut off by stop is tried again after start.
 * Sending runs off the test thread, so each test waits on a latch with a five-second bound.
 */
package com.belromex.socket.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketHandlerTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own handler.
     */
    private final SocketHandler handler = new SocketHandler();

    private static Payload payload(int type, String key) {
        // Content repeats the key, and the tests read only the key.
        return new Payload() {
            public int getType() { return type; }
            public String getKey() { return key; }
            public String getContent() { return key; }
        };
    }

    @After
    public void tearDown() {
        // Stopping and then clearing leaves no worker running and no packet queued behind.
        handler.stop();
        handler.clear();
    }

    @Test
    public void queuedPacketsAreSentInOrderThroughTheSender() throws Exception {
        CopyOnWriteArrayList<String> sent = new CopyOnWriteArrayList<>();
        CountDownLatch latch = new CountDownLatch(2);
        // The sender runs on the dispatch thread while the test thread reads the list, hence the
        // concurrent list.
        handler.setPackageSender(p -> { sent.add(p.getKey()); latch.countDown(); });
        handler.start();
        handler.enqueuePacket(payload(1, "a"));
        handler.enqueuePacket(payload(1, "b"));
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals("[a, b]", sent.toString());
    }

    @Test
    public void aPacketTheSenderCannotSendIsReportedToTheListener() throws Exception {
        CountDownLatch failed = new CountDownLatch(1);
        CopyOnWriteArrayList<String> reported = new CopyOnWriteArrayList<>();
        // Every send throws, so the queued packet can only reach the listener as a failure report.
        handler.setPackageSender(p -> { throw new java.io.IOException("socket closed"); });
        handler.setResponseListener(p -> { reported.add(p.getKey()); failed.countDown(); });
        handler.start();
        handler.enqueuePacket(payload(3, "quote"));
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        assertEquals("[quote]", reported.toString());
    }

    @Test
    public void heartbeatIsQueuedEveryPeriodWhenEnabled() throws Exception {
        CountDownLatch beats = new CountDownLatch(2);
        // Only packets keyed "hb" count. At a 200 ms period, two beats take about 400 ms, well
        // inside the wait.
        handler.setPackageSender(p -> { if ("hb".equals(p.getKey())) beats.countDown(); });
        HandlerConfig config = new HandlerConfig();
        config.setHeartBeatEnabled(true);
        handler.setConfig(config);
        handler.setHeartBeatHandler(new HeartBeatHandler() {
            public Payload createHeartbeatPacket() { return payload(1, "hb"); }
            public long getPeriod() { return 200; }
        });
        handler.start();
        assertTrue(beats.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aPacketBeingSentWhenDispatchStopsIsSentAfterTheNextStart() throws Exception {
        CountDownLatch sending = new CountDownLatch(1);
        CountDownLatch sent = new CountDownLatch(1);
        AtomicInteger calls = new AtomicInteger();
        handler.setPackageSender(p -> {
            // getAndIncrement returns 0 only on the first call, so only the first try blocks. Any
            // later try counts down at once.
            if (calls.getAndIncrement() == 0) {
                // the first try is still on the line when dispatch stops
                sending.countDown();
                // The ten-second sleep outlasts the five-second wait, so sent can reach zero only
                // through a second try after the restart.
                Thread.sleep(10_000);
            }
            sent.countDown();
        });
        handler.start();
        handler.enqueuePacket(payload(1, "order"));
        assertTrue(sending.await(5, TimeUnit.SECONDS));
        handler.stop();
        handler.start();
        assertTrue(sent.await(5, TimeUnit.SECONDS));
    }
}
