/*
 * Screen contract for the topic video feed: page states, replacing and appending videos, and
 * load-more failure.
 */
package com.brisazo.vision.vsnapp.community.topic

import com.brisazo.data.video.ShortVideo
import com.belromex.mvpframework.view.PageStateView

interface TopicFlowView : PageStateView {
    fun showVideos(videos: List<ShortVideo>)
    fun appendVideos(videos: List<ShortVideo>)
    fun showLoadMoreError()
}
