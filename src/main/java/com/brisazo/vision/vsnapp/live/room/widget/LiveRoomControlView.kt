/*
 * A live-room player overlay that hosts one of two child views, the portrait view in window mode
 * or the landscape view in fullscreen, and rebuilds its content whenever the play mode changes.
 * Most LiveRoomActionView callbacks are passed on to liveRoomControlListener, and setupViews makes
 * this object the attached child's listener, so child actions reach the outer listener through
 * here. Data setters either update both children, update only the portrait view, or choose one
 * through runByPlayMode from the current playMode. The only state kept here is a notify
 * de-duplication cache and a keyboard flag: resetState clears the cache, and setKeyboardShow or
 * fullscreen keyboard callbacks set the flag.
 */
package com.brisazo.vision.vsnapp.live.room.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import com.brisazo.data.FansLevelProgress
import com.brisazo.data.MqttScorePush
import com.brisazo.data.live.AuthorWishGift
import com.brisazo.data.live.AuthorWishGiftData
import com.brisazo.data.live.FirstRechargeData
import com.brisazo.data.live.HbTaskData
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.LiveGoodsData
import com.brisazo.data.live.LiveHbAmountBestData
import com.brisazo.data.live.LiveLinkData
import com.brisazo.data.live.LiveRecommendAuthor
import com.brisazo.data.live.LiveRecommendAuthors
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.LuckyDrawConfig
import com.brisazo.data.live.MegaGift
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.NLiveNotify
import com.brisazo.data.live.SendGift
import com.brisazo.data.user.User
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.live.room.comment.LiveRoomCommentFragment
import com.brisazo.vision.vsnapp.live.room.view2.LiveRoomActionView
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.controller.TCVodControllerBase

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * from code or inflated from layout XML.
 */
class LiveRoomControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TCVodControllerBase(context, attrs, defStyleAttr), LiveRoomActionView {

    /**
     * Both child views are created once and reused, so each keeps its own state while detached
     * during a mode switch.
     */
    val portraitView: LiveRoomPortraitView = LiveRoomPortraitView(context)

    private val landscapeView: LiveRoomLandscapeView = LiveRoomLandscapeView(context)

    /**
     * Keys are userId, roomId and event joined as one string, and each value is a bare placeholder
     * object because only a key's presence matters. The map keeps growing until resetState clears
     * it.
     */
    private val notifyCache = HashMap<String, Any>()
    /**
     * While this is null, every forwarded action is dropped without effect.
     */
    var liveRoomControlListener: LiveRoomActionView? = null
    /**
     * Both getters always read from portraitView, even in fullscreen, when the portrait view is
     * not attached.
     */
    val commentFragment: LiveRoomCommentFragment? get() = portraitView.commentFragment
    val fullScreenBtn: ImageView? get() = portraitView.fullScreenBtn

    /**
     * Set by setKeyboardShow and, in fullscreen only, by onSoftKeyboardChangedOf; onHide reads it
     * to decide whether to leave the danmu controls up.
     */
    private var keyboardShown = false

    init {
        // If playMode is still null or neither WINDOW nor FULLSCREEN at this point, runByPlayMode
        // attaches no child until setPlayMode runs.
        setupViews()
    }

    override fun showHbTask(data: HbTaskData) {
        liveRoomControlListener?.showHbTask(data)
    }

    override fun hideHbTask() {
        liveRoomControlListener?.hideHbTask()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // After a rotation the controller is shown again, and its auto-hide timer restarts with
        // the delay that setupViews sets.
        show()
        delayHide()
    }

    var fragmentManager: FragmentManager? = null

    override fun onHide() {
        super.onHide()
        // In window mode nothing extra happens. In fullscreen the danmu controls stay visible
        // while the keyboard is up, so typed input is not cut off.
        runByPlayMode({

        }, {
            if (!isKeyboardShown()) {
                landscapeView.hideDanmuControls()
            }
        })
    }

    override fun onShow() {
        super.onShow()
        runByPlayMode({

        }, {
            // Only the landscape layout is refreshed when the controller appears; the portrait
            // view needs no step here.
            landscapeView.refreshGroupLayout()
        })
    }

