/*
 * Broadcast receiver that sends login status changes to RoboAdvisorApplication, fetched from
 * Router.getService on first use.
 */
package com.brisazo.router.core;

import com.brisazo.roboadvisor.RoboAdvisorApplication;

public final class Router_Broadcast_RoboAdvisor implements IBroadcast{
    private RoboAdvisorApplication app;
    private final void onLoginStatusChanged(Object...params) {
        if (app == null) {
            app = Router.getService(RoboAdvisorApplication.class);
        }
        // params[0] must be a Boolean; otherwise the call throws and BroadcastRegistry.dispatch
        // logs it.
        app.onReceive((java.lang.Boolean) params[0]);
    }

    @Override
    public final void dispatch(String event, Object...params) {
        if ("loginStatusChanged".equals(event)) {
            onLoginStatusChanged(params);
        }
    }
}
