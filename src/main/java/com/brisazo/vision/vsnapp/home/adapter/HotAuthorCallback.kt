/*
 * Receives the anchor selection, item click, refresh and jump-URL events that HotAuthorViewHolder
 * forwards.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.main.AnchorInfo

interface HotAuthorCallback {

    fun onAnchorSelected(anchorInfo: AnchorInfo)

    fun onAnchorItemClick(anchorInfo: AnchorInfo, pos: Int)

    fun onMoreRequested()

    fun onJumpUrl(moreJumpUrl: String?)

}
