/*
 * Landscape live-room overlay: it inflates its layout, forwards every control tap to an external
 * LiveRoomActionView, and displays anchor, lucky-money, fans-level and first-recharge state that
 * the caller pushes in. setRoomInfo stores the anchor and refreshes the anchor card, living state,
 * gift panel and danmu button from it. Incoming gifts go through showSendGift: full-screen ones
 * are queued on the animation container, and all others go to a GiftController bound to the gift
 * layout. The controller starts on attach and stops on detach, while the gift panel manager is
 * created lazily by showLandGift and dropped on detach or release.
 */
package com.brisazo.vision.vsnapp.live.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import com.allen.library.shape.ShapeTextView
import com.garvaren.gift.GiftLayout
import com.garvaren.gift.GiftController
import com.garvaren.gift.model.GiftItem
import com.garvaren.gift.model.GiftPriority
import com.brisazo.data.FansLevelProgress
import com.brisazo.data.MqttScorePush
import com.brisazo.data.live.FirstRechargeData
import com.brisazo.data.live.HbTaskData
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.SendGift
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.vsnapp.live.room.view2.LiveRoomActionView
import com.brisazo.vision.vsnapp.live.room.gift.GiftDialogManager
import com.brisazo.vision.vsnapp.live.support.GiftItemBinder
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.helper.FullScreenGiftHelper
import com.brisazo.vision.vsnapp.support.widget.LiveGiftView
import com.brisazo.vision.vsnapp.support.widget.LiveShareAnimView
import com.brisazo.vision.vsnapp.support.widget.LiveState
import com.brisazo.vision.vsnapp.support.widget.LivingStateView
import com.brisazo.vision.vsnapp.support.widget.LuckyMoneyButton
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.ktx.setViewGone
import com.brisazo.vision.ktx.setOnDebouncedClick
import com.brisazo.vision.ktx.showView
import com.belromex.logutil.LogUtil

/**
 * 横屏看播放
 */
