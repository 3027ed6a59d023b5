/*
 * Callback through which the course adapter reports a chosen video and, as a LoadMoreListener,
 * requests more rows.
 */
package com.brisazo.vision.vsnapp.circle.welfare.adapter

import com.brisazo.data.video.ShortVideo
import fc.recycleview.LoadMoreListener

interface VideoSelectListener : LoadMoreListener {
    fun onVideoSelected(video: ShortVideo, isAutoPlay: Boolean)
}
