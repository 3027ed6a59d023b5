package com.brisazo.vision.vsnapp.live.room.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.brisazo.data.MqttScorePush
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.live.LiveTrackSource
import com.brisazo.vision.vsnapp.live.room.exit.ExitGuideHelper
import com.brisazo.vision.vsnapp.live.room.exit.LinkMicModeHolder
import com.brisazo.vision.vsnapp.live.room.exit.SmallWindowManager
import com.brisazo.vision.vsnapp.live.room.view2.LivePlayerListener
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.LazyFragmentPresenter
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SuperPlayerView

/**
 * Base of the live room's players (the live room, its replays): holds the room id, tape id and
 * anchor from the arguments, the player's listener, the exit guide, Back handling and the
 * room's tracking events. Subclasses give the player view and answer the room's events.
 */
abstract class BasePlayerFragment<T : LazyFragmentPresenter<*>> : VisionBaseFragment<T>() {

    /** The room id ("anchor_id" argument). */
    var anchorId: String = ""
        protected set

    /** The tape a replay plays; null for a live room. */
    var tapeId: String? = null
        protected set

    var anchor: NLiveAnchor? = null

    val roomId: String
        get() = anchorId

    val anchorUserId: String?
        get() = anchor?.user?.userId

    val paidLiveId: Int?
        get() = anchor?.paidLiveId

    val paidLiveTitle: String?
        get() = anchor?.paidLiveTitle

    /** Posts onto the main thread; cleared by the subclasses when their view goes. */
    val mainHandler = Handler(Looper.getMainLooper())

    /** Shows the follow guide when the viewer leaves after a stay. */
    val lifecycleDelegate = ExitGuideHelper()

    /** The player's listener: switches the global overlay as playback starts and stops. */
    var playerListener: LivePlayerListener? = null
        private set

    abstract val playerView: SuperPlayerView?

    /** The page name the tracking events carry. */
    abstract val pageSource: String

    abstract fun getInfoView(): View?

    abstract fun isPlaybackMode(): Boolean

    abstract fun onBackPressed2()

    abstract fun onAnchorIdChanged(oldRoomId: String, newRoomId: String)

    abstract fun followAnchor(anchor: NLiveAnchor, followFrom: LiveTrackSource)

    abstract fun finishWithInvalidAnchor()

    abstract fun showBanner(data: LiveRoomBannerData?)

    abstract fun showLiveEnded()

    abstract fun showGiftPanel()

    abstract fun dismissPanel()

    abstract fun refreshRoom()

    abstract fun onScorePushReceived(data: MqttScorePush)

    open fun isFullScreen(): Boolean = false

    open fun isSharingEnabled(): Boolean = true

    open fun isNativeShareDisabled(): Boolean = false

    open fun isPipSupported(): Boolean = true

    open fun showFollowTip() {}

    open fun showFiltersDialog() {}

