/*
 * Callbacks for a double tap and a confirmed single tap on a LikeLayout.
 */
package com.brisazo.vision.vsnapp.support.widget.like

interface LikeListener {
    fun onDoubleClick()
    fun onSingleClick()
}
