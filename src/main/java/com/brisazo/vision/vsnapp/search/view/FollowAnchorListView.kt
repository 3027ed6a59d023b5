/*
 * Anchor list contract with replace and append of pages, loading, error and empty states, and a
 * text message.
 */
package com.brisazo.vision.vsnapp.search.view

import com.brisazo.data.main.FollowAnchorInfo
import com.belromex.mvpframework.view.BaseView

interface FollowAnchorListView : BaseView {
    fun setAnchors(anchors: List<FollowAnchorInfo>)
    fun appendAnchors(anchors: List<FollowAnchorInfo>)
    fun showLoading()
    fun showError()
    fun showEmpty()
    fun showMessage(msg: String)
}
