/*
 * Fills the user module's two queries by asking the router's "user" module and casting the untyped
 * reply.
 */
package com.belromex.simulated.trading.router;

public final class Router_UserModule extends com.belromex.simulated.trading.router.UserModule implements com.brisazo.router.core.IModule {

    @Override
    public String getToken() {
        // Returns the reply to the "userId" action unchanged: a null reply gives null, and a
        // non-String reply throws ClassCastException.
        java.lang.String res = (java.lang.String) com.brisazo.router.core.Router.invokeModule("user", "userId");
        return res;
    }

    @Override
    public boolean isLoggedIn() {
        // Negates the "isVisitor" value. A null result counts as logged out.
        java.lang.Boolean res = (java.lang.Boolean) com.brisazo.router.core.Router.invokeModule("user", "isVisitor");
        return res != null && !res;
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
