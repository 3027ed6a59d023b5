package com.brisazo.elderwand.quote;

/**
 * The router's companion of QApplication (Router.getService resolves a.b.Foo through
 * a.b.Router_Foo); it adds nothing itself.
 */
public final class Router_QApplication extends QApplication {

}
