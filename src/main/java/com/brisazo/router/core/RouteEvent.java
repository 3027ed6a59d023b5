/*
 * Named broadcast events; getValue gives the string that receivers compare against.
 */
package com.brisazo.router.core;

public enum RouteEvent {
    EVN_CHANGED("app_env_changed");

    private String value;

    RouteEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
