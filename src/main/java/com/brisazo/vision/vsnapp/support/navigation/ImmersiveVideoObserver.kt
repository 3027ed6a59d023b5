/*
 * Opens the immersive player for a fetched ShortVideo and passes along whether comments should
 * show. When the video is missing or isPublished is false, it shows an off-store toast instead.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import com.google.common.base.Optional
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.ktx.startImmersiveVideoWithDefaults
import com.brisazo.vision.vsnapp.support.widget.AppToast

class ImmersiveVideoObserver(
    private val activity: Activity,
    private val showComment: Boolean
) : ResultSingleObserver<ShortVideo>() {
    override fun onData(value: Optional<ShortVideo>) {
        val shortVideo = value.orNull()
        // A null isPublished still counts as published, and a null id becomes 0 in the play data.
        if (shortVideo != null && shortVideo.isPublished != false) {
            val play = SeamLessPlay(true, 0, 0, 0, shortVideo.id ?: 0)
            VideoFeedLoader.storeCache(listOf(shortVideo), 1)
            val params = FullScreenVideoFactory.createCurrentVideosParams(shortVideo)
            // secondaryFlag is forced to false after the params are built from this one video.
            params.secondaryFlag = false
            VideoFeedLoader.storeCache(listOf(shortVideo), 1)
            startImmersiveVideoWithDefaults(activity, params, play, showComment)
        } else {
            AppToast.showToastRes(R.string.video_off_store)
        }
    }
}
