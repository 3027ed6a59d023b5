/*
 * Keeps a single socket connection to the IM server and reports its state and incoming frames on
 * the main thread. conncet starts a daemon reader thread that connects, marks the client
 * connected, sends the login frame, starts the heartbeat, then reads line by line until the stream
 * ends or fails. Every write goes through one single-thread executor, so frames leave in the order
 * they were queued. onClosed is the one place that tears a connection down, and it acts only for
 * the socket that is still current.
 */
package com.belromex.imclient.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import com.belromex.imclient.model.AutoLinkMode;
import com.belromex.imclient.model.BaseMsg;
import com.belromex.imclient.model.CmdEnum;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The IM socket client of the group chat. One TCP connection to the host given to
 * {@link #init}; a frame is one line of JSON in UTF-8 with a "cmd" code ({@link CmdEnum}).
 * After connecting the client logs in with a CMD_AUTH frame (uid, nickname, authKey, userType);
 * the server's CMD_AUTH answer is reported as {@link IMCallBack#authored()}. Every other frame
 * reaches {@link IMCallBack#acceptMessage} as a {@link BaseMsg} whose result is the frame's
 * "result" (a string stays a string, an object or array is passed as its JSON text). A CMD_HEARTBEAT
 * frame goes out every 30 s. Callbacks run on the main thread.
 */
public class IMClient {

    /**
     * Used both as the first delay and as the period of the heartbeat, in seconds.
     */
    static final long HEARTBEAT_SECONDS = 30;

    /**
     * Created eagerly; all callers share its socket, options and listeners.
     */
    private static final IMClient INSTANCE = new IMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread for all output, so frames never interleave and keep their queued order.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor();

    private Context context;
    private String host;
    private int port;
    private IMConnectOption option = new IMConnectOption();
    private IMCallBack callBack;
    private IMConnectListener connectListener;
    private NetWorkChangeInter netWorkChangeInter;
    private AutoLinkMode autoLinkMode;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Set from the moment conncet runs, even while still connecting, until onClosed clears it;
     * conncet uses it to refuse a second connection.
     */
    private volatile Socket socket;
    /**
     * True only between a successful connect and onClosed; write drops frames while it is false.
     */
    private volatile boolean connected;
    /**
     * Guarded by this object's lock; replaced on each connect and cancelled by onClosed.
     */
    private ScheduledFuture<?> heartbeatTask;

    public static IMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String host, int port) {
        this.context = context.getApplicationContext();
        this.host = host;
        this.port = port;
    }

    public void setImConnectOption(IMConnectOption option) {
        this.option = option;
    }

    public void setOnIMCallBack(IMCallBack callBack) {
        this.callBack = callBack;
    }

    public void setOnIMConnectListener(IMConnectListener listener) {
        this.connectListener = listener;
    }

    public void setNetWorkChangeInter(NetWorkChangeInter inter) {
        this.netWorkChangeInter = inter;
    }

    public void setAutoLinkMode(AutoLinkMode mode, String targetActivity) {
        this.autoLinkMode = mode;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connects on a background thread; does nothing while a connection is open or before init. */
    public synchronized void conncet() {
        // The socket is stored before the connect starts, so a second call made while connecting
        // also returns here.
        if (socket != null || host == null) {
            return;
        }
        Socket s = new Socket();
        socket = s;
        post(() -> {
            if (connectListener != null) connectListener.linking();
        });
        // The blocking connect and reads run on this thread; as a daemon it does not keep the
        // process alive.
        Thread reader = new Thread(() -> runConnection(s), "IMClient");
        reader.setDaemon(true);
        reader.start();
    }

    private void runConnection(Socket s) {
        try {
            // The option timeout is in seconds, so the default 10 becomes 10000 ms.
            s.connect(new InetSocketAddress(host, port), option.getCONNECT_TIME_OUT() * 1000);
            // Set before the login frame is queued, because write drops frames while not
            // connected.
            connected = true;
            post(() -> {
                if (connectListener != null) connectListener.connectSuccess();
            });
            write(authFrame());
            // The first heartbeat goes out 30 s after login, then one every 30 s.
            startHeartbeat();
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                onFrame(line);
            }
            // readLine returned null because the server ended the stream; this is handled like a
            // local close.
            onClosed(s);
        } catch (IOException e) {
            // Read before onClosed clears it: a failure after connecting is reported as close by
            // onClosed, a failure before it as connectFailure here.
            boolean wasConnected = connected;
            onClosed(s);
            if (!wasConnected) {
                post(() -> {
                    if (connectListener != null) connectListener.connectFailure();
                });
            }
        }
    }

    /**
     * Built from the current option at login time; a null uid, nickname or key is added as JSON
     * null.
     */
    private String authFrame() {
        JsonObject auth = new JsonObject();
        auth.addProperty("cmd", CmdEnum.CMD_AUTH.cmd);
        auth.addProperty("uid", option.getUid());
        auth.addProperty("nickname", option.getNickname());
        auth.addProperty("authKey", option.getScokeT_AUTHKEY());
        auth.addProperty("userType", option.getUserType());
        return auth.toString();
    }

    /** Parses one frame; a frame that is not a JSON object with a cmd is reported as an error. */
    void onFrame(String line) {
        final BaseMsg<String> msg;
        try {
            // Malformed JSON, a frame that is not an object, and a missing or non-numeric cmd all
            // surface as RuntimeException from Gson or parseFrame.
            msg = parseFrame(line);
        } catch (RuntimeException e) {
            post(() -> {
                if (callBack != null) callBack.error(-1, line);
            });
            return;
        }
        // Heartbeat answers are consumed here and never reach the callback.
        if (msg.getCmdType() == CmdEnum.CMD_HEARTBEAT) {
            return;
        }
        post(() -> {
            if (callBack == null) return;
            // The server's CMD_AUTH reply becomes authored; every other command, CMD_UNKNOWN
            // included, goes to acceptMessage.
            if (msg.getCmdType() == CmdEnum.CMD_AUTH) {
                callBack.authored();
            } else {
                callBack.acceptMessage(msg);
            }
        });
    }

    static BaseMsg<String> parseFrame(String line) {
        JsonObject frame = JsonParser.parseString(line).getAsJsonObject();
        if (!frame.has("cmd")) {
            throw new IllegalArgumentException("frame without cmd");
        }
        // A code not in the enum maps to CMD_UNKNOWN rather than failing; for example cmd 9 gives
        // CMD_UNKNOWN.
        CmdEnum cmd = CmdEnum.of(frame.get("cmd").getAsInt());
        JsonElement roomId = frame.get("room_id");
        JsonElement result = frame.get("result");
        // A primitive result is unwrapped, so "ok" becomes ok and 5 becomes 5, while {"a":1} is
        // kept as its JSON text; an absent or null result gives null.
        String resultText = result == null || result.isJsonNull() ? null
                : result.isJsonPrimitive() ? result.getAsString() : result.toString();
        // room_id follows the same rule, so a number such as 12 becomes the string 12.
        return new BaseMsg<>(cmd, roomId == null || roomId.isJsonNull() ? null : roomId.getAsString(), resultText);
    }

    private synchronized void startHeartbeat() {
        // Cancels any earlier task, so one client never runs two heartbeats.
        stopHeartbeat();
        heartbeatTask = heartbeat.scheduleAtFixedRate(
                () -> write("{\"cmd\":" + CmdEnum.CMD_HEARTBEAT.cmd + "}"),
                HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
    }

    private synchronized void stopHeartbeat() {
        if (heartbeatTask != null) {
            // false lets a heartbeat write that is already running finish.
            heartbeatTask.cancel(false);
            heartbeatTask = null;
        }
    }

    /** Sends one frame; dropped while not connected. */
    public void sendMessage(String json) {
        write(json);
    }

    private void write(String frame) {
        writer.execute(() -> {
            Socket s = socket;
            // Checked on the writer thread at send time, so frames queued before a close are
            // dropped instead of written to a closed socket.
            if (s == null || !connected) {
                return;
            }
            try {
                OutputStream out = s.getOutputStream();
                out.write((frame + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // Closing the socket makes the reader's blocked readLine throw, which runs
                // onClosed for this socket.
                closeSocket(s);
            }
        });
    }

    private void onClosed(Socket s) {
        boolean wasConnected;
        synchronized (this) {
            // A late call for a socket already replaced or closed does nothing, so each connection
            // is torn down and reported once.
            if (socket != s) {
                return;
            }
            socket = null;
            wasConnected = connected;
            connected = false;
            stopHeartbeat();
        }
        // Closed outside the lock; this also unblocks the reader thread.
        closeSocket(s);
        // close is posted only if the connection had succeeded; a connect that never completed
        // gets connectFailure from runConnection instead.
        if (wasConnected) {
            post(() -> {
                if (connectListener != null) connectListener.close();
            });
        }
    }

    public void closeConnect() {
        Socket s = socket;
        if (s != null) {
            // Goes through onClosed, so the heartbeat stops and close is reported just as for a
            // close by the server.
            onClosed(s);
        }
    }

    private static void closeSocket(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * While on, the client connects again when a network becomes available, in MODE_APP only if a
     * page of the app is in front.
     */
    public void setAutoCheckNetChange(boolean enabled) {
        // Does nothing before init has stored a context.
        if (context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        // Registers only when no callback is held, so enabling twice never adds a second callback.
        if (enabled && networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Without a NetWorkChangeInter the app counts as being in front.
                    boolean inFront = netWorkChangeInter == null || netWorkChangeInter.isActivitiesResume();
                    // Outside MODE_APP, a null mode included, any available network starts a
                    // reconnect when not connected; conncet itself ignores the call while a socket
                    // is held.
                    if (!connected && (autoLinkMode != AutoLinkMode.MODE_APP || inFront)) {
                        conncet();
                    }
                }
            };
            cm.registerDefaultNetworkCallback(networkCallback);
        } else if (!enabled && networkCallback != null) {
            cm.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    private void post(Runnable r) {
        // Every listener and callback call goes through here, so they run on the main thread in
        // the order posted.
        mainHandler.post(r);
    }
}
