package com.brisazo.vision.vsnapp.follow.view

import com.brisazo.vision.vsnapp.follow.data.FollowVideoListData
import com.belromex.mvpframework.view.BaseView

/**
 * The follow tab's video page: the followed authors' strip (with the follow count) as
 * FollowVideoListPresenter loads it.
 */
interface FollowView : BaseView {
    fun showLoading()
    fun showError()
    fun onFollowListLoaded(data: FollowVideoListData)
}
