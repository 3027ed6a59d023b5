/*
 * Plays the video whose URL arrives in the intent and lets the user pick a moment in it to vote
 * for. VoteTimePlayerListener feeds each progress tick to updateSelectedTime, which stores the
 * position and shows it formatted. The vote button then posts that position as an IndexEvent on
 * the default EventBus and closes the screen. The player runs with caching and Wi-Fi-only playback
 * off and its speed and extra controls hidden. It is paused, resumed and released with the
 * activity lifecycle, and the NBS calls around lifecycle and key methods report those events to
 * the instrumentation agent.
 */
package com.brisazo.vision.vsnapp.creator.vote

import com.belromex.mvpframework.presenter.ActivityPresenter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.setDebounceClickListener
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.databinding.ActivityVideoVoteSelectTimeBinding
import com.brisazo.vision.vsnapp.eventbus.IndexEvent
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.support.tcplayer.TCFullscreenControllerView
import com.brisazo.vision.vsnapp.support.widget.VideoSpeedView
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController
import org.greenrobot.eventbus.EventBus

@NBSInstrumented
class VideoVoteSelectTimeActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object {
        private const val VIDEO_URL_KEY = "videoUrlKey"
        /**
         * Builds the launch intent; without this extra the activity plays an empty URL.
         */
        fun createIntent(context: Context, videoUrl: String): Intent {
            return Intent(context, VideoVoteSelectTimeActivity::class.java).apply {
                putExtra(VIDEO_URL_KEY, videoUrl)
            }
        }
    }

    private lateinit var binding: ActivityVideoVoteSelectTimeBinding
    private lateinit var playerListener: VoteTimePlayerListener
    private var controllerView: TCFullscreenControllerView? = null
    /**
     * Last position from the listener; it stays 0 if the button is tapped before any progress
     * callback.
     */
    private var selectedTime: Int = 0
    private var videoUrl: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(VideoVoteSelectTimeActivity::class.java.name)
        super.onCreate(savedInstanceState)
        binding = ActivityVideoVoteSelectTimeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.black))
        StatusBarHelper.setStatusBarLightModeCompat(this, false)
        videoUrl = intent.getStringExtra(VIDEO_URL_KEY) ?: ""
        binding.voteTimeButton.setDebounceClickListener {
            EventBus.getDefault().post(IndexEvent(selectedTime))
            finish()
        }
        // Listeners are attached before playback starts so they are in place for the first player
        // callbacks.
        initPlayer()
        startPlayback()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initPlayer() {
        playerListener = VoteTimePlayerListener(this)
        binding.player.apply {
            setEnableCache(false)
            setEnableOnlyWifiPlay(false)
            (controlView as? TCFullscreenControllerView)?.apply {
                setExtraControlsVisible(false)
                setHideSpeed(true)
            }
            // One listener object serves as both the player listener and the controller listener.
            setListener(playerListener)
            setControllerListener(playerListener)
        }
    }

    private fun startPlayback() {
        with(binding.player) {
            val model = SuperPlayerModel().apply {
                videoURL = videoUrl
            }
            setSuperPlayerModel(model)
            playWithMode()
            // Hides the speed view only when both the control view and that child are present;
            // otherwise nothing happens.
            controlView?.findViewById<VideoSpeedView>(R.id.video_speed)?.setViewVisible(false)
        }
    }

    /**
     * Called from VoteTimePlayerListener when the player creates its control view. A controller of
     * another type is stored as null and left unchanged.
     */
    fun bindController(playerView: SuperPlayerView, controllerView: BaseController) {
        this.controllerView = controllerView as? TCFullscreenControllerView
        this.controllerView?.setExtraControlsVisible(false)
        this.controllerView?.setHideSpeed(true)
    }

    /**
     * Called on every progress tick, so the shown text and the value the button posts always match
     * the latest position.
     */
    fun updateSelectedTime(position: Int) {
        selectedTime = position
        binding.videoTime.text = TimeFormatter.formatMinutesSeconds(selectedTime)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.player.release()
        // The player is released first, then the controller's clearListener is called.
        controllerView?.clearListener()
    }

    override fun onPause() {
        super.onPause()
        binding.player.pause()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VideoVoteSelectTimeActivity::class.java.name)
        super.onResume()
        binding.player.resume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, VideoVoteSelectTimeActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VideoVoteSelectTimeActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VideoVoteSelectTimeActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VideoVoteSelectTimeActivity::class.java.name)
        super.onStop()
    }
}
