package com.belromex.websocket;

/**
 * 重连配置
 */
public class ReconnectConfig {
    /**
     * 重连间隔
     */
    public long retryInterval = 5000;
    /**
     * 最大重连次数
     */
    public int maxRetries = 3;
    /**
     * 是否启动重连
     */
    public boolean enabled = true;
}
