/*
 * Shows the panel that appears when a full-screen video ends: the cover and title, share buttons,
 * replay, an optional follow prompt for the author, an optional ad banner and a next-video card
 * with an automatic-advance countdown. Callers fill it through bindVideo, showNextVideo and
 * setAdInfo. User actions go back out through ReplayActionListener and the two replay listeners.
 * Every action except the back icon first calls releaseCountDown, so the automatic advance cannot
 * fire after the user chose something else. EventBus registration follows visibility and
 * detachment, so follow events raised elsewhere can update the follow icon while the panel is
 * shown.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.request.RequestOptions
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.showIf
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.album.widght.AlbumTracker
import com.brisazo.vision.vsnapp.common.listener.SimpleCallback
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.RoundCornerTransform
import com.brisazo.vision.vsnapp.tracking.EventTracker
import com.brisazo.vision.vsnapp.utils.CountdownTimer
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView
import com.belromex.logutil.LogUtil
import com.belromex.nativeshare.lib.ShareChannel
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime

/**
 * The view is its own countdown listener and formatter, so the timer's ticks and finish call
 * straight back into onTick, format and onFinish.
 */
class TCFullScreenReplayView : BaseReplayView, CountdownTimer.CountdownListener,
    CountdownTimer.CountdownFormatter, View.OnClickListener {
    private lateinit var backgroundView: ImageView
    private lateinit var nextVideoCover: ImageView
    private lateinit var countDownTime: TextView
    private lateinit var nextVideoTip: TextView
    private lateinit var replayButton: View
    private lateinit var nextVideoContainer: View
    private lateinit var backIcon: View
    private lateinit var titleView: TextView
    private lateinit var statusBar: View
    private lateinit var avatarView: BigVAvatar
    private lateinit var attentionState: ImageView
    private lateinit var nextVideoTitle: TextView
    private lateinit var adImage: ImageView
    private lateinit var followGroup: Group
    private lateinit var adLayout: ConstraintLayout
    private lateinit var shareContainer: ConstraintLayout
    private lateinit var nextVideoTipContainer: View
    /**
     * Null when no countdown is running; startCountDown replaces it and releaseCountDown clears
     * it.
     */
    private var countDownHelper: CountdownTimer? = null
    /**
     * Holds the last non-null video given to bindVideo; the tracking calls read it.
     */
    private var shortVideo: ShortVideo? = null
    var listener: ReplayActionListener? = null
    /**
     * Picks the inflated layout in initViews and the page name sent with ad tracking.
     */
    private var videoHorizontal = false
    /**
     * Called on replay right after the base class's mOnReplayClickListener, so both get notified.
     */
    var myReplayListener: BaseReplayView.OnReplayClickListener? = null
    /**
     * The banner that trackBannerExposure reports; setAdInfo sets it to the first banner of a
     * non-empty list.
     */
    var adInfo: NLiveBanner? = null

    interface ReplayActionListener : SimpleCallback {
        fun onNextVideo()
        fun onShare(channel: ShareChannel)
        fun onFollowClick()
        fun onAvatarClick()

        fun onPanelDismiss()
    }

    /**
     * Only the XML inflation constructor exists, and it passes 0 as defStyleAttr.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews(context, attributeSet, 0)
    }

    private fun initViews(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.TCFullScreenReplayView, defStyleAttr, 0)
        // first styleable attribute: use the horizontal layout
        videoHorizontal = ta.getBoolean(0, false)
        ta.recycle()
        // Passing this as the root attaches the inflated layout as children of this view.
        val rootView = inflate(
            context,
            if (videoHorizontal) R.layout.layout_fullscreen_video_replay else R.layout.layout_fullscreen_vertical_video_replay,
            this
        )
        backgroundView = rootView.findViewById(R.id.replay_background)

        // Share, replay, back and later the follow, avatar and next-video views all route into
        // onClick, which dispatches on the view id.
        rootView.findViewById<View>(R.id.wechat_container).throttleClick(500L) { onClick(it) }
        rootView.findViewById<View>(R.id.wechat_friend_container).throttleClick(500L) { onClick(it) }
        replayButton = rootView.findViewById<View>(R.id.replay_icon)
        replayButton.throttleClick(500L) { onClick(it) }
        nextVideoContainer = rootView.findViewById(R.id.next_video_container)
        nextVideoCover = rootView.findViewById(R.id.video_cover)
        countDownTime = rootView.findViewById(R.id.count_down_time)
        nextVideoTip = rootView.findViewById(R.id.next_video_tip)
        nextVideoTitle = rootView.findViewById(R.id.next_video_title)
        backIcon = rootView.findViewById<View>(R.id.back_icon)
        backIcon.throttleClick(500L) { onClick(it) }
        titleView = rootView.findViewById(R.id.replay_title)
        statusBar = rootView.findViewById(R.id.replay_status_bar)
        avatarView = rootView.findViewById(R.id.replay_avatar)
        attentionState = rootView.findViewById(R.id.attention_state)
        followGroup = rootView.findViewById(R.id.follow_container_group)
        adLayout = rootView.findViewById(R.id.im_full_ad_con_layout)
        adImage = rootView.findViewById(R.id.im_full_ad_img)
        shareContainer = rootView.findViewById(R.id.share_container)
        nextVideoTipContainer = rootView.findViewById(R.id.next_video_tip_container)

        // The next-video card and follow prompt stay hidden until showNextVideo or bindVideo
        // reveals them.
        nextVideoContainer.hide()
        followGroup.hide()
        // A click on the panel background reaches the this.id branch of onClick and dismisses the
        // panel.
        setOnClickListener(this)
    }

    private fun registerBus() {
        // The isRegistered check prevents a second register, which EventBus rejects, when
        // visibility changes more than once.
        if (isAttachedToWindow && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Stops the timer and unregisters, so a detached view gets no ticks and no follow events.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseCountDown()
        unregisterBus()
    }

    private fun unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun startCountDown() {
        // Releasing first keeps at most one timer alive, so calling showNextVideo twice never
        // produces two competing onFinish calls.
        if (countDownHelper != null) {
            releaseCountDown()
        }
        // The end time is five seconds plus 30 ms from now. If a tick reports 5030 ms left, format
        // shows 5 instead of 4.
        val endTime = DateTime.now().plusSeconds(5).plusMillis(30)
        countDownHelper = CountdownTimer(endTime)
        countDownHelper?.run {
            setListener(this@TCFullScreenReplayView)
            setFormatter(this@TCFullScreenReplayView)
            start()
        }
    }

    private fun trackBannerClick(banner: NLiveBanner) {
        val pageName = if (videoHorizontal) "横版全屏页" else "竖版全屏页"
        EventTracker.trackRecommendAdClick(pageName, shortVideo, banner)
    }

    private fun releaseCountDown() {
        // The view is reset before cancelling, so the next-video hint returns even when no timer
        // existed.
        resetCountDownView()
        countDownHelper?.cancelTimer()
        // Clearing the listener keeps a late tick from the cancelled timer from reaching this
        // view.
        countDownHelper?.setListener(null)
        countDownHelper = null
    }

    private fun resetCountDownView() {
        countDownTime.hide()
        nextVideoTip.setText(R.string.next_video_hint)
    }

    override fun format(millisLeft: Long): CharSequence {
        // Integer division truncates, so 4999 ms left shows "4" and 999 ms shows "0".
        val secondsLeft = (millisLeft / 1000L).toString()
        return secondsLeft
    }

    override fun onTick(msg: CharSequence) {
        // Each tick swaps the hint text for the countdown text and reveals the seconds.
        countDownTime.text = msg
        nextVideoTip.setText(R.string.video_count_down_tip)
        countDownTime.show()
    }

    override fun onFinish() {
        // Calls onNextVideo but leaves countDownHelper set; the next startCountDown or
        // releaseCountDown clears it.
        resetCountDownView()
        listener?.onNextVideo()
    }

    private fun loadBackground(url: String?) {
        GlideUtils.with(context)
            .load(url)
            .centerCrop()
            .into(backgroundView)
    }

    private fun updateAttentionState(followed: Boolean) {
        val stateResId = if (followed) R.drawable.icon_followed else R.drawable.icon_following
        attentionState.setImageResource(stateResId)
        attentionState.isSelected = followed
    }

    fun bindVideo(video: ShortVideo?) {
        // A null video changes nothing and keeps the previous title, background and shortVideo.
        if (video != null) {
            shortVideo = video
            titleView.text = video.title
            loadBackground(video.image)
            val author = video.author
            // A null author counts as not followed, so the prompt is shown with a null avatar and
            // vipType.
            if (author?.isFollowed ?: false) {
                followGroup.hide()
            } else {
                followGroup.show()
                val isLiving = video.isLiving
                avatarView.bind(
                    author?.avatar,
                    author?.vipType,
                    isLiving
                )
                avatarView.setPulseEnabled(isLiving)
                // The icon always starts as unfollowed here; later FollowAuthorEvent posts switch
                // it.
                updateAttentionState(false)
                // Click handlers for the follow icon and avatar are attached only in this branch,
                // so a followed author's panel has no such handlers from this method.
                attentionState.throttleClick(500L) { onClick(it) }
                avatarView.throttleClick(500L) { onClick(it) }
                LogUtil.log("FullScreen", "===isLiving: $isLiving")
            }
        }
    }

    @Subscribe
    fun onAuthorFollowd(event: FollowAuthorEvent) {
        // The event changes only the icon; the follow group stays visible after a follow, and
        // events are ignored while it is hidden.
        if (followGroup.isVisible()) {
            updateAttentionState(event.followed)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Back reports onSelected without stopping the countdown.
            R.id.back_icon -> listener?.onSelected()

            R.id.wechat_container -> {
                releaseCountDown()
                listener?.onPanelDismiss()
                listener?.onShare(ShareChannel.Wechat)
            }

            R.id.wechat_friend_container -> {
                releaseCountDown()
                listener?.onPanelDismiss()
                listener?.onShare(ShareChannel.WechatMoments)
            }

            // Replay notifies both the base class listener and myReplayListener, in that order.
            R.id.replay_icon -> {
                releaseCountDown()
                listener?.onPanelDismiss()
                mOnReplayClickListener?.onReplay()
                myReplayListener?.onReplay()
            }

            R.id.next_video_container -> {
                releaseCountDown()
                listener?.onPanelDismiss()
                listener?.onNextVideo()
            }
            R.id.attention_state -> {
                releaseCountDown()
                listener?.onFollowClick()
            }
            R.id.replay_avatar -> {
                releaseCountDown()
                listener?.onAvatarClick()
            }
            // Matches clicks on the panel itself, registered in initViews.
            this.id -> {
                releaseCountDown()
                listener?.onPanelDismiss()
            }
        }
    }


    fun showNextVideo(data: ShortVideo?) {
        // A null video hides both the tip and the card, and any countdown already running keeps
        // going.
        if (data == null) {
            nextVideoTipContainer.hide()
            nextVideoContainer.hide()
        } else {
            nextVideoTipContainer.show()
            nextVideoContainer.show()
            nextVideoContainer.throttleClick(500L) { onClick(it) }
            GlideUtils.with(nextVideoCover.context)
                .load(data.image)
                .centerCrop()
                .placeholder(R.drawable.global_place_video_horizontal)
                .into(nextVideoCover)
            nextVideoTitle.text = data.title
            // Every non-null call restarts the countdown from the full duration.
            startCountDown()
        }
    }

    fun setShareVisible(visible: Boolean) {
        shareContainer.showIf(visible)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only GONE stops the timer and unregisters. INVISIBLE and VISIBLE both try to register,
        // which registerBus allows only when attached.
        if (visibility == View.GONE) {
            releaseCountDown()
            unregisterBus()
        } else {
            registerBus()
        }
    }


    fun trackBannerExposure() {
        // Does nothing until adInfo is set.
        adInfo?.let {
            val pageName = if (videoHorizontal) "横版全屏页" else "竖版全屏页"
            AlbumTracker.trackVideoBannerExposure(pageName, it, shortVideo)
        }
    }

    fun setAdInfo(list: MutableList<NLiveBanner>?) {
        // Only the first banner is shown and tracked. For an empty or null list adInfo is left as
        // it was.
        if (list.isNullOrEmpty()) {
            adLayout.hide()
        } else {
            // The rounded corner radius is 3 dp converted to pixels.
            val options = RequestOptions().centerCrop().transform(RoundCornerTransform(q.rorbin.badgeview.DisplayUtil.dp2px(context, 3f)))
            GlideUtils.with(nextVideoCover.context)
                .load(list[0].image)
                .apply(options)
                .placeholder(R.drawable.global_place_video_horizontal)
                .into(adImage)
            adLayout.show()
            adLayout.setOnClickListener {
                // The click stops the countdown and records the click before it navigates.
                releaseCountDown()
                trackBannerClick(list[0])
                val uri = (list[0].jumpUrl)
                val message = BrisazoUrlRouter.getJumpMessage(uri)
                // If the router returns no message for the jump URL, the click does nothing beyond
                // tracking.
                message?.apply {
                    val context = nextVideoCover.context
                    // For an UN_KNOW page type it also queries the update status, and the intents
                    // are still launched afterwards.
                    if (type == PageType.UN_KNOW) {
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }
                    NotificationCenter.LaunchDispatcher.launchIntents(
                        context,
                        VisionNavigator.createIntents(context, Intent().apply {
                            putExtra("JumpMessage", message)
                        })
                    )
                }
            }
            adInfo = list[0]
        }
    }

    fun setTitleLines(lines: Int) {
        titleView.maxLines = lines
    }

    /**
     * The layout is already inflated by now, so this changes only the page name used in tracking.
     */
    fun setVideoHorizontal(horizontal: Boolean) {
        videoHorizontal = horizontal
    }
}
