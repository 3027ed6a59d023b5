/*
 * Supplies heartbeat settings for a HeartBeatHandler: an empty SocketMessage payload as the packet
 * and a 20,000 ms period.
 */
package com.belromex.sina.socketprovider;

import com.belromex.socket.handler.HeartBeatHandler;
import com.belromex.socket.handler.Payload;

public class QuoteSocketHandler extends HeartBeatHandler {
    @Override
    public Payload createHeartbeatPacket() {
        return SocketMessage.createEmpty();
    }

    @Override
    public long getPeriod() {
        return 20 * 1000;   // 20s
    }
}
