/*
 * Single-method callback that hands a boolean value to onChecked.
 */
package com.brisazo.vision.vsnapp.support.widget

interface BooleanCallback {
    fun onChecked(checked: Boolean)
}
