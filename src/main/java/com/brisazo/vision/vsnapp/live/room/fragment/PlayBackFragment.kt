/*
 * Plays back a recorded tape of a live room and keeps the replay's own control view in step with
 * room, follow, rank and score data. onViewCreated installs the playback control view and binds
 * this fragment as its listener. onBeforeShow then either shows the anchor it already holds or
 * asks the presenter to load one, and showAnchor plays the tape. The shared anchor field feeds
 * tracking, the anchor card and follow handling, and followed results write back into it.
 * Small-window playback state in SmallWindowManager.seamLessPlay is applied when it matches this
 * room and tape, then cleared.
 */
package com.brisazo.vision.vsnapp.live.room.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brisazo.data.MqttScorePush
import com.brisazo.data.VisionStock
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.RankInfo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.dialog.LiveProgramDialog
import com.brisazo.vision.vsnapp.dialog.StockActionListener
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.ktx.isPlaying
import com.brisazo.vision.vsnapp.live.LiveTrackSource
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity
import com.brisazo.vision.vsnapp.live.room.base.BasePlayerFragment
import com.brisazo.vision.vsnapp.live.room.view2.LiveRoomView
import com.brisazo.vision.vsnapp.live.room.exit.SmallWindowManager
import com.brisazo.vision.vsnapp.live.room.presenter.LivePlayBackPresenter
import com.brisazo.vision.vsnapp.live.room.view.LiveRoomInfoView
import com.brisazo.vision.vsnapp.live.room.widget.playback.LivePlayBackControlView
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.LiveAnchorDialog
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.appframework.LazyFragment
import com.belromex.notification.NotificationCenter.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import kotlinx.android.synthetic.main.fragment_live_room_play_back.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  功能描述：回播
 */
class PlayBackFragment : BasePlayerFragment<LivePlayBackPresenter>(), LiveRoomInfoView, LiveRoomView {

    /**
     * Null when the player view is gone or its control view is some other type, so every call
     * through it is skipped in those cases.
     */
    private val playbackControlView: LivePlayBackControlView?
        get() {
            return player_view?.controlView as? LivePlayBackControlView
        }

    /**
     * Has an effect only after onViewCreated has installed the playback control view.
     */
    private fun bindControlListener() {
        playbackControlView?.apply {
            playBackControlListener = this@PlayBackFragment
        }

    }

    /**
     * A tape with no URL gets an empty one, but showAnchor returns before calling this in that
     * case.
     */
    private fun playTape(anchor: NLiveAnchor) {
        val playerModel = SuperPlayerModel()
        playerModel.videoURL = anchor.tape?.videoUrl ?: ""
        player_view?.setSuperPlayerModel(playerModel)
        player_view?.playWithMode()
        // Continue from the small-window playback state when it belongs to this tape
        if (SmallWindowManager.seamLessPlay != null) {
            val roomId = SmallWindowManager.seamLessPlay?.roomId ?: ""
            val tapeId = SmallWindowManager.seamLessPlay?.tapeId ?: ""
            val playSpeed = SmallWindowManager.seamLessPlay?.playSpeed ?: 1f
            val position = SmallWindowManager.seamLessPlay?.position ?: 0
            if (roomId == anchorId && tapeId == this.tapeId) {
                player_view?.controlView?.playController?.changeSpeed(playSpeed)
                playbackControlView?.setPlaySpeed(playSpeed)
                player_view?.seekTo(position)
            }
            // Cleared whether or not it matched, so the saved state is used once at most.
            SmallWindowManager.seamLessPlay = null
        }
    }

    private fun enterFullScreen() {
        playbackControlView?.playInFullScreen()
    }

    private fun exitFullScreen() {
        playbackControlView?.playInWindow()
    }

    /**
     * Rather than showing a tip, this toggles follow for the loaded anchor with the page button as
     * the tracking source, and does nothing while no anchor is loaded.
     */
    override fun showFollowTip() {
        anchor?.let { followAnchor(it, LiveTrackSource.PageButton) }
    }

    override fun createPresenter(): LivePlayBackPresenter {
        return LivePlayBackPresenter(this)
    }

    /**
     * Opens the program list for this room and tape; the dialog's stock clicks and watchlist
     * changes are tracked with the list position.
     */
    override fun showFiltersDialog() {
        activity?.let {
            LiveProgramDialog.show2(it, anchor?.id, anchor?.tape?.id, listener = object : StockActionListener {
                override fun onStockClick(stock: VisionStock, position: Int) = trackStockClick(stock, position)

                override fun onStockSubscribeChanged(stock: VisionStock, optional: Boolean, position: Int) {
                    trackAddWatchlist(stock, optional, position)
                }
            })
        }
        // Tracked even when no activity is attached and the dialog is not shown.
        trackNoticeClick()

    }

    private fun trackStockClick(stock: VisionStock, position: Int) {
        TrackHelper.trackNativeAppClick(pageTitle, "点击股票", hashMapOf(
                "roomid" to anchor?.id,
                "stockname" to stock.name,
                "stockcode" to stock.code,
                "position" to position
        ))
    }

