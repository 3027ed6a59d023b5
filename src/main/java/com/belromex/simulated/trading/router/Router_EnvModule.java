/*
 * Adds the router module contract to the environment module, answering false to contains and null
 * to invoke for every action.
 */
package com.belromex.simulated.trading.router;

public final class Router_EnvModule extends com.belromex.simulated.trading.router.EnvModule implements com.brisazo.router.core.IModule {
    @Override
    public boolean contains(String action) {
        return false;
    }

    @Override
    public Object invoke(String action, Object ... args) {
        return null;
    }
}
