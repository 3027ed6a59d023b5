/*
 * Portrait overlay for a live room: a FrameLayout that inflates one layout in its init block and
 * then owns every child widget drawn over the stream. Callers push data in through public setters,
 * chiefly setRoomInfo, which stores the anchor and refreshes each dependent widget from it. Taps
 * and widget callbacks go out through liveRoomControlListener. Every child lookup passes through
 * findChildView's id cache. Two gift paths coexist: a queued GiftController for ordinary sends,
 * which runs while the view is attached, and a lazily created room-level gift controller whose
 * dialog manager also decides isInterceptBlocked. resetLiveRoom cancels animations and drops the
 * comment fragment and room controller so the next room starts fresh.
 */
package com.brisazo.vision.vsnapp.live.room.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import com.allen.library.shape.ShapeTextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.garvaren.gift.GiftController
import com.garvaren.gift.GiftLayout
import com.garvaren.gift.model.GiftItem
import com.garvaren.gift.model.GiftPriority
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
import com.brisazo.data.live.LiveUserJoinFansClubData
import com.brisazo.data.live.LuckyDrawConfig
import com.brisazo.data.live.MegaGift
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.NLiveNotify
import com.brisazo.data.live.SendGift
import com.brisazo.data.user.User
import com.brisazo.push.widget.PusherLinkMicView
import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.live.room.adapter.LiveRecommendAuthorAdapter
import com.brisazo.vision.vsnapp.live.room.comment.LiveRoomCommentFragment
import com.brisazo.vision.vsnapp.live.room.view2.LiveRoomActionView
import com.brisazo.vision.vsnapp.live.room.widget.wish.LiveWishView
import com.brisazo.vision.vsnapp.live.support.GiftItemBinder
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.helper.FullScreenGiftHelper
import com.brisazo.vision.vsnapp.support.widget.ChestBoxView
import com.brisazo.vision.vsnapp.support.widget.CircleProgressView
import com.brisazo.vision.vsnapp.support.widget.FansLiveTipsManager
import com.brisazo.vision.vsnapp.support.widget.FansLiveTipsView
import com.brisazo.vision.vsnapp.support.widget.JoinFansClubTipView
import com.brisazo.vision.vsnapp.support.widget.LinkMicStatusView
import com.brisazo.vision.vsnapp.support.widget.LiveAvatarOverlayView
import com.brisazo.vision.vsnapp.support.widget.LiveGiftView
import com.brisazo.vision.vsnapp.support.widget.LiveGoodsIntroduceView
import com.brisazo.vision.vsnapp.support.widget.LiveHbAmountBestTipView
import com.brisazo.vision.vsnapp.support.widget.LiveHbGiftTipView
import com.brisazo.vision.vsnapp.support.widget.LiveMegaGiftTipView
import com.brisazo.vision.vsnapp.support.widget.LiveQuickSendGiftView
import com.brisazo.vision.vsnapp.support.widget.LiveShareAnimView
import com.brisazo.vision.vsnapp.support.widget.LuckyMoneyButton
import com.brisazo.vision.vsnapp.support.widget.PeriscopeLayout
import com.brisazo.vision.vsnapp.support.widget.RoundCornerTransform
import com.brisazo.vision.vsnapp.support.widget.VoiceLinkingMicView
import com.brisazo.vision.vsnapp.support.widget.live.ClearScreenView
import com.belromex.appframework.FragmentHelper

/**
 * 直播间竖屏控制类
 */
