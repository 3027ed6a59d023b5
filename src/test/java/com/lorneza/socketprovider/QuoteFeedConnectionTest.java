package com.lorneza.socketprovider;

import com.belromex.domain.DomainManager;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.DynaOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The quote feed against a server on this machine: the local-server setting sends the named line
 * here; the client authenticates, subscribes, decodes a pushed quote, and after the server drops
 * the line reconnects, logs in again and restores the subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteFeedConnectionTest {
    private ServerSocket server;
    private DataInputStream in;
    private BaseProto.BaseMsg login;
    private int framesBeforeLogin;
    private final long appReconnectDelay = SocketManager.getFdInstance().getConfig().reconnectDelay;

    @After
    public void tearDown() throws Exception {
        SocketManager.getFdInstance().disconnect();
        SocketManager.getFdInstance().getConfig().reconnectDelay = appReconnectDelay;
        DomainManager.setLocalServer(null);
        DomainManager.setLocalPorts(Collections.emptyMap());
        if (server != null) {
            server.close();
        }
    }

    private static BaseProto.BaseMsg read(DataInputStream in) throws Exception {
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        return BaseProto.BaseMsg.parseFrom(frame);
    }

    private static Socket accept(ServerSocket server) throws Exception {
        Socket socket = server.accept();
        socket.setSoTimeout(10000);
        return socket;
    }

    /**
     * Takes the client's lines until one logs in and reads it to its login, kept in {@link #in} and
     * {@link #login}, past the requests that earlier screens of this process resend, counted in
     * {@link #framesBeforeLogin}. A line that the client opens and leaves silent, or drops, is passed over.
     */
    private Socket loggedIn() throws Exception {
        while (true) {
            Socket line = accept(server);
            in = new DataInputStream(line.getInputStream());
            try {
                framesBeforeLogin = 0;
                while ((login = read(in)).getHead().getMsgID() != MsgIDProto.EnumMsgID.Msg_Quotation_ReqAuth) {
                    framesBeforeLogin++;
                }
                return line;
            } catch (IOException e) {
                line.close();
            }
        }
    }

    @Test
    public void authenticatesSubscribesDecodesPushesAndReconnects() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        DomainManager.setLocalServer("http://127.0.0.1:" + server.getLocalPort() + "/");
        DomainManager.setLocalPorts(Collections.singletonMap(LocalServer.APP_QUOTE_PORT, server.getLocalPort()));

        SocketManager manager = SocketManager.getFdInstance();
        manager.getConfig().reconnectDelay = 50;
        // the app's own line (QuoteManager's), so that the process's later tests find it where the app set it
        manager.configure("feed-one.example", LocalServer.APP_QUOTE_PORT,
                new SocketConfig("gt", "key", "VSNAPP_Android", "1.0.0"));
        BlockingQueue<DynaQuotation> pushed = new LinkedBlockingQueue<>();
        manager.addDataListener(new QuotationObserver() {
            @Override
            public void onDynaQuotation(Stock stock, DynaQuotation data) {
                pushed.add(data);
            }
        });
        manager.connectAsync();

        Socket line = loggedIn();
        assertEquals(0, framesBeforeLogin);
        Service.RequestAuth credentials = Service.RequestAuth.parseFrom(login.getBody().getMsgData());
        assertEquals("gt", credentials.getOrgCode());
        assertEquals("key", credentials.getToken());
        assertEquals("android", credentials.getAppType());

        Stock stock = new Stock();
        stock.market = "SH";
        stock.exchange = "SH";
        stock.symbol = "600000";
        StockRequests.requestDyna(stock, true, false, null);
        // the subscriptions that earlier screens of this process hold are sent again on a new line
        BaseProto.BaseMsg subscribe;
        Service.RequestDyna request = null;
        do {
            subscribe = read(in);
            if (subscribe.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna) {
                request = Service.RequestDyna.parseFrom(subscribe.getBody().getMsgData());
            }
        } while (request == null || !"600000".equals(request.getInstrument()));
        assertEquals("600000", request.getInstrument());
        assertEquals(Service.SubType.SubOn, request.getSub());

        Service.ResponseDyna push = Service.ResponseDyna.newBuilder()
                .setResult(Service.ServiceError.ErrServiceOK).setSub(Service.SubType.SubOn)
                .addDynaData(DynaOuterClass.Dyna.newBuilder().setLastPrice(10.5).setVolume(100).setAmount(1000))
                .build();
        BaseProto.BaseMsg frame = SocketRequest.buildMsgWithData(subscribe.getHead().getReqID(),
                MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna, push.toByteString());
        DataOutputStream out = new DataOutputStream(line.getOutputStream());
        out.writeInt(frame.getSerializedSize());
        frame.writeTo(out);
        out.flush();

        DynaQuotation quotation = pushed.poll(10, TimeUnit.SECONDS);
        assertNotNull(quotation);
        assertEquals(10.5, quotation.lastPrice, 0);
        assertEquals(10.0, quotation.avg, 0);

        // The server drops the line: the client comes back, logs in and subscribes again (after the
        // subscriptions of the screens that earlier tests of this process left, however many)
        line.close();
        Socket again = loggedIn();
        boolean resubscribed = false;
        for (int i = 0; i < 500 && !resubscribed; i++) {
            BaseProto.BaseMsg msg = read(in);
            resubscribed = msg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna
                    && msg.getHead().getReqID() == subscribe.getHead().getReqID();
        }
        assertTrue(resubscribed);
        // a second drop report of the old line may start one more line, which the server's backlog takes
        AppScreen.waitFor(manager::isConnected);
        again.close();
    }

    @Test
    public void aSecondDropCountsItsReconnectAttemptsFromZeroAgain() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        DomainManager.setLocalServer("http://127.0.0.1:" + server.getLocalPort() + "/");
        DomainManager.setLocalPorts(Collections.singletonMap(LocalServer.APP_QUOTE_PORT, server.getLocalPort()));

        SocketManager manager = SocketManager.getFdInstance();
        manager.getConfig().reconnectDelay = 50;
        manager.configure("feed-one.example", LocalServer.APP_QUOTE_PORT,
                new SocketConfig("gt", "key", "VSNAPP_Android", "1.0.0"));
        BlockingQueue<Long> attempts = new LinkedBlockingQueue<>();
        manager.addConnectionListener(new ConnectionListener() {
            @Override
            public void onConnecting() {
            }

            @Override
            public void onConnected() {
            }

            @Override
            public void onConnectError() {
            }

            @Override
            public void onDisconnect(boolean isExpected) {
            }

            @Override
            public void onReconnect(long reconnectCount) {
                attempts.add(reconnectCount);
            }
        });
        manager.connectAsync();

        // the server drops the line once the client has logged in: the client's first attempt is 0
        Socket line = loggedIn();
        line.close();
        assertEquals(Long.valueOf(0), attempts.poll(10, TimeUnit.SECONDS));

        // it comes back and logs in; when the server drops this line too, the client comes back
        // again and its attempts start at 0 again
        Socket again = loggedIn();
        again.close();
        Socket third = accept(server);
        assertEquals(Long.valueOf(0), attempts.poll(10, TimeUnit.SECONDS));
        third.close();
    }
}
