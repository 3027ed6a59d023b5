/*
 * Passes text that may be null to subscribers.
 */
package com.brisazo.vision.vsnapp.eventbus

class NullableTextEvent(val text: String?)
