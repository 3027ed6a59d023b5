/*
 * Runs the viewer's side of a live room: a player view that plays the room's stream, with a room
 * control view laid over it. The presenter loads the room and pushes its data and messages in
 * through the LiveRoomView methods. The control view's taps come back through the
 * LiveRoomActionView methods, and most of those end in presenter requests. The current anchor, the
 * red-envelope task and the entered lottery are shared state: many callbacks read them, and the
 * room's answers replace them. onViewCreated installs the control view before setup, onBeforeShow
 * enters the room, and onDestroyView leaves it and releases the player.
 */
package com.brisazo.vision.vsnapp.live.room.fragment

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.brisazo.data.FansLevelProgress
import com.brisazo.data.MqttScorePush
import com.brisazo.data.live.AuthorWishGift
import com.brisazo.data.live.AuthorWishGiftData
import com.brisazo.data.live.ChestStatus
import com.brisazo.data.live.ColorfulBarrageComment
import com.brisazo.data.live.FirstRechargeData
import com.brisazo.data.live.HbTaskData
import com.brisazo.data.live.HbTaskListItem
import com.brisazo.data.live.HbTaskType
import com.brisazo.data.live.LiveDanMuColorConfig
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.LiveGoodsData
import com.brisazo.data.live.LiveGuideRewardData
import com.brisazo.data.live.LiveHbAmountBestData
import com.brisazo.data.live.LiveLinkData
import com.brisazo.data.live.LiveNoticeData
import com.brisazo.data.live.LiveRecommendAuthor
import com.brisazo.data.live.LiveRecommendAuthors
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.LiveType
import com.brisazo.data.live.LiveUserJoinFansClubData
import com.brisazo.data.live.LuckyDrawConfig
import com.brisazo.data.live.LuckyDrawData
import com.brisazo.data.live.MegaGift
import com.brisazo.data.live.MixRecordUser
import com.brisazo.data.live.MqttLiveLotteryTask
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.NLiveNotify
import com.brisazo.data.live.PwdLiveCheckResult
import com.brisazo.data.live.SendGift
import com.brisazo.data.live.UserGiftBoxNum
import com.brisazo.data.user.User
import com.brisazo.push.data.JoinMixSession
import com.brisazo.push.data.MixSessionResult
import com.brisazo.push.data.MixStatus
import com.brisazo.push.data.MixType
import com.brisazo.push.data.SessionStatus
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.live.room.LiveAnnouncementActivity
import com.brisazo.vision.vsnapp.live.room.exit.ChestBoxPresenter
import com.brisazo.vision.vsnapp.live.room.exit.LinkMicPresenter
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.vsnapp.support.sharesdk.showShareDialog
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.dialog.HbTaskDialog
import com.brisazo.vision.vsnapp.dialog.LiveGoodsDialog
import com.brisazo.vision.vsnapp.dialog.LiveWishDialog
import com.brisazo.vision.vsnapp.eventbus.FansClubEvent
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.RechargeSuccessEvent
import com.brisazo.vision.vsnapp.live.LiveTrackSource
import com.brisazo.vision.vsnapp.live.hall.paidlive.detail.PaidLiveDetailActivity
import com.brisazo.vision.vsnapp.live.room.presenter.LiveRoomPresenter
import com.brisazo.vision.vsnapp.live.room.view.LiveRoomView
import com.brisazo.vision.vsnapp.live.room.view2.LiveRoomActionView
import com.brisazo.vision.vsnapp.live.room.widget.LiveRoomControlView
import com.brisazo.vision.vsnapp.live.video.list.PortraitRankListFragment
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.support.dialog.PaidLiveTipDialog
import com.brisazo.vision.vsnapp.support.dialog.PwdLiveTipDialog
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
import com.belromex.appframework.LazyFragment
import com.belromex.notification.NotificationCenter.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The live room's player page: plays the room's stream in the player view, with the room's
 * control view (portrait and landscape panels, comments, gifts, red envelopes, link-mic) laid over
 * it. The presenter loads the room and its side data and forwards the room's MQTT messages here;
 * the control view forwards its panel actions back as [LiveRoomActionView].
 *
 * A paid live the user has not bought, and a password live the user has not opened, show their
 * tip dialog and are not played; leaving the dialog leaves the room.
 */
class LiveFragment : BaseLiveFragment<LiveRoomPresenter>(), LiveRoomView, LiveRoomActionView {

    /** Runs once the screen is back in portrait (the room item asks before switching pages). */
    private var pendingPortraitAction: (() -> Unit)? = null

    /**
     * The tip dialogs are kept so that a second tip first dismisses the first one, and so that
     * onDestroyView can close whichever is still open.
     */
    private var paidTipDialog: PaidLiveTipDialog? = null
    private var pwdTipDialog: PwdLiveTipDialog? = null
    /** The anchor's goods list, shown by the goods button. */
    private var goodsDialog: LiveGoodsDialog? = null
    /** The red envelope's task, shown by the portrait envelope. */
    private var hbTaskDialog: HbTaskDialog? = null

    /** The lottery the viewer entered, until its prize comes. */
    private var enteredLottery: HbTaskData? = null

    /** Runs 4 s after the entered lottery's draw: no prize message came, so its record is asked. */
    private val luckyDrawCheck = Runnable { enteredLottery?.id?.let { presenter.requestLuckyDrawRecord(it) } }

