/*
 * Receives every broadcast event; each implementation picks events by name.
 */
package com.brisazo.router.core;

public interface IBroadcast {
    void dispatch(String event, Object... params);
}
