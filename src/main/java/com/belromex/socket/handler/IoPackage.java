/*
 * Wraps a Payload with the state that retries and timeouts need: a retry counter and a timed-out
 * flag. Key and type are read from the payload on each call, so a null payload makes them throw.
 * Type 3 counts as both retryable and heartbeat, and type 1 is the only type exempt from timeouts.
 */
package com.belromex.socket.handler;

public class IoPackage {

    private Payload packet;

    private int retryCount;

    private boolean timedOut;

    /**
     * The key identifies the package to TimeoutScheduler. Two packages with the same key share one
     * timeout slot.
     */
    public String getKey() {
        return this.packet.getKey();
    }

    public int getType() {
        return this.packet.getType();
    }

    public boolean isRetryable() {
        if (packet.getType() == 3) {
            return true;
        }
        return false;
    }

    public boolean needsTimeout() {
        if (packet.getType() == 1) {
            return false;
        }
        return true;
    }

    public boolean isTimedOut() {
        return this.timedOut;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    public boolean isHeartBeat() {
        if (this.packet.getType() == 3) {
            return true;
        }
        return false;
    }

    public IoPackage(Payload packet) {
        this.packet = packet;
    }

    public Payload getPacket() {
        return this.packet;
    }

    public int getRetryCount() {
        return this.retryCount;
    }
}