    /** The viewer's link-mic with the anchor: its status button, type dialog and mic views are the portrait view's. */
    private val linkMicPresenter by lazy {
        // Built on first access. showAnchor sets its anchor and binds its listeners before the
        // mix-mic check runs.
        LinkMicPresenter(activity).apply {
            callback = object : LinkMicPresenter.LinkMicCallback {
                // These getters go through controlView on every call, so they follow the current
                // view and give null once the view is gone.
                override val pusherMicView get() = controlView?.portraitView?.linkMicView
                override val voiceMicView get() = controlView?.portraitView?.voiceLinkMicView
                override val statusView get() = controlView?.portraitView?.linkMicStatusView
                // Clearing the mix hides both kinds of mic view. This also frees the single seat
                // that isMicFull checks.
                override fun clearMixView() {
                    pusherMicView?.hide()
                    voiceMicView?.hide()
                }
                // One seat: it is taken while a mic view shows.
                override fun isMicFull() = pusherMicView?.isShown == true || voiceMicView?.isShown == true
                // With notify, the accelerated address is used and falls back to the normal one
                // when it is null. Without notify, the normal address always plays.
                override fun playRtmpAccVideo(anchor: NLiveAnchor, notify: Boolean) =
                    playStream(anchor, if (notify) anchor.acceleratePlayUrl ?: anchor.getPlayUrl() else anchor.getPlayUrl())
                // A room id that is not a number, such as "", gives null, and no mix session is
                // started.
                override fun onRoomIdChanged(roomId: String) { roomId.toIntOrNull()?.let { presenter.beginMixSession(it) } }
                override fun onLinkMicClosed() {}
                override fun onAudioModeChanged() {}
                override fun setMixRoomId(mixRoomId: Int) = presenter.beginMixSession(mixRoomId)
                override fun onMixTypeSelected(mixType: MixType) {}
                override fun onJoinRoom(roomId: Int) = presenter.startMixPolling(roomId)
                override fun onStatusTapped() {}
                // The confirmed type and the mix room go to the presenter's join. The selection
                // and status callbacks above do nothing on this page.
                override fun onMixTypeConfirmed(mixRoomId: Int, mixType: MixType) = presenter.joinMix(mixRoomId, mixType)
            }
        }
    }

    /** The room's chests in the portrait view's chest box: a chest whose countdown ends asks its status, a tapped one is opened. */
    private val chestBoxPresenter by lazy {
        // Countdown state is controlled from onResume and onPause. The view is attached in
        // onViewCreated and released in onDestroyView.
        ChestBoxPresenter().apply {
            listener = object : ChestBoxPresenter.ChestBoxListener {
                // Asking a chest's status uses only its level. Opening a chest sends both its id
                // and its level.
                override fun onChestOpen(data: ChestStatus) = presenter.requestChestStatus(data.level)
                override fun onChestClaim(data: ChestStatus) = presenter.openChest(data.id, data.level)
                override fun onGiftBoxDismiss() {}
            }
        }
    }

    /**
     * The view is looked up on every access. Before the view exists, or after it is destroyed,
     * this is null, which is why every use here is null-safe.
     */
    override val playerView: SuperPlayerView?
        get() = view?.findViewById(R.id.player_view)

    /**
     * This is null while the player carries any other kind of control view. onViewCreated makes
     * sure it carries this type.
     */
    override val controlView: LiveRoomControlView?
        get() = playerView?.controlView as? LiveRoomControlView

    /**
     * One of two page-source labels, chosen by whether the player is in full-screen (landscape)
     * mode.
     */
    override val pageSource: String
        get() = if (controlView?.playMode == PlayMode.FULLSCREEN) "横屏直播全屏页" else "竖屏直播页"

    override fun getLayoutId(): Int = R.layout.fragment_live_room

    override fun createPresenter(): LiveRoomPresenter = LiveRoomPresenter(this)

