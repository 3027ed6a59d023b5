/*
 * Callbacks an anchor list section raises for loading more, retrying, jump links, selections and
 * tracked clicks.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.main.AnchorInfo

interface AnchorActionListener {
    fun onMoreRequested()
    fun onRetry()
    fun onAnchorSelected(anchor: AnchorInfo)
    fun onJumpUrl(url: String?)

    fun onAnchorItemClick(anchor: AnchorInfo, trackPosition: Int)
}
