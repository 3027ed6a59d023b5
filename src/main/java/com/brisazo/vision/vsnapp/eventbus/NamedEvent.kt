/*
 * Broadcasts a string name that receivers can switch on.
 */
package com.brisazo.vision.vsnapp.eventbus

class NamedEvent(val eventName: String)
