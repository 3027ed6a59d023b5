package com.lorneza.socketprovider.event;

import com.lorneza.data.Broker;

/**
 * Posted on the EventBus when the broker queue of a Hong Kong stock changed.
 */
public class BrokerEvent {
    public final String marketCode;
    public final Broker broker;

    public BrokerEvent(String marketCode, Broker broker) {
        this.marketCode = marketCode;
        this.broker = broker;
    }
}
