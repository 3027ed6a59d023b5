/*
 * Extends AlbumStateView with callbacks for a possibly null promotion, an album header, a video
 * list, a nullable recommended-video list, and an error state.
 */
package com.brisazo.vision.vsnapp.album.view

import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.album.Promotion
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface AlbumPromotionView : AlbumStateView {

    fun showPromotion(promotion: Promotion?)

    fun showAlbumHeader(info: AlbumDetailInfo)

    fun showError()

    fun showVideos(videos: List<ShortVideo>)

    fun showRecommendedVideos(videos: List<ShortVideo>?)
}
