/*
 * Broadcast receiver that sends login and follow events to QApplication, which it fetches from
 * Router.getService the first time either event arrives.
 */
package com.brisazo.router.core;

import com.brisazo.elderwand.quote.QApplication;

import java.util.Map;

public final class Router_Broadcast_Quotation implements IBroadcast{
    private QApplication app;
    private final void onLoginStatusChanged(Object...params) {
        if (app == null) {
            app = Router.getService(QApplication.class);
        }
        // params[0] must be a Boolean. A missing or wrong argument throws, and
        // BroadcastRegistry.dispatch logs it.
        app.onLoginChanged((java.lang.Boolean) params[0]);
    }

    private final void onFollowAuthor(Object...params) {
        if (app == null) {
            app = Router.getService(QApplication.class);
        }
        // params[0] must be a Map.
        app.onFollowChanged((Map) params[0]);
    }

    @Override
    public final void dispatch(String event, Object...params) {
        if ("loginStatusChanged".equals(event)) {
            onLoginStatusChanged(params);
        }
        // Both checks run on their own; any other event is ignored.
        if ("FollowAuthorEvent".equals(event)) {
            onFollowAuthor(params);
        }
    }
}
