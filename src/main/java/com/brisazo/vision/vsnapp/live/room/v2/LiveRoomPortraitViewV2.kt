/*
 * Builds a portrait live room overlay whose init inflates the layout and then runs status bar
 * sizing, click wiring, gift queue setup and clear screen registration. Callers push data in
 * through setRoomInfo, setActivityInfo, showSendGift and showGift, and taps are forwarded to
 * liveRoomControlListener. Room data is bound to the header views and then handed to the dialog
 * controller's manager. Sent gifts take one of two paths: full screen animations go to
 * FullScreenGiftHelper, and other gifts enter the GiftController queue, which is started on attach
 * and stopped on detach.
 */
package com.brisazo.vision.vsnapp.live.room.v2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import com.allen.library.shape.ShapeTextView
import com.bumptech.glide.request.RequestOptions
import com.garvaren.gift.GiftController
import com.garvaren.gift.GiftLayout
import com.garvaren.gift.model.GiftItem
import com.garvaren.gift.model.GiftPriority
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.SendGift
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.clickWithDelay
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.live.support.GiftItemBinder
import com.brisazo.vision.vsnapp.live.gift.GiftType
import com.brisazo.vision.vsnapp.live.room.gift.GiftController as GiftDialogController
import com.brisazo.vision.vsnapp.live.room.v2.LiveV2Listener
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.helper.FullScreenGiftHelper
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.RoundCornerTransform
import com.brisazo.vision.vsnapp.support.widget.like.LikeLayout
import com.brisazo.vision.vsnapp.support.widget.like.LikeListener
import com.brisazo.vision.vsnapp.support.widget.live.ClearScreenView
import com.brisazo.vision.vsnapp.support.widget.live.ClearScreenView.ScreenClearListener

/**
 * Registered in setup as the listener of both the clear screen view and the like layout.
 */
