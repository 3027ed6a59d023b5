/*
 * Carries a single non-null session id string.
 */
package com.brisazo.vision.vsnapp.eventbus

class SessionEvent(val sessionId: String)
