/*
 * A single callback that reports a switch's new checked state.
 */
package com.brisazo.vision.vsnapp.home.viewholder

interface SwitchListener {

    fun onSwitchChanged(isChecked: Boolean)

}
