/*
 * Plays the video path passed in the intent in a player view and reports play and pause events to
 * analytics. Callers start it through Launcher.start, which puts the path and an optional title
 * into the intent. onCreate rejects a blank path, then configures the player and wires its back
 * icon and a pause/resume listener. The activity passes its own pause, resume and destroy on to
 * the player view. Each tracked event stamps the current playback position as an HH:mm:ss string.
 */
package com.brisazo.elderwand.camera.videoplay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.elderwand.camera.CBaseActivity
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.video.cache.VideoCacheHelper
import com.brisazo.elderwand.camera.support.utils.Logger
import com.brisazo.elderwand.camera.support.utils.ToastUtils
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.listener.DefaultPlayerListener
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_camera_video_preview.*
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

@NBSInstrumented
class VideoPreviewActivity : CBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_video_preview)
        // A missing intent or extra gives null. Both null and whitespace-only paths show a toast
        // and close the activity before playVideo ever runs.
        val videoPath = intent?.getStringExtra(KEY_VIDEO_PATH)
        if (videoPath == null || videoPath.isBlank()) {
            ToastUtils.show(this, "获取视频地址失败")
            finish()
            return
        }
        playVideo(videoPath)
        // Logs an automatic start event, with the position read just after playVideo has started
        // playback.
        AnalyticsTracker.track("开始播放", hashMapOf(
                "playmethod" to "自动",
                "starttime" to formatCurrentPosition()))
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is the only place the player is released, and it runs after the base class
        // teardown.
        player_view.release()  // 销毁播放view
    }

    override fun onPause() {
        super.onPause()
        player_view.onPause()
    }

    override fun onResume() {
        super.onResume()
        player_view.onResume()
        // This fires on every resume, including the first one after onCreate, so each return to
        // the activity logs another play event carrying the title.
        val videoTitle = getVideoTitle()
        AnalyticsTracker.track("视频播放", hashMapOf("heading" to videoTitle))
    }

    private fun getVideoTitle():String{
        val videoPath = intent?.getStringExtra(KEY_VIDEO_PATH)
        if(videoPath !=null){
            val videoTitle= VideoCacheHelper.getVideoInfo(videoPath)["key_video_title"].toString()
            return if (videoTitle.isBlank()){
                VideoCacheHelper.getVideoInfo(videoPath)["key_video_title"].toString()
            }else{
                intent?.getStringExtra(KEY_VIDEO_TITLE)?:""
            }
        }
        return ""
    }
    private fun playVideo(videoPath: String) {
        val videoModel = SuperPlayerModel()
        videoModel.videoURL = videoPath

        player_view.setOpenFIBackground(false)
        player_view.setEnableOnlyWifiPlay(false)

        // Auto-play and the model are set before playWithMode starts playback, so playback runs
        // with this configuration.
        player_view.setAutoPlay(true)
        player_view.setSuperPlayerModel(videoModel) //设置播放数据
        player_view.playWithMode()  // 开始播放视频

        // The top overlay and its back icon are each null-checked. If either is absent, setup
        // continues without a back handler.
        val controller = player_view.topOverView
        if (controller != null) {
            val backView = controller.findViewById<View>(R.id.iv_back)
            if (backView != null) {
                backView.setOnClickListener {
                    finish()
                }
            }
        }
        player_view.setListener(object : DefaultPlayerListener() {

            override fun onPause(superPlayerView: SuperPlayerView, fromUser: Boolean, isAuto: Boolean) {
                // Only user-initiated pauses and resumes are tracked; automatic ones are ignored,
                // so each logged event matches a user action.
                if (fromUser) {
                    AnalyticsTracker.track("暂停播放", hashMapOf(
                            "playmethod" to "手动",
                            "pausetime" to formatCurrentPosition()))
                }
            }

            override fun onResume(superPlayerView: SuperPlayerView, fromUser: Boolean, isAuto: Boolean) {
                if (fromUser) {
                    AnalyticsTracker.track("开始播放", hashMapOf(
                            "playmethod" to "手动",
                            "starttime" to formatCurrentPosition()))
                }
            }
        })
    }

    @SuppressLint("SimpleDateFormat")
    private fun formatCurrentPosition(): String {
        // The position is in milliseconds from the start of the video. Formatting it as a Date in
        // UTC makes it read as elapsed time, e.g. 83,000 ms gives 00:01:23; any other zone would
        // shift the hours by its offset.
        val tz = TimeZone.getTimeZone("UTC")
        val formatter = SimpleDateFormat("HH:mm:ss")
        formatter.timeZone = tz

        val currentPosition = player_view.currentTimeMS
        Logger.log("VideoPreviewActivity-buttonPause->"+currentPosition)
        return formatter.format(Date(currentPosition))
    }

    companion object Launcher {
        private const val KEY_VIDEO_PATH = "video_path"
        private const val KEY_VIDEO_TITLE = "video_title"
        /**
         * title defaults to an empty string, so the title extra is always put into the intent.
         */
        fun start(context: Context, videoPath: String,title:String ="") {
            val intent = Intent(context, VideoPreviewActivity::class.java)
            intent.putExtra(KEY_VIDEO_PATH, videoPath)
            intent.putExtra(KEY_VIDEO_TITLE, title)
            context.startActivity(intent)
        }
    }
}
