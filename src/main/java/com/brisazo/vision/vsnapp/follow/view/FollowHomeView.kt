package com.brisazo.vision.vsnapp.follow.view

import com.brisazo.data.follow.FollowCount
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.square.HotStock
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

/**
 * desc: follow home view
 */
interface FollowHomeView : AlbumStateView {

    /**
     * Updates the followed anchors
     */
    fun updateFollows(follows: ArrayList<FollowAnchorInfo>?)

    /**
     * Updates the anchor list
     */
    fun updateAuthors(authors: ArrayList<FollowAnchorInfo>?)

    /**
     * Updates the hot stocks
     */
    fun updateHotStocks(hotStockInfo: List<HotStock>?)

    /**
     * Updates the follow count
     */
    fun updateFollowCount(followCount: FollowCount?)

    /**
     * Updates the follow page state
     */
    fun updateFollowPage(isJump: Boolean?)
}
