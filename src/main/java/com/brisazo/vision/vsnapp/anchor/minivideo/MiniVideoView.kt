/*
 * Declares the callbacks MiniVideoPresenter uses to hand a page of videos, or a load-more failure,
 * to its fragment.
 */
package com.brisazo.vision.vsnapp.anchor.minivideo

import com.brisazo.data.video.ShortVideo
import com.belromex.mvpframework.view.PageStateView

interface MiniVideoView : PageStateView {

    fun showVideos(data: List<ShortVideo>)

    fun appendVideos(data: List<ShortVideo>)

    fun finishLoading()
}
