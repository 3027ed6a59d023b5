/*
 * Callbacks the today-see grid uses to report videos and live rooms being shown or clicked.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.video.ShortVideo

interface TodayItemListener {
    fun onVideoShow(video: ShortVideo, position: Int)
    fun onVideoClick(video: ShortVideo)
    fun onLiveShow(liveRoom: NLiveAnchor)
    fun onLiveClick(liveRoom: NLiveAnchor)
}