    /**
     * Registration is checked first because EventBus throws when the same subscriber is registered
     * twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The bus stays registered until onDestroy, so subscriber methods can run while no view
     * exists. Each handler therefore reaches views only through null-safe calls.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val player = playerView
        // The room's controls are this page's own control view; a restored view keeps its one.
        if (player != null && player.controlView !is LiveRoomControlView) {
            player.setControlView(LiveRoomControlView(view.context))
        }
        super.onViewCreated(view, savedInstanceState)
        // Panel taps from the control view reach the LiveRoomActionView methods of this page.
        controlView?.liveRoomControlListener = this
        // The chests are drawn in the portrait view's chest box. A missing box is passed on as
        // null.
        chestBoxPresenter.attach(requireActivity(), controlView?.portraitView?.chestBoxView)
        // Panels get both managers: child dialogs use this fragment's manager, and page-level ones
        // use the activity's.
        activity?.let { controlView?.setFragmentManagers(childFragmentManager, it.supportFragmentManager) }
        playerView?.setEnableCache(false)
    }

    /**
     * With an anchor already known, it is shown right away and the room is entered. Without one,
     * the presenter's full entry is asked instead.
     */
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        val anchor = anchor
        if (anchor != null) {
            // Posting to the player view runs showAnchor after the current main-thread work, once
            // the view's setup has run.
            playerView?.post { showAnchor(anchor) }
            presenter.enterRoom(anchorId, tapeId)
        } else {
            presenter.enterRoomFull(anchorId, tapeId)
        }
        // The first-recharge data is asked on every show, with or without an anchor.
        presenter.requestFirstRecharge()
    }

    override fun onResume() {
        super.onResume()
        playerView?.onResume()
        controlView?.resumeGiftControllers()
        // stop() lets the chests' countdown run again, start() holds it
        chestBoxPresenter.stop()
    }

    /**
     * With the background-play switch on, the player is left running while the page is paused.
     */
    override fun onPause() {
        super.onPause()
        if (!AppUtil.getLivePlayBackgroundSwitch()) {
            playerView?.onPause()
        }
        // start() holds the chests' countdown while the page is not visible. onResume lets it run
        // again.
        chestBoxPresenter.start()
    }

    /**
     * The room is left and presenter callbacks removed first, so no late answer reaches views that
     * are being torn down. Dialogs are closed and the chest box and player released before the
     * base view is destroyed.
     */
    override fun onDestroyView() {
        presenter.leaveLive(anchorId)
        presenter.removeAllCallbacks()
        paidTipDialog?.dismiss()
        pwdTipDialog?.dismiss()
        goodsDialog?.dismiss()
        hbTaskDialog?.dismiss()
        chestBoxPresenter.release()
        playerView?.release()
        controlView?.resetViews()
        super.onDestroyView()
    }

    // ---- the room ------------------------------------------------------------------------------

    /**
     * The room as loaded: a paid room not yet bought shows the paid tip, a password room not yet
     * opened asks for the password; any other room that is living plays its stream.
     */
    override fun showAnchor(anchor: NLiveAnchor) {
        this.anchor = anchor
        // A room without a user gives the player listener an empty author id.
        playerListener?.authorId = anchor.user?.userId ?: ""
        controlView?.setRoomInfoData(anchor)
        // A null userHasPaid counts as not paid. For example, isPaidLive true with userHasPaid
        // null shows a tip and plays nothing.
        if (anchor.isPaidLive == true && anchor.userHasPaid != true) {
            releasePlayer()
            // The password type asks for a password. Every other paid type shows the paid tip.
            if (anchor.paidLiveType == LiveType.PASSWORD_LIVE) showPwdTip() else showPaidTip(anchor)
            return
        }
        // A room that is not living stops here, before any side data is asked.
        if (!anchor.isLiving()) {
            releasePlayer()
            return
        }
        val roomId = anchor.id
        // Layout and playback need the activity. Without it they are skipped, but the side
        // requests below are still sent.
        activity?.let {
            updateOrientationLayout(it, playerView, anchor)
            playStream(anchor)
        }
        // The gift/chest request takes the page's anchorId, while the banner, recommend, wish and
        // rank requests take the room's numeric id.
        presenter.requestGiftAndChest(anchorId)
        presenter.requestLiveBanner(roomId)
        presenter.requestRecommendAuthors(roomId)
        presenter.requestAuthorWishGift(roomId)
        presenter.requestRankTop3(roomId)
        presenter.requestHbTask(anchorId)
        presenter.scheduleFansClubTimer(anchor)
        // The anchor is set before the listeners are bound, so the link-mic callbacks see this
        // room.
        linkMicPresenter.anchor = anchor
        linkMicPresenter.bindListeners()
        presenter.checkMixMic(anchorId, anchor)
    }

    /**
     * Only the room's info is refreshed. Playback and side data are left as they are.
     */
    override fun showAnchorInfo(anchor: NLiveAnchor) {
        this.anchor = anchor
        controlView?.updateRoomInfo(anchor)
    }

    /**
     * Each call builds a new model, so the player switches to the given address. For example, the
     * link-mic callback passes the accelerated one.
     */
    private fun playStream(anchor: NLiveAnchor, url: String? = anchor.getPlayUrl()) {
        val model = SuperPlayerModel()
        model.videoURL = url
        model.title = anchor.title
        playerView?.apply {
            setSuperPlayerModel(model)
            // The flag is turned off before playing, so the player is told not to pause when audio
            // focus is lost.
            setAudioFocusPauseFlag(false)
            playWithMode()
        }
    }

    private fun showPaidTip(anchor: NLiveAnchor) {
        val context = context ?: return
        paidTipDialog?.dismiss()
        paidTipDialog = PaidLiveTipDialog(context).apply {
            listener = object : PaidLiveTipDialog.PaidLiveTipListener {
                // Cancelling the paid tip leaves the room, because an unpaid room cannot play.
                override fun onCancel() {
                    onExitRequested()
                }

                // The detail page gets the paid-live id as a string, or null when the room has
                // none. The room's activity then finishes.
                override fun onDetail() {
                    activity?.let {
                        startActivity(PaidLiveDetailActivity.createIntent(it, anchor.paidLiveId?.toString()))
                        it.finish()
                    }
                }
            }
            show()
        }
    }

    private fun showPwdTip() {
        val activity = activity ?: return
        pwdTipDialog?.dismiss()
        pwdTipDialog = PwdLiveTipDialog.show(activity, object : PwdLiveTipDialog.PwdLiveTipListener {
            override fun onPasswordConfirm(password: String) {
                // The check result comes back through showPwdCheckResult.
                presenter.checkPwdLive(paidLiveId, password)
            }

            override fun onConnectTeacher() {
                // The tip's contact action opens the gift panel, behind login.
                showGiftPanel()
            }

            override fun onCancel() {
                onExitRequested()
            }
        })
    }

    /**
     * The password was right: the room opens with the addresses the check gave. A wrong one keeps
     * the room closed and asks again ([message] holds the server's reason then).
     */
    override fun showPwdCheckResult(result: PwdLiveCheckResult?, pwd: String?) {
        val anchor = anchor
        // With no result, or with no room loaded, the password dialog is shown again.
        if (result == null || anchor == null) {
            AppToast.showToast(pwd ?: "密码输入错误，请重新输入")
            showPwdTip()
            return
        }
        pwdTipDialog?.dismiss()
        // Each address is replaced only when the check returned one. For example, a result with
        // only an FLV address keeps the room's existing HLS, RTMP, accelerated and audio
        // addresses.
        anchor.flvPlayUrl = result.flvPlayUrl ?: anchor.flvPlayUrl
        anchor.hlsPlayUrl = result.hlsPlayUrl ?: anchor.hlsPlayUrl
        anchor.rtmpPlayUrl = result.rtmpPlayUrl ?: anchor.rtmpPlayUrl
        anchor.acceleratePlayUrl = result.acceleratePlayUrl ?: anchor.acceleratePlayUrl
        anchor.audioPlayUrl = result.audioPlayUrl ?: anchor.audioPlayUrl
        // Marking the room as paid lets showAnchor pass its paid check and play.
        anchor.userHasPaid = true
        showAnchor(anchor)
    }

    /** The viewer's own rank in the room, sent with their comment; the room shows no rank of its own. */
    override fun showStatusCode(code: Int?) {
    }

    /** The viewer's link-mic session was left (the presenter's exit): the button offers the link again. */
    override fun onRoomClosed() {
        linkMicPresenter.resetToIdle()
    }

    override fun showTitle(event: String) {
        // The event may arrive on any thread, so the whole decision runs on the main handler.
        mainHandler.post {
            // Close and forbid act only while the room is marked living. Any event other than
            // these and open is ignored.
            if (("close" == event || "forbid" == event) && anchor?.isLiving() == true) {
                // Only an explicit false ends the room at once. True or null waits delayTime
                // seconds, for example 5 → 5000 ms, and a null delay waits 0 ms.
                if (anchor?.disableDelay == false) {
                    showLiveEnded()
                } else {
                    mainHandler.postDelayed({ showLiveEnded() }, (anchor?.delayTime ?: 0) * 1000L)
                }
            } else if ("open" == event) {
                reloadRoom()
            }
        }
    }

    /**
     * Ending the live releases the player and leaves the room's panels as they are.
     */
    override fun showLiveEnded() {
        releasePlayer()
    }

    override fun refreshRoom() {
        presenter.enterRoomFull(anchorId, tapeId)
    }

    override fun finishWithInvalidAnchor() {
        activity?.finish()
    }

    /**
     * The old room id is left before the anchor is cleared. The next showAnchor then starts from a
     * released player and reset controls.
     */
    override fun onAnchorIdChanged(oldRoomId: String, newRoomId: String) {
        presenter.leaveLive(oldRoomId)
        anchor = null
        releasePlayer()
        controlView?.resetState()
    }

    override fun isPlaybackMode(): Boolean = false

    override fun getInfoView(): View? = controlView?.fullScreenBtn

    override fun exitFullscreen() {
        controlView?.playInWindow()
    }

    /** The screen is put back to portrait first when it is in landscape, then [action] runs. */
    fun runAfterPortrait(action: () -> Unit) {
        // In portrait, or with no activity, the action runs at once.
        val activity = activity
        if (activity == null || controlView?.playMode != PlayMode.FULLSCREEN) {
            action.invoke()
            return
        }
        // The action runs on a later pass of the main handler, after the full-screen exit and the
        // orientation request have been queued. If this is called twice first, the latest action
        // runs once and the second post finds null.
        pendingPortraitAction = action
        exitFullscreen()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mainHandler.post {
            pendingPortraitAction?.invoke()
            pendingPortraitAction = null
        }
    }

    /** Hides the system bars while the room is in landscape (the room item asks when paging away). */
    fun setFullscreenUiFlags() {
        // The flags are set only in full-screen mode.
        if (controlView?.playMode != PlayMode.FULLSCREEN) return
        activity?.window?.decorView?.let {
            // OR keeps the flags already set and adds the full-screen flag and one more flag bit.
            it.systemUiVisibility = it.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN or 0x00001000
        }
    }

    /** The combo count of the gift being sent starts again (the room item passes the new value). */
    fun showComboReset(value: Double?) {
        controlView?.refreshGiftControllers()
    }

    // ---- follow ------------------------------------------------------------------------------

    override fun followAnchor(anchor: NLiveAnchor, followFrom: LiveTrackSource) {
        // A null follow state counts as not followed, so the tap follows.
        val followed = anchor.user?.isFollowed ?: false
        // The click is tracked with the state the tap asks for, not the current one.
        trackFollowClick(!followed, followFrom)
        // Following needs a login, but unfollowing is sent directly.
        if (!followed) {
            val activity = activity ?: return
            LoginHelper.ensureLoginClick(activity) {
                presenter.followAnchor(anchor.id.toString(), true)
            }
        } else {
            presenter.followAnchor(anchor.id.toString(), false)
        }
    }

    override fun showFollowState(isFollowed: Boolean, showMessage: Boolean) {
        onFollowResult(isFollowed, showMessage, false)
    }

    /**
     * The toast is shown only when asked for. The new state is written into the anchor, the
     * control view (keyed by user id) and the comment fragment. refresh also re-reads the room
     * info.
     */
    override fun onFollowResult(isFollowed: Boolean, showMessage: Boolean, refresh: Boolean) {
        if (showMessage) {
            AppToast.showToast(if (isFollowed) "关注成功" else "取消关注")
        }
        anchor?.user?.isFollowed = isFollowed
        val userId = anchor?.user?.userId
        // Without a user id, the control view's follow button is left unchanged.
        if (userId != null) {
            controlView?.setFollowState(userId, isFollowed)
        }
        controlView?.commentFragment?.setFollowed(isFollowed)
        if (refresh) {
            presenter.refreshRoomInfo(anchorId, tapeId)
        }
    }

    /**
     * This goes through followAnchor, which toggles: an anchor who is already followed is
     * unfollowed.
     */
    override fun showFollowTip() {
        anchor?.let { followAnchor(it, LiveTrackSource.PageButton) }
    }

    override fun onGuideConfirm() {
        showFollowTip()
    }

    /**
     * Both handlers below get every FollowAuthorEvent. This one reacts only to this room's anchor,
     * with no toast and no refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthorFollowed(event: FollowAuthorEvent) {
        if (anchor?.user?.userId != event.userId) return
        onFollowResult(event.followed, false, false)
    }

    /**
     * This handler runs for any user and updates that user's entry in the recommend list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        controlView?.portraitView?.updateRecommendAuthorFollow(event.userId, event.followed)
    }

    /**
     * With no thread mode, the event arrives on the poster's thread, so the view work is posted to
     * the main handler.
     */
    @Subscribe
    fun onJoinFansClubResult(event: FansClubEvent) {
        if (anchor?.user?.userId != event.userId) return
        mainHandler.post {
            controlView?.portraitView?.setAnchorInfoState(event.subscribed)
            // Joining re-reads the room info, but leaving does not.
            if (event.subscribed) presenter.refreshRoomInfo(anchorId, tapeId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeSuccess(event: RechargeSuccessEvent) {
        // A finished recharge closes the recharge dialog and asks the first-recharge data again,
        // so the offer reflects the new state.
        dismissRechargeDialog()
        presenter.requestFirstRecharge()
    }

    // ---- comments, danmaku, notices ------------------------------------------------------------

    override fun showComment(comment: NComment) {
        // The comment goes to both the list and the danmaku, on the main handler, whichever thread
        // delivered it.
        mainHandler.post {
            controlView?.commentFragment?.addComment(comment)
            showCommentDanmu(comment)
        }
    }

    override fun showChatComment(comment: NComment) {
        showComment(comment)
    }

    /**
     * A colorful comment shows like any comment and is tracked with its color config.
     */
    override fun showColorfulComment(comment: NComment, config: LiveDanMuColorConfig?) {
        showComment(comment)
        trackCommentSent(config)
    }

    /**
     * Notifies go both to the room's banner area and to the comment fragment.
     */
    override fun showLiveNotify(liveNotify: NLiveNotify) {
        mainHandler.post {
            controlView?.showNotify(liveNotify)
            controlView?.commentFragment?.onNotifyReceived(liveNotify)
        }
    }

    /**
     * A null list or a null text shows nothing.
     */
    override fun showNotice(noticeList: LiveNoticeData?) {
        noticeList?.text?.let { showTips(it) }
    }

    override fun showRoomNotice() {
        anchor?.let { controlView?.commentFragment?.setAnchor(it) }
    }

    override fun showMessage(message: String) {
        AppToast.showToast(message)
    }

    /**
     * An empty message is dropped and not shown as a blank toast.
     */
    override fun showError(message: String) {
        if (message.isNotEmpty()) AppToast.showToast(message)
    }

    /**
     * Warnings are shown in the fans-level tip, not as a toast.
     */
    override fun showWarning(message: String) {
        controlView?.portraitView?.setFansLevelTip(message)
    }

    override fun hideFansLevelUpInfo() {
        controlView?.portraitView?.hideFansLevelTip()
    }

    override fun showTips(tips: String) {
        controlView?.showMessage(tips)
    }

    /**
     * An empty room stops playback and shows nothing else.
     */
    override fun showEmptyView() {
        releasePlayer()
    }

    /** The addresses of the room's full-screen gift files: they are downloaded ahead of their gifts. */
    override fun showBlockedList(blockList: List<String>) {
        FullScreenGiftHelper.preloadAnimations(blockList)
    }

    override fun showTagList(tagList: List<String>) {
        showTags(tagList)
    }

    override fun showTags(tagList: List<String>?) {
    }

    /**
     * The danmaku switch is offered only when barragePermission is true; null counts as no
     * permission.
     */
    override fun onCommentClick() {
        trackTextCommentClick()
        LoginHelper.ensureLoginClick(requireActivity()) {
            showCommentBoard(showDanmuSwitch = anchor?.barragePermission == true)
        }
    }

    /** Opens the comment board with the comment area's reward text, for the comment area's clicks. */
    fun showCommentArea() {
        onCommentClick()
    }

    // ---- gifts, wishes, ranks, recharge ----------------------------------------------------------

    /** The user's own gifts, answered as the room opens: the panel opens on the first; with none it stays closed. */
    override fun showGiftList(gifts: List<LiveGift>?) {
        gifts?.firstOrNull()?.let { controlView?.showGift(it) }
    }

    /**
     * Sent-gift messages are shown on the main handler.
     */
    override fun showSendGift(gift: SendGift) {
        mainHandler.post { controlView?.showSendGift(gift) }
    }

    /**
     * A null mega gift is dropped before anything is posted.
     */
    override fun showMegaGift(megaGift: MegaGift?) {
        megaGift ?: return
        mainHandler.post { controlView?.showMegaGift(megaGift) }
    }

    /**
     * The panel opens on the room's quick gift, and only after login.
     */
    override fun showGiftPanel() {
        trackGiftButtonClick()
        LoginHelper.ensureLoginClick(requireActivity()) {
            controlView?.portraitView?.showLiveGift(anchor?.quickGift)
        }
    }

    override fun hideGiftPanel() {
        controlView?.setPanelVisible(false)
    }

    /**
     * Dismissing a panel puts the player in full-screen play.
     */
    override fun dismissPanel() {
        controlView?.playInFullScreen()
    }

    override fun showGiftAnimation(data: LiveGift) {
        controlView?.portraitView?.showLiveGift(data)
    }

    override fun showMegaGiftBanner(data: MegaGift) {
        controlView?.portraitView?.showMegaGift(data)
    }

    override fun hideMegaGiftBanner(gift: MegaGift) {
    }

    /**
     * The result reuses the banner view, so it replaces whatever mega gift is shown there.
     */
    override fun showMegaGiftResult(data: MegaGift) {
        controlView?.portraitView?.showMegaGift(data)
    }

    override fun showMegaGiftQueued(data: MegaGift) {
    }

    override fun hideMegaGift() {
    }

    override fun showGiftBoxNum(num: UserGiftBoxNum?) {
        chestBoxPresenter.showGiftBox(num)
    }

    /**
     * The wish is always set on the control view, even null. Exposure is tracked only when one is
     * shown.
     */
    override fun showAuthorWish(gift: AuthorWishGift?) {
        controlView?.setLiveWishData(gift)
        if (gift != null) trackWishGiftShow()
    }

    override fun showAuthorWishData(authorWishData: AuthorWishGiftData) {
        controlView?.showWishGift(authorWishData)
    }

    /**
     * The selection is tracked even when null, but only a non-null wish is shown.
     */
    fun showWishDialog() {
        val context = context ?: return
        LiveWishDialog(context).apply {
            listener = object : LiveWishDialog.OnWishSelectedListener {
                override fun onWishSelected(data: AuthorWishGiftData?) {
                    trackWishGiftClick(data)
                    data?.let { controlView?.showWishGift(it) }
                }
            }
        }.show()
    }

    /**
     * Opens the rank sheet for users. The anchor rank below uses the same sheet with the anchor
     * type.
     */
    fun showRankList() {
        trackUserRankClick()
        PortraitRankListFragment.newInstance(anchorId, "type_user", anchor?.user)
                .show(childFragmentManager, PortraitRankListFragment::class.java.name)
    }

    override fun showTopUsers(users: List<User>) {
        controlView?.setRankInfo(users)
    }

    override fun showOnlineUsers(users: List<User>) {
        controlView?.portraitView?.setRankUsers(users)
    }

    override fun updateRoomCount(count: Long, animate: Boolean) {
        controlView?.updateWatchCount(count)
    }

    /**
     * The recharge dialog opens by itself only when autoShow is set and data came back.
     */
    override fun showFirstRecharge(data: FirstRechargeData?, autoShow: Boolean) {
        controlView?.setFirstRechargeData(data)
        if (autoShow && data != null) showRechargeDialog()
    }

    override fun onRechargeRequested() {
        presenter.requestFirstRecharge()
    }

    override fun showFansLevel(progress: FansLevelProgress?) {
        controlView?.showFansLevel(progress)
    }

    override fun showFansClubJoin(userInfo: LiveUserJoinFansClubData) {
        controlView?.portraitView?.showJoinFansClubTip(userInfo)
    }

    // ---- red envelopes, lottery, chests -------------------------------------------------------

    /** The record's answer for the lottery entered: its prize shows as a prize message's does. */
    override fun showLuckyDraw(notify: LuckyDrawData?) {
        showLuckyDrawResult(notify)
    }

    override fun showLuckyDrawConfig(config: LuckyDrawConfig?) {
        controlView?.showLuckyDraw(config)
    }

    /**
     * Clearing the entered lottery makes a pending luckyDrawCheck do nothing when it fires.
     */
    override fun showLuckyDrawResult(result: LuckyDrawData?) {
        enteredLottery = null
        trackLuckyDraw(result)
        result?.lotteryText?.let { showMessage(it) }
    }

    /**
     * A lottery message carries no task of its own here. The room's envelope task is asked again
     * instead.
     */
    override fun showLotteryTask(task: MqttLiveLotteryTask?) {
        presenter.requestHbTask(anchorId)
    }

    /**
     * The stored task is what getHbTaskIdForSendCoin and the record request in showLuckyDraw()
     * read.
     */
    override fun showHbTaskStatus(task: HbTaskData?) {
        hbTaskData = task
        controlView?.setHbInfoData(task)
    }

    override fun showHbTask2(task: HbTaskData?) {
        controlView?.updateHbTask(task)
    }

    override fun showHbAmountBest(hbAmount: LiveHbAmountBestData?) {
        controlView?.showHbAmountBest(hbAmount)
    }

    /** The portrait envelope's tap: its task in the task dialog, whose action does the task and enters the lottery. */
    override fun showHbTask(task: HbTaskData) {
        // The task is stored before the dialog opens, so sending coins and the record request use
        // this task.
        hbTaskData = task
        trackRedEnvelopeShow(task)
        hbTaskDialog = HbTaskDialog(requireContext()).apply {
            setAnchorAndTaskId(anchor, task.id)
            listener = object : HbTaskDialog.HbTaskListener {
                // The dialog can bind a newer task. The action then enters the lottery of the
                // latest bound task, not the one first shown.
                private var bound = task

                override fun onTaskAction(item: HbTaskListItem) {
                    trackTaskGuideClick(bound, item)
                    // After login, the task is done first and then the lottery is entered.
                    LoginHelper.ensureLoginClick(requireActivity()) {
                        doHbTask(item)
                        enterLottery(bound)
                    }
                }

                override fun onFollowCompleted() {}

                override fun onTaskBound(data: HbTaskData) {
                    bound = data
                }

                override fun onCountdownChanged(countdown: Int) {}
            }
            show()
        }
    }

    /** An envelope task done through the room's own actions; a comment task's board opens with its text. */
    private fun doHbTask(item: HbTaskListItem) {
        when (item.taskType) {
            HbTaskType.SHARE -> onShareClick()
            HbTaskType.LIKE -> {
                trackLikeClick()
                // A like only raises the local progress count. The posted refresh runnable shows
                // it.
                taskProgress++
                mainHandler.post(hbRefreshRunnable)
            }
            HbTaskType.COMMENT -> showCommentBoard(item.autoComment, anchor?.barragePermission == true)
            // Unlike followAnchor, this always asks to follow and does not toggle.
            HbTaskType.FOLLOW -> anchor?.let { presenter.followAnchor(it.id.toString(), true) }
            HbTaskType.JOIN_FANS_CLUB -> onFansClubClick()
            // A task with no type does nothing.
            null -> {}
        }
    }

    /** Enters the viewer in the lottery; its prize is asked of the record when no prize message came 4 s after its draw. */
    private fun enterLottery(task: HbTaskData) {
        presenter.requestHbLottery(task, anchorUserId)
        enteredLottery = task
        // Removing the earlier check first keeps only one record check pending, for the latest
        // lottery.
        mainHandler.removeCallbacks(luckyDrawCheck)
        // For example, a countdown of 10 s checks after 14000 ms, and a null countdown checks
        // after 4000 ms.
        mainHandler.postDelayed(luckyDrawCheck, ((task.countdown ?: 0) + 4) * 1000L)
    }

    override fun hideHbTask() {
        controlView?.portraitView?.updateHbTask(null)
    }

    override fun getHbTaskIdForSendCoin(): Int? = hbTaskData?.id

    override fun closeRedPacket() {
        hideHbTask()
    }

    /**
     * A status answer replaces the chest list. A list answer updates the chests already shown.
     */
    override fun showChestStatus(chests: List<ChestStatus>?) {
        chestBoxPresenter.setChestList(chests)
    }

    override fun showChestList(chests: List<ChestStatus>?) {
        chestBoxPresenter.updateChests(chests)
    }

    /** The room's online count, as the presenter hands it on from the room's "online" message. */
    override fun showCountdown(countdown: Long) {
        controlView?.updateWatchCount(countdown)
    }

    override fun resetCountdown() {
    }

    override fun hideCountdown() {
    }

    // ---- goods, links, link-mic --------------------------------------------------------------

    override fun showGoods(goods: LiveGoodsData?) {
        controlView?.portraitView?.onGoodsDataChanged(goods)
    }

    /**
     * The goods dialog is filled by the anchor's user id as its query key.
     */
    override fun showGoodsPanel() {
        trackLiveCartButtonClick()
        goodsDialog = LiveGoodsDialog(requireContext()).apply {
            queryKeyword = anchorUserId
            show()
        }
    }

    // The portrait room's gift icon calls this one: it opens the gift panel, as onGiftClick does.
    override fun hideGoodsPanel() {
        onGiftClick()
    }

    override fun showGoodsCard(card: LiveGoodsData) {
        trackGoodsEvent(card, "直播带货卡片出现在屏幕上")
    }

    /**
     * Showing a link also asks whether the linked author is followed.
     */
    override fun showLiveLinkData(carAuthorLiveInfo: LiveLinkData?, isAppTheme: Boolean) {
        controlView?.showLiveLink(carAuthorLiveInfo)
        presenter.requestLinkFollowStatus(carAuthorLiveInfo)
    }

    /**
     * The link state is shown with the linked user's nickname, or null when no link data is given.
     */
    override fun showLinkStatus(isLinking: Boolean, linkInfo: LiveLinkData?) {
        controlView?.portraitView?.setLinkStatus(isLinking, linkInfo?.user?.nickname)
    }

    override fun showLinkPanel() {
    }

    override fun hideLinkPanel() {
    }

    override fun showLinkCard(card: LiveLinkData) {
        controlView?.portraitView?.setLinkData(card)
    }

    override fun updateLinkCard(card: LiveLinkData) {
        controlView?.portraitView?.setLinkData(card)
    }

    override fun showMixInvite(recordId: Int, recordType: String, audienceUid: String, mixType: MixType) {
        linkMicPresenter.onMixError(recordId, recordType, audienceUid, mixType)
    }

    /**
     * Mix messages are handed to the link-mic presenter, which drives the mic views through the
     * callback above.
     */
    override fun showMixRecordStatus(recordUser: MixRecordUser, recordType: MixStatus, mixType: MixType) {
        linkMicPresenter.onMixUserStatusChanged(recordUser, recordType, mixType)
    }

    override fun showJoinMixSession(session: JoinMixSession, anchorId: String, mixType: MixType) {
        linkMicPresenter.onJoinMixSession(session, anchorId, mixType)
    }

    override fun showMixResult(anchorId: String, sessionResult: MixSessionResult) {
        linkMicPresenter.onMixSessionResult(anchorId, sessionResult)
    }

    override fun showSessionStatus(tips: SessionStatus) {
        linkMicPresenter.onSessionStatusChanged(tips)
    }

    // ---- banners, recommendations, guides --------------------------------------------------------

    override fun showBanner3(banner: LiveRoomBannerData?) {
        // The banner is shown and its exposure tracked, even when it is null.
        controlView?.portraitView?.setActivityInfo(banner)
        trackViewExposure(banner)
    }

    override fun showBanner(data: LiveRoomBannerData?) {
        // The click is tracked before the activity check, so it counts even if navigation is
        // skipped.
        trackBannerClick(data)
        val activity = activity ?: return
        // A jump address the router cannot read gives null, and nothing opens.
        BrisazoUrlRouter.getJumpMessage(data?.jumpUrl)?.let { message ->
            if (message.type === PageType.UN_KNOW) {
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            // The navigator reads the jump from the intent's JumpMessage extra and builds the
            // intents to launch.
            val intent = Intent()
            intent.putExtra("JumpMessage", message)
            LaunchDispatcher.launchIntents(activity, VisionNavigator.instance.buildIntents(activity, intent))
        }
    }

    override fun showRecommendAuthors(recommendAuthors: LiveRecommendAuthors?) {
        controlView?.setLiveRecommendAuthors(recommendAuthors)
    }

    override fun showRecommendAuthor(data: LiveRecommendAuthor) {
    }

    override fun updateRecommendAuthor(data: LiveRecommendAuthor) {
    }

    override fun hideRecommendAuthor() {
    }

    override fun hideRecommend() {
    }

    override fun showGuideReward(guideRewardInfo: LiveGuideRewardData?) {
    }

    // ---- panels and state ---------------------------------------------------------------------

    override fun hideChat() {
    }

    override fun setMuted(isMute: Boolean) {
        playerView?.setMute(isMute)
    }

    override fun hideProgress() {
    }

    override fun hideLoading() {
    }

    /**
     * Hiding all panels stops the live in the control view.
     */
    override fun hideAllPanels() {
        controlView?.stopLive()
    }

    override fun dismissDialog() {
        dismissRechargeDialog()
    }

    override fun onScorePushReceived(data: MqttScorePush) {
        trackPointsAnimationShown()
        controlView?.showScorePush(data)
    }

    override fun onKeyboardChanged(visible: Boolean, height: Int) {
        controlView?.onSoftKeyboardChangedOf(visible, height)
    }

    // ---- the panels' taps ------------------------------------------------------------------------

    override fun exitLiveRoom() {
        // Leaving the room goes through the base back handling.
        onBackPressed2()
    }

    override fun onBarrageSwitch(open: Boolean) {
        playerView?.switchDanmuku(open)
    }

    /**
     * The danmaku button always offers the switch, while the comment button offers it only with
     * barragePermission.
     */
    override fun onDanmuClick() {
        trackTextCommentClick()
        LoginHelper.ensureLoginClick(requireActivity()) {
            showCommentBoard(showDanmuSwitch = true)
        }
    }

    override fun onBarrageClick() {
        onDanmuClick()
    }

    override fun showCommentInput() {
        onCommentClick()
    }

    /**
     * The fans club entry is tracked and then opens the gift panel, behind login.
     */
    override fun onFansClubClick() {
        trackFanClubEntryClick()
        showGiftPanel()
    }

    override fun onFansClubInfoClick() {
        onFansClubClick()
    }

    override fun onFollowClick() {
        showFollowTip()
    }

    override fun onAnchorFollowClick() {
        showFollowTip()
    }

    override fun onGiftClick() {
        showGiftPanel()
    }

    /**
     * The envelope's own tap enters the lottery directly, with no task dialog, but only after
     * login.
     */
    override fun onLuckyMoneyClick(data: HbTaskData) {
        trackRedEnvelopeClick(data)
        LoginHelper.ensureLoginClick(requireActivity()) {
            enterLottery(data)
        }
    }

    /**
     * Asks the prize record of the stored envelope task. Without a task nothing is sent.
     */
    override fun showLuckyDraw() {
        hbTaskData?.id?.let { presenter.requestLuckyDrawRecord(it) }
    }

    /**
     * Each share field falls back to the room's own title, description or cover when no share
     * value is set.
     */
    override fun onShareClick() {
        val anchor = anchor ?: return
        activity?.supportFragmentManager.showShareDialog(Share(
                anchor.shareTitle ?: anchor.title,
                anchor.shareContent ?: anchor.description,
                anchor.shareUrl,
                anchor.shareCover ?: anchor.cover,
                isLiveRoomShare = true))
    }

    override fun onAnchorAvatarClick() {
        openAnchorHome(anchor?.user?.userId)
    }

    override fun onRecommendAuthorClick(data: LiveRecommendAuthor) {
        openAnchorHome(data.userId)
    }

    /**
     * The follow state is flipped only in the presenter's callback. A null id is sent as null.
     */
    override fun onRecommendAuthorFollow(data: LiveRecommendAuthor) {
        val activity = activity ?: return
        LoginHelper.ensureLoginClick(activity) {
            presenter.followRoomWithCallback(data.id?.toString(), data.isFollowed != true) {
                data.isFollowed = data.isFollowed != true
                controlView?.portraitView?.updateRecommendAuthorFollow(data.userId.orEmpty(), data.isFollowed == true)
            }
        }
    }

    /**
     * A null or empty user id opens nothing.
     */
    private fun openAnchorHome(userId: String?) {
        val activity = activity ?: return
        if (userId.isNullOrEmpty()) return
        startActivity(AnchorHomeActivity.buildIntent(activity, userId))
    }

    override fun onAnchorRankClick() {
        trackRankClick()
        PortraitRankListFragment.newInstance(anchorId, "type_anchor", anchor?.user)
                .show(childFragmentManager, PortraitRankListFragment::class.java.name)
    }

    override fun onAudienceRankClick() {
        showRankList()
    }

    /**
     * A tap on the room's background closes the soft keyboard.
     */
    override fun onRootViewClick() {
        hideSoftKeyboard()
    }

    override fun onWishClick() {
        showWishDialog()
    }

    /** The room's program notice (its announcement page). */
    override fun showLiveProgram() {
        // Rooms with no program open nothing.
        val programId = anchor?.program?.id ?: return
        val activity = activity ?: return
        startActivity(LiveAnnouncementActivity.createIntent(activity, programId.toString()))
    }

    /** Back from audio only to the room's video stream. */
    override fun switchToVideoPlay() {
        anchor?.let { playStream(it) }
    }

    companion object {
        /**
         * The room id argument falls back to the anchor's own id when none is given. The anchor
         * itself goes in as a parcelable.
         */
        fun newInstance(anchor: NLiveAnchor, roomId: String?): LiveFragment {
            return LiveFragment().apply {
                arguments = Bundle().apply {
                    putString(ANCHOR_ID, roomId ?: anchor.id.toString())
                    putParcelable(ANCHOR, anchor)
                }
            }
        }
    }
}
