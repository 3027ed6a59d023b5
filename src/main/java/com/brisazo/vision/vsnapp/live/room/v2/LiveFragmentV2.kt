/*
 * A live-room fragment that ties a SuperPlayerView and its LiveRoomControlViewV2 overlay to a
 * LiveV2Presenter. On view creation it sets up the player, registers itself as the overlay's
 * listener, and asks the presenter to enter the room and load the activity banner. The presenter
 * answers through the LiveV2View overrides, which store the anchor and push stream, comment, gift
 * and live-state changes into the overlay. EventBus subscribers keep follow and fans-club state in
 * line with events posted elsewhere, and the lifecycle overrides pause, resume and release the
 * player.
 */
package com.brisazo.vision.vsnapp.live.room.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brisazo.data.MqttScorePush
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.SendGift
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.eventbus.CommentAreaRewardClickEvent
import com.brisazo.vision.vsnapp.eventbus.FansClubEvent
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.ktx.gotoAnchorHome
import com.brisazo.vision.vsnapp.live.LiveTrackSource
import com.brisazo.vision.vsnapp.live.room.base.BasePlayerFragment
import com.brisazo.vision.vsnapp.live.room.comment.v2.LiveCommentDialogFragmentV2
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.support.helper.FullScreenGiftHelper
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.android.synthetic.main.fragment_live_v2.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveFragmentV2 : BasePlayerFragment<LiveV2Presenter>(),
    LiveV2View,
    LiveV2Listener {

    private fun initPlayer() {
        // bindFragmentManagers needs both the child and the activity fragment manager; when the
        // activity is null the method returns here, so setEnableCache is skipped as well.
        controlView?.bindFragmentManagers(childFragmentManager, activity?.supportFragmentManager ?: return)
        this.playerView?.setEnableCache(false)
    }

    /**
     * 绑定直播控制事件
     */
    private fun bindControlListener() {
        // From here on the overlay's callbacks land in this fragment's LiveV2Listener overrides.
        controlView?.liveRoomControlListener = this
    }

    private fun playFullScreen() {
        controlView?.playInFullScreen()
    }

    private fun playWindow() {
        controlView?.playInWindow()
    }

    /**
     * 播放直播地址
     */
    private fun playStream(data: NLiveAnchor, rtmpAcc: Boolean = false) {
        // A new model is built on every call; rtmpAcc picks the accelerated RTMP URL over the
        // normal play URL, and it defaults to false, so the only caller here uses the play URL.
        val playerModel = SuperPlayerModel()
        bindFullScreenButton()
        if (rtmpAcc) {
            playerModel.videoURL = data.getRTMPACCUrl()
        } else {
            playerModel.videoURL = data.getPlayUrl()
        }
        playerView?.apply {
            setRtmpAccFlag(rtmpAcc)
            playerModel.title = data.title
            setSuperPlayerModel(playerModel)
            // The audio-focus pause flag is true only when the anchor data is a playback.
            setAudioFocusPauseFlag(data.isPlayBack())
            playWithMode()
        }
    }

    private fun bindFullScreenButton() {
        getInfoView()?.setVisible(isLiveLandscapeInPortrait())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentAreaRewardClickEvent(event: CommentAreaRewardClickEvent) {
        refreshRoomView()
    }

    override fun onBackPressed2() {
        trackBackClick()
        // Each press runs only the first matching step: a playing room is paused, otherwise full
        // screen drops back to the window, and the page closes only when neither applies.
        val isPlaying = controlView?.portraitView?.isRoomPlaying() == true
        val playInFullscreen = controlView?.getPlayMode() == PlayMode.FULLSCREEN
        when {
            isPlaying -> {
                controlView?.portraitView?.pauseRoom()
            }
            playInFullscreen -> {
                playWindow()
            }
            else -> {
                closePage()
            }
        }
    }

    override fun showRoomInfo(data: NLiveAnchor) {
        // When the anchor is neither live nor a playback, the player is released and no anchor,
        // orientation or overlay state is updated.
        if (!data.isLiving() && !data.isPlayBack()) {
            releasePlayer()
            return
        }
        setAnchor(data)
        // Falls back to an empty author id when the anchor or its user is missing.
        playerListener?.authorId = anchor?.user?.userId ?: ""
        // Orientation, stream and overlay info are applied only while the fragment has an
        // activity.
        activity?.apply {
            updateOrientationLayout(this, this@LiveFragmentV2.playerView, data)
            playStream(data)
            controlView?.setRoomInfoData(data)
        }
    }

    override fun showRoomLoading() {
        // Schedules a presenter refresh and records a like-click tracking event.
        presenter.scheduleRefresh()
        trackLikeClick()
    }

    override fun showComment(comment: NComment) {
        // commentDialog stays null until the comment dialog has been opened once, so comments that
        // arrive before that are dropped by the safe call.
        mainHandler.post {
            commentDialog?.addComment(comment)
        }
    }

    override fun showGift(sendGift: SendGift) {
        mainHandler.post {
            controlView?.sendGift(sendGift)
        }
    }

    override fun refreshRoomView() {
        trackGiftButtonClick()
        // The gift-click event is tracked at once, but the overlay reload runs only inside the
        // BindPhoneLoginUtil callback.
        BindPhoneLoginUtil.showLogin(this) {
            controlView?.reloadAfterLogin()
        }
    }

    override fun onResume() {
        super.onResume()
        controlView?.hideGiftPanel()
        this.playerView?.resume()
    }

    override fun onStop() {
        super.onStop()
        // The player is paused on stop only while the application reports a floating view.
        if (VisionApplication.getInstance().getFloatingView() != null) {
            this@LiveFragmentV2.playerView?.onPause()
        }
    }

    override fun onPause() {
        super.onPause()
        controlView?.resetGiftController()
        // When the background-play switch is on, the player is not paused here and keeps running.
        if (!AppUtil.getLivePlayBackgroundSwitch()) {
            this@LiveFragmentV2.playerView?.onPause()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaves the room for the current anchorId, then releases the player and resets the shared
        // full-screen gift helper and the overlay.
        presenter.leaveLive(anchorId)
        playerView?.release()
        FullScreenGiftHelper.reset()
        controlView?.reset()
    }

    override fun createPresenter(): LiveV2Presenter {
        return LiveV2Presenter(this)
    }

    override fun showLiveEvent(event: String) {
        mainHandler.post {
            // 关闭或禁播时结束直播，允许延迟时按延迟秒数结束
            if (("close" == event || "forbid" == event) && anchor?.isLiving() == true) {
                if (anchor?.disableDelay == false) {
                    releasePlayer()
                } else {
                    mainHandler.postDelayed({ releasePlayer() }, (anchor?.delayTime ?: 0) * 1000L)
                }
            } else if ("open" == event) {

            }
        }
    }

    override fun showLiveEnded() {
        // Reuses the back logic, so a playing room is paused, not closed.
        onBackPressed2()
    }

    override fun showGiftPanel() {
        activity?.apply {
            // Opens the anchor's home page with the anchor's userId, which may be null.
            gotoAnchorHome(this, anchor?.userId)
        }
    }

    override fun onFollowClick() {
        val anchor = anchor ?: return
        followAnchor(anchor, LiveTrackSource.PageButton)
    }

    override fun refreshAnchorInfo(data: NLiveAnchor) {
        setAnchor(data)
        controlView?.setRoomInfo(data)
    }

    override val playerView: SuperPlayerView?
        get() = player_view

    /**
     * Returns the overlay only when the player's control view is a LiveRoomControlViewV2;
     * otherwise it returns null and every controlView?. call in this class does nothing.
     */
    val controlView: LiveRoomControlViewV2?
        get() {
            val controlView = playerView?.getControlView()
            return if (controlView is LiveRoomControlViewV2) {
                controlView
            } else {
                null
            }
        }

    override fun isNativeShareDisabled(): Boolean {
        return true
    }

    override fun isSharingEnabled(): Boolean {
        // Sharing is on only in full-screen play mode.
        return controlView?.getPlayMode() == PlayMode.FULLSCREEN
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPlayer()
        bindControlListener()
        // The player is set up and the listener bound before the presenter is asked to enter the
        // room, so its callbacks find the overlay ready.
        refreshRoomState()
    }

    override fun getInfoView(): View? {
        return controlView?.fullScreenBtn
    }

    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        // Each page-key load reloads the room info for the current anchorId.
        presenter.refreshRoomInfo(anchorId)
    }

    override val pageSource: String
        get() = if (controlView?.getPlayMode() == PlayMode.WINDOW) "竖屏直播页" else "横屏直播全屏页"

    override fun isPlaybackMode(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinFansClubResult(event: FansClubEvent) {
        // Events for other users are ignored, and only a subscribe pauses the room, marks the club
        // as joined and reloads the room info; an unsubscribe changes nothing.
        if (anchor?.user?.userId != event.userId) return
        if (event.subscribed) {
            controlView?.portraitView?.pauseRoom()
            controlView?.portraitView?.setFansClubJoined(event.subscribed)
            presenter.refreshRoomInfo(anchorId)
        }
    }

    override fun onAnchorIdChanged(oldRoomId: String, newRoomId: String) {}

    override fun isPipSupported(): Boolean {
        return false
    }

    protected override fun getLayoutId(): Int {
        return R.layout.fragment_live_v2
    }

    override fun followAnchor(anchor: NLiveAnchor, followFrom: LiveTrackSource) {
        val fragmentActivity = activity ?: return
        // followed is the target state: an anchor already followed gives false (unfollow), and a
        // null isFollowed counts as not followed, so it gives true. Following goes through a login
        // check, while unfollowing calls the presenter directly.
        val followed = !(anchor.user?.isFollowed ?: false)
        trackFollowClick(followed, followFrom)
        if (followed) {
            LoginHelper.ensureLoginClick(fragmentActivity) {
                presenter?.followAnchor(anchor.id.toString(), followed)
            }
        } else {
            presenter?.followAnchor(anchor.id.toString(), followed)
        }
    }

    override fun onFollowResult(followed: Boolean, refresh: Boolean, showToast: Boolean) {
        if (showToast) {
            AppToast.showToast(if (followed) "关注成功" else "取消关注")
        }
        // Writing the result back to the anchor's user makes the next click toggle from the new
        // state.
        controlView?.setPortraitInteractive(followed)
        anchor?.apply {
            this.user?.isFollowed = followed
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthorFollowed(event: FollowAuthorEvent) {
        val authorId = anchor?.user?.userId
        if (authorId != event.userId) return
        onFollowResult(event.followed, true)
    }

    fun refreshRoomState() {
        presenter.enterRoom(anchorId)
        // Uses 0 as the banner id when no anchor has been set yet.
        presenter.loadActivityBanner(anchor?.id ?: 0)
    }

    override fun finishWithInvalidAnchor() {
        closePage()
    }

    override fun showBanner(data: LiveRoomBannerData?) {
        trackBannerClick(data)
        // Nothing happens when the jump URL does not resolve; for an UN_KNOW page type an
        // update-status query starts, but navigation still goes ahead.
        val jumpMessage = BrisazoUrlRouter.getJumpMessage(data?.jumpUrl)
        val activity = activity
        if (jumpMessage != null && activity != null) {
            if (jumpMessage.type == PageType.UN_KNOW) {
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            val result = Intent().apply {
                // The jump message travels under the "JumpMessage" extra, and
                // VisionNavigator.resolve turns that intent into the intents to start.
                putExtra("JumpMessage", jumpMessage)
            }
            val fragmentIntents = VisionNavigator.resolve(activity, result)
            NotificationCenter.startActivities(activity, fragmentIntents)
        }
    }

    override fun showActivityBanner(data: LiveRoomBannerData?) {
        controlView?.portraitView?.setActivityInfo(data)
        trackBannerExposure(data)
    }

    fun trackBannerExposure(banner: LiveRoomBannerData?) {
        // A null banner records no exposure event.
        banner ?: return
        val track = createExposureEvent().apply {
            setEventName("广告显示在屏幕上")
            put("eventid", banner.id)
        }
        track.track3()
    }

    fun trackLikeClick() {
        createNativeClickEvent().apply {
            put("liketype", "直播室")
            put("likeresult", "是")
            put("likemethod", "点击界面")
            setEventName("点赞")
        }.track3()
    }

    fun trackGiftButtonClick() {
        createNativeClickEvent().apply {
            setEventName("点击礼物按钮")
        }.track3()
    }

    fun trackCommentButtonClick() {
        createNativeClickEvent().apply {
            setEventName("点击文字评论按钮")
        }.track3()
    }

    /**
     * The dialog is created once and cached, and later calls show the same instance again; if the
     * anchor is null on the first call, nothing is shown and the cache stays null.
     */
    private var commentDialog: LiveCommentDialogFragmentV2? = null
    override fun showGiftPanel2() {
        BindPhoneLoginUtil.showLogin(this) {
            trackCommentButtonClick()
            if (commentDialog == null) {
                val anchor = this.anchor ?: return@showLogin
                commentDialog = LiveCommentDialogFragmentV2.showDialog(
                    childFragmentManager,
                    anchor
                )
            } else {
                val commentDialog = commentDialog
                if (commentDialog != null) {
                    commentDialog.show(childFragmentManager, "LiveCommentFragmentV2")
                }
            }
        }
    }

    override fun getTopMarginWithStatusBar(activity: Context): Int {
        // Example: a 72 px status bar plus 60 dp at density 3 (180 px) gives a 252 px margin.
        return StatusBarHelper.getStatusBarHeight(activity) +
            DensityUtils.dp2px(VisionApplication.getInstance(), 60f)
    }

    override fun dismissPanel() {
        // Closing a panel switches playback to full screen.
        playFullScreen()
    }

    override fun refreshRoom() {
        reloadRoom()
    }

    override fun onScorePushReceived(data: MqttScorePush) {
    }

    override fun showLoading() {}
}
