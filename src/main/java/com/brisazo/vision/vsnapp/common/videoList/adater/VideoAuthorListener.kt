/*
 * Adds to VideoItemListener2 callbacks for a video's position change and for clicks on its
 * possibly null author.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ShortVideo

interface VideoAuthorListener : VideoItemListener2 {
    fun onVideoPositionChanged(video: ShortVideo, position: Int)
    fun onVideoAuthorClick(video: ShortVideo, author: RoomAuthor?)
}
