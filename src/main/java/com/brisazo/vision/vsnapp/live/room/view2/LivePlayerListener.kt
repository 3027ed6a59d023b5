/*
 * Keeps a global view helper's title in step with a live player. When playback really begins, the
 * helper shows text for the anchor and the author. On release, completion, error, pause or
 * loading, it goes back to the anchor's title. The activity is held through a WeakReference, so
 * each callback is skipped once the activity has been collected or has no helper.
 */
package com.brisazo.vision.vsnapp.live.room.view2

import android.app.Activity
import com.brisazo.vision.vsnapp.common.audio.getGlobalViewHelper
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.listener.DefaultPlayerListener
import java.lang.ref.WeakReference

open class LivePlayerListener constructor(private var anchorId: String,
                                          var authorId: String,
                                          activity: Activity?) : DefaultPlayerListener() {
    private val activityRef = WeakReference(activity)

    private val activity: Activity?
        get() = activityRef.get()

    override fun onBeforeRelease(playerView: SuperPlayerView) {
        activity?.getGlobalViewHelper()?.setIntegralTitle(anchorId)
    }

    override fun onPlayBegin(playerView: SuperPlayerView, isAutoRetry: Boolean) {
        // Auto retries are skipped, so a retry after an error does not set the text again.
        if (!isAutoRetry) activity?.getGlobalViewHelper()?.setIntegralText(anchorId, authorId)
    }

    override fun onCompletion(playerView: SuperPlayerView, isPlayToLoopEnd: Boolean) {
        activity?.getGlobalViewHelper()?.setIntegralTitle(anchorId)
    }

    override fun onError(playerView: SuperPlayerView, errorCode: Int) {
        activity?.getGlobalViewHelper()?.setIntegralTitle(anchorId)
    }

    override fun onPause(playerView: SuperPlayerView, isBackground: Boolean, isResume: Boolean) {
        activity?.getGlobalViewHelper()?.setIntegralTitle(anchorId)
    }

    override fun onPlay(superPlayerView: SuperPlayerView) {
    }

    override fun onStartLoading() {
        activity?.getGlobalViewHelper()?.setIntegralTitle(anchorId)
    }
}
