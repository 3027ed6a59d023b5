/*
 * Adds a long-click callback to FlowVideoItemListener's video click callback.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import com.brisazo.data.video.ShortVideo

interface VideoLongClickListener : FlowVideoItemListener {
    fun onVideoLongClick(video: ShortVideo)
}