    override fun closeRedPacket() {
        liveRoomControlListener?.closeRedPacket()
    }

    override fun dismissPanel() {
        liveRoomControlListener?.dismissPanel()
    }

    /**
     * Returns null when no listener is set.
     */
    override fun getHbTaskIdForSendCoin() = liveRoomControlListener?.getHbTaskIdForSendCoin()

    override fun hideCountdown() {
        liveRoomControlListener?.hideCountdown()
    }

    override fun hideChat() {
        liveRoomControlListener?.hideChat()
    }

    override fun hideGoodsPanel() {
        liveRoomControlListener?.hideGoodsPanel()
    }

    override fun hideGiftPanel() {
        liveRoomControlListener?.hideGiftPanel()
    }

    override fun hideLoading() {
        liveRoomControlListener?.hideLoading()
    }

    override fun hideLinkPanel() {
        liveRoomControlListener?.hideLinkPanel()
    }

    override fun hideMegaGift() {
        liveRoomControlListener?.hideMegaGift()
    }

    override fun hideRecommendAuthor() {
        liveRoomControlListener?.hideRecommendAuthor()
    }

    override fun hideRecommend() {
        liveRoomControlListener?.hideRecommend()
    }

    /**
     * Overrides the base handler with an empty body, so double taps have no effect on this
     * overlay.
     */
    override fun onDoubleClick() {

    }

    override fun refreshRoom() {
        liveRoomControlListener?.refreshRoom()
    }

    override fun resetCountdown() {
        liveRoomControlListener?.resetCountdown()
    }

    override fun setMuted(mute: Boolean) {
        liveRoomControlListener?.setMuted(mute)
    }

    override fun setPlayMode(playMode: PlayMode?) {
        // super must run first so that playMode already holds the new mode when setupViews reads
        // it. Otherwise the previous mode's child would be attached again.
        super.setPlayMode(playMode)
        setupViews()
    }

    override fun showBanner(data: LiveRoomBannerData?) {
        liveRoomControlListener?.showBanner(data)
    }

    override fun showFollowTip() {
        liveRoomControlListener?.showFollowTip()
    }

    override fun showGiftAnimation(data: LiveGift) {
        liveRoomControlListener?.showGiftAnimation(data)
    }

    override fun showGiftPanel() {
        liveRoomControlListener?.showGiftPanel()
    }

    override fun showGoodsCard(goodsData: LiveGoodsData) {
        liveRoomControlListener?.showGoodsCard(goodsData)
    }

    override fun showGoodsPanel() {
        liveRoomControlListener?.showGoodsPanel()
    }

    override fun showLinkCard(data: LiveLinkData) {
        liveRoomControlListener?.showLinkCard(data)
    }

    override fun showLinkPanel() {
        liveRoomControlListener?.showLinkPanel()
    }

    override fun showLiveEnded() {
        liveRoomControlListener?.showLiveEnded()
    }

    override fun showMegaGiftBanner(data: MegaGift) {
        liveRoomControlListener?.showMegaGiftBanner(data)
    }

    override fun showMegaGiftQueued(data: MegaGift) {
        liveRoomControlListener?.showMegaGiftQueued(data)
    }

    override fun showMegaGiftResult(data: MegaGift) {
        liveRoomControlListener?.showMegaGiftResult(data)
    }

    override fun showRecommendAuthor(data: LiveRecommendAuthor) {
        liveRoomControlListener?.showRecommendAuthor(data)
    }

    override fun showRoomNotice() {
        liveRoomControlListener?.showRoomNotice()
    }

    override fun updateLinkCard(data: LiveLinkData) {
        liveRoomControlListener?.updateLinkCard(data)
    }

    override fun hideMegaGiftBanner(gift: MegaGift) {
        liveRoomControlListener?.hideMegaGiftBanner(gift)
    }

    override fun updateRecommendAuthor(data: LiveRecommendAuthor) {
        liveRoomControlListener?.updateRecommendAuthor(data)
    }

