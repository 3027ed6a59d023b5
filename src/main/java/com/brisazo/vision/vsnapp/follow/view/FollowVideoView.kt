/*
 * View contract for showing the followed video list data, with loading and error states.
 */
package com.brisazo.vision.vsnapp.follow.view

import com.brisazo.vision.vsnapp.follow.data.FollowVideoListData
import com.belromex.mvpframework.view.BaseView

interface FollowVideoView : BaseView{

    fun showFollowVideos(data: FollowVideoListData)

    fun showVideoLoading()

    fun showVideoError()

}
