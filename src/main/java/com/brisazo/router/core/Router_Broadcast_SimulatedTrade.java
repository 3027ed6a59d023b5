/*
 * Broadcast receiver that sends login and simulated-trade events to TradeApplication, fetched from
 * Router.getService on first use.
 */
package com.brisazo.router.core;

import com.belromex.simulated.trading.TradeApplication;

public final class Router_Broadcast_SimulatedTrade implements IBroadcast{
    private TradeApplication app;
    private final void onLoginStatusChanged(Object...params) {
        if (app == null) {
            app = Router.getService(TradeApplication.class);
        }
        // params[0] must be a Boolean.
        app.onLoginStateChanged((java.lang.Boolean) params[0]);
    }

    private final void onSimulateTrade(Object...params) {
        if (app == null) {
            app = Router.getService(TradeApplication.class);
        }
        // params[0] must be a String. A missing or wrong argument throws, and
        // BroadcastRegistry.dispatch logs it.
        app.onSimulateTradeEvent((java.lang.String) params[0]);
    }

    @Override
    public final void dispatch(String event, Object...params) {
        if ("loginStatusChanged".equals(event)) {
            onLoginStatusChanged(params);
        }
        // Both checks run on their own; any other event is ignored.
        if ("simulateTradeEvent".equals(event)) {
            onSimulateTrade(params);
        }
    }
}