class LiveRoomLandscapeView(
    val mContext: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attributeSet, defStyleAttr) {

    /**
     * Recomputed from the context on every read: 33dp, for example 99px at density 3.
     */
    private val giftTipViewMarginTop: Int
        get() = DensityUtils.dp2px(mContext, 33F)
    /**
     * Receives every user action from this view; calls are null-safe, so taps before it is set do
     * nothing.
     */
    var liveRoomControlListener: LiveRoomActionView? = null
    private var liveAnchor: NLiveAnchor? = null
    /**
     * Created lazily in showLandGift and cleared on detach and release; every method that uses it
     * does nothing while it is null.
     */
    private var giftFragmentHolder: GiftDialogManager? = null
    /**
     * Read at call time by showLandGift and handed to the gift manager as-is, so it must be set
     * before the gift panel is opened.
     */
    var fragmentManager: FragmentManager? = null
    /**
     * Assigned in init during construction and only settable from inside this class.
     */
    var giftController: GiftController<GiftItem<SendGift>>? = null
        private set

    /**
     * Starts true, so the first toggle turns barrage off.
     */
    private var barrageOpen: Boolean = true//默认弹幕开启

    init {
        // Inflation must come before init, because every findViewById below looks up children of
        // this layout.
        LayoutInflater.from(mContext).inflate(R.layout.widget_live_room_landscape_view, this)
        init(mContext)
    }

    private fun init(context: Context) {

        // A status bar height of zero or less falls back to 30dp, so the spacer never collapses.
        val statusHeight = StatusBarHelper.getStatusBarHeight(context)
        findViewById<View>(R.id.v_status_bar)?.layoutParams?.height =
            if (statusHeight <= 0) DensityUtils.dp2px(context, 30F) else statusHeight

        findViewById<IconFontView>(R.id.ifv_back)?.setOnClickListener {
            liveRoomControlListener?.exitLiveRoom()
        }//退出直播间
        // onAnchorClick is empty, so only fans-club and follow taps reach the listener.
        findViewById<LiveRoomAnchorInfoView>(R.id.cl_live_room_anchor_info)?.onClickListener = object : LiveRoomAnchorInfoView.OnAnchorClickListener {
            override fun onAnchorClick(anchorInfo: NLiveAnchor) {
            }

            override fun onFansClubClick() {
                liveRoomControlListener?.onFansClubClick()
            }

            override fun onFollowClick(anchorInfo: NLiveAnchor) {
                liveRoomControlListener?.onFollowClick()
            }


        }
        findViewById<LiveShareAnimView>(R.id.live_share)?.setOnClickListener {
            liveRoomControlListener?.onShareClick()
        }//分享
        findViewById<IconFontView>(R.id.ifv_barrage)?.setOnClickListener {
            toggleBarrage()//切换弹幕
        }
        findViewById<TextView>(R.id.tv_comment_off)?.setOnClickListener {
            liveRoomControlListener?.onCommentClick()
        }
        findViewById<LiveGiftView>(R.id.live_gift_view)?.setOnDebouncedClick {
            liveRoomControlListener?.onGiftClick()
        }//礼物
        findViewById<LuckyMoneyButton>(R.id.btn_lucky_money)?.clickListener = {
            liveRoomControlListener?.onLuckyMoneyClick(it)
        }//立即抢

        // Called without a safe call, so the layout must contain iv_danmu_btn.
        findViewById<ImageView>(R.id.iv_danmu_btn).setOnDebouncedClick {
            liveRoomControlListener?.onDanmuClick()
        }


        initGiftController()
    }

    /**
     * The controller and the adapter are both attached to the same gift_layout; GiftItemBinder
     * renders the items the controller queues.
     */
    private fun initGiftController() {
        giftController = GiftController()
        giftController?.setLayout(findViewById(R.id.gift_layout))
        findViewById<GiftLayout>(R.id.gift_layout)?.setGiftAdapter(GiftItemBinder(mContext))

    }

    private fun updateDanmuButton() {
        val danmuView = findViewById<ImageView>(R.id.iv_danmu_btn)
        // A null anchor counts as no permission, so the button is hidden until an anchor that
        // grants it arrives.
        val hasPermission = liveAnchor?.barragePermission ?: false
        danmuView.setViewVisible(hasPermission)
    }

    private fun refreshGiftFragment() {
        giftFragmentHolder?.setAnchor(liveAnchor)

    }

    private fun refreshAnchorInfo() {
        findViewById<LiveRoomAnchorInfoView>(R.id.cl_live_room_anchor_info).bindAnchor(liveAnchor)

    }

    /**
     * Always shows LIVING, whatever the anchor holds.
     */
    private fun refreshLivingState() {
        findViewById<LivingStateView>(R.id.living_state_view).setLivingState(LiveState.LIVING)
    }

    /**
     * Flips the flag first, then swaps the icon and colour (yellow when open, white when closed)
     * and reports the new state to the listener.
     */
    private fun toggleBarrage() {//切换弹幕
        barrageOpen = !barrageOpen
        if (barrageOpen) {
            findViewById<IconFontView>(R.id.ifv_barrage).setText(R.string.icon_barrage_open)
            findViewById<IconFontView>(R.id.ifv_barrage).setTextColor(resources.getColor(R.color.common_yellow))
        } else {
            findViewById<IconFontView>(R.id.ifv_barrage).setText(R.string.icon_barrage_close)
            findViewById<IconFontView>(R.id.ifv_barrage).setTextColor(resources.getColor(R.color.white))
        }
        liveRoomControlListener?.onBarrageSwitch(barrageOpen)
    }

    /**
     * Dropped silently if the gift panel has never been opened or was cleared on detach.
     */
    fun updateFansLevelProgress(progress: FansLevelProgress?) {
        giftFragmentHolder?.updateFansLevel(progress)
    }

    fun updateAnchorFollowState(isFollowed: Boolean) {
        findViewById<LiveRoomAnchorInfoView>(R.id.cl_live_room_anchor_info).updateFollowState(isFollowed)
    }

    fun setLuckyMoneyCount(count: Int) {
        findViewById<LuckyMoneyButton>(R.id.btn_lucky_money).setCount(count)
    }//设置福袋个数

    fun setAnchorInfoVisible(isVisible: Boolean) {
        val anchorInfoView = findViewById<LiveRoomAnchorInfoView>(R.id.cl_live_room_anchor_info)
        anchorInfoView?.setJoinedFansClub(isVisible)
    }

    fun setAnchorAudienceCount(audienceCount: Long) {
        findViewById<LiveRoomAnchorInfoView>(R.id.cl_live_room_anchor_info).setOnlineCount(audienceCount)
    }//设置观众数量

    /**
     * Same as setRoomInfo.
     */
    fun setAnchor(anchor: NLiveAnchor?) {
        setRoomInfo(anchor)
    }

    fun updateLuckyMoney(hb: HbTaskData?) {
        findViewById<LuckyMoneyButton>(R.id.btn_lucky_money).setData(hb)
    }//展示福袋

    fun hideFansLevelTip() {
        findViewById<TextView>(R.id.tv_fans_level_tip)?.setViewGone()
    }

    fun clearGiftFragment() {
        giftFragmentHolder?.hideGift()
    }//礼物退出

    fun hideLuckyMoneyButton() {
        findViewById<LuckyMoneyButton>(R.id.btn_lucky_money).setViewVisible(false)
    }

    /**
     * False while no gift manager exists.
     */
    fun isGiftFragmentShowing(): Boolean {
        return giftFragmentHolder?.isGiftMainShowing() == true
    }

    fun setFansClubJoined(isJoined: Boolean) {
        findViewById<LiveRoomAnchorInfoView>(R.id.cl_live_room_anchor_info)?.setUpdateDataByJoinFansClub(isJoined)
    }

    /**
     * Hides the whole group_hide group together with the danmu button; refreshGroupLayout undoes
     * this.
     */
    fun hideDanmuControls() {
        findViewById<Group>(R.id.group_hide).setViewGone()
        findViewById<ImageView>(R.id.iv_danmu_btn).setViewGone()
    }

    /**
     * Shows the group, then calls updatePreLayout with its ConstraintLayout parent so the group's
     * visibility is applied to the views it references. Finally it re-derives the danmu button
     * from the anchor permission instead of showing it unconditionally.
     */
    fun refreshGroupLayout() {
        findViewById<Group>(R.id.group_hide).showView()
        findViewById<Group>(R.id.group_hide).updatePreLayout(findViewById<Group>(R.id.group_hide).getParent() as ConstraintLayout)

        updateDanmuButton()
    }

    /**
     * The full-screen entrance is posted so that it runs after the container has been laid out.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        giftController?.start()
        findViewById<FrameLayout>(R.id.fl_root_view_for_full_screen_anim)?.post {
            FullScreenGiftHelper.showAnimationIn(findViewById(R.id.fl_root_view_for_full_screen_anim),
                giftTipViewMarginTop
            )
        }
    }

    /**
     * Stops the controller instead of releasing it; forgetting the manager makes the next
     * showLandGift build a fresh one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        giftController?.stop()
        clearGiftFragment()
        giftFragmentHolder = null
    }

    /**
     * Only logs the change; layout is not adjusted here.
     */
    fun onSoftKeyboardChanged(isSoftKeyboardShow: Boolean, diffHeight: Int) {
        LogUtil.debug("onSoftKeyboardStateChanged isShow:$isSoftKeyboardShow, diff: $diffHeight")
    }

    /**
     * Unlike detach, this releases the controller and also cancels the share animation.
     */
    fun release() {
        giftController?.release()
        clearGiftFragment()
        giftFragmentHolder = null
        findViewById<LiveShareAnimView>(R.id.live_share)?.cancelAnimations()
    }

    fun setFirstRechargeData(dataSource: FirstRechargeData?) {
        // Visible only when data is present and its flag is true; null hides the badge.
        findViewById<ShapeTextView>(R.id.tv_first_recharge).setViewVisible(dataSource != null && dataSource.isShowFirstRechargeActivity)
    }

    /**
     * Identical to updateLuckyMoney.
     */
    fun setHbData(hbData: HbTaskData?) {
        findViewById<LuckyMoneyButton>(R.id.btn_lucky_money).setData(hbData)
    }

    fun setRoomInfo(anchor: NLiveAnchor?) {
        liveAnchor = anchor
        refreshAnchorInfo()
        refreshLivingState()
        refreshGiftFragment()
        updateDanmuButton()
    }

    /**
     * An empty or whitespace-only tip hides the view, but the text is still assigned.
     */
    fun setFansLevelTip(tip: String) {//粉丝等级
        val tvFansLevelTip = findViewById<TextView>(R.id.tv_fans_level_tip)
        tvFansLevelTip?.setViewVisible(!tip.isBlank())
        tvFansLevelTip?.text = tip
    }

    /**
     * 展示礼物动画
     */
    fun showSendGift(sendGift: SendGift) {
        // A null gift is treated as not full-screen and takes the controller path.
        if (sendGift.gift?.isFullScreenAnimation == true) {
            FullScreenGiftHelper.playAnimQueue(
                sendGift,
                findViewById(R.id.fl_root_view_for_full_screen_anim),
                giftTipViewMarginTop
            )
        } else {
            // A missing sender or gift id falls back to an empty string.
            val fromUserId = sendGift.user?.userId ?: ""
            val giftId = sendGift.gift?.id ?: ""
            val giftItem = GiftItem<SendGift>(
                fromUserId,
                giftId
            )
            giftItem.setData(sendGift)
            // The combo counter defaults to 1 when the gift or its nums is null.
            giftItem.setCounter(sendGift.gift?.nums ?: 1)
            // This is a case-sensitive comparison, and a null sender id never matches; the
            // viewer's own gifts get MAX priority in the controller queue.
            if (UserHelper.getUser().userId.equals(sendGift.user?.userId, false)) {
                giftItem.setPriority(GiftPriority.MAX)
            }
            giftController?.sendGift(giftItem)
        }
    }

    /**
     * 横屏礼物
     */
    fun showLandGift(gift: LiveGift?) {
        // Lazily creates the manager, which lives until detach or release.
        if (this.giftFragmentHolder == null) {
            this.giftFragmentHolder = GiftDialogManager()
        }
        this.giftFragmentHolder?.let {
            // Passes fl_land_gift_container as the host, along with the fragmentManager and
            // liveAnchor as they are at this moment; the remaining arguments are fixed.
            it.showGift(
                this.fragmentManager,
                this.liveAnchor,
                R.id.fl_land_gift_container,
                true,
                gift,
                true,
                null,
                null
            )
        }
    }//横屏礼物

    /**
     * Forwards only the push's sharePoint to the share view's tip.
     */
    fun updateSharePoint(data: MqttScorePush) {//分享描点
        findViewById<LiveShareAnimView>(R.id.live_share)?.showIntegralTip(data.sharePoint)
    }
}