    override fun exitLiveRoom() {
        liveRoomControlListener?.exitLiveRoom()
    }

    override fun onBarrageSwitch(open: Boolean) {
        liveRoomControlListener?.onBarrageSwitch(open)
    }

    override fun onCommentClick() {
        liveRoomControlListener?.onCommentClick()
    }

    override fun onDanmuClick() {
        liveRoomControlListener?.onDanmuClick()
    }

    override fun onFansClubClick() {
        liveRoomControlListener?.onFansClubClick()
    }

    override fun onFollowClick() {
        liveRoomControlListener?.onFollowClick()
    }

    override fun onGiftClick() {
        liveRoomControlListener?.onGiftClick()
    }

    override fun onLuckyMoneyClick(data: HbTaskData) {
        liveRoomControlListener?.onLuckyMoneyClick(data)
    }

    override fun onShareClick() {
        liveRoomControlListener?.onShareClick()
    }

    override fun onAnchorAvatarClick() {
        liveRoomControlListener?.onAnchorAvatarClick()
    }

    override fun onAnchorFollowClick() {
        liveRoomControlListener?.onAnchorFollowClick()
    }

    override fun onAnchorRankClick() {
        liveRoomControlListener?.onAnchorRankClick()
    }

    override fun onAudienceRankClick() {
        liveRoomControlListener?.onAudienceRankClick()
    }

    override fun onBarrageClick() {
        liveRoomControlListener?.onBarrageClick()
    }

    override fun onFansClubInfoClick() {
        liveRoomControlListener?.onFansClubInfoClick()
    }

    override fun onRecommendAuthorClick(data: LiveRecommendAuthor) {
        liveRoomControlListener?.onRecommendAuthorClick(data)
    }

    override fun onRecommendAuthorFollow(data: LiveRecommendAuthor) {
        liveRoomControlListener?.onRecommendAuthorFollow(data)
    }

    override fun onRootViewClick() {
        liveRoomControlListener?.onRootViewClick()
    }

    override fun onWishClick() {
        liveRoomControlListener?.onWishClick()
    }

    override fun showCommentInput() {
        liveRoomControlListener?.showCommentInput()
    }

    override fun showLiveProgram() {
        liveRoomControlListener?.showLiveProgram()
    }

    override fun showLuckyDraw() {
        liveRoomControlListener?.showLuckyDraw()
    }

    override fun switchToVideoPlay() {
        liveRoomControlListener?.switchToVideoPlay()
    }

    fun refreshGiftControllers() {
        // Only the attached view's gift controller is refreshed. A null controller is skipped.
        runByPlayMode({
            portraitView.giftController?.refresh()
        }, {
            landscapeView.giftController?.refresh()
        })
    }

    fun refreshPortrait() {
        runByPlayMode({
            // Portrait-only, with no fullscreen action. The periscope is cleared only while in
            // window mode.
            portraitView.clearPeriscope()
        })
    }

    fun isAnyPanelShowing(): Boolean {
        // Checks both children whatever the current mode is, so a panel in the detached view still
        // counts.
        return portraitView.isControllerEnabled() || landscapeView.isGiftFragmentShowing()
    }

    /**
     * The first call for a key records it and returns false, and later calls return true. For
     * example, userId "u1", roomId "r9" and event "follow" make the key "u1r9follow": the first
     * notify shows and a repeat is suppressed until notifyCache is cleared.
     */
    private fun isDuplicateNotify(notify: NLiveNotify): Boolean {
        var currentCache = notifyCache.get(notify.userId + notify.roomId + notify.event)
        if (currentCache == null) {
            notifyCache.put(notify.userId + notify.roomId + notify.event, Any())
        }

        return currentCache != null
    }

    fun isKeyboardShown(): Boolean {
        return this.keyboardShown
    }

    private fun bindLandscapeListener() {
        // The child's callbacks come back to this object, which forwards them to
        // liveRoomControlListener.
        landscapeView.liveRoomControlListener = this
    }

