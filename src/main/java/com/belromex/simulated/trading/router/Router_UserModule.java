package com.belromex.simulated.trading.router;

public final class Router_UserModule extends com.belromex.simulated.trading.router.UserModule implements com.brisazo.router.core.IModule {

    @Override
    public String getToken() {
        // Reads the "userId" path, and the cast fails if the host returns a non-String.
        java.lang.String res = (java.lang.String) com.brisazo.router.core.Router.invokeModule("user", "userId");
        return res;
    }

    @Override
    public boolean isLoggedIn() {
        // Returns the "isVisitor" value as is. A null result throws on unboxing.
        java.lang.Boolean res = (java.lang.Boolean) com.brisazo.router.core.Router.invokeModule("user", "isVisitor");
        return res;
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
