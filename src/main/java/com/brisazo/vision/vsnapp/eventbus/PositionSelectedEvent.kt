/*
 * Reports whether the item at a position is selected.
 */
package com.brisazo.vision.vsnapp.eventbus

class PositionSelectedEvent(val position: Int, val selected: Boolean)