    private fun bindPortraitListener() {
        portraitView.liveRoomControlListener = this
    }

    private fun setupViews() {
        // Clearing all children first ensures that only the child for the current mode is attached
        // after a switch.
        removeAllViews()
        runByPlayMode({
            addView(portraitView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
            bindPortraitListener()
        }, {
            addView(landscapeView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
            bindLandscapeListener()
        })

        // The auto-hide delay is 2000 ms, and it is applied again on every mode change.
        setDelayHideTime(2000L)
    }

    fun resetState() {
        this.portraitView.resetLiveRoom()
        this.landscapeView.release()
        // Emptying the cache lets notifications that were seen in the previous room show again.
        notifyCache.clear()
    }

    fun resetViews() {
        this.portraitView.hideFansLevelTip()
        this.landscapeView.hideFansLevelTip()
    }

    fun resumeGiftControllers() {
        runByPlayMode({
            portraitView.giftController?.start()
        }, {
            landscapeView.giftController?.start()
        })
    }

    fun setFollowState(userId: String, isFollowed: Boolean) {
        portraitView.updateRecommendAuthorFollow(userId, isFollowed)
    }

    fun setFragmentManagers(childFragmentManager: FragmentManager, supportFragmentManager: FragmentManager) {
        // The portrait view uses the child manager and the landscape view uses the activity-level
        // one, so argument order matters.
        portraitView.fragmentManager = childFragmentManager
        landscapeView.fragmentManager = supportFragmentManager
    }

    fun setLiveStateFlag(flag: Boolean) {
        // The same flag drives two different settings, one in each child.
        portraitView.setCommentMode(flag)
        landscapeView.updateAnchorFollowState(flag)
    }

    fun setHbInfoData(data: HbTaskData?) {
        portraitView.setHbData(data)
        landscapeView.setHbData(data)
    }

    fun setKeyboardShow(isShown: Boolean) {
        this.keyboardShown = isShown
    }

    fun setLuckyDrawState(luckyDrawEnabled: Boolean, luckyDrawText: String?) {
        portraitView.setLinkStatus(luckyDrawEnabled, luckyDrawText)
    }

    fun setLiveRecommendAuthors(recommendAuthors: LiveRecommendAuthors?) {
        portraitView.setLiveRecommendAuthors(recommendAuthors)
    }

    fun setLiveStarted(started: Boolean) {
        portraitView.setAnchorInfoState(started)
        landscapeView.setAnchorInfoVisible(started)
        // Panels are made visible on every call, whatever the value of started.
        setPanelVisible(true)
    }

    fun setLiveWishData(data: AuthorWishGift?) {
        portraitView.setLiveWishData(data)
    }

    fun setPanelVisible(visible: Boolean) {
        // Each child receives the flag through a different setter.
        portraitView.setAnchorJoinUpdate(visible)
        landscapeView.setFansClubJoined(visible)
    }

    fun setRankInfo(list: List<User>) {
        portraitView.setRankInfo(list)
    }

    fun setFirstRechargeData(data: FirstRechargeData?) {
        portraitView.setFirstRechargeData(data)
        landscapeView.setFirstRechargeData(data)
    }

    fun updateWatchCount(count: Long) {
        // Only the attached view's counter is updated. After a mode switch, the other view shows
        // its last value until the next update.
        runByPlayMode({
            portraitView.updateWatchCount(count)
        }, {
            landscapeView.setAnchorAudienceCount(count)
        })
    }

    fun setRoomInfoData(data: NLiveAnchor?) {
        // The overlay is made visible before the room data reaches either child.
        setVisible(this, true)
        portraitView.setRoomInfo(data)
        landscapeView.setRoomInfo(data)
    }

    fun showControls() {
        // Only the lucky money buttons are hidden in both children. No other control changes here.
        portraitView.hideLuckyMoneyButton()
        landscapeView.hideLuckyMoneyButton()
    }

    fun showFansLevel(fansLevelProgress: FansLevelProgress?) {
        runByPlayMode({
            portraitView.updateFansLevelProgress(fansLevelProgress)
        }, {
            landscapeView.updateFansLevelProgress(fansLevelProgress)
        })
    }

    fun showLuckyDraw(config: LuckyDrawConfig?) {
        portraitView.updateLuckyDraw(config)
    }

    fun showGift(gift: LiveGift?) {
        runByPlayMode({
            portraitView.showLiveGift(gift)
        }, {
            landscapeView.showLandGift(gift)
        })
    }

    fun showHbAmountBest(amountBestData: LiveHbAmountBestData?) {
        // With no fullscreen action, this data is dropped in landscape mode.
        runByPlayMode({
            portraitView.setHbAmountBest(amountBestData)
        })
    }

    fun showLiveLink(liveLinkData: LiveLinkData?) {
        portraitView.setLinkData(liveLinkData)
    }

    fun setLuckyMoneyCount(count: Int) {
        portraitView.setLuckyMoneyCount(count)
        landscapeView.setLuckyMoneyCount(count)
    }

    fun showWishGift(data: AuthorWishGiftData?) {
        portraitView.updateWishData(data)
    }

    fun showMessage(content: String) {
        portraitView.setFansLevelTip(content)
        landscapeView.setFansLevelTip(content)
    }

    fun updateHbTask(data: HbTaskData?) {
        portraitView.updateHbTask(data)
        landscapeView.updateLuckyMoney(data)
    }

    /**
     * Runs [localAction] in window mode and [landAction] in fullscreen mode.
     */
    private fun runByPlayMode(localAction: () -> Unit, landAction: (() -> Unit)? = null) {
        // Nothing runs when playMode is null or any value other than WINDOW and FULLSCREEN.
        // Callers that pass a single lambda get no action in fullscreen.
        playMode?.let {
            when (it) {
                PlayMode.WINDOW -> {
                    localAction()
                }
                PlayMode.FULLSCREEN -> {
                    landAction?.invoke()
                }
                else -> {
                }
            }
        }
    }

    fun addPeriscope(totalTimes: Int) {
        // Window mode only. A fullscreen call adds nothing.
        runByPlayMode({
            portraitView.addPeriscope(totalTimes)
        })
    }

    fun updateRoomInfo(data: NLiveAnchor) {
        portraitView.applyRoomInfo(data)
        landscapeView.setAnchor(data)
    }

    fun showScorePush(data: MqttScorePush) {
        runByPlayMode({
            portraitView.showSharePoints(data)
        }, {
            landscapeView.updateSharePoint(data)
        })
    }

    fun showSendGift(sendGift: SendGift) {
        runByPlayMode({
            portraitView.showSendGift(sendGift)
        },{
            landscapeView.showSendGift(sendGift)
        })
    }

    fun showMegaGift(megaGift: MegaGift) {
        // Mega gifts are shown only in window mode; fullscreen calls are ignored.
        runByPlayMode({
            portraitView.showMegaGift(megaGift)
        })
    }

    fun showNotify(notify: NLiveNotify) {
        // Only the first notify for each userId, roomId and event combination reaches the portrait
        // view. The landscape view never receives these tips.
        if (!isDuplicateNotify(notify)) {
            portraitView.showFansLiveTips(notify)
        }
    }

    fun stopLive() {
        // Each child clears a different thing: the portrait room controller and the landscape gift
        // fragment.
        portraitView.clearRoomController()
        landscapeView.clearGiftFragment()
    }

    fun onSoftKeyboardChangedOf(visible: Boolean, keyboardHeight: Int) {
        // In window mode the call is ignored and keyboardShown is left unchanged.
        if (playMode == PlayMode.FULLSCREEN) {
            this.keyboardShown = visible
            landscapeView.onSoftKeyboardChanged(keyboardShown, keyboardHeight)

            // Once the keyboard closes, onHide runs again so the danmu controls it had kept
            // visible are hidden. For example, visible=false sets keyboardShown to false, the
            // landscape view gets height keyboardHeight, and onHide then calls hideDanmuControls.
            if (!isKeyboardShown()) onHide()
        }
    }
}
