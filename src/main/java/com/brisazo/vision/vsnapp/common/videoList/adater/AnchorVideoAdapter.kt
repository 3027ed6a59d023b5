/*
 * Configures the home-flow video list for an anchor's page: it supplies the header offset and
 * visible height, creates AnchorVideoHolder rows, and passes a video from a row's close icon to
 * the VideoLongClickListener given through setVideoListener.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import com.brisazo.data.video.ShortVideo

class AnchorVideoAdapter : HomeFlowVideoAdapter("播主主页") {
    private var listener2: VideoLongClickListener? = null

    /**
     * Starts as the top tab bar height plus the status bar height until setVisibleHeight replaces
     * it.
     */
    private var pageSize: Int = getTopTabBarHeight() + getStatusBarHeight()
    private var columnCount: Int = bottomTabHeight
    override fun getHeaderOffset(): Int {
        return columnCount
    }

    override fun getVisibleHeight(): Int {
        return pageSize
    }

    /**
     * Writes the value getVisibleHeight returns.
     */
    override fun setVisibleHeight(page: Int) {
        pageSize = page
    }

    override fun createVideoHolder(parent: View): AnchorVideoHolder {
        return AnchorVideoHolder(parent, this)
    }

    fun dispatchVideoClick(video: ShortVideo) {
        listener2?.onVideoLongClick(video)
    }

    fun setVideoListener(listener: VideoLongClickListener) {
        super.setListener(listener)
        listener2 = listener
    }
}