class LiveRoomPortraitView(
        val mContext: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr), ClearScreenView.ScreenClearListener {

    /**
     * Needed by showCommentFragment and showLiveGift. While it is null the comment fragment is
     * never attached, so it must be set before setRoomInfo for comments to appear.
     */
    var fragmentManager: FragmentManager? = null

    /**
     * Created by the first showCommentFragment that has a manager, then reused on later room
     * refreshes. resetLiveRoom sets it to null, so the next setRoomInfo builds a new one.
     */
    var commentFragment: LiveRoomCommentFragment? = null
        private set

    /**
     * Queue for ordinary gift animations in gift_layout. It is built in initGiftController during
     * construction, started in onAttachedToWindow and stopped in onDetachedFromWindow.
     */
    var giftController: GiftController<GiftItem<SendGift>>? = null
        private set

    /**
     * Holds the anchor's fans-club count as of the last updateFansClubInfo. A self join adds one
     * to this value instead of using the count in the push.
     */
    var joinFansClubCount = 0

    /**
     * Raw status bar height in pixels, 0 or less when the helper reports none. It feeds both
     * spacer heights and the gift tip top margin.
     */
    private var statusBarHeight = 0

    /**
     * Receiver for every click and callback wired in initClickListeners. All calls use ?., so taps
     * that arrive before it is set are dropped.
     */
    var liveRoomControlListener: LiveRoomActionView? = null

    /**
     * Created only in showLiveGift. Until then, updateRoomController, updateFansLevelProgress,
     * showGiftTipInController and clearRoomController do nothing, and isControllerEnabled returns
     * false. resetLiveRoom sets it back to null.
     */
    private var roomController: com.brisazo.vision.vsnapp.live.room.gift.GiftController? = null

    /**
     * Last banner passed to setActivityInfo. It is handed to showBanner when iv_activity is tapped
     * and may be null.
     */
    var activityData: LiveRoomBannerData? = null

    //缓存已查找过的子View
    private val viewCache = SparseArray<View>()
    /**
     * Handles fans-live notifications once it is bound to the view inflated from the stub in
     * showFansLiveTips.
     */
    private val tipsManager = FansLiveTipsManager()
    /**
     * Null until the first showFansLiveTips inflates the stub, so it also serves as the flag that
     * inflation has happened.
     */
    private var fansLiveTipsView: FansLiveTipsView? = null
    /**
     * True when the last updateLuckyDraw had a non-blank icon. setActivityInfo reads it to keep
     * the activity banner hidden while the lucky-draw entry shows, and resetLiveRoom clears it.
     */
    private var luckyDrawVisible = false

    /**
     * Reads link data from the current anchor, so it must run after liveAnchor is assigned. A null
     * anchor passes null, which hides the link group.
     */
    private fun refreshLinkData() {
        setLinkData(liveAnchor?.liveLinkData)
    }


    //隐藏商品入口牌
    private fun hideGoodsEntrance() {
        // Called on every setRoomInfo, so the goods entrance is hidden after each room refresh
        // whatever the anchor data says.
        val layout_goods_entrance: ConstraintLayout = findChildView(R.id.layout_goods_entrance) as ConstraintLayout

        layout_goods_entrance.setVisible(false)

    }

    /**
     * Runs on each setRoomInfo and replaces the previous listener object, so only the latest one
     * is attached.
     */
    private fun initGoodsIntroduceListener() {
        (findChildView(R.id.live_goods_introduce_view) as LiveGoodsIntroduceView).listener = object : LiveGoodsIntroduceView.GoodsIntroduceListener {
            override fun onClose() {
                liveRoomControlListener?.hideGiftPanel()
            }

            override fun onCardClick(data: LiveGoodsData) {
                liveRoomControlListener?.showGoodsCard(data)
            }
        }
    }

    private fun updateLiveProgram() {
        val cl_live_program = findChildView(R.id.layout_live_program) as ConstraintLayout
        // A null anchor counts as having no program and hides the entry.
        cl_live_program.setVisible(liveAnchor?.isHasProgram() ?: false)
    }

    private fun updateQuickSendGift() {
        val live_quick_send_gift_view = findChildView(R.id.live_quick_send_gift_view) as LiveQuickSendGiftView
        // Passes the anchor's quick gift, which is null when there is no anchor.
        live_quick_send_gift_view.setData(liveAnchor?.quickGift)
    }

    private fun updateAnchorInfo() {
        val cl_live_room_anchor_info = findChildView(R.id.cl_live_room_anchor_info) as LiveRoomAnchorInfoView
        cl_live_room_anchor_info.bindAnchor(liveAnchor)
    }

    /**
     * A room refresh re-runs the whole attach path so the fragment receives the new anchor.
     */
    private fun refreshCommentFragment() {
        showCommentFragment()
    }

    private fun refreshHbPlaceholder() {
    }

    /**
     * Nullable cast, so nothing happens if the tip view is absent.
     */
    private fun updateHbGiftTip(gift: MegaGift) {
        (findChildView(R.id.live_hb_gift_tip_view) as LiveHbGiftTipView?)?.setData(gift)
    }


    private fun refreshRankPlaceholder() {
    }

    /**
     * Returns before touching the container when no FragmentManager is set. Otherwise it shows the
     * container and keeps any existing fragment instance. It then pushes the current anchor into
     * the fragment and hands it to FragmentHelper for fl_live_comment.
     */
    private fun showCommentFragment() {
        val manager = fragmentManager ?: return
        val fl_live_comment = findChildView(R.id.fl_live_comment) as FrameLayout
        fl_live_comment.show()
        if (commentFragment == null) {
            commentFragment = LiveRoomCommentFragment()
        }
        commentFragment?.setAnchor(liveAnchor)
        FragmentHelper.replaceFragmentWithOptions(manager, R.id.fl_live_comment, commentFragment, null, false, true, true)
    }

    /**
     * The count is written into the anchor's fansClub object in place. On a self join it becomes
     * joinFansClubCount plus one: with 10 members shown, it is set to 11, and updateFansClubInfo
     * then stores 11 as the new base. When another user joins, the pushed fansCount is used as is.
     */
    private fun updateFansCount(fansCount: Int, isSelfJoin: Boolean) {
        if (isSelfJoin) {
            liveAnchor?.fansClub?.fansCount = joinFansClubCount + 1
        } else {
            liveAnchor?.fansClub?.fansCount = fansCount
        }
        updateFansClubInfo()
    }

    /**
     * Top offset in pixels for full-screen gift animations: status bar height plus 134dp. Example:
     * a 72 px status bar at density 3 gives 72 + 402 = 474.
     */
    private fun getGiftTipViewMarginTop(): Int {
        return statusBarHeight + mContext.dp2px(134f)
    }


    //设置可清屏的View
    private fun setClearScreenViews() {
        // Gathers the overlay widgets handed to clear_screen_view through addClearViews, and this
        // view registers itself as its ScreenClearListener. Every cast is non-null, so the layout
        // must contain each id with the listed type or construction fails.
        val views = mutableListOf<View>()
        views.add(findChildView(R.id.fl_live_room_anchor_info_container) as FrameLayout)
        views.add(findChildView(R.id.tv_fans_club_info) as TextView)
        views.add(findChildView(R.id.cl_rank) as LinearLayout)
        views.add(findChildView(R.id.join_fans_club_tip) as JoinFansClubTipView)
        views.add(findChildView(R.id.live_mega_gift_tip_view) as LiveMegaGiftTipView)
        views.add(findChildView(R.id.live_hb_gift_tip_view) as LiveHbGiftTipView)
        views.add(findChildView(R.id.fl_live_hb_amount_best_container) as FrameLayout)
        views.add(findChildView(R.id.cl_hb_chest_container) as ConstraintLayout)
        views.add(findChildView(R.id.iv_activity) as ImageView)
        views.add(findChildView(R.id.gift_layout) as GiftLayout)
        views.add(findChildView(R.id.fl_live_comment) as FrameLayout)
        views.add(findChildView(R.id.cl_live_room_bottom) as ConstraintLayout)
        views.add(findChildView(R.id.periscope_layout) as PeriscopeLayout)
        views.add(findChildView(R.id.fl_root_view_for_full_screen_anim) as FrameLayout)
        views.add(findChildView(R.id.link_mic_status) as LinkMicStatusView)
        views.add(findChildView(R.id.fl_live_goods_introduce_container) as ConstraintLayout)
        views.add(findChildView(R.id.cl_link_container) as LiveRoomLinkAnchorInfoView)
        views.add(findChildView(R.id.tv_link_status) as ShapeTextView)
        views.add(findChildView(R.id.tv_fans_level_tip) as TextView)
        views.add(findChildView(R.id.live_wish_view) as LiveWishView)
        views.add(findChildView(R.id.fl_fans_live_tips_container) as FrameLayout)
        views.add(findChildView(R.id.live_rank_avatar_view) as LiveAvatarOverlayView)
        views.add(findChildView(R.id.live_room_recommend_author_view) as LiveRoomRecommendAuthorView)
        views.add(findChildView(R.id.iv_lrc_lucky_draw) as ImageView)

        (findChildView(R.id.clear_screen_view) as ClearScreenView).addClearViews(views)
        (findChildView(R.id.clear_screen_view) as ClearScreenView).setOnClearScreenListener(this)
    }


    /**
     * Current room's anchor, set only by setRoomInfo. Every update helper reads it, so helpers
     * called before the first setRoomInfo see null.
     */
    private var liveAnchor: NLiveAnchor? = null

    //是否需要展示团的信息
    private fun shouldShowFansClub(): Boolean = liveAnchor?.isHaveFansClub() == true && liveAnchor?.isLiving() == true


    /**
     * The same gift_layout receives the controller and a GiftItemBinder adapter that renders the
     * items.
     */
    private fun initGiftController() {
        giftController = GiftController()
        giftController?.setLayout(findChildView(R.id.gift_layout) as GiftLayout)
        (findChildView(R.id.gift_layout) as GiftLayout?)?.setGiftAdapter(GiftItemBinder(mContext))
    }

    /**
     * Runs once from the constructor and wires each child to a single liveRoomControlListener
     * callback. Nullable casts let a missing child be skipped without failing.
     */
    private fun initClickListeners() {
        (findChildView(R.id.ifv_back) as IconFontView?)?.setOnClickListener {
            liveRoomControlListener?.showLiveEnded()
        }
        (findChildView(R.id.cl_live_room_anchor_info) as LiveRoomAnchorInfoView?)
                ?.onClickListener = object : LiveRoomAnchorInfoView.OnAnchorClickListener {
                    override fun onFansClubClick() {
                        liveRoomControlListener?.onFansClubClick()
                    }

                    override fun onAnchorClick(anchorInfo: NLiveAnchor) {
                        liveRoomControlListener?.onAnchorAvatarClick()
                    }

                    override fun onFollowClick(anchorInfo: NLiveAnchor) {
                        liveRoomControlListener?.onAnchorFollowClick()
                    }
                }
        (findChildView(R.id.tv_fans_club_info) as TextView?)?.setOnClickListener {
            liveRoomControlListener?.onFansClubInfoClick()
        }
        (findChildView(R.id.ll_audience_rank) as LinearLayout?)?.setOnClickListener {
            liveRoomControlListener?.onAudienceRankClick()
        }

        (findChildView(R.id.live_rank_avatar_view) as LiveAvatarOverlayView?)?.apply {
            setDebouncedClick {
                liveRoomControlListener?.onAudienceRankClick()
            }
        }

        (findChildView(R.id.ll_anchor_rank) as LinearLayout?)?.setOnClickListener {
            liveRoomControlListener?.onAnchorRankClick()
        }
        (findChildView(R.id.tv_live_comment_keyboard) as TextView?)?.setOnClickListener {
            liveRoomControlListener?.showCommentInput()
        }
        (findChildView(R.id.live_share) as LiveShareAnimView?)?.setOnClickListener {
            liveRoomControlListener?.refreshRoom()
        }
        (findChildView(R.id.cl_portrait_root_view) as ConstraintLayout?)?.setOnClickListener {
            liveRoomControlListener?.onRootViewClick()
        }

        (findChildView(R.id.iv_activity) as ImageView?)?.apply {
            setDebouncedClick {
                liveRoomControlListener?.showBanner(activityData)
            }
        }

        (findChildView(R.id.iv_full_screen) as ImageView?)?.apply {
            setDebouncedClick {
                liveRoomControlListener?.dismissPanel()
            }
        }
        (findChildView(R.id.live_gift_view) as LiveGiftView?)?.apply {
            setDebouncedClick {
                liveRoomControlListener?.hideGoodsPanel()
            }
        }
        (findChildView(R.id.live_mega_gift_tip_view) as LiveMegaGiftTipView?)
                ?.onLiveMegaGiftListener = object : LiveMegaGiftTipView.MegaGiftListener {
                    override fun onMegaGiftClick(data: MegaGift) {
                        liveRoomControlListener?.showMegaGiftBanner(data)
                    }

                    override fun onGiftShown(data: MegaGift) {
                        liveRoomControlListener?.hideMegaGiftBanner(data)
                    }
                }

        (findChildView(R.id.live_hb_gift_tip_view) as LiveHbGiftTipView?)
                ?.onLiveHbGiftListener = object : LiveHbGiftTipView.OnLiveHbGiftListener {
                    override fun onGiftClick(data: MegaGift) {
                        liveRoomControlListener?.showMegaGiftResult(data)
                    }

                    override fun onGiftShow(data: MegaGift) {
                        liveRoomControlListener?.showMegaGiftQueued(data)
                    }
                }
        (findChildView(R.id.live_quick_send_gift_view) as LiveQuickSendGiftView?)
                ?.onLiveQuickSendGiftListener = object : LiveQuickSendGiftView.OnLiveQuickSendGiftListener {
                    override fun onFinish3() {
                        liveRoomControlListener?.hideRecommendAuthor()
                    }

                    override fun onSendGift(gift: LiveGift) {
                        liveRoomControlListener?.showGiftAnimation(gift)
                    }
                }

        (findChildView(R.id.layout_goods_entrance) as ConstraintLayout?)?.apply {
            setDebouncedClick {
                liveRoomControlListener?.showRoomNotice()
            }
        }

        (findChildView(R.id.layout_live_program) as ConstraintLayout?)?.apply {
            setDebouncedClick {
                liveRoomControlListener?.showLiveProgram()
            }
        }

        (findChildView(R.id.btn_lucky_money) as LuckyMoneyButton?)
                ?.clickListener = {
                    liveRoomControlListener?.showHbTask(it)
                }
        (findChildView(R.id.cl_link_container) as LiveRoomLinkAnchorInfoView?)
                ?.onClickListener = object : LiveRoomLinkAnchorInfoView.LinkAnchorClickListener {

                    override fun onInfoClick(liveLinkData: LiveLinkData) {
                        liveRoomControlListener?.showLinkCard(liveLinkData)
                    }

                    override fun onFollowClick(liveLinkData: LiveLinkData) {
                        liveRoomControlListener?.updateLinkCard(liveLinkData)
                    }
                }

        (findChildView(R.id.live_wish_view) as LiveWishView?)
                ?.listener = {
                    liveRoomControlListener?.onWishClick()
                }

        (findChildView(R.id.tv_switch_to_video_play) as ShapeTextView?)?.let {
            it.setDebouncedClick {
                liveRoomControlListener?.switchToVideoPlay()
            }
        }

        (findChildView(R.id.live_room_recommend_author_view) as LiveRoomRecommendAuthorView?)
                ?.listener = object : LiveRecommendAuthorAdapter.OnAuthorClickListener {
                    override fun onAuthorClick(data: LiveRecommendAuthor) {
                        liveRoomControlListener?.onRecommendAuthorClick(data)
                    }

                    override fun onFollowClick(data: LiveRecommendAuthor) {
                        liveRoomControlListener?.onRecommendAuthorFollow(data)
                    }
                }

        (findChildView(R.id.iv_lrc_lucky_draw) as ImageView?)?.let {
            it.setDebouncedClick {
                liveRoomControlListener?.showLuckyDraw()
            }
        }
        (findChildView(R.id.iv_danmu_btn) as ImageView?)?.let {
            it.setDebouncedClick {
                liveRoomControlListener?.onBarrageClick()
            }
        }
    }

    /**
     * Reads the raw status bar height, then sizes two spacers from it. Each spacer has a fixed
     * fallback when the height is zero or less.
     */
    private fun initStatusBarHeight(context: Context) {
        statusBarHeight = StatusBarHelper.getStatusBarHeight(context)

        (findChildView(R.id.v_status_bar))?.apply {
            this.layoutParams?.let {
                // Uses 30dp when the reported height is 0 or negative.
                it.height = if (statusBarHeight <= 0) {
                    context.dp2px(30f)
                } else {
                    statusBarHeight
                }
            }
        }

        (findChildView(R.id.space_mega_gift_margin_top) as Space?)?.let { view ->
            view.layoutParams?.let {
                // Example at density 3: a 72 px status bar gives 252 + 72 = 324 px. With no status
                // bar the spacer is 104dp, which is 312 px.
                it.height = if (statusBarHeight > 0) {
                    context.dp2px(84f) + statusBarHeight
                } else {
                    context.dp2px(104f)
                }
            }
        }
    }

    /**
     * Inflation must come before initViews, because every init step finds children through
     * findChildView.
     */
    init {
        LayoutInflater.from(mContext).inflate(R.layout.widget_live_room_portrait_view, this)
        initViews(mContext)
    }

    /**
     * statusBarHeight is set first so later margin reads see it. The remaining steps only wire
     * listeners, register the clear-screen views and build the gift queue.
     */
    private fun initViews(context: Context) {
        initStatusBarHeight(context)
        initClickListeners()
        setClearScreenViews()
        initGiftController()
    }

    //礼物区域
    val liveGiftView: LiveGiftView
        get() = findChildView(R.id.live_gift_view) as LiveGiftView

    /**
     * Gifts flagged for full-screen animation go to FullScreenGiftHelper's queue inside
     * fl_root_view_for_full_screen_anim, offset by getGiftTipViewMarginTop. All other gifts become
     * GiftItems in giftController.
     */
    fun showSendGift(sendGift: SendGift) {
        if (sendGift.gift?.isFullScreenAnimation == true) {
            FullScreenGiftHelper.playAnimQueue(sendGift,
                    (findChildView(R.id.fl_root_view_for_full_screen_anim) as FrameLayout),
                    getGiftTipViewMarginTop())
        } else {
            val id = sendGift.gift?.id ?: ""
            // The item is keyed by sender id and gift id; each falls back to an empty string when
            // missing.
            val giftItem: GiftItem<SendGift> = GiftItem<SendGift>(sendGift.user?.userId ?: "", id)
            giftItem.setData(sendGift)
            // The repeat count comes from the gift and defaults to 1 when absent.
            giftItem.setCounter(sendGift.gift?.nums ?: 1)
            // Gifts sent by the logged-in user get MAX priority in the queue.
            if (UserHelper.getUser().userId.equals(sendGift.user?.userId)) {
                giftItem.setPriority(GiftPriority.MAX)
            }
            giftController?.sendGift(giftItem)
        }

    }


    private fun updateBarrageButton() {
        val iv_danmu_btn = findChildView(R.id.iv_danmu_btn) as ImageView
        iv_danmu_btn.setVisible(liveAnchor?.barragePermission ?: false)
    }


    private fun updateFansClubInfo() {
        // Resets the self-join base to the anchor's current count, or 0 when there is no fans
        // club.
        joinFansClubCount = liveAnchor?.fansClub?.fansCount ?: 0

        val tv_fans_club_info = findChildView(R.id.tv_fans_club_info) as TextView
        // Shown only when the anchor has a fans club and is living.
        tv_fans_club_info.setVisible(shouldShowFansClub())
        tv_fans_club_info.text = "${liveAnchor?.fansClub?.name}${liveAnchor?.fansClub?.fansCount} >"

    }

    private fun updateRoomController() {
        // Does nothing until showLiveGift has created roomController.
        roomController?.dialogManager?.setAnchor(liveAnchor)
    }

    //显示礼物
    fun showLiveGift(gift: LiveGift?) {
        // Creates the room-level controller on first use. Each call then passes the current
        // FragmentManager, the anchor and the full-screen container id to showGift.
        if (roomController == null) {
            roomController = com.brisazo.vision.vsnapp.live.room.gift.GiftController()
        }
        roomController?.showGift(fragmentManager, liveAnchor,
                R.id.fl_root_view_for_full_screen_anim,
                gift = gift)
    }

    //设置等级提示信息
    fun setFansLevelTip(content: String) {
        (findChildView(R.id.tv_fans_level_tip) as TextView?)?.apply {
            // A blank string hides the tip, but the text is still set.
            setVisible(content.isNotBlank())
            text = content
        }
    }

    fun setHbAmountBest(data: LiveHbAmountBestData?) {
        (findChildView(R.id.live_hb_amount_best_view) as LiveHbAmountBestTipView?)?.setData(data)
    }

    fun playLuckyDrawAnim(config: LuckyDrawConfig?, animEnd: () -> Unit) {
        (findChildView(R.id.lrc_anim_view) as LRCDrawAnimView?)?.loadImage(config?.drawAnimationUrl, animEnd)
    }

    /**
     * Lottery gifts go to the red-packet tip view; every other gift goes to the mega gift tip.
     */
    fun showMegaGift(megaGift: MegaGift) {
        if (megaGift.isLotteryGift == true) {
            updateHbGiftTip(megaGift)
        } else {
            (findChildView(R.id.live_mega_gift_tip_view) as LiveMegaGiftTipView?)?.setData(megaGift)
        }
    }

    fun showSharePoints(data: MqttScorePush) {
        (findChildView(R.id.live_share) as LiveShareAnimView?)?.showIntegralTip(data.sharePoint)
    }

    /**
     * Shows or hides the audio container and its frame animation together.
     */
    fun updateAudioMode(isAudioMode: Boolean) {
        if (isAudioMode) {
            (findChildView(R.id.fl_live_audio_container) as FrameLayout).show()
            (findChildView(R.id.live_audio_mode_anim) as FrameAnimationView).show()
        } else {
            (findChildView(R.id.fl_live_audio_container) as FrameLayout).hide()
            (findChildView(R.id.live_audio_mode_anim) as FrameAnimationView).hide()
        }
    }

    /**
     * Forwarded only when roomController exists.
     */
    fun updateFansLevelProgress(progress: FansLevelProgress?) {
        roomController?.dialogManager?.updateFansLevel(progress)
    }

    fun updateRecommendAuthorFollow(userId: String, isFollowed: Boolean) {
        (findChildView(R.id.live_room_recommend_author_view) as LiveRoomRecommendAuthorView?)?.updateAuthorFollow(userId, isFollowed)
    }

    /**
     * Keeps the follow state of the anchor header and the comment fragment in step. The fragment
     * call is skipped when no fragment has been created.
     */
    fun setCommentMode(isFollowed: Boolean) {
        val cl_live_room_anchor_info = findChildView(R.id.cl_live_room_anchor_info) as LiveRoomAnchorInfoView
        cl_live_room_anchor_info.updateFollowState(isFollowed)
        commentFragment?.setFollowed(isFollowed)
    }

    /**
     * Does nothing unless showLiveGift has already created the room controller.
     */
    fun showGiftTipInController(liveGift: LiveGift, isCombo: Boolean, count: Int, isQuickSend: Boolean) {
        roomController?.dialogManager?.sendGift(liveGift, isCombo, count, isQuickSend)

    }

    fun setLuckyMoneyCount(count: Int) {
        val btn_lucky_money = findChildView(R.id.btn_lucky_money) as LuckyMoneyButton
        btn_lucky_money.setCount(count)
    }

    fun setAnchorInfoState(isJoined: Boolean) {
        (findChildView(R.id.cl_live_room_anchor_info) as LiveRoomAnchorInfoView?)?.setJoinedFansClub(isJoined)
    }

    /**
     * The icon's presence decides visibility. When the lucky draw shows, the activity banner is
     * hidden, and setActivityInfo keeps it hidden afterwards.
     */
    fun updateLuckyDraw(config: LuckyDrawConfig?) {
        luckyDrawVisible = config?.icon?.isNotBlank() ?: false
        (findChildView(R.id.iv_lrc_lucky_draw) as ImageView?)?.setVisible(luckyDrawVisible)

        if (luckyDrawVisible) {
            (findChildView(R.id.iv_activity) as ImageView).hide()
        }

        config?.icon?.run {
            // Loads the icon center-cropped and bypasses Glide's memory cache.
            GlideUtils.with(this@LiveRoomPortraitView).load(this).transform(CenterCrop()).skipMemoryCache(true)
                    .into(findChildView(R.id.iv_lrc_lucky_draw) as ImageView)
        }

    }


    fun setLinkStatus(isFollowed: Boolean, text: String?) {
        (findChildView(R.id.cl_link_container) as LiveRoomLinkAnchorInfoView?)?.updateFollowState(isFollowed, text)
    }

    /**
     * Returns true while the room controller reports its main gift panel as showing, and false
     * when no controller exists.
     */
    override fun isInterceptBlocked(): Boolean = isControllerEnabled()

    /**
     * The link group is visible only when data is non-null and isLinking returns true.
     */
    fun setLinkData(data: LiveLinkData?) {
        (findChildView(R.id.cl_link_container) as LiveRoomLinkAnchorInfoView?)?.setData(data)
        (findChildView(R.id.group_link_container) as Group?)?.setVisible(data?.isLinking() == true)
    }

    fun onGoodsDataChanged(data: LiveGoodsData?) {
    }

    fun updateWishData(data: AuthorWishGiftData?) {
        // Null wish data leaves the view untouched.
        if (data == null) return
        (findChildView(R.id.live_wish_view) as LiveWishView?)?.updateWish(data)
    }

    fun updateWatchCount(count: Long) {
        val anchorInfo = findChildView(R.id.cl_live_room_anchor_info) as LiveRoomAnchorInfoView
        anchorInfo.setOnlineCount(count)
    }


    /**
     * Shows only the first three users; a null list passes null through.
     */
    fun setRankUsers(list: List<User>?) {
        (findChildView(R.id.live_rank_avatar_view) as LiveAvatarOverlayView).updateData(list?.take(3))
    }


    /**
     * Same call as setHbData.
     */
    fun updateHbTask(data: HbTaskData?) {
        (findChildView(R.id.btn_lucky_money) as LuckyMoneyButton).setData(data)
    }

    /**
     * Delegates to setRoomInfo.
     */
    fun applyRoomInfo(anchor: NLiveAnchor?) {
        setRoomInfo(anchor)
    }

    /**
     * Removes every child view of the periscope layout.
     */
    fun clearPeriscope() {
        (findChildView(R.id.periscope_layout) as PeriscopeLayout?)?.removeAllViews()
    }

    /**
     * Hands count to startPeriodicLikes on the periscope layout.
     */
    fun addPeriscope(count: Int) {
        (findChildView(R.id.periscope_layout) as PeriscopeLayout?)
                ?.startPeriodicLikes(count)
    }

    /**
     * The first call inflates the ViewStub and binds the result to tipsManager. A ViewStub
     * replaces itself when inflated, so the null check is what prevents a second lookup and
     * inflate. Every notification, including the first, then goes to tipsManager.
     */
    fun showFansLiveTips(notify: NLiveNotify) {
        if (fansLiveTipsView == null) {
            fansLiveTipsView = (findViewById<ViewStub>(R.id.stub_fans_live_tips_container))
                    .inflate() as FansLiveTipsView
            tipsManager.bindView(
                    fansLiveTipsView!!
            )
        }
        tipsManager.onNotify(notify)
    }


    fun hideFansLevelTip() {
        (findChildView(R.id.tv_fans_level_tip) as TextView?)?.hide()
    }

    /**
     * Hides the room controller's gift dialog, if a controller has been created.
     */
    fun clearRoomController() {
        roomController?.dialogManager?.hideGift()
    }

    /**
     * Only hides the button and keeps its data; resetLiveRoom calls reset on it separately.
     */
    fun hideLuckyMoneyButton() {
        val btn_lucky_money = findChildView(R.id.btn_lucky_money) as LuckyMoneyButton
        btn_lucky_money.setVisible(false)
    }

    /**
     * Starts the gift queue. It also defers FullScreenGiftHelper.showAnimationIn with post until
     * attachment completes, using the same top margin as showSendGift.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        giftController?.start()
        (findChildView(R.id.fl_root_view_for_full_screen_anim) as FrameLayout?)?.apply {
            post {
                FullScreenGiftHelper.showAnimationIn(
                        (findChildView(R.id.fl_root_view_for_full_screen_anim) as FrameLayout),
                        this@LiveRoomPortraitView.getGiftTipViewMarginTop())
            }
        }
    }

    /**
     * Stops the gift queue; the next attach starts it again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        giftController?.stop()
    }


    /**
     * Backs isInterceptBlocked.
     */
    fun isControllerEnabled(): Boolean = roomController?.dialogManager?.isGiftMainShowing() == true

    /**
     * Stores the banner first. iv_activity is shown only when the banner has an id and no
     * lucky-draw entry is visible. Without an id the method returns before loading any image.
     */
    fun setActivityInfo(bannerData: LiveRoomBannerData?) {
        activityData = bannerData
        (findChildView(R.id.iv_activity) as ImageView)
                .setVisible(bannerData?.id != null && !luckyDrawVisible)
        if (bannerData?.id == null) return
        // The image is center-cropped, then its corners are rounded by 2dp.
        GlideUtils.with(this).load(bannerData.image)
                .apply(RequestOptions().centerCrop().transform(RoundCornerTransform(mContext.dp2px(2f))))
                .into(findChildView(R.id.iv_activity) as ImageView)
    }

    /**
     * Hidden for null data or when the flag is false.
     */
    fun setFirstRechargeData(data: FirstRechargeData?) {
        (findChildView(R.id.tv_first_recharge) as ShapeTextView)
                .setVisible(data != null && data.isShowFirstRechargeActivity)

    }

    /**
     * Same call as updateHbTask.
     */
    fun setHbData(data: HbTaskData?) {
        (findChildView(R.id.btn_lucky_money) as LuckyMoneyButton).setData(data)
    }

    fun setLiveRecommendAuthors(authors: LiveRecommendAuthors?) {
        (findChildView(R.id.live_room_recommend_author_view) as LiveRoomRecommendAuthorView?)?.setData(authors)
    }

    fun setLiveWishData(gift: AuthorWishGift?) {
        (findChildView(R.id.live_wish_view) as LiveWishView?)?.setData(gift?.authorWishList?.toMutableList())
    }

    /**
     * Unlike setRankUsers, this takes a non-null list and calls setData instead of updateData; it
     * also keeps only three users.
     */
    fun setRankInfo(list: List<User>) {
        (findChildView(R.id.live_rank_avatar_view) as LiveAvatarOverlayView).setData(list.take(3))
    }

    /**
     * Stores the anchor first, because every later step reads liveAnchor. The refresh order is:
     * anchor header, fans-club text, comment fragment, room controller, quick gift, goods entrance
     * and listener, link data, program entry, barrage button.
     */
    fun setRoomInfo(anchor: NLiveAnchor?) {
        liveAnchor = anchor
        updateAnchorInfo()
        updateFansClubInfo()
        refreshRankPlaceholder()

        refreshCommentFragment()
        refreshHbPlaceholder()


        updateRoomController()
        updateQuickSendGift()

        hideGoodsEntrance()
        initGoodsIntroduceListener()

        refreshLinkData()

        updateLiveProgram()

        updateBarrageButton()

    }


    /**
     * Forwards the flag to the anchor header, if present.
     */
    fun setAnchorJoinUpdate(isUpdate: Boolean) {
        (findChildView(R.id.cl_live_room_anchor_info) as LiveRoomAnchorInfoView?)?.setUpdateDataByJoinFansClub(isUpdate)
    }

    /**
     * A missing fans club counts as 0 and a null self-join flag as false before the count update.
     * The tip view then shows the push itself.
     */
    fun showJoinFansClubTip(fansClubData: LiveUserJoinFansClubData) {
        val fansClub = fansClubData.fansClub
        val intValue = fansClub?.fansCount ?: 0
        val selfJoin = fansClubData.isSelfJoin
        updateFansCount(intValue, selfJoin ?: false)
        ((findChildView(R.id.join_fans_club_tip)) as JoinFansClubTipView?)?.setData(fansClubData)

    }

    /**
     * Cancels running tip, share and gift animations and empties the gift queue. It drops
     * commentFragment and roomController so they are rebuilt for the next room. The lucky-draw
     * flag is cleared last so a later banner can show again.
     */
    fun resetLiveRoom() {
        (findChildView(R.id.join_fans_club_tip) as JoinFansClubTipView?)?.reset()
        (findChildView(R.id.live_mega_gift_tip_view) as LiveMegaGiftTipView?)?.reset()
        (findChildView(R.id.live_share) as LiveShareAnimView?)?.cancelAnimations()

        // giftController itself is kept and only cleared, so it stays started while the view
        // remains attached.
        giftController?.clear()
        commentFragment = null
        roomController = null

        (findChildView(R.id.live_quick_send_gift_view) as LiveQuickSendGiftView?)?.stopAnimation()


        (findChildView(R.id.live_goods_introduce_view) as LiveGoodsIntroduceView?)?.resetState()
        (findChildView(R.id.btn_lucky_money) as LuckyMoneyButton?)?.reset()

        // 心愿单
        (findChildView(R.id.live_wish_view) as LiveWishView?)?.stop()
        (findChildView(R.id.live_hb_amount_best_view) as LiveHbAmountBestTipView?)?.cancelAnimation()


        luckyDrawVisible = false
    }

    override fun onScreenCleared() {
    }

    override fun onScreenShown() {
    }


    val fullScreenBtn: ImageView?
        get() = findChildView(R.id.iv_full_screen) as ImageView?

    /**
     * 宝箱
     */
    val chestBoxView: ChestBoxView?
        get() = findChildView(R.id.chest_container) as ChestBoxView?

    /**
     * 红包按钮
     */
    val hbBtn: LuckyMoneyButton?
        get() = findChildView(R.id.btn_lucky_money) as LuckyMoneyButton?

    /**
     * 礼物连击
     */
    val comboAnimView: CircleProgressView
        get() = findChildView(R.id.animation_view) as CircleProgressView

    /**
     * Non-null getters like this one require the id in the inflated layout; the nullable getters
     * return null when it is missing.
     */
    val linkMicStatusView: LinkMicStatusView
        get() = findChildView(R.id.link_mic_status) as LinkMicStatusView

    /**
     * 语音连麦入口
     */
    val voiceLinkMicView: VoiceLinkingMicView
        get() = findChildView(R.id.voice_linking_mic_view) as VoiceLinkingMicView
    /**
     * 连麦入口
     */
    val linkMicView: PusherLinkMicView
        get() = findChildView(R.id.link_mic_view) as PusherLinkMicView

    /**
     * Caches each lookup by id so repeated calls skip the tree search. A null result is stored
     * too, but SparseArray.get returns null both for a stored null and for a missing key. So ids
     * that are not found are searched again on every call.
     */
    fun findChildView(id: Int): View? {
        var view = viewCache.get(id)
        if (view == null) {
            view = findViewById<View>(id)
            viewCache.put(id, view)
        }
        return view
    }

}
