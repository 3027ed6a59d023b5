/*
 * Notifies a host of video switches, sent comments and shared videos.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.fragment

import com.brisazo.data.video.ShortVideo

interface VideoActionCallback {
    fun onVideoChanged(shortVideo: ShortVideo)
    fun onCommentSent()
    fun onVideoShared(shortVideo: ShortVideo)
}
