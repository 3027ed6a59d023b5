/*
 * Implements the navigation interface by passing each call, with its activity and payload, to the
 * "navigation_app" module through the router. Each method maps to one fixed path, so changing a
 * path string here changes which handler receives the call.
 */
package com.belromex.simulated.trading.router;

public final class Router_AppNavigationModule implements com.brisazo.router.core.IModule, com.belromex.simulated.trading.router.AppNavigationModule {

    @Override
    public void openRoute(androidx.fragment.app.FragmentActivity activity, Object routeData) {
        com.brisazo.router.core.Router.invokeModuleVoid("navigation_app", "/app/quotationDetail", activity, routeData);
    }

    @Override
    public void login(androidx.fragment.app.FragmentActivity activity, com.brisazo.router.core.ConfigCallback configCallback) {
        com.brisazo.router.core.Router.invokeModuleVoid("navigation_app", "/app/login", activity, configCallback);
    }

    @Override
    public void openSchemeUrl(androidx.fragment.app.FragmentActivity activity, String schemeUrl) {
        com.brisazo.router.core.Router.invokeModuleVoid("navigation_app", "/app/scheme", activity, schemeUrl);
    }

    @Override
    public void openWithParams(androidx.fragment.app.FragmentActivity activity, java.util.Map params) {
        // The map is passed untyped and as-is, so its entries are whatever the caller supplied.
        com.brisazo.router.core.Router.invokeModuleVoid("navigation_app", "/app/share", activity, params);
    }

    @Override
    public boolean contains(String action) {
        // Answers false for any action name and invoke returns null, so only the typed methods
        // above forward anything.
        return false;
    }

    @Override
    public Object invoke(String action, Object ... args) {
        return null;
    }
}
