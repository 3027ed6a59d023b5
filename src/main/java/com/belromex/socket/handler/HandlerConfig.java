/*
 * Settings read by the package manager, the retry handler and the timeout scheduler. Only the
 * heartbeat flag has a setter here. Timeout, retry and auto-connect keep their field defaults, so
 * timeouts and retries stay off unless these fields change.
 */
package com.belromex.socket.handler;

public class HandlerConfig {

    private boolean heartBeatEnabled = false;

    /**
     * In milliseconds. TimeoutScheduler uses 20000 in place of any value below 1000.
     */
    private long timeoutMillis = 20000;

    private boolean timeoutEnabled;

    /**
     * RetryHandler requeues a package while its count is below this value, so 3 allows at most
     * three requeues.
     */
    private int maxRetryCount = 3;

    private boolean retryEnabled = false;

    private boolean autoConnect = false;

    public int getMaxRetryCount() {
        return this.maxRetryCount;
    }

    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public boolean isAutoConnect() {
        return this.autoConnect;
    }

    public boolean isHeartBeatEnabled() {
        return this.heartBeatEnabled;
    }

    public boolean isRetryEnabled() {
        return this.retryEnabled;
    }

    public boolean isTimeoutEnabled() {
        return this.timeoutEnabled;
    }

    public void setHeartBeatEnabled(boolean heartBeatEnabled) {
        this.heartBeatEnabled = heartBeatEnabled;
    }
}
