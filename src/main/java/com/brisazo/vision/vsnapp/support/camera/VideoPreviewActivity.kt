/*
 * Plays one video from a path passed in the launch intent. start puts the path and title into the
 * intent and launches the activity. onCreate reads the path back: when it is missing or blank, the
 * activity closes with a toast; otherwise the embedded player is configured to auto-play it. The
 * pause, resume and destroy overrides forward to the player so that playback follows the activity.
 * The other overrides only report lifecycle and key events to performance tracing hooks around the
 * super calls.
 */
package com.brisazo.vision.vsnapp.support.camera

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.listener.DefaultPlayerListener
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_camera_video_preview.*

@NBSInstrumented
class VideoPreviewActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    // Tracing starts before super.onCreate, and its end marker comes last, so the measured span
    // covers layout inflation and player setup.
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(VideoPreviewActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_video_preview)
        val videoPath = intent?.getStringExtra("video_path")
        // A null or blank path finishes the activity right after the toast, and the player is
        // never configured in that case.
        if (videoPath.isNullOrBlank()) {
            AppToast.showToast("获取视频地址失败")
            finish()
        } else {
            playVideo(videoPath)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun playVideo(videoURL: String) {
        val model = SuperPlayerModel()
        model.videoURL = videoURL
        player_view.setOpenFIBackground(false)
        // Turning off the Wi-Fi-only limit and turning on auto-play lets playWithMode start the
        // video on any network without user action.
        player_view.setEnableOnlyWifiPlay(false)
        player_view.setAutoPlay(true)
        //播放
        player_view.setSuperPlayerModel(model)
        player_view.playWithMode()
        // The back button lives in the player's top overlay, and if either the overlay or the
        // button is absent, no handler is attached. A click finishes the activity; the surrounding
        // calls only record the click.
        player_view.topOverView?.findViewById<View>(R.id.btn_back)?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        player_view.setListener(PlayerListener())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released once the activity is destroyed. onPause and onResume below
        // likewise forward to the player, so its state follows the screen.
        player_view.release()
    }

    override fun onPause() {
        super.onPause()
        player_view.onPause()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VideoPreviewActivity::class.java.name)
        super.onResume()
        player_view.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, VideoPreviewActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VideoPreviewActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VideoPreviewActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VideoPreviewActivity::class.java.name)
        super.onStop()
    }

    // Replaces the default listener's pause and resume callbacks with no-ops, so those player
    // events get no extra handling here.
    private class PlayerListener : DefaultPlayerListener() {
        override fun onPause(superPlayerView: SuperPlayerView, isShare: Boolean, isFeedback: Boolean) {
        }

        override fun onResume(superPlayerView: SuperPlayerView, isShare: Boolean, isFeedback: Boolean) {
        }
    }

    companion object {
        /**
         * The title defaults to empty and is stored under video_title. The video_path key must
         * match the one onCreate reads.
         */
        fun start(context: Context, videoPath: String, title: String = "") {
            val intent = Intent(context, VideoPreviewActivity::class.java)
            intent.putExtra("video_path", videoPath)
            intent.putExtra("video_title", title)
            context.startActivity(intent)
        }
    }
}
