/*
 * Gets IntervalThread's periodic ticks on that class's handler thread.
 */
package com.brisazo.vision.vsnapp.utils

interface TickListener {
    fun onIntervalTick()
}
