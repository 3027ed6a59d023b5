package com.brisazo.vision.vsnapp.follow.view

import com.brisazo.data.main.FollowAnchorInfo
import com.belromex.mvpframework.view.BaseView

/**
 * View for a paged anchor list: onAnchorsLoaded replaces the list and onMoreAnchorsLoaded adds the
 * next page to it; the page states drive the shared progress container.
 */
interface FollowAnchorListView : BaseView {
    fun onAnchorsLoaded(data: MutableList<FollowAnchorInfo>)
    fun onMoreAnchorsLoaded(data: MutableList<FollowAnchorInfo>)
    fun showLoading()
    fun showContent()
    fun showEmpty()
    fun showError()
}
