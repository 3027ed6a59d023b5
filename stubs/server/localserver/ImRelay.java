// Stand-in for the group chat's IM server (the socket IMClient speaks), on loopback only: one line
// of JSON per frame with a "cmd" (AUTH=1, HEARTBEAT=2, CHAT=3, SUB_ROOM=4, UNSUB_ROOM=5). A
// connection logs in, subscribes rooms ("room_id": comma-separated), and a chat frame it sends is
// relayed to every other connection subscribed to that room.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ImRelay {

    static final int AUTH = 1, HEARTBEAT = 2, CHAT = 3, SUB_ROOM = 4, UNSUB_ROOM = 5;

    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    private ServerSocket server;

    final class Session {
        final Socket socket;
        final Set<String> rooms = ConcurrentHashMap.newKeySet();
        String uid;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(String frame) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((frame + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    onFrame(this, line);
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }
    }

    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Session s = new Session(server.accept());
                    sessions.add(s);
                    Thread t = new Thread(s::run, "localserver-im");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "localserver-im-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        if (server != null) server.close();
        for (Session s : sessions) s.close();
    }

    private void onFrame(Session s, String line) {
        JsonObject frame;
        int cmd;
        try {
            frame = JsonParser.parseString(line).getAsJsonObject();
            cmd = frame.get("cmd").getAsInt();
        } catch (RuntimeException e) {
            return;
        }
        if (cmd == HEARTBEAT) {
            s.send("{\"cmd\":" + HEARTBEAT + "}");
            return;
        }
        if (cmd == AUTH) {
            String uid = text(frame.get("uid"));
            boolean ok = uid != null && !uid.isEmpty();
            if (ok) s.uid = uid;
            s.send(reply(AUTH, null, ok ? 0 : 401));
            return;
        }
        if (s.uid == null) {
            s.send(reply(cmd, text(frame.get("room_id")), 401));
            return;
        }
        String rooms = text(frame.get("room_id"));
        switch (cmd) {
            case SUB_ROOM:
            case UNSUB_ROOM:
                if (rooms != null) {
                    for (String room : rooms.split(",")) {
                        if (room.isEmpty()) continue;
                        if (cmd == SUB_ROOM) s.rooms.add(room); else s.rooms.remove(room);
                    }
                }
                s.send(reply(cmd, rooms, rooms == null ? 400 : 0));
                break;
            case CHAT:
                if (rooms != null) {
                    frame.addProperty("uid", s.uid);
                    relay(rooms, frame.toString(), s);
                }
                break;
            default:
                break;
        }
    }

    /** Sends a chat frame with this result to every connection in the room (the HTTP side's pushes). */
    public void push(String room, String resultJson) {
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd", CHAT);
        frame.addProperty("room_id", room);
        frame.add("result", JsonParser.parseString(resultJson));
        relay(room, frame.toString(), null);
    }

    private void relay(String room, String frame, Session from) {
        for (Session other : sessions) {
            if (other != from && other.rooms.contains(room)) other.send(frame);
        }
    }

    private static String reply(int cmd, String room, int code) {
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd", cmd);
        if (room != null) frame.addProperty("room_id", room);
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        frame.add("result", status);
        return frame.toString();
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
