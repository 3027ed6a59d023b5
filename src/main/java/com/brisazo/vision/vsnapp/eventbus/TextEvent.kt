/*
 * Passes a non-null string to subscribers.
 */
package com.brisazo.vision.vsnapp.eventbus

class TextEvent(val text: String)
