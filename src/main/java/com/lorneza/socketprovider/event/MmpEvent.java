package com.lorneza.socketprovider.event;

import com.lorneza.data.Mmp;

/**
 * Posted on the EventBus when the order book (买卖盘) of a stock changed.
 */
public class MmpEvent {
    public final String marketCode;
    public final Mmp mmp;

    public MmpEvent(String marketCode, Mmp mmp) {
        this.marketCode = marketCode;
        this.mmp = mmp;
    }
}
