/*
 * Picks what a header item shows: a room takes priority over a video, and a non-empty
 * recommendationImage replaces either cover.
 */
package com.brisazo.data.main

import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.video.ShortVideo

class HeadVideo(
        val type: String? = null,
        val id: Long? = null,
        val title: String? = null,
        val recommendationImage: String? = null,
        val room: NLiveAnchor? = null,
        val video: ShortVideo? = null,
        val backgroundImage: String? = null
){
    val topLiveRoom: NLiveAnchor?
        get() = room

    val topVideo: ShortVideo?
        get() = if (showTopLiveRoom()) null else video

    val roomCover: String?
        get() = if (!recommendationImage.isNullOrEmpty()) {
            recommendationImage
        } else room?.cover

    val videoCover: String?
        get() = if (!recommendationImage.isNullOrEmpty()) {
            recommendationImage
        } else video?.image

    /**
     * Effectively true only when both room and video are null.
     */
    val isEmpty: Boolean
        get() = topLiveRoom == null && topVideo == null

    fun showTopLiveRoom(): Boolean = room != null
}