    private fun trackAddWatchlist(stock: VisionStock, optional: Boolean, position: Int) {
        // optional true means the stock was added to the watchlist and false that it was removed.
        TrackHelper.trackNativeAppClick(pageTitle, if (optional) "加入自选" else "删除自选", hashMapOf(
                "roomid" to anchor?.id,
                "stockname" to stock.name,
                "stockcode" to stock.code,
                "position" to position
        ))
    }

    private fun trackNoticeClick() {
        TrackHelper.trackNativeAppClick(pageTitle, "点击看点", hashMapOf(
                "roomid" to anchor?.id,
                "tapeid" to anchor?.tape?.id
        ))
    }

    /**
     * An anchor already held is shown through a post on the player view, so it runs after the
     * current pass rather than right away; without one, room info is loaded for anchorId and
     * tapeId.
     */
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        if (anchor != null) {
            player_view?.post { showAnchor(anchor!!) }
        } else {
            presenter?.loadRoomInfo(anchorId, tapeId)
        }
    }

    override fun showBanner3(data: LiveRoomBannerData?) {
        playbackControlView?.setActivityInfo(data)
    }

    override fun showGiftPanel() {
        showAnchorDialog()
    }

    /** A replay has no gift panel to hide. */
    override fun hideGiftPanel() {
    }

    /**
     * Created on first use and reused afterwards, so onFollowResult can refresh the card that is
     * already open.
     */
    private var anchorDialog: LiveAnchorDialog? = null

    /** The anchor's card over the replay: their home page and follow. */
    private fun showAnchorDialog() {
        val context = context ?: return
        val dialog = anchorDialog ?: LiveAnchorDialog(context).also { anchorDialog = it }
        // The listener is replaced each time the card is shown.
        dialog.listener = object : LiveAnchorDialog.AnchorActionListener {
            override fun onHomeClicked() {
                val activity = activity ?: return
                startActivity(AnchorHomeActivity.buildIntent(activity, anchor?.user?.userId ?: ""))
            }

            override fun onFollowClicked() {
                showFollowTip()
            }

            // Chat has no view of its own here and opens the anchor's home page.
            override fun onChatClicked(anchor: NLiveAnchor) {
                onHomeClicked()
            }
        }
        // the card binds the anchor into its views, which exist once it is shown
        dialog.show()
        dialog.setAnchor(anchor)
    }

    /**
     * WINDOW mode gives the portrait page name; FULLSCREEN, or no control view at all (null mode),
     * gives the landscape full-screen name.
     */
    override val pageSource: String
        get() {
        return when (playbackControlView?.playMode) {
            PlayMode.WINDOW -> {
                "竖屏直播页"
            }
            else -> "横屏直播全屏页"
        }
    }

    /**
     * Dismissing a panel switches the replay to full screen.
     */
    override fun dismissPanel() {
        enterFullScreen()
    }

    /**
     * Back first leaves full screen, and only exits the page from window mode.
     */
    override fun onBackPressed2() {
        if (playbackControlView?.playMode == PlayMode.FULLSCREEN) {
            exitFullScreen()
        } else {
            onExitRequested()
        }
    }

    override val playerView: SuperPlayerView?
        get() {
        return player_view
    }

    /**
     * The score animation is tracked before the control view shows the new score.
     */
    override fun onScorePushReceived(data: MqttScorePush) {
        trackPointsAnimationShown()
        playbackControlView?.updateScore(data)
    }

    override fun refreshRoom() {
        presenter?.loadRoomInfo(anchorId, tapeId)
    }

    /**
     * The anchor and author id are stored before the URL check, so they are kept even when the
     * tape cannot be played.
     */
    override fun showAnchor(data: NLiveAnchor) {
        anchor = data
        playerListener?.authorId = anchor?.user?.userId ?: ""
        val len = data.tape?.videoUrl?.length ?: 0
        // A null tape or an empty URL both give 0 here: the player is released and no activity,
        // rank or playback work starts.
        if (len <= 0) {
            releasePlayer()
            return
        }
        // anchor was just set to data, so the 0 fallback is never used here.
        presenter?.loadLiveActivity(anchor?.id ?: 0)
        presenter?.loadRankInfo(data.id, data.tape?.id ?: 0)
        // Layout, playback and room info need an attached activity; the presenter loads above
        // still run without one.
        activity?.let {
            updateOrientationLayout(it, player_view, data)
            playTape(data)
            playbackControlView?.setRoomInfoData(data)
        }
    }

    /**
     * The full-screen button stands in as the info view.
     */
    override fun getInfoView(): View? {
        return playbackControlView?.getFullScreenBtn()
    }

    /**
     * A jump URL that cannot be parsed into a message does nothing beyond the click tracking.
     */
    override fun showBanner(data: LiveRoomBannerData?) {
        trackBannerClick(data)
        BrisazoUrlRouter.getJumpMessage(data?.jumpUrl)?.let { message ->
            activity?.let { ac ->
                if (message.type === PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                val intent = Intent()
                // The navigator builds the intents from the message carried under this key.
                intent.putExtra("JumpMessage", message)
                LaunchDispatcher.launchIntents(ac, VisionNavigator.instance.buildIntents(ac, intent))
            }
        }
    }

    /**
     * The followed flag and the play bar always follow the result, but the fan count and the open
     * card change only when changeFollowCount is set; for example, 10 fans with followed true
     * become 11.
     */
    override fun onFollowResult(followed: Boolean, changeFollowCount: Boolean) {
        AppToast.showToast(if (followed) "关注成功" else "取消关注")
        anchor?.let {
            it.user?.isFollowed = followed
        }
        if (changeFollowCount) {
            anchor?.let {
                it.fansCount = if (followed) it.fansCount + 1 else it.fansCount - 1
            }
            anchorDialog?.apply {
                updateAnchor(anchor)
            }
        }
        playbackControlView?.setPlayBarEnabled(followed)
    }

    /**
     * Delivered on the main thread; events for other users are ignored, and a match always adjusts
     * the fan count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthorFollowed(event: FollowAuthorEvent) {
        if (anchor?.user?.userId != event.userId) {
            return
        }
        onFollowResult(event.followed, true)
    }

    /**
     * Releases the player and resets the control views once the base view teardown has run.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        player_view?.release()
        playbackControlView?.resetViews()
    }

    override fun onPause() {
        super.onPause()
        // With the background-play switch on, the replay keeps playing while the page is paused.
        if (!AppUtil.getLivePlayBackgroundSwitch()) {
            player_view?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        player_view?.apply {
            resume()
        }
        // Applies a pending small-window state only in LiveRoomActivity when the player is already
        // playing, in the same way as playTape, and clears it after the check.
        if (activity is LiveRoomActivity) {
            val playerView = player_view
            if (playerView != null && isPlaying(playerView)) {
                if (SmallWindowManager.seamLessPlay != null) {
                    val roomId = SmallWindowManager.seamLessPlay?.roomId ?: ""
                    val tapeId = SmallWindowManager.seamLessPlay?.tapeId ?: ""
                    val playSpeed = SmallWindowManager.seamLessPlay?.playSpeed ?: 1f
                    val position = SmallWindowManager.seamLessPlay?.position ?: 0
                    if (roomId == anchorId && tapeId == this.tapeId) {
                        player_view?.controlView?.playController?.changeSpeed(playSpeed)
                        playbackControlView?.setPlaySpeed(playSpeed)
                        player_view?.seekTo(position)
                    }
                    SmallWindowManager.seamLessPlay = null
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses on stop whenever the application reports a top activity, whatever the
        // background-play switch says.
        VisionApplication.instance.getTopActivity()?.let {
            player_view?.onPause()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val player = player_view
        // The replay's controls are this page's own control view; a restored view keeps its one.
        if (player != null && player.controlView !is LivePlayBackControlView) {
            player.setControlView(LivePlayBackControlView(view.context))
        }
        // The base setup runs only after the control view is in place, and the listener binding
        // waits until after it.
        super.onViewCreated(view, savedInstanceState)
        bindControlListener()
        // Caching is turned off for replay playback.
        playerView?.setEnableCache(false)
    }

    override fun showLiveEnded() {
        onBackPressed2()
    }

    /**
     * Tracking records the state being requested; a null followed flag counts as not followed.
     */
    override fun followAnchor(anchor: NLiveAnchor, followFrom: LiveTrackSource) {
        val isFollowed = anchor.user?.isFollowed ?: false
        trackFollowClick(!isFollowed, followFrom)
        // Following needs a login first; unfollowing goes straight to the presenter.
        if (!isFollowed) {
            LoginHelper.ensureLoginClick(requireActivity()) {
                presenter?.toggleFollow(anchor.id.toString(), !isFollowed)
            }
        } else {
            presenter?.toggleFollow(anchor.id.toString(), !isFollowed)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_room_play_back
    }

    override fun showRankInfo(info: RankInfo?) {
        playbackControlView?.setRankInfo(info)
    }

    /**
     * An invalid anchor makes the fragment reload room info instead of closing.
     */
    override fun finishWithInvalidAnchor() {
        presenter?.loadRoomInfo(anchorId, tapeId)
    }

    override fun isSharingEnabled(): Boolean {
        return false
    }

    override fun isPlaybackMode(): Boolean {
        return true
    }

    override fun onAnchorIdChanged(oldRoomId: String, newRoomId: String) {
    }

    companion object Factory {

        /**
         * roomId is stored as anchor_id; tapeId and anchor may be null and are stored as they are.
         */
        fun create(anchor: NLiveAnchor?, roomId: String, tapeId: String?): PlayBackFragment {
            val f = PlayBackFragment()
            val args = Bundle()
            args.putString("anchor_id", roomId)
            args.putString("tape_id", tapeId)
            args.putParcelable("anchor", anchor)
            f.arguments = args
            return f
        }
    }

}
