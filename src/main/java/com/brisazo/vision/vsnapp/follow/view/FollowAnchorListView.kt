package com.brisazo.vision.vsnapp.follow.view

import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

/**
 * View for a paged anchor list: showAnchors replaces the list and appendAnchors adds the next page
 * to it.
 */
interface FollowAnchorListView : AlbumStateView {
    fun showAnchors(list: List<FollowAnchorInfo>)
    fun appendAnchors(list: List<FollowAnchorInfo>)
}
