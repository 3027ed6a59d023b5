/*
 * Single-method callback with no arguments, invoked through onAction.
 */
package com.brisazo.vision.vsnapp.support.widget

interface Callback {
    fun onAction()
}
