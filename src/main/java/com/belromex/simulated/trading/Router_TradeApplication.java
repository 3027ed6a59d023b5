package com.belromex.simulated.trading;

/**
 * The router's companion of TradeApplication (Router.getService resolves a.b.Foo through
 * a.b.Router_Foo); it adds nothing itself.
 */
public final class Router_TradeApplication extends TradeApplication {

}