class LiveRoomPortraitViewV2(
    val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr), ScreenClearListener,
    LikeListener {

    /**
     * Last anchor passed to setRoomInfo; while null, bound text falls back to empty strings, the
     * follow button shows and the reward group hides.
     */
    private var roomInfo: NLiveAnchor? = null
    var activityData: LiveRoomBannerData? = null
    /**
     * Created once during init; the public getter lets callers reach the queue, but only this
     * class assigns it.
     */
    var giftController: GiftController<GiftItem<SendGift>>? = null
        private set

    var liveRoomControlListener: LiveV2Listener? = null

    /**
     * Raw status bar height in px, set in initStatusBarHeight; it may be 0, and the gift tip
     * margin uses it as is.
     */
    private var statusBarHeight = 0
    /**
     * Created lazily by the first showGift; until then dispatchRoomInfo and pauseRoom do nothing
     * and isRoomPlaying returns false.
     */
    private var roomController: GiftDialogController? = null

    /**
     * Looks a view up once by id and memoizes it. A missing id stores null, so the next call
     * repeats findViewById. Callers that cast the result to a non-null type throw if the layout
     * lacks that id.
     */
    private fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    /**
     * Declared above init, so its null initializer runs before initViews starts filling it.
     */
    private var viewCache: SparseArray<View>? = null

    /**
     * Inflation must come first, because every setup step in initViews finds views by id.
     */
    init {
        LayoutInflater.from(mContext)
            .inflate(R.layout.widget_live_room_portrait_view_v2, this)
        initViews(mContext)
    }

    /**
     * Passed to the dialog controller by showGift; stays null until a caller sets it.
     */
    var fragmentManager: FragmentManager? = null

    /**
     * Status bar height plus 134 dp. For example, with a 24 px status bar and a density where 134
     * dp is 402 px, this returns 426.
     */
    private fun getGiftTipViewMarginTop(): Int {
        return statusBarHeight + (mContext.dp2px(110.0f + 24.0f))
    }

    /**
     * Hands header, action bar, banner and gift views to the clear screen view as one group, then
     * registers this class for its callbacks.
     */
    private fun setupClearScreenViews() {
        val views = ArrayList<View>()
        views.run {
            add(findViewCached(R.id.gift_layout) as GiftLayout)
            add(findViewCached(R.id.iv_reward) as ImageView)
            add(findViewCached(R.id.tv_reward_des) as TextView)
            add(findViewCached(R.id.reward_container) as View)
            add(findViewCached(R.id.icon_like) as IconFontView)
            add(findViewCached(R.id.tv_like_des) as TextView)
            add(findViewCached(R.id.like_container) as View)
            add(findViewCached(R.id.ll_like_layout) as LikeLayout)
            add(findViewCached(R.id.icon_comment) as IconFontView)
            add(findViewCached(R.id.tv_comment_des) as TextView)
            add(findViewCached(R.id.comment_container) as View)
            add(findViewCached(R.id.icon_share) as IconFontView)
            add(findViewCached(R.id.tv_share_des) as TextView)
            add(findViewCached(R.id.share_container) as View)
            add(findViewCached(R.id.iv_activity) as ImageView)
            add(findViewCached(R.id.fl_gift_container) as FrameLayout)
            add(findViewCached(R.id.followed_label) as TextView)
            add(findViewCached(R.id.biv_avatar) as BigVAvatar)
            add(findViewCached(R.id.tv_nick_name) as TextView)
            add(findViewCached(R.id.tv_follow) as ShapeTextView)
            add(findViewCached(R.id.tv_title) as TextView)
            add(findViewCached(R.id.fl_root_view_for_full_screen_anim) as FrameLayout)
        }
        (findViewCached(R.id.clear_screen_view) as ClearScreenView).addClearViews(views)
        (findViewCached(R.id.clear_screen_view) as ClearScreenView).setOnClearScreenListener(this)
    }

    /**
     * Pulses the view to 1.5x and back on both axes together over 300 ms. Each call returns a new
     * set, so repeated starts share no animator state.
     */
    private fun createScaleAnimator(view: View): AnimatorSet {
        var animX =
            ObjectAnimator.ofFloat(view, SCALE_X, *floatArrayOf(1.0f, 1.5f, 1.0f))
        animX.duration = 300L
        val animY =
            ObjectAnimator.ofFloat(view, SCALE_Y, *floatArrayOf(1.0f, 1.5f, 1.0f))
        animY.duration = 300L
        val animator = AnimatorSet()
        animator.playTogether(animX, animY)
        return animator
    }

    /**
     * Binds the queue to the gift layout and gives that layout a GiftItemBinder to render entries.
     */
    private fun initGiftController() {
        giftController = GiftController()
        giftController?.setLayout(findViewCached(R.id.gift_layout) as GiftLayout?)
        (findViewCached(R.id.gift_layout) as GiftLayout?)?.setGiftAdapter(
            GiftItemBinder(
                mContext
            )
        )
    }

    /**
     * Each tap is forwarded to liveRoomControlListener. With a null listener, taps do nothing,
     * except that the like button still updates its own icon and state.
     */
    private fun bindClickListeners() {
        (findViewCached(R.id.ifv_back) as IconFontView?)?.clickWithDelay {
            liveRoomControlListener?.showLiveEnded()
        }

        (findViewCached(R.id.biv_avatar) as BigVAvatar?)?.clickWithDelay {
            liveRoomControlListener?.showGiftPanel()
        }

        (findViewCached(R.id.iv_full_screen) as ImageView?)?.clickWithDelay {
            liveRoomControlListener?.dismissPanel()
        }

        (findViewCached(R.id.reward_container) as View?)?.clickWithDelay {
            liveRoomControlListener?.refreshRoomView()
        }

        (findViewCached(R.id.like_container) as View?)?.clickWithDelay {
            // 判断当前是否点赞过
            if (liked) return@clickWithDelay
            // 标志当前已经点击
            liked = true
            // 刷新 Icon
            setLikeIconColor(liked)
            // 播放动画
            createScaleAnimator(
                (findViewCached(R.id.icon_like) as IconFontView)
            ).start()
            // Reached only on the first like, since the guard above returns once liked is true.
            liveRoomControlListener?.showRoomLoading()
        }
        (findViewCached(R.id.comment_container) as View?)?.clickWithDelay {
            liveRoomControlListener?.hideRoomLoading()
        }

        (findViewCached(R.id.share_container) as View?)?.clickWithDelay {
            liveRoomControlListener?.refreshRoom()
        }
        (findViewCached(R.id.iv_activity) as ImageView?)?.clickWithDelay {
            // Acts only when both a listener and activityData from setActivityInfo are present.
            liveRoomControlListener?.let { listener ->
                activityData?.let {
                    listener.showBanner(it)
                }
            }
        }
        (findViewCached(R.id.tv_follow) as ShapeTextView?)?.clickWithDelay {
            liveRoomControlListener?.showFollowTip()
        }

        (findViewCached(R.id.ll_like_layout) as LikeLayout?)?.run {
            // Enables touch on the like layout; the next block registers this view as its
            // listener.
            setEnableTouch(true)
        }
        (findViewCached(R.id.ll_like_layout) as LikeLayout?)?.run {
            listener = this@LiveRoomPortraitViewV2
        }
    }

    /**
     * Sizes the spacer to the helper's height, or to 30 dp when it reports 0 or less. For example,
     * if the helper returns 0, the spacer is 30 dp while statusBarHeight stays 0.
     */
    private fun initStatusBarHeight(context: Context) {
        statusBarHeight = StatusBarHelper.getStatusBarHeight(context)
        findViewCached(R.id.v_status_bar)?.run {
            layoutParams?.apply {
                this.height =
                    if (this@LiveRoomPortraitViewV2.statusBarHeight <= 0) context.dp2px(
                        30f
                    ) else this@LiveRoomPortraitViewV2.statusBarHeight
            }
        }
    }

    private fun initViews(context: Context) {
        initStatusBarHeight(context)
        bindClickListeners()
        initGiftController()
        setupClearScreenViews()
    }


    /**
     * Forwards the current anchor, including null, to the dialog manager if showGift has created
     * one.
     */
    private fun dispatchRoomInfo() {
        roomController?.dialogManager?.setAnchor(roomInfo)
    }

    /**
     * The reward group shows only when rewardPermission equals 1. Follow visibility is derived
     * from isFollowed, with null treated as not followed, so the button shows and the label hides.
     */
    private fun bindRoomInfo() {
        (findViewCached(R.id.group_reward) as Group?)?.run {
            setVisible(roomInfo?.author?.rewardPermission == 1)
        }

        (findViewCached(R.id.biv_avatar) as BigVAvatar?)?.run {
            bindUrl(
                url = roomInfo?.user?.avatar, vipType = roomInfo?.user?.vipType
                    ?: 0, living = false, pendantUrl = roomInfo?.user?.pendantImage
            )
        }
        (findViewCached(R.id.tv_nick_name) as TextView?)?.run {
            text = roomInfo?.user?.nickname ?: ""
        }

        (findViewCached(R.id.tv_title) as TextView?)?.run {
            text = roomInfo?.title ?: ""
        }

        (findViewCached(R.id.tv_follow) as ShapeTextView?)?.run {
            setVisible(roomInfo?.user?.isFollowed?.not() ?: true)

        }
        updateFollowState(roomInfo?.user?.isFollowed ?: false)
    }

    /**
     * Set by the first like tap or by any double tap, and never reset here, so after liking, the
     * like button ignores further taps.
     */
    private var liked = false

    /**
     * Uses the selected color for true and the unselected color otherwise; the non-null cast
     * throws if icon_like is absent.
     */
    private fun setLikeIconColor(boolean: Boolean) {
        if(boolean){
            (findViewCached(R.id.icon_like) as IconFontView).setTextColor(
                resources.getColor(
                    R.color.app_collection_icon_selected
                )
            )
        }else{
            (findViewCached(R.id.icon_like) as IconFontView).setTextColor(
                resources.getColor(
                    R.color.fullscreen_like_icon_unselected
                )
            )
        }
    }

    override fun onScreenShown() {

    }

    override fun onScreenCleared() {

    }

    /**
     * Answers the clear screen view with the dialog manager's gift main state, which is false
     * before showGift.
     */
    override fun isPlayerReady(): Boolean {
        return isRoomPlaying()
    }

    override fun onSingleClick() {

    }

    /**
     * Skips the liked guard and the animation, so every double tap notifies the listener again.
     */
    override fun onDoubleClick() {
        liked = true
        setLikeIconColor(true)
        liveRoomControlListener?.showRoomLoading()
    }

    /**
     * Starting on attach and stopping on detach means a view that is reattached starts its queue
     * again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        giftController?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        giftController?.stop()
    }

    fun isRoomPlaying(): Boolean {
        return roomController?.dialogManager?.isGiftMainShowing() ?: false
    }

    fun clearGiftQueue() {
        giftController?.clear()
    }

    /**
     * Stores the anchor, refreshes the header views, then forwards the anchor to the dialog
     * manager.
     */
    fun setRoomInfo(roomInfo: NLiveAnchor?) {
        this.roomInfo = roomInfo
        bindRoomInfo()
        dispatchRoomInfo()
    }

    /**
     * A null activity, or one without an id, is still stored, but the banner is hidden and loading
     * is skipped. Otherwise the image loads center-cropped with 2 dp rounded corners.
     */
    fun setActivityInfo(activity: LiveRoomBannerData?) {
        this.activityData = activity
        (findViewCached(R.id.iv_activity) as ImageView).run {
            setVisible(activity?.id != null)
            if (activity?.id == null) {
                return
            }

            val requestOptions = RequestOptions().centerCrop().transform(
                RoundCornerTransform(
                    mContext.dp2px(
                        2f
                    )
                )
            )
            // 加载 活动 图片
            GlideUtils.with(this@LiveRoomPortraitViewV2).load(activity?.image).apply(requestOptions)
                .into(this)
        }
    }

    /**
     * Full screen gifts bypass the queue and play in the overlay frame, offset by
     * getGiftTipViewMarginTop.
     */
    fun showSendGift(sendGift: SendGift) {
        if (sendGift.gift?.isFullScreenAnimation == true) { // 全屏礼物
            FullScreenGiftHelper.playAnimQueue(
                sendGift,
                findViewCached(R.id.fl_root_view_for_full_screen_anim) as FrameLayout?,
                getGiftTipViewMarginTop()
            )
        } else {
            val originalSender = sendGift.user?.userId ?: ""
            val giftId = sendGift.gift?.id ?: ""
            // Items are keyed by sender id and gift id, which fall back to empty strings; the
            // count defaults to 1 when nums is null.
            val giftItem = GiftItem<SendGift>(originalSender, giftId)
            giftItem.data = sendGift
            giftItem.setCounter(sendGift.gift?.nums ?: 1)
            // Gifts from the logged-in user get MAX priority, using a case-sensitive comparison of
            // user ids.
            if (UserHelper.getUser().userId.equals(sendGift.user?.userId, ignoreCase = false)) {
                giftItem.priority = GiftPriority.MAX
            }
            giftController?.sendGift(giftItem)
        }
    }

    /**
     * Creates the dialog controller on first use and then reuses it, so pauseRoom and
     * isRoomPlaying reach the same manager. Opens the chargeable panel anchored at iv_gift in
     * portrait mode.
     */
    fun showGift(gift: LiveGift?) {
        if (roomController == null) {
            roomController = GiftDialogController()
        }
        roomController?.showGift(
            this@LiveRoomPortraitViewV2.fragmentManager,
            this@LiveRoomPortraitViewV2.roomInfo,
            R.id.iv_gift,
            gift = gift,
            isLandMode = false,
            giftType = GiftType.CHARGEABLE
        )
    }

    /**
     * Resolved through the view cache on each read, and null if the layout has no such id.
     */
    val fullScreenBtn: ImageView?
        get() = findViewCached(R.id.iv_full_screen) as ImageView?

    fun updateFollowState(followed: Boolean) {
        (findViewCached(R.id.tv_follow) as ShapeTextView?)?.run {
            // The button and the label are always given opposite visibility.
            setVisible(followed.not())
        }
        (findViewCached(R.id.followed_label) as TextView?)?.run {
            setVisible(followed)
        }
    }

    fun setFansClubJoined(joined: Boolean) {
        // Changes only the stored anchor's flag without rebinding any view, and does nothing when
        // roomInfo or fansClub is null.
        roomInfo?.fansClub?.joined = joined
    }

    fun pauseRoom() {
        // Hides the gift dialog only if showGift has created the controller.
        roomController?.dialogManager?.hideGift()
    }
}
