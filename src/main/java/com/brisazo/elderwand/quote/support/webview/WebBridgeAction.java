/*
 * Lists the bridge actions JsBridgeHandler can be bound to, each paired with a string name that
 * getValue returns.
 */
package com.brisazo.elderwand.quote.support.webview;

public enum WebBridgeAction {

    NAVIGATE("ytx:navigate"),
    SHARE("ytx:share"),
    ANALYTICS("ytx:analytics"),
    DESTROY("ytx:destroy"),
    ACTION("ytx:actionInfo");

    private String value;
    WebBridgeAction(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }
}