    /** The top margin of panels laid under the status bar. */
    open fun getTopMarginWithStatusBar(activity: Context): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        readArguments(savedInstanceState ?: arguments)
        super.onCreate(savedInstanceState)
    }

    private fun readArguments(bundle: Bundle?) {
        bundle ?: return
        anchorId = bundle.getString(ANCHOR_ID).orEmpty()
        tapeId = bundle.getString(TAPE_ID)
        anchor = bundle.getParcelable(ANCHOR) ?: anchor
        if (anchorId.isEmpty()) {
            anchorId = anchor?.id?.toString().orEmpty()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ANCHOR_ID, anchorId)
        outState.putString(TAPE_ID, tapeId)
        outState.putParcelable(ANCHOR, anchor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playerListener = LivePlayerListener(anchorId, anchor?.user?.userId.orEmpty(), activity)
        playerView?.setListener(playerListener)
        SmallWindowManager.bindPlayerView(playerView)
        lifecycleDelegate.scheduleGuide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleDelegate.cancelGuide()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * A new room asked of the same page: its ids replace the old ones and the room is loaded
     * again.
     */
    open fun onNewIntent(intent: Intent?) {
        val newRoomId = intent?.getStringExtra(ROOM_ID) ?: return
        if (newRoomId.isNotBlank() && newRoomId != anchorId) {
            val old = anchorId
            anchorId = newRoomId
            tapeId = intent.getStringExtra(TAPE_ID)
            onAnchorIdChanged(old, newRoomId)
            refreshRoom()
        }
    }

    /**
     * Back goes to the player first ([onBackPressed2]); other keys go to [otherAction].
     */
    fun onBackKeyPressed(keyCode: Int, event: KeyEvent?, otherAction: () -> Boolean): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            onBackPressed2()
            return true
        }
        return otherAction.invoke()
    }

    /** Leaves the room: the activity closes; with the small-window switch on the room plays on in the small window. */
    open fun onExitRequested() {
        trackExit()
        if (isPipSupported() && AppUtil.getLiveSmallWindowSwitch()) {
            SmallWindowManager.scheduleShowSmallWindow(anchor, isPlaybackMode(), LinkMicModeHolder.isAudioMode())
        }
        activity?.finish()
    }

    fun closePage() {
        onExitRequested()
    }

    fun reloadRoom() {
        refreshRoom()
    }

    fun releasePlayer() {
        playerView?.release()
    }

    fun isPlaying(playerView: SuperPlayerView): Boolean = playerView.isPlaying

    /** A landscape stream shown on a portrait screen (the full screen button shows then). */
    fun isLiveLandscapeInPortrait(): Boolean {
        val anchor = anchor ?: return false
        val land = if (isPlaybackMode()) anchor.isTapeLand() else anchor.isLiveLand()
        return land && !isFullScreen()
    }

    /** The screen turns with the room: a portrait room locks the activity to portrait. */
    fun updateOrientationLayout(activity: Activity, playerView: SuperPlayerView?, data: NLiveAnchor) {
        val land = if (isPlaybackMode()) data.isTapeLand() else data.isLiveLand()
        if (!land) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // A replay's controls have a portrait and a landscape panel: the tape's shape picks one.
        if (isPlaybackMode()) playerView?.requestPlayMode(if (land) PlayMode.LANDSCAPE else PlayMode.PORTRAIT)
        playerView?.requestLayout()
    }

    fun createNativeClickEvent(): SensorsDataHelper.EventBuilder =
            SensorsDataHelper.EventBuilder("NativeAppClick").apply { putRoomParams(this) }

    fun createAutoClickEvent(): SensorsDataHelper.EventBuilder =
            SensorsDataHelper.EventBuilder("AutoAppClick").apply { putRoomParams(this) }

    fun createExposureEvent(): SensorsDataHelper.EventBuilder = createAutoClickEvent()

    private fun putRoomParams(builder: SensorsDataHelper.EventBuilder) {
        builder.setTitle(pageSource)
        builder.put("roomid", anchorId)
        builder.put("authorUserId", anchorUserId)
    }

    fun trackBackClick() {
        createNativeClickEvent().apply {
            setEventName("点击行为按钮")
            put("clickname", "返回")
        }.track()
    }

    private fun trackExit() {
        createAutoClickEvent().apply {
            setEventName("退出直播间")
        }.track()
    }

    fun trackFollowClick(followed: Boolean, followFrom: LiveTrackSource) {
        createNativeClickEvent().apply {
            setEventName(if (followed) "关注" else "取消关注")
            put("followfrom", followFrom.label)
        }.track()
    }

    fun trackBannerClick(data: LiveRoomBannerData?) {
        data ?: return
        createNativeClickEvent().apply {
            setEventName("点击广告")
            put("eventid", data.id)
        }.track()
    }

    fun trackPointsAnimationShown() {
        createAutoClickEvent().apply {
            setEventName("积分动画出现在屏幕上")
        }.track()
    }

    companion object {
        const val ANCHOR_ID = "anchor_id"
        const val TAPE_ID = "tape_id"
        const val ANCHOR = "anchor"
        const val ROOM_ID = "room_id"
    }
}
