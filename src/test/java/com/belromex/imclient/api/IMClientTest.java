/*
 * Runs IMClient against a one-connection loopback ServerSocket that plays the server. The client
 * connects and sends an auth line, then reads newline-separated frames: the server's auth reply, a
 * room frame and a line that is not JSON. The listener and callback record what each frame
 * produced in events and messages. idleUntil pumps the main looper while polling, so callbacks
 * posted there can run. A second test calls the static parseFrame directly on single frames.
 */
package com.belromex.imclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.belromex.imclient.model.BaseMsg;
import com.belromex.imclient.model.CmdEnum;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMClientTest {

    /**
     * Filled by the callbacks and compared in order once the socket has closed.
     */
    private final List<String> events = new ArrayList<>();
    private final List<BaseMsg<?>> messages = new ArrayList<>();

    /**
     * Polls up to 500 times with a 10 ms sleep, about five seconds, and runs pending main-looper
     * tasks each round; on timeout it returns quietly and the following assertions fail instead.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void logsInThenDeliversRoomFramesAndReportsBadOnes() throws Exception {
        // Port 0 picks a free port, the backlog is 1 and only the loopback address is bound;
        // try-with-resources closes the server before the final assertions.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            IMClient client = IMClient.getInstance();
            client.init(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getLocalPort());
            IMConnectOption option = new IMConnectOption();
            option.setUid("u1");
            option.setScokeT_AUTHKEY("key");
            client.setImConnectOption(option);
            client.setOnIMConnectListener(new IMConnectListener() {
                public void linking() { events.add("linking"); }
                public void connectSuccess() { events.add("connected"); }
                public void connectFailure() { events.add("failure"); }
                public void close() { events.add("closed"); }
            });
            client.setOnIMCallBack(new IMCallBack() {
                public void error(int code, String content) { events.add("error " + code + " " + content); }
                public void acceptMessage(BaseMsg<?> msg) { messages.add(msg); }
                public void authored() { events.add("authored"); }
            });
            client.conncet();

            // Blocks until the client's connection arrives.
            Socket peer = server.accept();
            BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
            // The first line the client writes is the auth frame: cmd 1 with the uid and authKey
            // from the option; the assertion message is the line itself, so a failure shows it.
            String auth = in.readLine();
            assertTrue(auth, auth.contains("\"cmd\":1") && auth.contains("\"uid\":\"u1\"") && auth.contains("\"authKey\":\"key\""));

            OutputStream out = peer.getOutputStream();
            // Three frames in one write: the cmd 1 reply yields authored, the cmd 3 frame for room
            // r1 goes to acceptMessage, and the last line is reported as error -1 with its raw
            // text.
            out.write(("{\"cmd\":1,\"result\":\"ok\"}\n"
                    + "{\"cmd\":3,\"room_id\":\"r1\",\"result\":{\"text\":\"hi\"}}\n"
                    + "not json\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            // The bad line is the last frame, so waiting for its error also covers the two frames
            // before it.
            idleUntil(() -> events.contains("error -1 not json"));
            assertTrue(client.isConnected());

            // sendMessage writes the string as one line, and the peer reads it back unchanged.
            client.sendMessage("{\"cmd\":4,\"room_id\":\"r1\"}");
            assertEquals("{\"cmd\":4,\"room_id\":\"r1\"}", in.readLine());

            // Closing the server side of the socket makes the client report close.
            peer.close();
            idleUntil(() -> events.contains("closed"));
        }
        assertEquals("[linking, connected, authored, error -1 not json, closed]", events.toString());
        assertEquals(1, messages.size());
        // The cmd 3 frame maps to CMD_CHAT, and its result keeps the JSON object as text.
        assertEquals(CmdEnum.CMD_CHAT, messages.get(0).getCmdType());
        assertEquals("r1", messages.get(0).getRoomId());
        assertEquals("{\"text\":\"hi\"}", messages.get(0).getResult());
    }

    @Test
    public void framesWithoutCmdAreRejectedAndNullRoomStaysNull() {
        // A frame without room_id parses with a null room id.
        assertNull(IMClient.parseFrame("{\"cmd\":5,\"result\":\"x\"}").getRoomId());
        try {
            IMClient.parseFrame("{\"result\":\"x\"}");
            // Reached only if parseFrame returns; this is an AssertionError, so the catch for
            // IllegalArgumentException does not swallow it.
            throw new AssertionError("accepted a frame without cmd");
        } catch (IllegalArgumentException expected) {
        }
    }
}
