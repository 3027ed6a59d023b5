/*
 * Full-screen player for one video URL taken from the launching intent, with drag-to-dismiss.
 * onCreate sets up the window, reads the URL and makes the background opaque. It then calls
 * initViews, which creates the player listener, before initPlayer, which hands that listener to
 * the player and starts playback. While the DraggableView is dragged, onPositionChanged fades the
 * background and shrinks the content according to the vertical offset, and a finished drag closes
 * the screen with no transition animation.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.content.Context
import com.belromex.mvpframework.presenter.ActivityPresenter
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.chat.groupchat.widght.DraggableView
import com.brisazo.vision.vsnapp.chat.groupchat.widght.DragListener
import com.brisazo.vision.vsnapp.support.tcplayer.TCFullscreenControllerView
import com.brisazo.vision.vsnapp.support.widget.VideoSpeedView
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController
import kotlinx.android.synthetic.main.activity_group_chat_video.*

/**
 * 圈子聊天视频播放
 */
@NBSInstrumented
class GroupChatVideoActivity : VisionBaseActivity<ActivityPresenter<*>>(), DragListener {

    // Serves as both player and controller listener; it is null until initViews runs, so initViews
    // must come before initPlayer.
    private var playerListener: GroupChatVideoPlayerListener? = null

    // Stays null unless the controller given to bindFullscreenController is a
    // TCFullscreenControllerView, in which case the later safe calls do nothing.
    private var controllerView: TCFullscreenControllerView? = null

    // Falls back to an empty string when the intent has no URL extra, and that value is still
    // passed to the player.
    private var videoUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(GroupChatVideoActivity::class.java.name)
        // Must be requested before the content view is set, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_group_chat_video)
        // Zero resources turn off the enter animation, matching exitActivity.
        overridePendingTransition(0, 0)
        videoUrl = intent.getStringExtra(VIDEO_URL_KEY) ?: ""
        val mainLayout = findViewById<ConstraintLayout>(R.id.main_layout)
        val background = mainLayout.background
        // Starts fully opaque; onPositionChanged lowers this while dragging.
        background.alpha = 255
        findViewById<DraggableView>(R.id.drag_view).apply {
            setNeedInterceptHorizontal(true)
            setFullScreen(true)
        }
        StatusBarHelper.makeStatusBarTransparent(this)

        findViewById<SuperPlayerView>(R.id.super_player_view)?.setWifiStyle(true)
        // initViews must run first so playerListener is non-null when initPlayer registers it.
        initViews()
        initPlayer(videoUrl)
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private fun initViews() {
        initToolbar()
        playerListener = GroupChatVideoPlayerListener(this)
        drag_view.setDraggableListener(this)
    }

    private fun initToolbar() {
        icon_back.setOnClickListener { exitActivity() }
    }

    /**
     * 初始化播放器
     * @param videoURL
     */
    private fun initPlayer(videoURL: String) {
        super_player_view.setListener(playerListener)
        super_player_view.setControllerListener(playerListener)
        super_player_view.setSuperPlayerModel(SuperPlayerModel().apply {
            this.videoURL = videoURL
        })
        super_player_view.playWithMode()

        // The speed selector is looked up inside the player's control view and hidden; if it is
        // missing, nothing happens.
        val videoSpeedSpinner = super_player_view.controlView?.findViewById<VideoSpeedView>(R.id.vs_video_speed)
        videoSpeedSpinner?.setVisible(false)
    }

    fun bindFullscreenController(
        playerView: SuperPlayerView,
        controllerView: BaseController
    ) {
        // A safe cast, so other controller types are ignored and their options stay unchanged.
        this.controllerView = controllerView as? TCFullscreenControllerView
        this.controllerView?.setOptionEnabled(false)
        this.controllerView?.setHideSpeed(true)
    }

    private fun exitActivity() {
        finish()
        // Called after finish so the close happens without the default exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onPositionChanged(positionY: Int) {
        val transparent = 255F
        val mainLayout = findViewById<ConstraintLayout>(R.id.main_layout)
        // Alpha drops linearly with drag distance relative to the root height. Example: a height
        // of 2000 and positionY 500 give 500/2000*255 = 63.75, truncated to 63, so alpha is 192.
        val alpha =
            255 - (positionY.toFloat() / mainLayout.rootView.height * transparent).toInt()
        mainLayout.background.alpha = alpha
        val childLayout = findViewById<ConstraintLayout>(R.id.draw_child)
        // Works out to alpha/255, so the content shrinks in step with the fade. With alpha 192,
        // the scale is 1 - 63/255 ≈ 0.75.
        val scale =
            1 - (transparent - alpha) / transparent
        childLayout.scaleX = scale.toFloat()
        childLayout.scaleY = scale.toFloat()
    }


    override fun onDragStarted() {
        // Hides the player controls so they do not stay over the content while it moves.
        super_player_view.controlView?.hide()
    }

    override fun onDragEnded() {
        // Closes the screen every time this callback fires; any decision about whether a drag
        // counts as a dismissal is left to the DraggableView.
        exitActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player after the base teardown, then detaches the fullscreen controller's
        // listener if one was bound.
        super_player_view?.release()
        controllerView?.clearListener()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupChatVideoActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns( GroupChatVideoActivity::class.java.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns( GroupChatVideoActivity::class.java.name);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted( GroupChatVideoActivity::class.java.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped( GroupChatVideoActivity::class.java.name);
        super.onStop()
    }

    companion object {
        private const val VIDEO_URL_KEY = "videoUrlKey"

        /**
         * Puts the URL under VIDEO_URL_KEY, the key onCreate reads it back from.
         */
        fun build(context: Context, url: String): Intent {
            return Intent(context, GroupChatVideoActivity::class.java).apply {
                putExtra(VIDEO_URL_KEY, url)
            }
        }
    }
}
