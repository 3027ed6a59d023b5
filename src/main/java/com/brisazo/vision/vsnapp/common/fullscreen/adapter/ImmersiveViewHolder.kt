/*
 * Drives one page of a vertical video pager: it fills the author, title, counter, topic, goods,
 * vote and banner views from a mutable ShortVideo and controls the page's SuperPlayerView.
 * bindVideo sets the video, starts a detail request whose result is merged back into that same
 * object, and restores or prepares playback. Player callbacks then show or hide the controls and
 * the fission lock overlay, which pauses a locked video once the preview length is reached. Share
 * taps and the overlay go through startPlayOrLogin, which may ask for login and a lock-status
 * request, keeping one pending ShareRequest until onUnlockChecked runs. Each network call is held
 * as a Disposable that is replaced on the next request and disposed in releaseResources, and
 * callbacks drop results whose video id no longer matches the bound video.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.adapter

import com.belromex.notification.launch.LaunchDispatcher
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.google.common.base.Optional
import com.brisazo.data.LockedData
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.VoteInfo
import com.brisazo.data.video.VoteOption
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.ScreenUtils
import com.brisazo.vision.ktx.applyTopInset
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.findActivity
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setSafeClickListener
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.ktx.setThrottleOnClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.album.widght.CompletionStatus
import com.brisazo.vision.vsnapp.common.factory.FullScreenTracker
import com.brisazo.vision.vsnapp.common.toggle.ToggleSwitch
import com.brisazo.vision.vsnapp.common.data.ContentType
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveFullScreenVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.params.AlbumFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.AnchorFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.CircleVideoFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.CommunityFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.GoodsVideoFullScreenParams
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.eventbus.CountedIdEvent
import com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent
import com.brisazo.vision.vsnapp.ktx.createDefaultVideoShare
import com.brisazo.vision.vsnapp.ktx.createVideoShare
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.isAllScreenDevice
import com.brisazo.vision.vsnapp.ktx.isPlaying
import com.brisazo.vision.vsnapp.ktx.isPrepared
import com.brisazo.vision.vsnapp.ktx.shareToWechat as shareAlbumToWechat
import com.brisazo.vision.vsnapp.ktx.shareToWechatMoments as shareAlbumToWechatMoments
import com.brisazo.vision.vsnapp.ktx.shareVideoToMoments
import com.brisazo.vision.vsnapp.ktx.shareVideoToWechat
import com.brisazo.vision.vsnapp.ktx.updateLikeCount
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.popwindow.SharePopupWindow
import com.brisazo.vision.vsnapp.support.sharesdk.BillShareCallback
import com.brisazo.vision.vsnapp.support.sharesdk.ImmersiveShareFragment
import com.brisazo.vision.vsnapp.support.tcplayer.ControlActionListener
import com.brisazo.vision.vsnapp.support.tcplayer.FissionVideoTopView
import com.brisazo.vision.vsnapp.support.tcplayer.OutVideoControllerView
import com.brisazo.vision.vsnapp.support.tcplayer.PlayerActionListener
import com.brisazo.vision.vsnapp.support.tcplayer.SeamLessPlayStore
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.ContentReportData
import com.brisazo.vision.vsnapp.support.widget.TgTagView
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.like.LikeLayout
import com.brisazo.vision.vsnapp.support.widget.like.LikeListener
import com.brisazo.vision.vsnapp.support.widget.vote.VideoVoteContainer
import com.brisazo.vision.vsnapp.utils.AppProductCode
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.PlayDurationCache
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.brisazo.elderwand.quote.R as QuoteR
import com.brisazo.roboadvisor.R as RoboR
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController
import com.tencent.liteav.demo.play.cover.BaseCoverView
import com.tencent.liteav.demo.play.utils.NetworkUtil
import com.belromex.logutil.LogUtil
import com.belromex.nativeshare.lib.ShareChannel
import com.belromex.updateapp.UpdateManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.lang.ref.WeakReference
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * One pager page. It receives player, controller and like-layout callbacks, goods-visibility
 * changes and vote-dialog events, and it is the click listener for the lazily inflated topic tag.
 */
