/*
 * Callback pair: onChange receives an ImagePayload that may be null, and onAction takes no
 * arguments.
 */
package com.brisazo.vision.vsnapp.support.widget

interface ActionListener {
    fun onChange(imagePayload: ImagePayload?)
    fun onAction()
}
