/*
 * Page contract for the hot author ranking and follow categories, adding content and error states
 * to AlbumStateView.
 */
package com.brisazo.vision.vsnapp.follow.view

import com.brisazo.data.follow.FollowCategory
import com.brisazo.data.follow.HotAuthorRankData
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface FollowAnchorView : AlbumStateView {
    fun showHotAuthorRank(list: List<HotAuthorRankData>)
    fun showFollowCategories(list: List<FollowCategory>)
    fun showContent()
    fun showError()
}
