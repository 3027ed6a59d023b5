/*
 * Declares three callbacks for a tag view: show, hide and dismiss.
 */
package com.brisazo.vision.vsnapp.support.widget

interface TagViewCallback {
    fun onShow()
    fun onHide()
    fun onDismiss()
}
