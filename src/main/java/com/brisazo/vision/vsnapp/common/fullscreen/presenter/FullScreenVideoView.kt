/*
 * Callbacks that the full-screen presenters drive: follow state, video info and banners via
 * dispatchEvent, errors from failed requests, and previous, next, play start and play end from
 * SocialActions callbacks.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.presenter

import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.video.ShortVideo
import com.belromex.mvpframework.view.BaseView

interface FullScreenVideoView: BaseView {

    fun showFollowState(status : FollowResponse?)

    fun onPrevVideo()

    fun onPlayStart()

    fun onNextVideo()

    fun showError(code: Int, message: String?)

    fun showBanners(banners: List<NLiveBanner>?)

    fun showVideoInfo(clips: ShortVideo?)

    fun onPlayEnd()
}
