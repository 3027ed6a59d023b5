/*
 * Runs the app's own clients against a LocalServer started fresh for each test: Retrofit service
 * interfaces, plain OkHttp calls, the IM client, raw quote-feed sockets and MQTT clients.
 * DomainManager's local-server setting steers the resolved service domains to it. setUp starts the
 * server, registers the app's page and server domains, and then turns the switch on. tearDown
 * turns it off, closes the IM line and stops the server. Requests go out through small helpers
 * that build typed clients, fold the HTTP status into JSON bodies, frame protobuf messages with a
 * length prefix, and wait for callbacks posted to the main looper.
 */
package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belromex.domain.DomainManager;
import com.belromex.domain.Environment2;
import com.belromex.imclient.api.IMCallBack;
import com.belromex.imclient.api.IMClient;
import com.belromex.imclient.api.IMConnectListener;
import com.belromex.imclient.api.IMConnectOption;
import com.belromex.imclient.model.BaseMsg;
import com.belromex.imclient.model.CmdEnum;
import com.belromex.retrofit2.RetrofitBuilder;
import com.brisazo.data.Result;
import com.brisazo.data.live.NComment;
import com.brisazo.data.pay.RechargeOrder;
import com.brisazo.data.user.TokenData;
import com.brisazo.data.video.LiveCommentParam;
import com.brisazo.elderwand.domainconfig.JgdyViewHolderFactory;
import com.brisazo.elderwand.domainconfig.ServerDomainConfig;
import com.brisazo.vision.httpprovider.api.LiveApi;
import com.brisazo.vision.httpprovider.api.LoginApi;
import com.brisazo.vision.httpprovider.api.PayApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brisazo.vision.httpprovider.domain.PageDomainProvider;
import com.brisazo.vision.httpprovider.domain.ServiceName;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.DynaQuotation;
import com.lorneza.socketprovider.ResponseConverter;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's own client code against the server stand-in, reached through the environment switch. */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0, 0, 0, 0);
        // registering again replaces the factories outside the test environment
        DomainManager.init(RuntimeEnvironment.getApplication(), Environment2.PRODUCTION_ENV);
        // The app's page and server domain configs are registered so getServerDomain can resolve
        // the service names used below.
        DomainManager.initDomains(PageDomainProvider.instance,
                com.brisazo.vision.httpprovider.domain.ServerDomainConfig.INSTANCE);
        DomainManager.initServerDomains(new ServerDomainConfig());
        DomainManager.setLocalServer(server.httpUrl());
    }

    @After
    public void tearDown() throws Exception {
        // The switch is cleared and the IM line closed before the server stops, so nothing of this
        // test keeps using its address.
        DomainManager.setLocalServer(null);
        IMClient.getInstance().closeConnect();
        server.close();
    }

    /**
     * Builds a Retrofit client for one service at the domain the switch resolves, decoding JSON
     * with Gson.
     */
    private static <T> T api(ServiceName service, Class<T> type, String token) {
        RetrofitBuilder builder = new RetrofitBuilder()
                .setBaseUrl(DomainManager.getServerDomain(service))
                .addConverterFactory(GsonConverterFactory.create());
        // With a token, each request carries it as a "token" header; with null no header is added,
        // which the order-list call uses to ask without a user.
        if (token != null) {
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("token", token).build()));
        }
        return builder.build().create(type);
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), running the main looper's queued tasks each
     * round so callbacks posted there run; on timeout it just returns and the next assertion
     * reports the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Runs the call synchronously and returns the body as a JSON object with the HTTP code added
     * as "status", replacing any field of that name; a non-object body makes parsing throw, and
     * try-with-resources closes the response.
     */
    private static JsonObject http(Request request) throws Exception {
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            JsonObject body = JsonParser.parseString(r.body().string()).getAsJsonObject();
            body.addProperty("status", r.code());
            return body;
        }
    }

    @Test
    public void loginAndPostedCommentAreKeptAndListed() throws Exception {
        // visitor login through the app's LoginApi: the same device gets the same user, a new token
        TokenData first = api(ServiceName.USER, LoginApi.class, null)
                .anonymousLogin("dev-1", "phone", "d1", null).execute().body().getData();
        // A second visitor login from the same device must succeed with code 0 and hand out a
        // different token.
        Result<TokenData> again = api(ServiceName.USER, LoginApi.class, null)
                .anonymousLogin("dev-1", "phone", "d1", null).execute().body();
        assertEquals(0, again.getCode());
        assertFalse(first.getToken().isEmpty());
        assertFalse(first.getToken().equals(again.getData().getToken()));

        // a comment posted through the app's LiveApi comes back with its poster, and is listed
        LiveCommentParam.Content content = new LiveCommentParam.Content();
        content.setText("nice");
        Result<NComment> posted = api(ServiceName.GP_LIVE, LiveApi.class, first.getToken())
                .createLiveComment(new LiveCommentParam(content, 3, "live", null, null)).blockingGet();
        assertEquals("nice", posted.getData().getContent().getText());
        // User info is fetched with the second login's token while the comment was posted with the
        // first; equal user ids show both tokens belong to one visitor user.
        JsonObject user = http(new Request.Builder().url(DomainManager.getServerDomain(ServiceName.USER) + "v3/user/info")
                .header("token", again.getData().getToken()).build()).getAsJsonObject("data");
        assertEquals(user.get("userId").getAsString(), posted.getData().getUser().getUserId());
        assertTrue(user.get("isTourist").getAsBoolean());
        JsonObject list = http(new Request.Builder()
                .url(DomainManager.getServerDomain(ServiceName.RELATION) + "room/comments/list?roomId=3").build());
        // The new comment is expected to head room 3's list.
        assertEquals(posted.getData().getId(), list.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt());

        // an order is kept for its user and stays unpaid: there is no payment here
        PayApi pay = api(ServiceName.ORDER, PayApi.class, first.getToken());
        HashMap<String, String> order = new HashMap<>();
        order.put("sku", "coin6");
        RechargeOrder created = pay.createRechargeOrder(order).blockingGet().getData();
        // Status 0 is the unpaid order; fetching it by trade number must return the same id, while
        // asking for "wx" pay params fails.
        assertEquals(Integer.valueOf(0), created.getStatus());
        assertEquals(created.getId(), pay.getRechargeOrder(created.getTradeNo()).blockingGet().getData().getId());
        assertFalse(pay.getPayParams(created.getTradeNo(), "wx").blockingGet().isSuccess());
        // Without a token the list call sees none of the user's orders, so the page comes back
        // empty.
        assertEquals(0, api(ServiceName.ORDER, PayApi.class, null).getRechargeOrderList(1).blockingGet().getData().size());

        // unknown paths and tokens are refused
        assertEquals(404, http(new Request.Builder().url(DomainManager.getServerDomain(ServiceName.RELATION) + "no/such").build())
                .get("status").getAsInt());
        // An unknown token gets 401 rather than some user's data.
        assertEquals(401, http(new Request.Builder().url(DomainManager.getServerDomain(ServiceName.USER) + "v3/user/info")
                .header("token", "stale").build()).get("status").getAsInt());
    }

    @Test
    public void chatIsRelayedToTheRoomsSubscribers() throws Exception {
        // the app's IM client logs in and subscribes room livechat_7
        List<BaseMsg<?>> received = new CopyOnWriteArrayList<>();
        List<String> events = new CopyOnWriteArrayList<>();
        IMClient im = IMClient.getInstance();
        im.init(RuntimeEnvironment.getApplication(), "127.0.0.1", server.imPort);
        IMConnectOption option = new IMConnectOption();
        option.setUid("u1");
        im.setImConnectOption(option);
        im.setOnIMConnectListener(null);
        im.setOnIMCallBack(new IMCallBack() {
            public void error(int code, String content) { events.add("error " + content); }
            public void acceptMessage(BaseMsg<?> msg) { received.add(msg); }
            public void authored() { events.add("authored"); }
        });
        // Connecting logs in as u1; subscribing waits for the authored callback, which idleUntil
        // lets run.
        im.conncet();
        idleUntil(() -> events.contains("authored"));
        im.sendMessage("{\"cmd\":4,\"room_id\":\"livechat_7,livechat_ext_7\",\"userId\":\"u1\"}");
        idleUntil(() -> received.size() == 1);
        assertEquals(CmdEnum.CMD_SUB_ROOM, received.get(0).getCmdType());
        assertEquals("{\"code\":0}", received.get(0).getResult());

        // a group chat message posted over HTTP is kept, listed and pushed to the room
        String jds = DomainManager.getServerDomain(ServiceName.JIN_DA_SHI);
        // The form post stores the message; its reply carries code 200 in the body, checked apart
        // from the HTTP status.
        JsonObject sent = http(new Request.Builder().url(jds + "live-api/room/commonSend").post(new FormBody.Builder()
                .add("userId", "u9").add("sourceId", "7").add("msgType", "1").add("content", "hello").build()).build());
        assertEquals(200, sent.get("code").getAsInt());
        JsonObject history = http(new Request.Builder().url(jds + "live-api/room/queryMsg?sessionId=s7").build());
        assertEquals("hello", history.getAsJsonArray("result").get(0).getAsJsonObject().get("content").getAsString());
        // The same post is pushed to the subscribed client as the second message, addressed to
        // livechat_7.
        idleUntil(() -> received.size() == 2);
        assertEquals("livechat_7", received.get(1).getRoomId());
        assertTrue(received.get(1).getResult().toString().contains("\"content\":\"hello\""));

        // another connection's chat frame is relayed to the subscriber, once logged in
        try (Socket other = new Socket("127.0.0.1", server.imPort)) {
            OutputStream out = other.getOutputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
            // A chat frame from a connection not yet logged in is answered with 401 and not
            // relayed: otherwise it, not "hi", would be the third message received.
            out.write("{\"cmd\":3,\"room_id\":\"livechat_7\",\"result\":{\"x\":1}}\n".getBytes(StandardCharsets.UTF_8));
            assertTrue(in.readLine().contains("\"code\":401"));
            // Login (cmd 1) and a chat frame go in one write, newline-separated; the login ack
            // comes back and the chat reaches the app's client as the third message.
            out.write(("{\"cmd\":1,\"uid\":\"u2\"}\n{\"cmd\":3,\"room_id\":\"livechat_7\",\"result\":{\"text\":\"hi\"}}\n")
                    .getBytes(StandardCharsets.UTF_8));
            assertEquals("{\"cmd\":1,\"result\":{\"code\":0}}", in.readLine());
            idleUntil(() -> received.size() == 3);
        }
        assertEquals(CmdEnum.CMD_CHAT, received.get(2).getCmdType());
        assertEquals("{\"text\":\"hi\"}", received.get(2).getResult());
        // Only the login event was recorded, so no error callback fired during the whole exchange.
        assertEquals("[authored]", events.toString());
    }

    /**
     * Sends one frame: a four-byte big-endian length from writeInt, then the serialized BaseMsg
     * carrying the message bytes in its body.
     */
    private static void write(DataOutputStream out, long reqId, EnumMsgID id, com.google.protobuf.Message body) throws Exception {
        BaseProto.BaseMsg msg = BaseProto.BaseMsg.newBuilder()
                .setHead(BaseProto.BaseHead.newBuilder().setReqID(reqId).setMsgID(id))
                .setBody(BaseProto.BaseBody.newBuilder().setMsgData(body.toByteString())).build();
        out.writeInt(msg.getSerializedSize());
        msg.writeTo(out);
        out.flush();
    }

    /**
     * Reads the length, then blocks until that many bytes arrive; a stream closed early ends in
     * EOFException.
     */
    private static BaseProto.BaseMsg read(DataInputStream in) throws Exception {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return BaseProto.BaseMsg.parseFrom(bytes);
    }

    @Test
    public void quoteFeedAuthorisesThenPushesSubscribedQuotes() throws Exception {
        server.quotes.pushMillis = 50;
        try (Socket socket = new Socket("127.0.0.1", server.quotePort)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            Service.RequestDyna dyna = Service.RequestDyna.newBuilder().setMarket("SH").setInstrument("600000")
                    .setSub(Service.SubType.SubOn).build();

            // Before authentication the dyna request is answered with ErrServiceNoAuth.
            write(out, 5, EnumMsgID.Msg_Quotation_ReqDyna, dyna);
            assertEquals(Service.ServiceError.ErrServiceNoAuth,
                    Service.ResponseDyna.parseFrom(read(in).getBody().getMsgData()).getResult());

            write(out, 0, EnumMsgID.Msg_Quotation_ReqAuth, Service.RequestAuth.newBuilder().setToken("t").build());
            assertEquals(EnumMsgID.Msg_Quotation_RspAuth, read(in).getHead().getMsgID());

            // After auth the same subscription, now with request id 6, gets an answer and then a
            // push.
            write(out, 6, EnumMsgID.Msg_Quotation_ReqDyna, dyna);
            BaseProto.BaseMsg answer = read(in);
            BaseProto.BaseMsg pushed = read(in);
            // The push carries the subscribing request's id, 6, not a fresh one.
            assertEquals(6, pushed.getHead().getReqID());
            assertEquals(EnumMsgID.Msg_Quotation_RspDyna, pushed.getHead().getMsgID());
            // Both replies convert with a null stock; the push is expected to carry a later price
            // than the answer.
            DynaQuotation first = ResponseConverter.toDynaQuotation(Service.ResponseDyna.parseFrom(answer.getBody().getMsgData()), null);
            DynaQuotation next = ResponseConverter.toDynaQuotation(Service.ResponseDyna.parseFrom(pushed.getBody().getMsgData()), null);
            assertEquals(10.50, first.lastPrice, 0);
            assertEquals(10.52, next.lastPrice, 0);
        }
    }

    @Test
    public void mqttBrokerDeliversAtTheSwitchedAddress() throws Exception {
        String address = DomainManager.getServerDomain(JgdyViewHolderFactory.MQTT);
        assertTrue(address, address.startsWith("tcp://127.0.0.1:"));
        String local = address.substring(0, address.lastIndexOf(':') + 1) + server.mqttPort;
        List<String> got = new CopyOnWriteArrayList<>();
        MqttClient sub = new MqttClient(local, "sub", new MemoryPersistence());
        MqttClient pub = new MqttClient(local, "pub", new MemoryPersistence());
        sub.connect();
        // The subscription comes before the publish because the QoS 1 message is not retained, so
        // a later subscriber would miss it.
        sub.subscribe("quote/alarm", (topic, message) -> got.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
        pub.connect();
        pub.publish("quote/alarm", "up".getBytes(StandardCharsets.UTF_8), 1, false);
        // Waits up to 200 × 10 ms, about 2 s, for the delivery.
        for (int i = 0; i < 200 && got.isEmpty(); i++) Thread.sleep(10);
        pub.disconnect();
        sub.disconnect();
        // Exactly one delivery, carrying the published payload.
        assertEquals("[up]", got.toString());
    }
}
