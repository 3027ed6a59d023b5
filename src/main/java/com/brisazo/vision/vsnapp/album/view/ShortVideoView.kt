/*
 * Extends AlbumStateView with callbacks for nullable short-video data (shown as a detail or an
 * update), a nullable video list, and an error state.
 */
package com.brisazo.vision.vsnapp.album.view

import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface ShortVideoView : AlbumStateView {
    fun showVideoDetail(data: ShortVideoData?)

    fun showVideoUpdate(data: ShortVideoData?)

    fun showShortVideos(videos: List<ShortVideo>?)

    fun showError()
}
