package com.brisazo.vision.vsnapp.follow.view

import com.brisazo.data.follow.FollowCount
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.square.HotStock
import com.belromex.mvpframework.view.BaseView

/**
 * The recommended-authors page of the follow tab: hot stocks, the authors' pages and the user's
 * follow count, as FollowPopularAnchorPresenter hands them over.
 */
interface FollowPopularView : BaseView {
    fun showLoading()
    fun showContent()
    fun showError()
    fun showEmpty()
    fun onHotStockLoaded(list: List<HotStock>?)
    fun onAnchorsRefreshed(list: ArrayList<FollowAnchorInfo>?)
    fun onAnchorsLoadMore(list: ArrayList<FollowAnchorInfo>?)
    fun setNoMoreData(noMore: Boolean?)
    fun onFollowCountLoaded(count: FollowCount?)
}
