/*
 * Row actions the adapter reports back to the fragment: opening an anchor's home and toggling
 * follow.
 */
package com.brisazo.vision.vsnapp.anchor.attention

import com.brisazo.data.user.AnchorAttentionInfo

interface AttentionEventListener {
    fun openAnchorHome(info: AnchorAttentionInfo)
    fun toggleFollow(info: AnchorAttentionInfo, position: Int)
}
