/*
 * Implements the app action interface by passing each toast call, with its context, text and
 * duration, to the "app_action" module through the router, using one path per toast kind; its own
 * lookup answers no action.
 */
package com.belromex.simulated.trading.router;

import android.content.Context;

public final class Router_AppActionModule implements com.brisazo.router.core.IModule, com.belromex.simulated.trading.router.AppActionModule {

    @Override
    public void showToast(Context context, String msg, int duration) {
        com.brisazo.router.core.Router.invokeModuleVoid("app_action", "/showStrToast", context, msg, duration);
    }

    @Override
    public void showErrorToast(Context context, String msg, int duration) {
        com.brisazo.router.core.Router.invokeModuleVoid("app_action", "/showStrErrorToast", context, msg, duration);
    }

    @Override
    public boolean contains(String action) {
        return false;
    }

    @Override
    public Object invoke(String action, Object ... args) {
        return null;
    }
}
