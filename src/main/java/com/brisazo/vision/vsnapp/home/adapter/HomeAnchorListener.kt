/*
 * Callbacks for refreshing the anchor list and for tapping or following an anchor.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.main.AnchorInfo

interface HomeAnchorListener {
    fun onAnchorsRefresh()
    fun onAnchorClick(anchor: AnchorInfo)
    fun onAnchorFollow(anchor: AnchorInfo, position: Int)
}
