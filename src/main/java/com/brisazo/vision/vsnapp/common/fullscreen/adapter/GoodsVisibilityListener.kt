/*
 * Callback telling the owner whether the goods panel is shown.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.adapter

interface GoodsVisibilityListener {
    fun onVisibilityChanged(visible: Boolean)
}