open class ImmersiveViewHolder(view: View, adapter: ImmersivePagerAdapter, dataParams: FullScreenParams) :
    RecyclerView.ViewHolder(view), PlayerActionListener, LikeListener, ControlActionListener,
    EventSubscriber,
    View.OnClickListener, GoodsVisibilityListener, VideoVoteContainer.VideoVoteClickListener {
    /**
     * Declared first because the analyticsTracker initializer below calls getPageName(), which
     * reads params during construction.
     */
    val params: FullScreenParams = dataParams
    /**
     * Community params get their own page name; every other params type uses the generic one. This
     * string is sent with every tracking call and share in this holder.
     */
    private fun getPageName(): String =
        if (params is CommunityFullScreenParams) "快点视频详情页" else "竖版全屏页"

    /**
     * Each call throws away the previous handler and registers a fresh one as both the player
     * listener and the controller listener. restorePlayState and preparePlayer both call it, so
     * one bind can rebuild the handler twice.
     */
    private fun attachPlayerListeners(video: ShortVideo) {
        rebindPlayerHandler(video)
        playerView.setListener(playerHandler)
        playerView.setControllerListener(playerHandler)
    }

    /**
     * The video currently bound. bindItem and bindVideo replace it, and async callbacks compare
     * ids against it to drop stale results.
     */
    private var video: ShortVideo? = null
        private set
    private val appContext: Context = view.context.applicationContext
    private var playerHandler: ImmersivePlayerListener? = null
    private var videoDisposable: Disposable? = null
    private var lockDisposable: Disposable? = null
    /**
     * Held weakly so the holder does not keep the adapter alive. Once the adapter is collected,
     * the adapter getter returns null and every adapter?. call below silently does nothing.
     */
    private val adapterRef = WeakReference(adapter)
    private val resources: Resources = view.context.resources
    private val bottomContainer: ViewGroup = view.findViewById(RoboR.id.ll_bottom_container)

    /**
     * These three stay null until bindTopicTag inflates the topic stub for the first time.
     */
    private var topicTagContainer: ViewGroup? = null
    private var topicTagIcon: ImageView? = null
    private var topicTagTitle: TextView? = null


    private val clickOverlay: View = view.findViewById(R.id.v_click)
    private val avatarView: BigVAvatar = view.findViewById(QuoteR.id.tv_author_avatar)
    private val nameView: TextView? = view.findViewById<View>(R.id.tv_author_nickname) as? TextView
    private val publishDateView: TextView? = view.findViewById<View>(R.id.tv_time) as? TextView

    private val followButton: TextView = view.findViewById(R.id.tv_follow)
    private val followedLabel: TextView = view.findViewById(R.id.tv_followed)
    private val titleView: TextView = view.findViewById(R.id.tv_title)
    private val statusBarSpacer: View? = view.findViewById(R.id.status_bar_height)

    private val adImage: ImageView? = view.findViewById<View>(R.id.iv_ad_image) as? ImageView
    private val adCloseButton: IconFontView? = view.findViewById<View>(R.id.ifv_close_ad) as? IconFontView
    val playerView: SuperPlayerView = view.findViewById(R.id.super_player_view)
    private val likeButton: IconFontView = view.findViewById(R.id.ifv_like)
    private val rewardGroup: Group? = view.findViewById<View>(R.id.group_reward_button) as? Group
    private val rewardButton: View? = view.findViewById(R.id.rl_trans)
    private val shareGroup: Group? = view.findViewById<View>(R.id.group_share_button) as? Group

    private val diggCountView: TextView = view.findViewById(R.id.tv_diggcount)
    private val commentEntry: View = view.findViewById(R.id.v_comment)
    private val commentCountView: TextView = view.findViewById(R.id.tv_comment)
    private val shareButton: IconFontView = view.findViewById(R.id.ifv_share)
    protected val shareCountView: TextView = view.findViewById(R.id.share_count)
    private val tagView: TgTagView? = view.findViewById<View>(R.id.tv_tg_share) as? TgTagView
    private val controllerView: OutVideoControllerView? =
        view.findViewById<View>(R.id.video_control_view) as? OutVideoControllerView
    private val fullscreenIcon: IconFontView? =
        view.findViewById<View>(R.id.super_genvideoview_fullscreen) as? IconFontView
    private val screenModeView: View? = view.findViewById(R.id.screen_mode)
    private val likeLayout: LikeLayout? = view.findViewById<View>(R.id.like_layout) as? LikeLayout
    private val actionContainer: ViewGroup? = view.findViewById<View>(R.id.action_container) as? ViewGroup
    private val riskHint: TextView = view.findViewById(R.id.tv_risk_hint)
    /**
     * A single slot: a second share tap before the lock check returns overwrites the earlier
     * request.
     */
    private var pendingShare: ShareRequest? = null
    private val moreButton: View = view.findViewById(QuoteR.id.ifv_more)
    private val voteContainer: VideoVoteContainer? =
        view.findViewById<View>(R.id.video_vote_container) as? VideoVoteContainer
    private var likeTipPopup: SharePopupWindow? = null
    private val goodsStub: ViewStub = view.findViewById(R.id.goods_container)
    private val goodsRecommendStub: ViewStub = view.findViewById(R.id.goods_recommend_container)
    private val topicTagStub: ViewStub = view.findViewById(R.id.topic_tag_container)
    private val videoGuide = GuideFingerAnimator(view.findViewById(R.id.vs_video_guide))
    private val coverView: BaseCoverView? = playerView.coverView
    private var liveBannerDisposable: Disposable? = null
    /**
     * Tells onVisibilityChanged whether to bring the banner views back once goods close. bindVideo
     * and the close button reset it to false.
     */
    private var liveBannerShown = false
    /**
     * False while the share button is highlighted and true otherwise. It is passed as
     * resumePlayback on every share request.
     */
    private var autoPlay: Boolean = true
    /**
     * Built once per holder with the page name; setVideo repoints it on each bind, and bindItem
     * and bindVideo both call setVideo.
     */
    var analyticsTracker = FullScreenTracker(playerView, getPageName(), dataParams)
        private set

    // Seconds of preview before a locked video is paused for unlocking
    private val unlockPreviewSeconds = 30
    /**
     * Created on first need in refreshGoodsRecommend and then reused across binds.
     */
    private var goodsRecommender: FullScreenGoodsController? = null

    /**
     * Tags log lines with the player's identity hash, so logs from different pages can be told
     * apart.
     */
    val logTag: String = "SuperVodPlayerView@${playerView.hashCode()}"

    val adapter: ImmersivePagerAdapter?
        get() = adapterRef.get()

    /**
     * Wires the like layout to this holder and opens the separate full-screen activity, passing
     * the current position so playback can continue there.
     */
    init {
        likeLayout?.listener = this
        screenModeView?.setOnClickListener {
            val activity = view.context as? Activity ?: return@setOnClickListener
            val currentVideo = video ?: return@setOnClickListener
            // Playback is recorded before the activity starts, so the new screen can read the
            // saved progress.
            VideoProgressHelper.recordPlayback(playerView, currentVideo)
            // Every state other than Paused counts as started, including states before playback
            // has begun.
            val started = playerView.playState != SuperPlayerView.PlayerState.Paused
            val position = playerView.currentTime.toInt()
            val duration = playerView.duration.toInt()
            val play = SeamLessPlay(
                started = started,
                position = position,
                duration = duration,
                videoId = currentVideo.id ?: 0L,
                playSpeed = playerView.playRate,
            )
            activity.startActivity(
                ImmersiveFullScreenVideoActivity.createIntent(activity, currentVideo, play)
            )
        }
    }


    fun getVideo(): ShortVideo? = video

    /**
     * Lays out the page for a new item and prepares the player. Share controls are shown
     * everywhere except circle mode, and the tag view is allowed only outside circle mode.
     */
    open fun bindItem(item: ShortVideo) {
        video = item
        analyticsTracker.setVideo(item)
        applyScreenInsets()
        playerView.setControlView(controllerView)
        coverView?.setCanShowPlayBtn(true)
        coverView?.setBackground(item.image)
        bindVideoInfo()
        if (isNotCircleMode()) {
            shareGroup?.show()
        } else {
            shareGroup?.hide()
        }
        tagView?.setIsAllowVisible(isNotCircleMode())
        // Taps closer together than 1000 ms are ignored. A tap reports the comment-panel event and
        // then hands the item to the listener's onVideoDetached.
        commentEntry.setThrottleClickListener(1000L) {
            SensorsTracker.buildCommentPanelEvent(
                getPageName(),
                item,
                analyticsTracker.appendFullScreenParams()
            ).track()
            adapter?.getListener()?.onVideoDetached(item)
        }
        controllerView?.listener = this
        // Prepares the player with autoplay off. Playback starts only when a later call such as
        // restorePlayState or togglePlayback resumes it.
        preparePlayer(item)
        // Goods views from the previous item are hidden until refreshGoodsRecommend binds them
        // again.
        goodsRecommender?.hideAll()

        bindMoreButton()
        voteContainer?.onVideoVoteClickListener = this

    }


    /**
     * The report dialog opens only when the host activity, the video and its id are all present;
     * if any is missing the tap does nothing.
     */
    private fun bindMoreButton() {
        moreButton.setSafeClickListener {
            getHostActivity()?.let { activity ->
                getVideo()?.let { currentVideo ->
                    currentVideo.id?.let { id ->
                        DialogHelper.showProduct(
                            activity,
                            getPageName(),
                            ContentReportData(
                                ContentType.VIDEO,
                                id.toString(),
                                currentVideo.publishDateTime
                            )
                        )
                    }
                }
            }
        }
    }


    /**
     * The highlighted state swaps in the share background and glyph at 24 dip and starts the scale
     * animation; it also sets autoPlay to false. The normal state restores 32 dip, a transparent
     * background and the other glyph, clears the animation and sets autoPlay back to true.
     */
    fun updateShareButton(highlight: Boolean) {
        if (highlight) {
            autoPlay = false
            shareButton.background = appContext.getDrawable(R.drawable.bg_share_wechat)
            shareButton.text = Html.fromHtml("&#xe6fa;")
            shareButton.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, 24f
            )
            val animation: Animation =
                AnimationUtils.loadAnimation(appContext, R.anim.share_wtchat_scale_anim)
            shareButton.startAnimation(animation)
        } else {
            autoPlay = true
            shareButton.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, 32f
            )
            shareButton.text = Html.fromHtml("&#xe6f2;")
            shareButton.background = appContext.getDrawable(R.color.transparent)
            shareButton.clearAnimation()
        }
    }


    /**
     * Replays the throttled listener that bindItem installs. Before the first bindItem the view
     * has no listener, so nothing happens.
     */
    fun clickCommentEntry() {
        commentEntry.performClick()
    }

    /**
     * Does nothing when no video is bound. Missing author fields fall back to empty text and
     * vipType 0.
     */
    private fun bindVideoInfo() {
        video?.let { info ->
            nameView?.text = info.author?.nickname.orEmpty()
            titleView.text = info.title
            updateFollowView()
            val living = info.isLiving
            // The live flag is passed for two separate avatar parameters.
            avatarView.bind(
                info.author?.avatar.orEmpty(),
                info.author?.vipType ?: 0,
                living,
                living,
                info.author?.pendantImage
            )
            publishDateView?.text = info.publishDateTime.formatTimeForApp()
        }
    }

    /**
     * The button shows only when allowReward is exactly true; null hides it. bindVideo calls this
     * and so does the detail callback, so the shown event can be reported twice for one bind.
     */
    private fun bindRewardButton() {
        val currentVideo = video
        val canReward = currentVideo?.allowReward == true
        rewardGroup?.setVisible(canReward)
        if (canReward) {
            SensorsTracker.reportTipButtonShown(currentVideo, "竖版全屏页")
        }
        // Without a FragmentActivity context the click listener is not installed.
        val activity = itemView.context as? FragmentActivity ?: return
        rewardButton?.setSafeClickListener {
            rewardClick(activity, currentVideo)
        }
    }

    private fun rewardClick(activity: FragmentActivity, video: ShortVideo?) {
    }

    /**
     * Shows the tag only for a non-blank topic title with a topicTop rank of at most 3. Ranks 1 to
     * 3 get their own icon. A rank of 0 or less still shows the tag, without an icon: topicTop 0
     * shows title only, while 4 or null hides the whole tag.
     */
    private fun bindTopicTag(video: ShortVideo) {
        if (video.topic?.title.isNullOrBlank() || video.topic?.topicTop == null || (video.topic?.topicTop
                ?: 3) > 3
        ) {
            topicTagContainer?.hide()
            return
        }
        // A ViewStub can be inflated only once, so the inflated container is cached and only its
        // contents are updated on later binds.
        if (topicTagContainer == null) {
            topicTagContainer =
                topicTagStub.inflate() as ViewGroup
            topicTagIcon = topicTagContainer?.findViewById(R.id.iv_immersive_topic_tag)
            topicTagTitle = topicTagContainer?.findViewById(R.id.iv_immersive_topic_title)
            // Clicks are throttled to 500 ms and routed to onClick, which matches them by the
            // container reference.
            topicTagContainer?.setThrottleOnClickListener(500L, this)
        }
        topicTagContainer?.show()
        topicTagTitle?.text = video.topic?.title
        when (video.topic?.topicTop) {
            1 -> {
                topicTagIcon?.show()
                topicTagIcon?.setImageResource(R.drawable.ic_immersive_topic_ranking_one)
            }

            2 -> {
                topicTagIcon?.show()
                topicTagIcon?.setImageResource(R.drawable.ic_immersive_topic_ranking_two)
            }

            3 -> {
                topicTagIcon?.show()
                topicTagIcon?.setImageResource(R.drawable.ic_immersive_topic_ranking_three)
            }

            else -> {
                topicTagIcon?.hide()
            }
        }
    }

    /**
     * A share count of 0 or null shows the placeholder label instead of a number.
     */
    private fun bindShareButton(item: ShortVideo) {
        val count = item.shareCount ?: 0
        shareCountView.text = if (count > 0) count.formatTenThousands() else "分享"
        shareButton.setOnClickListener {
            // isPublished must not be null when the button is tapped. Unpublished videos ignore
            // the tap.
            if (item.isPublished!!) {
                saveProgressAndPlay(item)
            }
        }
    }

    /**
     * Any lock request still in flight is disposed first, so only the latest response reaches
     * onUnlockChecked.
     */
    fun checkLockStatus(video: ShortVideo) {
        lockDisposable?.dispose()
        lockDisposable =
            ApiManager.relationApi.getFissionLockStatus(video.id.toString(), "video")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<LockedData>() {
                    override fun onData(value: Optional<LockedData>) {
                        val data = value.orNull()
                        // A missing payload counts as locked. isLockChecked is set only here, on
                        // success.
                        video.isLocked = data?.isLocked ?: true
                        video.isLockChecked = true
                        onUnlockChecked(video)
                    }

                    // On failure isLockChecked stays false, so the next share tap sends the lock
                    // request again.
                    override fun onFailure(code: Int, message: String?) {
                        onUnlockChecked(video)
                    }
                })
    }

    /**
     * Runs after every lock response, whether it succeeded or failed.
     */
    private fun onUnlockChecked(video: ShortVideo) {
        // Drops the response if the holder has since been rebound to another video.
        if (video.id != this.video?.id) return
        val request = pendingShare
        // The stored share runs only while the video still needs unlocking, and the slot is
        // cleared before it runs. An unlocked video goes to unlockVideo instead.
        if (video.needUnlock() && request != null) {
            pendingShare = null
            performShareRequest(request)
        }
        if (!video.needUnlock()) {
            unlockVideo()
        }
    }

    /**
     * The video is forced to unlocked before re-checking needUnlock. Playback resumes if the
     * player is not already playing.
     */
    private fun unlockVideo() {
        val targetVideo = video ?: return
        val currentPlayer = playerView
        targetVideo.isLocked = false
        if (!targetVideo.needUnlock()) {
            hideTopOverView()
            if (!currentPlayer.isPlaying) {
                currentPlayer.resume()
            }
        }
    }

    /**
     * Refreshes the follow button and label and re-installs the click targets so they capture the
     * current video; does nothing when no video is bound.
     */
    fun updateFollowView(notify: Boolean = true) {
        val currentVideo = video ?: return
        val followed = currentVideo.author?.isFollowed ?: false
        playerView.setLoop(true)
        followButton.text = if (followed) "已关注" else "关注"
        followButton.isSelected = followed
        followButton.setOnClickListener {
            adapter?.getListener()
                ?.onAuthorFollowChanged(currentVideo.author ?: return@setOnClickListener, "全屏按钮")
        }
        if (followed) {
            followButton.hide()
            // Anchor params never show the followed label, even when the author is followed.
            followedLabel.setVisible(params !is AnchorFullScreenParams)
        } else {
            followButton.show()
            followedLabel.hide()
        }
        // Both the avatar and the nickname forward the current video to the listener's
        // onVideoAttached.
        avatarView.setOnClickListener { adapter?.getListener()?.onVideoAttached(currentVideo) }
        nameView?.setOnClickListener { adapter?.getListener()?.onVideoAttached(currentVideo) }
    }

    /**
     * Shows the full-screen icon only when no overlay or network tip covers the player.
     */
    fun onPlayerEnded(playerView: SuperPlayerView, state: Boolean, changed: Boolean) {
        showFullscreenIconIfIdle()
    }

    /**条形广告**/
    private fun showLiveBanner(banner: NLiveBanner) {
        // Everything below needs the ad image view. Without it the banner is neither shown nor
        // reported.
        adImage?.let { image ->
            setAdViewsVisible(true)
            liveBannerShown = true
            GlideUtils.with(image).load(banner.image)
                .placeholder(R.drawable.global_place_video_horizontal)
                .error(R.drawable.global_place_video_horizontal).transform(
                    MultiTransformation(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        RoundedCornersTransformation(
                            appContext.dpToPx(2F), 0, RoundedCornersTransformation.CornerType.ALL
                        )
                    )
                )
                .into(image)
            // Taps go through the app router for the custom scheme and to the in-app web page for
            // http and https. Other schemes open nothing, but the click is still reported.
            image.setOnClickListener {
                val activity = itemView.context as? Activity ?: return@setOnClickListener
                banner.jumpUrl?.let { url ->
                    if (url.startsWith("brisazo://")) {
                        val jumpMessage = BrisazoUrlRouter.getJumpMessage(url)
                        jumpMessage?.let { msg ->
                            if (msg.type == PageType.UN_KNOW) {
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            val intent = Intent()
                            intent.putExtra("JumpMessage", msg)
                            LaunchDispatcher.launchIntents(
                                activity,
                                *VisionNavigator.createIntents(activity, intent)
                            )
                        }
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        val intent = Intent(activity, WebViewActivity::class.java)
                        val data = WebViewData.Builder(url)
                            .canShowH5Title(true)
                            .build()
                        intent.putExtra(WebViewActivity.webDataKey, data)
                        activity.startActivity(intent)
                    }
                    Unit
                }
                // Reported on every tap, even when the URL is null.
                analyticsTracker.reportAdClick(banner)
            }
            // ToggleSwitch.enabled is shared outside this holder. Once it is false,
            // canUnlockByFission fails, so later binds no longer load banners.
            adCloseButton?.setSafeClickListener {
                ToggleSwitch.enabled = false
                liveBannerShown = false
                setAdViewsVisible(false)
            }
            // Exposure is reported each time a banner is shown, not once per video.
            analyticsTracker.reportAdExposure(banner)

        }
    }

    /**
     * Entry point for share taps. Locked videos need a logged-in user and a finished lock check
     * before the request runs; any other video shares at once.
     */
    private fun startPlayOrLogin(action: String?, item: ShortVideo, resumePlayback: Boolean) {
        val activity = itemView.context as? FragmentActivity ?: return
        if (item.needUnlock()) {
            if (!UserHelper.isLogin()) {
                // After login the request is parked and the lock status fetched, and
                // onUnlockChecked decides whether to run it.
                LoginHelper.ensureLoginSuccess(activity) {
                    pendingShare = ShareRequest(action, resumePlayback)
                    checkLockStatus(item)
                }
                return
            }
            // Logged in but never checked: park the request and let the lock response trigger it.
            if (!item.isLockChecked) {
                pendingShare = ShareRequest(action, resumePlayback)
                checkLockStatus(item)
                return
            }
        }
        performShareRequest(ShareRequest(action, resumePlayback))
    }

    /**
     * Checks whether sharing is allowed before choosing a channel. When it is not, a toast is
     * shown and nothing is tracked.
     */
    private fun performShareRequest(request: ShareRequest) {
        val platform = request.platform
        val video = video ?: return
        if (!canShare()) {
            AppToast.showToastRes(R.string.can_not_share)
            return
        }
        val resumePlayback = request.resumePlayback
        // Matched against channel labels. A null platform, which is what every caller in this
        // class passes, opens the general share sheet.
        when (platform) {
            ShareChannel.Wechat.getLabel() -> {
                shareToWechat(video)
                reportShareResult(ShareChannel.Wechat.getLabel(), "播放结束")
            }

            ShareChannel.WechatMoments.getLabel() -> {
                shareToWechatMoments(video)
                reportShareResult(ShareChannel.WechatMoments.getLabel(), "播放结束")
            }

            else -> {
                shareToOther(video)
                analyticsTracker.reportForwardClick(resumePlayback)
            }
        }
    }

    /**
     * Album params share the album detail together with the video; any other params type shares
     * the video alone. shareToWechatMoments below makes the same choice.
     */
    private fun shareToWechat(video: ShortVideo) {
        val context = itemView.context
        params.let {
            if (it is AlbumFullScreenParams) {
                shareAlbumToWechat(video, it.getAlbumDetailInfo(), context)
            } else {
                shareVideoToWechat(video, context)
            }
        }
    }

    private fun shareToWechatMoments(video: ShortVideo) {
        val context = itemView.context
        params.let {
            if (it is AlbumFullScreenParams) {
                shareAlbumToWechatMoments(video, it.getAlbumDetailInfo(), context)
            } else {
                shareVideoToMoments(video, context)
            }
        }
    }

    fun reportShareResult(platform: String, shareType: String) {
        analyticsTracker.shareVideo(platform, shareType)
    }

    /**
     * Needs a FragmentActivity to host the share fragment. Tracking params get an album yes/no
     * flag, and null values are dropped because the fragment takes a HashMap of non-null values.
     */
    private fun shareToOther(video: ShortVideo) {
        val activity = itemView.context as? FragmentActivity ?: return
        val share = buildShareData(video, VisionApplication.getApp())
        val sensorsParams = analyticsTracker.appendFullScreenParams()
        sensorsParams["fromablum"] = if (isAlbumType()) "是" else "否"
        val supportFragmentManager = activity.supportFragmentManager
        val pageName = getPageName()
        ImmersiveShareFragment.show(
            supportFragmentManager,
            share,
            video,
            pageName,
            HashMap<String, Any>().apply { sensorsParams.forEach { (k, v) -> if (v != null) put(k, v) } },
            true,
            object : BillShareCallback {
                override fun onResult(result: HashMap<String, out Any>) {
                }

                override fun onSuccess(map: HashMap<String, Any>?) {
                    AppToast.showToast("分享成功")
                }

                override fun play(video: ShortVideo) {
                    this@ImmersiveViewHolder.playerView.resume()
                }

                override fun pause() {
                    pausePlayer()
                }

                override fun changeSpeed(speed: Float) {
                    this@ImmersiveViewHolder.playerView.playRate = speed
                }

                override fun getSpeed(): Float = playerView.playRate
            })
    }

    /**
     * Album params build the share from the album detail; every other type uses the default video
     * share.
     */
    private fun buildShareData(video: ShortVideo, context: Context): Share {
        return when (val currentParams = params) {
            is AlbumFullScreenParams -> createVideoShare(video, currentParams.getAlbumDetailInfo(), context)
            else -> createDefaultVideoShare(video, VisionApplication.getApp())
        }
    }

    /**
     * Compares the fullscreenType string. This can disagree with the AlbumFullScreenParams type
     * check used elsewhere.
     */
    private fun isAlbumType(): Boolean = params.fullscreenType == "fullscreen_type_album"

    private fun isNotCircleMode(): Boolean = params !is CircleVideoFullScreenParams

    /**
     * For album params the album must have hasShareIcon exactly true, so null means no sharing.
     * Every other params type allows it.
     */
    private fun hasAlbumShareIcon(): Boolean {
        val currentParams = params
        return if (currentParams is AlbumFullScreenParams) {
            currentParams.getAlbumDetailInfo().hasShareIcon == true
        } else {
            true
        }
    }

    /**
     * Sharing needs both a non-circle mode and, for albums, the share icon. This gates
     * performShareRequest and the like bubble.
     */
    private fun canShare(): Boolean = isNotCircleMode() && hasAlbumShareIcon()

    /**
     * Runs right after a like toggle. The bubble shows only when sharing is allowed and the video
     * is now liked, so unliking shows nothing.
     */
    private fun showLikeBubble() {
        if (!canShare()) {
            return
        }
        val currentVideo = video ?: return
        if (currentVideo.isDigged != true) {
            return
        }
        currentVideo.bubbleTip = "点赞"
        // One popup per holder, created on first use.
        if (likeTipPopup == null) {
            likeTipPopup = SharePopupWindow(appContext)
        }
        // Re-set on each show so a bubble tap shares the video bound at that moment.
        likeTipPopup?.clickAction = {
            saveProgressAndPlay(currentVideo)
        }
        likeTipPopup?.showImmersiveBubble(
            shareButton,
            6000L,
            shareCountView.text.isNotEmpty()
        )
    }

    private fun dismissLikeTip() {
        likeTipPopup?.dismiss()
    }

    private fun showVotePopup() {
        voteContainer?.showVote(video?.voteInfo)
    }

    /**
     * A vote set to disable showing stops the popup. Otherwise the popup appears when the progress
     * equals popupTime exactly. For example, popupTime 10 shows it at progress 10 and not at 11. A
     * missing popupTime becomes -1, which never shows.
     */
    private fun checkVotePopup(position: Int) {
        val currentVideo = video
        if (currentVideo != null) {
            val disableVote = currentVideo.voteInfo?.disableShowVote()
            if (disableVote != null) {
                if (disableVote) return
            }
        }


        val popupTime = video?.voteInfo?.popupTime ?: -1
        if (popupTime >= 0 && position == popupTime) {
            showVotePopup()
        }
    }

    /**
     * A null like state counts as not liked.
     */
    fun updateLikeIconColor() {
        video?.let { currentVideo ->
            val isDigged = currentVideo.isDigged ?: false
            if (isDigged) {
                likeButton.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.app_collection_icon_selected)
                )
            } else {
                likeButton.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.fullscreen_like_icon_unselected
                    )
                )
            }
        }
    }

    /**
     * Refreshes the count and icon color and re-installs the click. In either like state a tap
     * runs the scale animation and hands the video to the listener's onVideoLoaded; the like state
     * itself is not changed here.
     */
    fun updateLikeView() {
        updateDiggCountText()
        video?.let { currentVideo ->
            if (currentVideo.isDigged == true) {
                likeButton.setTextColor(resources.getColor(R.color.app_collection_icon_selected))
            } else {
                likeButton.setTextColor(resources.getColor(R.color.fullscreen_like_icon_unselected))
            }
            likeButton.setOnClickListener {
                val scale: AnimatorSet = createScaleAnimator(likeButton)
                scale.start()
                if (currentVideo.isDigged != true) {
                    notifyVideoChanged(currentVideo)
                } else {
                    notifyVideoChanged(currentVideo)
                }
            }
        }
    }

    /**
     * A count of 0 shows the placeholder label; any other value, null treated as 0, is formatted.
     */
    private fun updateDiggCountText() {
        video?.let { currentVideo ->
            val digCount = currentVideo.diggCount ?: 0
            diggCountView.text =
                if (digCount == 0) "点赞"
                else digCount.formatTenThousands()
        }
    }


    /**
     * Only counts above 0 are formatted; 0, null or negative show the call-to-comment label.
     */
    private fun updateCommentCount() {
        video?.let { currentVideo ->
            val count = currentVideo.commentCount ?: 0
            commentCountView.text =
                if (count > 0) count.formatTenThousands()
                else "去评论"
        }
    }

    private fun notifyVideoChanged(video: ShortVideo) {
        adapter?.getListener()?.onVideoLoaded(video)
    }


    /**
     * Stores the whole-second position on the video before sharing, so the share flow can read
     * where playback was.
     */
    private fun saveProgressAndPlay(video: ShortVideo) {
        video.currentTimeSecond = playerView.currentTime.toInt()
        startPlayOrLogin(null, video, autoPlay)
    }

    private fun setAdViewsVisible(visible: Boolean) {
        adImage?.setVisible(visible)
        adCloseButton?.setVisible(visible)
    }

    fun dismissVideoGuide() {
        videoGuide.hide()
    }

    /**
     * EventBus handler. Only an event for the bound video's id updates the comment count.
     */
    @Subscribe
    fun onVideoCommentCount(event: CountedIdEvent) {
        if (event.targetId == video?.id) {
            video?.commentCount = event.count
            updateCommentCount()
        }
    }

    /**
     * The incoming vote replaces the local one only when lastVoteTime matches, which keeps votes
     * for other videos out.
     */
    @Subscribe
    fun onVideoVoteOptionClick(event: VoteInfo) {
        if (video?.voteInfo?.lastVoteTime == event.lastVoteTime) {
            video?.voteInfo = event
        }
    }

    /**
     * While goods are visible, the bottom bar and the banner are hidden. When goods close, the
     * banner views are shown again only if a banner is showing.
     */
    override fun onVisibilityChanged(goodsVisible: Boolean) {
        if (goodsVisible) {
            bottomContainer.hide()
            setAdViewsVisible(false)
        } else {
            bottomContainer.show()
            setAdViewsVisible(liveBannerShown)
        }
    }

    /**
     * Also cancels a banner request still in flight.
     */
    override fun onEventPosted() {
        super.onEventPosted()
        liveBannerDisposable?.dispose()
    }

    /**
     * Re-enables like gestures and tracks the tag exposure when the page becomes visible.
     */
    fun onPageVisible() {
        setLikeTouchEnabled(true)
        hideFullscreenIcon()
        trackTagEntry()
    }

    fun onPagePause() {
        playerView.onPause()
    }

    /**
     * Binds a page and restores its playback. The video and tracker are set first because every
     * later step reads them. The banner state is cleared before loadLiveBanner so the previous
     * video's banner never shows, even when the new load fails.
     */
    fun bindVideo(position: Int, item: ShortVideo, play: SeamLessPlay?) {
        video = item
        analyticsTracker.setVideo(item)
        loadVideoDetail(item)
        // Taps on the overlay call the adapter's notifyReady.
        clickOverlay.setOnClickListener {
            adapter?.notifyReady()
        }
        bindRewardButton()
        updateLikeView()
        updateCommentCount()
        bindShareButton(item)
        updateFollowView()
        restorePlayState(item, play)
        bindTopicTag(item)
        analyticsTracker.reportVideoShown()
        goodsRecommender?.setExposed(false)
        refreshGoodsRecommend()
        liveBannerShown = false
        setAdViewsVisible(false)
        loadLiveBanner()
        // Goods pages remember this video id under their navigation id.
        if (params is GoodsVideoFullScreenParams) {
            VideoProgressHelper.saveLastVideoId(
                item,
                params.navigationId
            )
        }

        // The guide is shown on every bind. dismissVideoGuide and releaseResources hide it.
        videoGuide.show()
    }

    /**
     * Loads banners only where fission unlocking applies and the author has a user id. Only the
     * first banner is shown, and failures are ignored.
     */
    private fun loadLiveBanner() {
        if (!canUnlockByFission()) return
        val userId = video?.author?.userId ?: return
        liveBannerDisposable?.dispose()
        liveBannerDisposable =
            ApiManager.relationApi.getVerticalVideoBanners(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<MutableList<NLiveBanner>>() {
                    override fun onData(value: Optional<MutableList<NLiveBanner>>) {
                        val data = value.orNull()
                        if (data.isNullOrEmpty()) return
                        showLiveBanner(data[0])
                    }

                    override fun onFailure(code: Int, message: String?) {}
                })
    }

    /**
     * Circle, album and goods params never qualify. Otherwise isFission and isQuanzi must both be
     * exactly false, so null fails, and the shared toggle must be on.
     */
    private fun canUnlockByFission(): Boolean {
        val current = video ?: return false
        val currentParams = params
        if (currentParams is CircleVideoFullScreenParams) return false
        if (currentParams is AlbumFullScreenParams) return false
        if (currentParams is GoodsVideoFullScreenParams) return false
        return current.isFission == false && current.isQuanzi == false && ToggleSwitch.enabled
    }

    /**
     * Reports the same-style exposure when any tag id equals the product code. Null tags report
     * nothing.
     */
    private fun trackTagEntry() {
        val currentVideo = video ?: return
        currentVideo.tags?.map { it.tagId }?.let {
            if (it.contains(AppProductCode.productCode)) {
                SensorsTracker.reportSameStyleExposure(getPageName(), currentVideo)
            }
        }
    }

    /**
     * True only while the fission overlay's invite button is visible.
     */
    private fun isFissionOverlayShown(): Boolean =
        (playerView.topOverView as? FissionVideoTopView)?.isInviteButtonVisible() == true

    private fun isNetChangeTipShown(): Boolean =
        playerView.tipsView?.isShowNetChangeTipView == true


    /**
     * Unregisters the old handler's lifecycle before replacing it. The adapter tag is handed to
     * the new handler as its pending play method and then cleared, so only the first handler built
     * after the tag is set receives it.
     */
    private fun rebindPlayerHandler(existing: ShortVideo) {
        playerHandler?.unregisterLifecycle()
        playerHandler =
            ImmersivePlayerListener(
                this, getPageName(), existing,
                playerView,
                itemView.context as? Activity
            )
        playerHandler?.setPendingPlayMethod(adapter?.getTag())
        adapter?.setTag(null)
        // For album params, the album id goes to the handler as the string of its Int value.
        if (params is AlbumFullScreenParams) {
            params.getAlbumDetailInfo().id?.let {
                playerHandler?.setAlbumId(it.toInt().toString())
            }
        }
    }

    /**
     * The video id must not be null. Goods params also send their navigation id.
     */
    private fun loadVideoDetail(video: ShortVideo) {
        videoDisposable?.dispose()
        val goodsId =
            if (params is GoodsVideoFullScreenParams) params.navigationId else null
        videoDisposable =
            ApiManager.relationApi.getVideoInfo(
                video.id!!,
                navigationId = goodsId
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    ResultSingleObserver<ShortVideo>() {
                    override fun onData(value: Optional<ShortVideo>) {
                        val detail = value.orNull()
                        val current = getVideo()
                        // Copies fields only while the same video is still bound; a late response
                        // for a recycled holder is dropped.
                        if (current != null && detail != null && detail.id == current.id) {
                            current.activity = detail.activity
                            current.author = detail.author
                            current.extraTags = detail.extraTags
                            current.isFavorited = detail.isFavorited
                            current.commentCount = detail.commentCount
                            current.isDigged = detail.isDigged
                            current.diggCount = detail.diggCount
                            current.goods = detail.goods
                            current.allowReward = detail.allowReward
                            // The local closed flag is copied onto the fresh vote info, so a vote
                            // the user closed stays closed after the refresh.
                            val closed = current.voteInfo?.isClosed
                            detail.voteInfo?.isClosed = closed
                            current.voteInfo = detail.voteInfo
                            // Every view that depends on the merged fields is refreshed, including
                            // goods and the reward button.
                            bindVideoInfo()
                            updateCommentCount()
                            updateLikeView()
                            refreshGoodsRecommend()
                            bindRewardButton()
                        }
                    }
                })
    }

    /**
     * Hides the goods views unless the video has goods with a title and link. The controller is
     * created once, with this holder as its visibility listener.
     */
    private fun refreshGoodsRecommend() {
        if (!GoodsFilter.hasTitleAndLink(video)) {
            goodsRecommender?.hideAll()
            return
        }
        val current = video ?: return
        if (goodsRecommender == null) {
            goodsRecommender =
                FullScreenGoodsController(
                    goodsStub,
                    goodsRecommendStub,
                    params,
                    analyticsTracker,
                    this
                )
        }
        goodsRecommender?.bind(current)
    }

    /**
     * Restores playback when a page is bound. A null play counts as started. A paused state only
     * restores the seek bar and waits for a cover tap.
     */
    private fun restorePlayState(video: ShortVideo, play: SeamLessPlay?) {
        // The tag is read before attachPlayerListeners, because rebindPlayerHandler consumes and
        // clears it. Putting it back below lets the handler built by preparePlayer receive it as
        // well.
        val pendingPlayMethod = adapter?.getTag()
        attachPlayerListeners(video)
        if (play != null) {
            playerView.playRate = play.playSpeed
        }
        if (play?.started ?: true) {
            LogUtil.d(logTag, "===resume")
            // When network play is not valid, nothing resumes, and the page stays stopped until
            // the user acts.
            if (playerView.isValidNetworkPlay) {
                playerView.tipsView?.hideNetChangeTipView()
                if (playerView.isPrepared) {
                    playerView.resume()
                    // Cleared after every resume; preparePlayer sets it to true.
                    video.isPrepareVideo = false
                } else {
                    adapter?.setTag(pendingPlayMethod)
                    preparePlayer(video)
                    playerView.resume()
                    video.isPrepareVideo = false
                }
            }
        } else {
            // Missing values default to 0, so the seek bar shows 0 of 0.
            val position = play?.position ?: 0
            val duration = play?.duration ?: 0
            controllerView?.setSeekBarMax(duration)
            controllerView?.setSeekBarProgress(position)
            playerView.coverView.setOnClickListener {
                togglePlayback()
            }
        }
    }

    /**
     * Builds a new player model with autoplay off and looping on. The cached play position for
     * this id goes to the handler before playWithMode, so the player can start from it. The id
     * must not be null.
     */
    private fun preparePlayer(video: ShortVideo) {
        attachPlayerListeners(video)
        val model = SuperPlayerModel()
        model.duration = video.duration ?: 0
        model.title = video.title
        model.videoURL = video.play?.url
        playerView.setEnableHWAcceleration(true)
        playerView.setAutoPlay(false)
        playerView.setLoop(true)
        playerView.setSuperPlayerModel(model)
        val seekPosition =
            PlayDurationCache.getPlayDuration(video.id!!)
        playerHandler?.setSeekPosition(seekPosition.toInt())
        playerView.playWithMode()
        // Marks the video as prepared but not resumed yet; the resume paths clear the flag.
        video.isPrepareVideo = true
    }

    /**
     * A playing video is handed to the controller's toggle. Otherwise it is resumed, after a
     * prepare when the player was not prepared yet.
     */
    private fun togglePlayback() {
        val currentVideo = video ?: return
        if (playerView.isPlaying) {
            controllerView?.togglePlayState()
            return
        }
        if (playerView.isPrepared) {
            playerView.resume()
            currentVideo.isPrepareVideo = false
        } else {
            preparePlayer(currentVideo)
            playerView.resume()
            currentVideo.isPrepareVideo = false
        }
    }

    /**
     * A new start puts the overlay back into its locked state and seeks to the start.
     */
    override fun onPlayStart() {
        val topOverView = playerView.topOverView
        val fissionView = topOverView as? FissionVideoTopView
        resetFissionView(fissionView)
        playerView.seekTo(0, true)
    }

    /**
     * Each progress tick checks the lock and the vote popup. At progress 29 nothing happens. From
     * 30 on, a video that needs unlocking is paused under the overlay. A video that does not need
     * it only has the overlay hidden.
     */
    fun onPlayProgress(playerView: SuperPlayerView, progress: Int, duration: Int) {
        if (progress >= unlockPreviewSeconds) {
            pauseForFissionUnlock()
        }
        checkVotePopup(progress)
    }

    /**
     * While paused, the screen-mode toggle, full-screen icon and controls are hidden, like
     * gestures are off, and the overlay is removed.
     */
    fun onPlayerPaused(playerView: SuperPlayerView) {
        setScreenModeVisible(false)
        hideFullscreenIcon()
        hideControls()
        setLikeTouchEnabled(false)
        this.playerView.hideTopOverView()
    }

    fun onPlayerResumed(playerView: SuperPlayerView, state: Boolean) {
        setLikeTouchEnabled(true)
        showControls()
    }

    /**
     * Shows the lock overlay at the start when the video still needs unlocking; otherwise hides
     * it.
     */
    fun onPlayerStarted(playerView: SuperPlayerView, state: Boolean) {
        hideFullscreenIcon()
        setLikeTouchEnabled(true)
        showFissionOverlay()
    }

    /**
     * Registers this holder as the overlay's listener and puts the overlay in its locked state.
     * Controls, the screen-mode toggle and the full-screen icon are hidden and like gestures are
     * disabled.
     */
    private fun pauseForFissionUnlock() {
        val currentVideo = video ?: return
        if (!currentVideo.needUnlock()) {
            hideTopOverView()
            return
        }
        setLikeTouchEnabled(false)
        playerView.pause()
        val fissionView = playerView.showTopOverView() as? FissionVideoTopView
        fissionView?.setListener(this)
        fissionView?.showLockedState()
        hideControls()
        setScreenModeVisible(false)
        hideFullscreenIcon()
        playerView.pause()
    }

    /**
     * Removing the overlay also brings back the screen-mode toggle.
     */
    private fun hideTopOverView() {
        playerView.hideTopOverView()
        setScreenModeVisible(true)
    }

    private fun showFissionOverlay() {
        val currentVideo = video ?: return
        if (!currentVideo.needUnlock()) {
            hideTopOverView()
            return
        }
        val fissionView = playerView.showTopOverView() as? FissionVideoTopView
        resetFissionView(fissionView)
        setScreenModeVisible(false)
    }

    /**
     * The icon stays hidden while the invite button or the network tip is visible.
     */
    private fun showFullscreenIconIfIdle() {
        if (isFissionOverlayShown() || isNetChangeTipShown()) return
        fullscreenIcon?.show()
    }

    private fun getHostActivity(): Activity? = itemView.findActivity()

    /**
     * Needs a bound topic and an Activity context. The click is tracked only when the activity
     * starts.
     */
    private fun openTopicDetail() {
        val topic = video?.topic ?: return
        (itemView.context as? Activity)?.let { activity ->
            activity.startActivity(
                SquareTopicDetailActivity.createIntent(
                    activity,
                    topic.id,
                    topic.title ?: ""
                )
            )
            EventTracker.trackTopicTagChat(getPageName(), topic, video?.id?.toString())
        }
    }

    private fun showControls() {
        controllerView?.setVisible(true)
    }

    private fun hideControls() {
        controllerView?.setVisible(false)
    }

    private fun hideFullscreenIcon() {
        fullscreenIcon?.hide()
    }

    private fun resetFissionView(view: FissionVideoTopView?) {
        view?.showLockedState()
    }


    private fun setScreenModeVisible(visible: Boolean) {
        screenModeView?.setVisible(visible)
    }

    /**
     * Both axes go 1.0 to 1.5 and back to 1.0 together over 300 ms, a short pulse.
     */
    private fun createScaleAnimator(view: View): AnimatorSet {
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.5f, 1.0f).apply {
            duration = 300
        }
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.5f, 1.0f).apply {
            duration = 300
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)
        return animatorSet
    }

    private fun setLikeTouchEnabled(enabled: Boolean) {
        likeLayout?.setEnableTouch(enabled)
    }


    /**
     * Flips the like state, with null counting as not liked, and lets updateLikeCount work out the
     * new count from the old one. The views, the bubble and tracking are then updated, and a
     * LikeVideoEvent goes out so other screens can sync. When no video is bound, only the fallback
     * values are posted.
     */
    fun onLikeClicked() {
        video?.let {
            it.isDigged = !(it.isDigged ?: false)
            val isDigged = it.isDigged ?: false
            it.diggCount = updateLikeCount(
                isDigged, diggCountView, it.diggCount ?: 0
            )
        }
        updateLikeIconColor()
        updateDiggCountText()
        showLikeBubble()
        trackVideoAction()

        EventBus.getDefault().post(
            LikeVideoEvent(
                video?.id ?: 0L,
                video?.author?.userId ?: "",
                video?.isDigged ?: false,
                video?.diggCount ?: 0
            )
        )
    }

    fun pausePlayer() {
        playerView.pause()
    }

    /**
     * Returns the same builder after the tracker fills it in; this never returns null.
     */
    fun attachSensorsData(builder: EventBuilder): EventBuilder? {
        analyticsTracker.fillBuilder(builder)
        return builder
    }

    /**
     * Resets the share glyph and releases the player. The detail, lock and banner requests are
     * disposed.
     */
    fun releaseResources() {
        updateShareButton(false)
        playerView.release()
        controllerView?.clearListener()
        videoDisposable?.dispose()
        lockDisposable?.dispose()
        liveBannerDisposable?.dispose()
        videoGuide.hide()
        resetVoteContainer()
    }

    private fun resetVoteContainer() {
        voteContainer?.hide()
    }

    /**
     * Like gestures are disabled while an error, network-change or replay tip is showing.
     * updateControlsEnabled applies the same rule without touching the controls.
     */
    fun onPlayerError(playerView: SuperPlayerView, state: Boolean, changed: Boolean) {
        hideFullscreenIcon()
        playerView.tipsView?.let { tips ->
            setLikeTouchEnabled(!(tips.isErrorShow || tips.isNetChangeShow || tips.isReplayShow))
        }
        showControls()
    }

    fun updateControlsEnabled() {
        playerView.tipsView?.let { tips ->
            setLikeTouchEnabled(!(tips.isErrorShow || tips.isNetChangeShow || tips.isReplayShow))
        }
    }

    /**
     * On full-screen devices the spacer takes the status bar height and the overlay gets no inset.
     * On other devices the spacer is hidden and the overlay is inset by the status bar height
     * instead. The overlay is hidden when the page sits in the main tab.
     */
    private fun applyScreenInsets() {
        val context = itemView.context
        val isAllScreen = context.isAllScreenDevice()
        if (isAllScreen) {
            statusBarSpacer?.show()
            statusBarSpacer?.layoutParams?.height = ScreenUtils.getStatusBarHeight(context)
            clickOverlay.applyTopInset(0)
        } else {
            statusBarSpacer?.hide()
            clickOverlay.applyTopInset(ScreenUtils.getStatusBarHeight(context))
        }
        clickOverlay.setVisible(!params.showInMainTab)
    }


    /**
     * Marks the video completed and clears the bubble, the share highlight, the replay layout and
     * the vote container.
     */
    fun onPlayCompleted(playerView: SuperPlayerView) {
        video?.let {
            it.playStatus = CompletionStatus.completedValue
            dismissLikeTip()
            updateShareButton(false)
            playerView.tipsView?.replayLayout?.hide()
            resetVoteContainer()
        }
    }

    /**
     * Continues playback after returning from the full-screen activity. If the stored video
     * matches the bound one, it either completes or seeks to the cached position and resumes only
     * when it was playing. Any other case just calls onResume.
     */
    open fun resumeFromSeamless() {
        val seamData =
            SeamLessPlayStore.seamLessPlay
        // Cleared right away so the stored state is used at most once.
        SeamLessPlayStore.seamLessPlay = null
        val videoId = seamData?.videoId
        if (videoId != null) {
            if (videoId == video?.id) {
                if (seamData.isComplete == true) {
                    playerView.completePlay()
                } else {
                    val position = PlayDurationCache.getPlayDuration(videoId).toInt()
                    playerHandler?.setSeekPosition(position)
                    playerView.setActivityResumed()
                    playerView.seekTo(position, false)
                    if (seamData.started) {
                        playerView.resume()
                        video?.isPrepareVideo = false
                    }
                }
            } else {
                playerView.onResume()
                video?.isPrepareVideo = false
            }
        } else {
            playerView.onResume()
            video?.isPrepareVideo = false
        }
    }

    /**
     * Clears the share highlight whenever more than 20 remains. With duration 100, position 70
     * leaves 30 and resets it, while position 85 leaves 15 and keeps it.
     */
    fun onTimeUpdate(current: Long, position: Long, duration: Long) {
        val remaining = duration - position
        if (remaining > 20) {
            updateShareButton(false)
        }
    }

    /**
     * Only an unliked video reacts. The source tag set here is read and cleared by
     * trackVideoAction.
     */
    override fun onDoubleClick() {
        video?.let {
            if (video?.isDigged != true) {
                analyticsTracker.sourceTag = "双击页面"
                notifyVideoChanged(it)
            }
        }
    }

    /**
     * The closed flag is carried over by loadVideoDetail when fresh vote info arrives.
     */
    override fun onClose() {
        video?.voteInfo?.isClosed = true
        EventTracker.trackVoteDialogClose(getPageName(), video)
    }

    override fun onOptionVoted(voteInfo: VoteInfo, voteOption: VoteOption) {
        EventTracker.trackVoteClick(getPageName(), video)
    }

    override fun onShow() {
        EventTracker.trackVoteShown(getPageName(), video)
    }

    /**
     * With Wi-Fi-only playback on and a connection that is not Wi-Fi, the tap shows the network
     * tip and disables like gestures. Any other tap toggles playback.
     */
    override fun onSingleClick() {
        if (playerView.isOpenOnlyWifiPlay && NetworkUtil.isNetworkConnected(VisionApplication.getApp()) && NetworkUtil.getNetworkType(
                VisionApplication.getApp()
            ) != NetworkUtil.NetworkType.TYPE_WIFI
        ) {
            playerView.tipsView?.let { tips ->
                tips.showNetChangeTipView()
                setLikeTouchEnabled(false)
            }
        } else {
            togglePlayback()
        }
    }

    /**
     * Matched by reference. Only the topic tag container is handled.
     */
    override fun onClick(it: View?) {
        when (it) {
            topicTagContainer -> {
                openTopicDetail()
            }
        }
    }

    fun onControllerAttached(playerView2: SuperPlayerView, controllerView2: BaseController) {}

    fun onStateChanged(state: Boolean) {}

    fun onViewRecycled() {}

    fun onPlayerPlaying(playerView: SuperPlayerView) {
        setLikeTouchEnabled(true)
        showControls()
    }

    /**
     * The fission overlay's back icon. This holder only ever puts the overlay in its locked or
     * invite states, which hide the back icon, so the tap never comes and there is nothing to do.
     */
    override fun onPlayResume() {
    }

    /**
     * Runs the share-to-unlock flow for the bound video, with autoPlay as resumePlayback.
     */
    override fun onPlayPause() {
        video?.let {
            startPlayOrLogin(null, it, autoPlay)
        }
    }

    /**
     * The action container is shown while the player runs and hidden in onPlayerStop.
     */
    override fun onPlayerStart() {
        actionContainer?.show()
    }

    /**
     * Reports the like with the whole-second position. The source tag, or the button default when
     * none is set, is consumed so the next like falls back to the default.
     */
    private fun trackVideoAction() {
        val currentVideo = video ?: return
        currentVideo.currentTimeSecond = playerView.currentTime.toInt()
        val videoAction = analyticsTracker.sourceTag ?: "页面按钮"
        analyticsTracker.sourceTag = null
        SensorsTracker.reportLikeEventWithParams(
            currentVideo,
            getPageName(),
            videoAction,
            extraParams = analyticsTracker.appendFullScreenParams()
        )
    }

    override fun onPlayerStop() {
        actionContainer?.hide()
    }

    /**
     * A null platform opens the general share sheet. resumePlayback carries autoPlay into the
     * forward-click report.
     */
    class ShareRequest(val platform: String?, val resumePlayback: Boolean)
}
