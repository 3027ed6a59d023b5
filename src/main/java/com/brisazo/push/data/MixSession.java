/*
 * Session header: its identifiers plus an open or closed status parsed from 0 or 1.
 */
package com.brisazo.push.data;

public class MixSession {
    public String sessionId;

    public String roomId;

    public SessionStatus status;
}
