/*
 * Holds one shared interval of 60000 milliseconds, which is one minute.
 */
package com.brisazo.vision.vsnapp.anchor

object AnchorTiming {
    val intervalMillis: Long = 60000L
}
