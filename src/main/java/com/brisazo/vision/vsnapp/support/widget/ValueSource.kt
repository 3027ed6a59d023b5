/*
 * Contract for a labelled float value that can be set or cleared.
 */
package com.brisazo.vision.vsnapp.support.widget

interface ValueSource {
    val label: String
    val value: Float
    fun setValue(newValue: Float)
    fun clear()
}
