/*
 * Opens a short-video pager that needs no id of its own. start passes only the starting video and
 * the seamless-play data, and setupPager builds TodaySeeImmersivePresenter with just this
 * activity. Each change of the shown video asks the presenter to load today-see videos for that
 * video.
 */
package com.brisazo.vision.vsnapp.immersive.activity

import android.content.Context
import android.content.Intent
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.TodaySeeImmersivePresenter

/**
 * 首页 - 今日看点
 */
@NBSInstrumented
class TodaySeeImmersiveActivity : BaseImmersiveActivity() {


    companion object {
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay) {
            val intent = Intent(context, TodaySeeImmersiveActivity::class.java)
            BaseImmersiveActivity.putVideoExtras(intent, startVideo, seamLessPlay)
            context.startActivity(intent)
        }
    }

    override fun setupPager(): TodaySeeImmersivePresenter {
        return TodaySeeImmersivePresenter(this)
    }

    override fun onVideoChanged(video: ShortVideo, noFilterVideo: ShortVideo) {
        (presenter as TodaySeeImmersivePresenter).loadTodaySeeVideos(video, true)
    }
}
