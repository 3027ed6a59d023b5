// Stand-in for the quote feed's TCP server, on loopback only. Frames as the app's socket client
// reads and writes them: a 4-byte big-endian length, then one BaseMsg (src/main/proto/base.proto).
// A session must authorise first (ReqAuth with a token); a ReqDyna answers the instrument's quote
// from quotes.json beside this file and, when subscribed (SubOn), pushes the next quote of its series
// every second under the request's id until SubOff. The server sends a heartbeat every 10 s, which
// the client answers. Other requests get their reply id with an empty body (no data).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.DynaOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class QuoteFeed {

    private final JsonObject quotes;
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "localserver-quote-push");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket server;
    long pushMillis = 1000;

    public QuoteFeed(JsonObject quotes) {
        this.quotes = quotes;
    }

    final class Session {
        final Socket socket;
        final DataOutputStream out;
        final Map<String, ScheduledFuture<?>> pushes = new ConcurrentHashMap<>();
        boolean authorised;
        ScheduledFuture<?> heartbeat;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(long reqId, EnumMsgID msgId, Message body) {
            BaseProto.BaseMsg.Builder msg = BaseProto.BaseMsg.newBuilder()
                    .setHead(BaseProto.BaseHead.newBuilder().setReqID(reqId).setMsgID(msgId));
            if (body != null) msg.setBody(BaseProto.BaseBody.newBuilder().setMsgData(body.toByteString()));
            BaseProto.BaseMsg built = msg.build();
            try {
                out.writeInt(built.getSerializedSize());
                built.writeTo(out);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            pushes.values().forEach(f -> f.cancel(false));
            if (heartbeat != null) heartbeat.cancel(false);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void run() {
            heartbeat = timer.scheduleAtFixedRate(() -> send(12, EnumMsgID.Msg_Heartbeat, null), 10, 10, TimeUnit.SECONDS);
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int len = in.readInt();
                    if (len < 0) break;
                    byte[] bytes = new byte[len];
                    in.readFully(bytes);
                    onMessage(this, BaseProto.BaseMsg.parseFrom(bytes));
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
                    Thread t = new Thread(s::run, "localserver-quote");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "localserver-quote-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        if (server != null) server.close();
        for (Session s : sessions) s.close();
    }

    private void onMessage(Session s, BaseProto.BaseMsg msg) throws IOException {
        long reqId = msg.getHead().getReqID();
        EnumMsgID id = msg.getHead().getMsgID();
        ByteString data = msg.getBody().getMsgData();
        if (id == EnumMsgID.Msg_Heartbeat) {
            // the client's answer to ours: answering it again would start a ping-pong
            return;
        }
        if (id == EnumMsgID.Msg_Quotation_ReqAuth) {
            s.authorised = !Service.RequestAuth.parseFrom(data).getToken().isEmpty();
            s.send(reqId, EnumMsgID.Msg_Quotation_RspAuth, Service.ResponseAuth.newBuilder()
                    .setResult(s.authorised ? Service.ServiceError.ErrServiceOK : Service.ServiceError.ErrServiceNoAuth).build());
            return;
        }
        if (id == EnumMsgID.Msg_Quotation_ReqDyna) {
            Service.RequestDyna req = Service.RequestDyna.parseFrom(data);
            if (!s.authorised) {
                s.send(reqId, EnumMsgID.Msg_Quotation_RspDyna, Service.ResponseDyna.newBuilder()
                        .setResult(Service.ServiceError.ErrServiceNoAuth).setSub(req.getSub()).build());
                return;
            }
            String code = (req.getMarket().replaceFirst("^DELAY_", "") + req.getInstrument()).toUpperCase();
            ScheduledFuture<?> old = s.pushes.remove(code);
            if (old != null) old.cancel(false);
            JsonArray series = quotes.has(code) ? quotes.getAsJsonArray(code) : new JsonArray();
            s.send(reqId, EnumMsgID.Msg_Quotation_RspDyna, dyna(series, 0, req.getSub()));
            if (req.getSub() == Service.SubType.SubOn && series.size() > 0) {
                int[] next = {1};
                s.pushes.put(code, timer.scheduleAtFixedRate(
                        () -> s.send(reqId, EnumMsgID.Msg_Quotation_RspDyna, dyna(series, next[0]++, Service.SubType.SubOn)),
                        pushMillis, pushMillis, TimeUnit.MILLISECONDS));
            }
            return;
        }
        EnumMsgID reply = EnumMsgID.forNumber(id.getNumber() + 1);
        if (reply != null && id.name().contains("_Req")) {
            s.send(reqId, reply, null);
        }
    }

    private static Service.ResponseDyna dyna(JsonArray series, int index, Service.SubType sub) {
        Service.ResponseDyna.Builder rsp = Service.ResponseDyna.newBuilder()
                .setResult(Service.ServiceError.ErrServiceOK).setSub(sub);
        if (series.size() > 0) {
            DynaOuterClass.Dyna.Builder d = DynaOuterClass.Dyna.newBuilder();
            fill(d, series.get(index % series.size()).getAsJsonObject());
            rsp.addDynaData(d);
        }
        return rsp.build();
    }

    /** Sets each field named in the JSON object (proto field names) on the message. */
    static void fill(Message.Builder b, JsonObject o) {
        Descriptors.Descriptor type = b.getDescriptorForType();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            Descriptors.FieldDescriptor f = type.findFieldByName(e.getKey());
            if (f == null) throw new IllegalArgumentException("no field " + e.getKey() + " in " + type.getName());
            if (f.isRepeated()) {
                for (JsonElement v : e.getValue().getAsJsonArray()) b.addRepeatedField(f, value(f, v));
            } else {
                b.setField(f, value(f, e.getValue()));
            }
        }
    }

    private static Object value(Descriptors.FieldDescriptor f, JsonElement v) {
        switch (f.getJavaType()) {
            case DOUBLE: return v.getAsDouble();
            case FLOAT: return v.getAsFloat();
            case LONG: return v.getAsLong();
            case INT: return v.getAsInt();
            case BOOLEAN: return v.getAsBoolean();
            case STRING: return v.getAsString();
            default: throw new IllegalArgumentException("unsupported field " + f.getName());
        }
    }
}
