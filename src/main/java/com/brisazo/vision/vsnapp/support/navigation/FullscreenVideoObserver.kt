/*
 * Handles a fetched ShortVideo result by opening a full-screen player: landscape videos go to
 * FullScreenVideoActivity and all others to ImmersiveVideoActivity. A missing video, or one whose
 * isPublished is false, shows an off-store toast instead. Before starting, it signals
 * VisionNavigator, seeds the feed cache with this single video and builds tag-based params.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.content.Context
import android.content.Intent
import com.google.common.base.Optional
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.activity.FullScreenVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper

class FullscreenVideoObserver(
    private val tag: String?,
    private val context: Context
) : ResultSingleObserver<ShortVideo>() {
    override fun onData(value: Optional<ShortVideo>) {
        val shortVideo = value.orNull()
        // A null isPublished counts as published; only an explicit false is rejected.
        if (shortVideo != null && shortVideo.isPublished != false) {
            // A null video id becomes 0 in the seamless-play data.
            val play = SeamLessPlay(true, 0, 0, 0, shortVideo.id ?: 0)
            VisionNavigator.instance.onBooleanChanged(true)
            VideoFeedLoader.storeCache(listOf(shortVideo), 1)
            val params = FullScreenVideoFactory.createTagParams(shortVideo, tag)
            val intent = if (VideoProgressHelper.isLandscape(shortVideo)) {
                FullScreenVideoActivity.createIntent(context, params, play)
            } else {
                ImmersiveVideoActivity.createIntent(context, params, play)
            }

            // The context need not be an Activity, and Android requires NEW_TASK to start an
            // activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            AppToast.showToastRes(R.string.video_off_store)
        }
    }
}
