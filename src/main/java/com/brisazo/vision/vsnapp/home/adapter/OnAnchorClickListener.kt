package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.live.NLiveAnchor

/**
 * Called with the anchor that was tapped.
 */
interface OnAnchorClickListener {
    fun onAnchorClick(anchor: NLiveAnchor)
}
