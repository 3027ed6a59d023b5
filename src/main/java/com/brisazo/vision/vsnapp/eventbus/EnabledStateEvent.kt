/*
 * Publishes a single on or off flag to subscribers.
 */
package com.brisazo.vision.vsnapp.eventbus

class EnabledStateEvent(val enabled: Boolean)
