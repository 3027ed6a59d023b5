/*
 * Owns one TCP socket to a host and port for a SocketManager and writes outgoing requests as
 * length-prefixed protobuf frames. It also runs a heartbeat watchdog. connect() opens the socket,
 * builds the data streams, tells the manager it is connected, starts the PacketReader and arms a
 * 40 s timer on the main looper. Each heartbeat passed to handleRead re-arms that timer and
 * answers with a ping through the manager. If the timer ever fires, the reader is stopped and the
 * manager drops the line. Other messages go to manager.onMessageReceived, and socket or EOF errors
 * while sending also make the manager disconnect.
 */
package com.lorneza.socketprovider;

import android.os.Handler;
import android.os.Looper;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.TextFormat;
import com.belromex.socket.handler.PackageSender;
import com.belromex.socket.handler.Payload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class SocketConnection implements PackageSender {
    /**
     * Fixed at true here, so connect always enables SO_KEEPALIVE and picks the 60 s read timeout.
     */
    private boolean keepAlive = true;

    /**
     * Static, so shared by every connection: a gap of this many milliseconds without a server
     * heartbeat, counted from connect or from the last heartbeat, ends the line.
     */
    private static long heartbeatTimeoutMs = 40000;

    private String host;

    private int port;

    private SocketManager manager;

    private Socket socket;

    /**
     * Created once per connection with this instance as owner; started only after the streams
     * exist and stopped when the heartbeat timer expires.
     */
    private PacketReader sender;

    private DataInputStream inputStream;

    private DataOutputStream outputStream;

    /**
     * Stays null until connect, then bound to the main looper and used only for the heartbeat
     * timer.
     */
    private Handler handler;

    public SocketConnection(SocketManager socketManager, String host, int port) {
        this.manager = socketManager;
        this.host = host;
        this.port = port;
        sender = new PacketReader(this);
    }

    private void logSend(BaseProto.BaseMsg msg, SocketRequest request) {
        LogUtil.log("FDZQ_SOCKET", manager.prefix + " send-- head: { " + TextFormat.shortDebugString(msg.getHead()) + " }, body: { " + TextFormat.shortDebugString((MessageOrBuilder) request.getRequest()) + " }");
    }

    private void logSendMessage(BaseProto.BaseMsg msg) {
        LogUtil.log("FDZQ_SOCKET", manager.prefix + "send-- " + TextFormat.shortDebugString(msg));
    }

    /**
     * Runs on the main looper; the teardown is moved to a new thread so the synchronized
     * disconnect and socket close do not execute on the main thread.
     */
    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log("FDZQ_SOCKET", "heartbeat Timeout");
                    handleHeartbeatError(new SocketException("heartbeat Timeout > " + heartbeatTimeoutMs));
                }
            }).start();
        }
    };

    /**
     * Cancels any pending timeout, optionally replies with a heartbeat, then re-arms the timeout.
     * Example: a heartbeat read at t=0 posts the timeout for t=40000 ms; another at t=30000
     * removes it and posts one for t=70000.
     */
    private void scheduleHeartbeat(boolean ping) {
        if (handler != null) {
            handler.removeCallbacks(heartbeatRunnable);
        }
        if (ping) {
            manager.sendPackage(SocketRequest.heartbeat());
        }
        if (handler != null) {
            handler.postDelayed(heartbeatRunnable, heartbeatTimeoutMs);
        }
    }

    @Override
    public void send(Payload request) throws Exception {
        if (request == null) {
            return;
        }
        if (!(request instanceof SocketRequest)) {
            return;
        }
        SocketRequest fdzqPackage = (SocketRequest) request;

        BaseProto.BaseMsg baseMsg = fdzqPackage.toBaseMsg();
        if (baseMsg != null) {
            try {
                // Locks the same request object that Subscription.cancelRequest locks, so a cancel
                // either sees sequence 1 (sent) or marks 2 before this check and the write is
                // skipped.
                synchronized (fdzqPackage) {
                    if (fdzqPackage.getSequence() != 2) {
                        // Sequence 1 records that the request went out; Subscription.cancelRequest
                        // uses it to decide whether an unsubscribe message is needed.
                        fdzqPackage.setSequence(1);

                        if (fdzqPackage.getRequest() != null && fdzqPackage.getRequest() instanceof MessageOrBuilder) {
                            LogUtil.runInDebug(() -> logSend(baseMsg, fdzqPackage));
                        } else {
                            LogUtil.runInDebug(() -> logSendMessage(baseMsg));
                        }

                        // Frame layout: a 4-byte big-endian length from DataOutputStream.writeInt,
                        // followed by exactly that many serialized BaseMsg bytes.
                        outputStream.writeInt(baseMsg.getSerializedSize());
                        baseMsg.writeTo(outputStream);
                    } else {
                        LogUtil.log("FDZQ_SOCKET", manager.prefix + "no send, because of request is canceled, reqId: " + fdzqPackage.getKey());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Socket and EOF errors make the manager drop the line before the exception is
                // rethrown to the caller.
                handleSendError(e);
                throw e;
            }
        }

    }

    /**
     * Does nothing once a socket exists, so repeated calls on one connection never open a second
     * socket.
     */
    public synchronized void connect() {
        try {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            if (socket == null) {
                socket = new Socket();
                socket.setTrafficClass(0x04);
                socket.setTcpNoDelay(true);
                // Read timeout is 60 s with keep-alive and 20 s without, both above or below the
                // 40 s heartbeat window accordingly.
                socket.setSoTimeout(keepAlive ? 60 * 1000 : 20 * 1000);
                socket.setReceiveBufferSize(16 * 1024);
                socket.setSendBufferSize(8 * 1024);
                socket.setKeepAlive(keepAlive);
                socket.setPerformancePreferences(3, 2, 1);
                socket.setReuseAddress(false);
                LogUtil.log("FDZQ_SOCKET", "socket host: " + host + ", port: " + port + " connecting...");
                manager.notifyConnecting();
                // Blocks the calling thread for up to 20000 ms while the TCP connect completes.
                socket.connect(new InetSocketAddress(host, this.port), 20000);
                // Both streams are set before notifyConnected, because that call sends an auth
                // request that may reach send through the handler chain.
                inputStream = new DataInputStream(this.socket.getInputStream());
                this.outputStream = new DataOutputStream(this.socket.getOutputStream());
                manager.notifyConnected();
                this.sender.start();
                // Arms the watchdog without sending a ping; the first server heartbeat starts the
                // ping exchange.
                scheduleHeartbeat(false);
            }
        } catch (Throwable e) {
            LogUtil.logError(e);
            manager.notifyConnectFailed();
        }
    }

    /**
     * Closing removes the heartbeat timer so a stale timeout cannot tear down the manager's next
     * connection.
     */
    synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
                if (handler != null) {
                    handler.removeCallbacks(heartbeatRunnable);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getHost() {
        return host;
    }

    public DataInputStream getInputStream() {
        return inputStream;
    }

    public int getPort() {
        return port;
    }

    /**
     * Only socket and EOF errors trigger teardown; other throwables are ignored.
     */
    void handleHeartbeatError(Throwable e) {
        if (e instanceof SocketException || e instanceof EOFException) {
            sender.stop();
            manager.disconnectSocket(false);
        }
    }

    void handleSendError(Throwable e) {
        if (e instanceof SocketException || e instanceof EOFException) {
            manager.disconnectSocket(false);
        }
    }

    /**
     * Drops null and non-SocketRequest payloads and any package whose toBaseMsg returns null.
     */
    void handleRead(Payload result) {
        if (result == null) {
            return;
        }

        if (!(result instanceof SocketRequest)) {
            return;
        }

        SocketRequest fdzqPackage = (SocketRequest) result;
        BaseProto.BaseMsg baseMsg = fdzqPackage.toBaseMsg();
        if (baseMsg != null) {
            //心跳处理
            if (baseMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Heartbeat) {
                LogUtil.log("FDZQ_SOCKET", manager.prefix + " read----startHeartbeat");
                // Each server heartbeat re-arms the watchdog and answers with a heartbeat request.
                scheduleHeartbeat(true);
            } else {
                manager.onMessageReceived(fdzqPackage);
            }
        }
    }
}
