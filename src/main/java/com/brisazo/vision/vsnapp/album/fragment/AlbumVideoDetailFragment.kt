/*
 * Hosts the album detail screen: an inline video player above a paged set of album tabs, with
 * purchase, promotion, subscription and sharing controls around them. The presenter pushes data in
 * through showAlbumHeader, showVideos, showPromotion and showRecommendedVideos. showVideos picks
 * the current video, builds the player, and builds the tab pager once. Playback position and state
 * move between this screen and the fullscreen screens through SeamLessPlayStore, PlayDurationCache
 * and VideoFeedLoader, so openFullScreen, onResume and interceptBackPressed must agree on what
 * they write and read. The nested PlayerHelper is bound to the current player and routes its
 * callbacks and tracking back into the fragment.
 */
package com.brisazo.vision.vsnapp.album.fragment

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.brisazo.data.MqttScorePush
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.album.AlbumDetailTab
import com.brisazo.data.album.Promotion
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setDelayClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.toPx
import com.brisazo.vision.ktx.toPxFloat
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.adapter.AlbumVideoDetailPagerAdapter
import com.brisazo.vision.vsnapp.album.presenter.AlbumVideoDetailPresenter
import com.brisazo.vision.vsnapp.album.view.AlbumPromotionView
import com.brisazo.vision.vsnapp.album.widght.AlbumFollowPopup
import com.brisazo.vision.vsnapp.album.widght.AlbumTracker
import com.brisazo.vision.vsnapp.appraise.reddot.AppraiseRedDotStore
import com.brisazo.vision.vsnapp.common.comment.VideoPager
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.activity.FullScreenVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.listener.SimpleCallback
import com.brisazo.vision.vsnapp.eventbus.FromAlbumDetailPageEvent
import com.brisazo.vision.vsnapp.eventbus.NamedEvent
import com.brisazo.vision.vsnapp.ktx.createVideoShare
import com.brisazo.vision.vsnapp.ktx.formatTwoDigits
import com.brisazo.vision.vsnapp.ktx.shareToWechat
import com.brisazo.vision.vsnapp.ktx.shareToWechatMoments
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.pay.OrderEnsureActivity
import com.brisazo.vision.vsnapp.pay.widght.PayTracker
import com.brisazo.vision.vsnapp.support.sharesdk.ImmersiveShareFragment
import com.brisazo.vision.vsnapp.support.tcplayer.SeamLessPlayStore
import com.brisazo.vision.vsnapp.support.tcplayer.TCVideoListReplayView
import com.brisazo.vision.vsnapp.support.tcplayer.TCVisionCoverView
import com.brisazo.vision.vsnapp.support.tcplayer.TrackEventListener
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.brisazo.vision.vsnapp.support.tcplayer.tips.VisionTipsView
import com.brisazo.vision.vsnapp.support.widget.AlbumBuyBottomView
import com.brisazo.vision.vsnapp.support.widget.AlbumDetailPagerTitleView
import com.brisazo.vision.vsnapp.support.widget.AnimationCallback
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.ScoreAnimatorView
import com.brisazo.vision.vsnapp.support.widget.ShareBubbleAnimatorView
import com.brisazo.vision.vsnapp.support.widget.VideoTitleBar
import com.brisazo.vision.vsnapp.support.widget.span.RoundBackgroundSpan
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.brisazo.vision.vsnapp.utils.PlayDurationCache
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SeamlessViewHelper
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.appframework.BackPressHelper
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.logutil.LogUtil
import com.belromex.nativeshare.lib.ShareChannel
import kotlinx.android.synthetic.main.fragment_album_video_detail.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat
import java.util.HashMap

/**
 * The fragment is the presenter's view, the catalog's selection listener, the describe fragment's
 * listener and the player's back, replay and share callback. It also claims back presses to hand
 * playback state over before leaving.
 */
class AlbumVideoDetailFragment :
    VisionBaseFragment<AlbumVideoDetailPresenter>(),
    AlbumPromotionView,
    TrackEventListener,
    SimpleCallback,
    BackPressHelper.BackPressListener,
    AlbumVideoSelectListener,
    AlbumDetailListener {
    /**
     * Holds either a player view handed over by SeamlessViewHelper or the layout's own
     * super_player_view; initPlayer decides which.
     */
    private var playerView: SuperPlayerView? = null
    /**
     * The video the player and comment tab are bound to. selectVideoById, selectVideo and the
     * seamless path in onResume set it.
     */
    var currentVideo: ShortVideo? = null
        private set
    /**
     * Exactly one helper is live at a time. createController unregisters the old one before
     * replacing it.
     */
    private var playerHelper: PlayerHelper? = null
    private var albumId: String? = null
    var albumTitle: String? = null
        private set
    /**
     * Bundle.getLong yields 0 when the key is absent, so this stays null only when readArguments
     * finds no bundle at all.
     */
    private var videoId: Long? = null
    private var videoTitleBar: VideoTitleBar? = null
    private var autoPlay: Boolean = false
    /**
     * Set after a successful purchase. It suppresses the continue-play bar once, and
     * setContinuePlayVisible clears it on its next call.
     */
    private var purchased: Boolean = false
    var albumInfo: AlbumDetailInfo? = null
        private set
    lateinit var commonNavigator: CommonNavigator
    /**
     * Set by popupRunnable when it fires. After that, scheduleSubscribePopup never posts the
     * subscribe guide again.
     */
    private var popupPending = false
    private var popupWindow: AlbumFollowPopup? = null
    /**
     * A speed carried in from a seamless hand-off. initPlayer applies it once and then clears it.
     */
    private var playSpeed: Float? = null
    /**
     * When true, interceptBackPressed leaves a SeamLessPlay in the shared store on the way out. It
     * comes from the arguments, or is forced on when a seamless state was waiting at startup.
     */
    private var needContinuePlay = false
    private var scoreView: ScoreAnimatorView? = null
    private var shareBubbleView: ShareBubbleAnimatorView? = null
    private var promotion: Promotion? = null
    /**
     * Only one countdown runs at a time. showPromotionCountdown cancels the previous timer before
     * starting another, and onDestroyView cancels it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Key of the selected tab, matched by tabIndex and written by tabKey. Keys other than the
     * three constants select tab 0.
     */
    var pageString: String? = null

    var pagerAdapter: AlbumVideoDetailPagerAdapter? = null
        private set

    /**
     * The list index is the pager position and the tab id. initTabs can append a fourth tab with
     * id 3 for paid albums. trackTabSwitch and onTabSelected index into this list by pager
     * position.
     */
    private var tabs = mutableListOf<AlbumDetailTab>(
        AlbumDetailTab(0, "简介"),
        AlbumDetailTab(1, "目录"),
        AlbumDetailTab(2, "视频评论")
    )

    /**
     * Request code that onActivityResult matches to recognise a result from the order screen.
     */
    private val payRequestCode = 99
    /**
     * Created on the thread that constructs the fragment. It carries the delayed subscribe popup,
     * and every pending message is cleared when leaving the list tab or destroying the view.
     */
    var handler: Handler = Handler()
        private set
    /**
     * Thirty seconds from scheduleSubscribePopup until the guide appears.
     */
    private var popupDelayMillis: Long = 30000L

    // 延时弹出订阅引导
    private var popupRunnable = Runnable {
        // Marks the popup as pending before checking the subscription, so a subscribed user still
        // stops further scheduling. The popup is created once and reused. Its callback is attached
        // after showing, and it tracks the click before running the subscribe toggle or login.
        val safeActivity = activity ?: return@Runnable
        updatePopupPending(true)
        if (albumInfo?.isSubscribe == true) {
            return@Runnable
        }
        if (popupWindow == null) {
            popupWindow = AlbumFollowPopup(safeActivity)
        }
        popupWindow?.showAtBottom(album_video_detail_progress_content)
        popupWindow?.callback = {
            AlbumTracker.trackGuideSubscribe(pageTitle)
            subscribeGuide()
        }
    }

    private fun isPromotionActive(): Boolean {
        // A null album or null flag counts as no active promotion.
        return albumInfo?.promotion ?: false
    }

    private fun showPromotionEnded() {
        // Switches the countdown badge to its ended look: it hides the hint and the stock count,
        // and changes the background.
        tv_promotion_end.show()
        tv_promotion_count_down_hint.hide()
        tv_promotion_num.hide()
        csl_promotion_count_down_container.setBackgroundResource(R.drawable.bg_circle_promotion_end)
    }

    private fun readArguments(arguments0: Bundle?) {
        // A saved-state bundle takes priority over the fragment arguments.
        val args = arguments0 ?: arguments
        albumId = args?.getString("key_album_id")
        albumTitle = args?.getString("key_album_title")
        videoId = args?.getLong("key_video_id")
        autoPlay = args?.getBoolean("key_auto_play") ?: false
        pageString = args?.getString("key_page_string")
        // Only overwrite needContinuePlay when the key is present, so the default false survives a
        // bundle without it.
        if (args != null && args.containsKey("key_need_continue_play")) {
            needContinuePlay = args.getBoolean("key_need_continue_play")
        }
        // Reads and clears the shared seamless state. Because onViewCreated runs before onResume,
        // a state waiting at startup is used here for its speed and is no longer seen by onResume.
        val seamLessPlay = SeamLessPlayStore.seamLessPlay
        SeamLessPlayStore.seamLessPlay = null
        if (seamLessPlay != null) {
            playSpeed = seamLessPlay.playSpeed
            needContinuePlay = true
        }
    }

    private fun showPromotionCountDown() {
        tv_promotion_end.hide()
        tv_promotion_count_down_hint.show()
        csl_promotion_count_down_container.setBackgroundResource(R.drawable.bg_circle_promotion)
        // Shows the stock line only when remainStock turns into a non-blank string; a null
        // promotion or null stock hides it.
        tv_promotion_num.setVisible(!promotion?.remainStock?.toString().isNullOrBlank())
    }

    /**
     * The inverse of tabIndex for positions 0 to 2. Any other position, such as the paid rating
     * tab at 3, gives an empty key.
     */
    private fun tabKey(position: Int): String = when (position) {
        0 -> DETAIL_TAB
        1 -> LIST_TAB
        2 -> COMMENT_TAB
        else -> ""
    }

    private fun showScoreAnimation(scorePush: MqttScorePush) {
        // The animation flies toward the share button in the title bar, so it is skipped when
        // sharing is disabled for the album.
        if (!hasShareIcon()) return
        showScoreView(album_title_right)
        scoreView?.setScorePush(scorePush)
        TrackHelper.trackNativeAppClick(pageTitle, "积分动画显示在屏幕")
    }

    private fun hasShareIcon(): Boolean {
        return albumInfo?.hasShareIcon == true
    }

    private fun copyPlayableVideos(): MutableList<ShortVideo> {
        // Builds the list that fullscreen pages through. Paid albums that have not been bought
        // keep only preview videos, and otherwise the whole catalog is copied.
        return if (needsPurchase()) {
            (catalogVideos()?.filter { it.isPreView == true }) as MutableList<ShortVideo>
        } else {
            catalogVideos()?.toMutableList() as MutableList<ShortVideo>
        }
    }

    private fun showPromotionCountdown(endTimeString: String) {
        // Cancels any running timer first, so calling this again with a new end time never leaves
        // two timers updating the same text.
        countDownTimer?.cancel()
        // The end time is parsed as ISO 8601. The remaining time is that instant minus now in
        // milliseconds.
        val endTime = DateTime.parse(endTimeString, ISODateTimeFormat.dateTimeParser())
        val millisInFuture = endTime.millis - DateTime.now().millis
        // Leaves 100 ms of slack: an end time already past, or under 100 ms away, shows the ended
        // state directly. Otherwise the timer ticks every second into showCountDown.
        if (millisInFuture > 100) {
            showPromotionCountDown()
            countDownTimer = object : CountDownTimer(millisInFuture, 1000L) {
                override fun onFinish() {
                    showPromotionEnded()
                }

                override fun onTick(millis: Long) {
                    showCountDown(millis)
                }
            }
            countDownTimer?.start()
        } else {
            showPromotionEnded()
        }
    }

    private fun needsPurchase(): Boolean {
        // Payment is needed when the album is paid and not already bought. A null purchase flag
        // counts as not bought, and a null shouldPay counts as free.
        return (albumInfo?.shouldPay ?: false) && !(albumInfo?.consumeProduct?.hadPurchased ?: false)
    }

    private fun refreshPromotion() {
        // Polling is started only while a promotion is active. onAfterShow and refreshPaymentViews
        // both call this.
        if (isPromotionActive()) {
            presenter.startPolling(albumInfo?.consumeProduct?.promotionId)
        }
    }

    private fun logCurrentVideo() {
        val video = currentVideo
    }

    /**
     * Hands the current playback to a fullscreen activity. pageType is carried in the
     * SeamLessPlay, and the caller in PlayerHelper passes the default 0.
     */
    private fun openFullScreen(pageType: Int = 0) {
        val video = currentVideo ?: return
        val view = playerView ?: return
        val safeContext = context ?: return
        // Records the position before reading it back, so onResume can seek via PlayDurationCache
        // when this screen returns.
        VideoProgressHelper.recordPlayback(view, video)
        // The first argument is true unless the player is paused. For example, a video 42.7 s into
        // 120 s of playback gives position 42 and duration 120.
        val seamlessPlay = SeamLessPlay(
            view.playState != SuperPlayerView.PlayerState.Paused,
            view.currentTime.toInt(),
            view.duration.toInt(),
            pageType,
            video.id ?: 0,
            playSpeed = view.playRate
        )
        // Makes sure the current video is in the feed. For example, a catalog of [a, b, c] where
        // only b is a preview, with current video c, becomes [c, b]; if the current video is
        // found, it is swapped in place so its live object is used.
        val playableVideos = copyPlayableVideos()
        val matchIndex = playableVideos.indexOfFirst { it.id == video.id }
        if (matchIndex >= 0) {
            playableVideos[matchIndex] = video
        } else {
            playableVideos.add(0, video)
        }
        // Hands the list to the shared feed loader with isFreshLoad off. onResume later reads the
        // same cache to find the video the user ended on.
        VideoFeedLoader.isFreshLoad = false
        VideoFeedLoader.storeCache(playableVideos, 1)
        val params = FullScreenVideoFactory.createAlbumParams(video, albumInfo ?: AlbumDetailInfo())
        // Non-landscape videos open the immersive activity and landscape videos open the
        // fullscreen one; both receive the same params and seamless state.
        val intent = if (!VideoProgressHelper.isLandscape(video)) {
            ImmersiveVideoActivity.createIntent(safeContext, params, seamlessPlay)
        } else {
            FullScreenVideoActivity.createIntent(safeContext, params, seamlessPlay)
        }
        // Dismisses the subscribe popup before starting the activity.
        dismissPopup()
        startActivity(intent)
        AlbumTracker.trackFullscreenShow(pageTitle, video, seamlessPlay, albumId, albumTitle)
    }

    private fun showShareBubble(push: MqttScorePush?) {
        if (push != null) {
            ensureShareBubble()
            shareBubbleView?.showScore(push)
        }
    }

    /**
     * Prepares the idle player for the current video: cover image, title bar, background and
     * render mode. The cover click starts playback through callPlayCurrent.
     */
    private fun setupPlayerCover(autoPlay: Boolean) {
        val video = currentVideo ?: return
        val view = playerView ?: return
        // Without a TCVisionCoverView, nothing here is configured and autoPlay has no effect.
        val cover = view.coverView as? TCVisionCoverView
        cover?.let {
            val imageView = it.findViewById<View>(R.id.iv_video_cover) as? ImageView
            loadCover(imageView, video)
            it.setBottomViewVisibility(false)

            videoTitleBar?.updateTitle(video.title, video.isOriginal ?: false)
            videoTitleBar?.setTitleVisible(false)
            videoTitleBar?.setBackIconVisible(true)
            videoTitleBar?.backIconListener = this

            // Non-landscape videos turn the player's FI background on; landscape videos turn it
            // off.
            if (!VideoProgressHelper.isLandscape(video)) {
                view.setOpenFIBackground(true)
            } else {
                view.setOpenFIBackground(false)
            }
            // Render model 0 is chosen for videos near sixteen by nine, model 1 for all others.
            if (VideoProgressHelper.isNearSixteenByNine(video)) {
                view.setVideoRenderModel(0)
            } else {
                view.setVideoRenderModel(1)
            }

            // Uses setDelayClickListener with 2000 ms around the play action.
            it.setDelayClickListener(2000L) {
                callPlayCurrent()
            }
            // Auto play goes through the same click handler, so the paywall check in
            // callPlayCurrent still applies.
            if (autoPlay) {
                it.performClick()
            }
        }
    }

    private fun hidePayTop() {
        pay_top_layout.hide()
    }

    private fun subscribeGuide() {
        // Toggles the current subscription when logged in. Otherwise it opens the login dialog and
        // leaves the subscription unchanged.
        if (UserHelper.isLogin()) {
            subscribe(!(albumInfo?.isSubscribe ?: false))
        } else {
            LoginDialogFragment.showLoginFragment(childFragmentManager)
        }
    }

    private fun dismissPopupIfSubscribed() {
        // Used after a reload, so a popup still showing for a user who has since subscribed is
        // closed.
        if (popupWindow != null && albumInfo?.isSubscribe == true) {
            popupWindow?.dismiss()
        }
    }

    private fun bindViewListeners() {
        // The retry item on the error or empty state reloads the album with isRefresh true.
        album_video_detail_progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                loadAlbumDetail(true)
            }
        })
        album_title_left.setOnClickListener {
            (activity as BaseActivity<*>).handleBack()
        }
        // Sharing does nothing until a current video has been chosen.
        album_title_right.setOnClickListener {
            currentVideo?.let { video -> shareVideo(video) }
        }
        // Continue-play replays currentVideo with auto play, which still passes through
        // selectVideo's paywall check.
        continue_play_tv.setOnClickListener {
            selectVideo(currentVideo, true)
        }
        pay_bottom.onAlbumBuyViewClickListener = object : AlbumBuyBottomView.OnAlbumBuyViewClickListener {
            override fun onBuyClick() {
                startPurchase()
            }

            // Starts the current video and moves the pager to the catalog tab, where the free
            // videos are listed.
            override fun onFreeVideoClick(albumDetailInfo: AlbumDetailInfo?) {
                AlbumTracker.trackFreeTrialPlay(pageTitle, albumDetailInfo)
                selectVideo(currentVideo, true)
                album_video_detail_vp.currentItem = tabIndex(LIST_TAB)
            }
        }
        pay_top_buy_tv.setOnClickListener {
            startPurchase()
        }
        // The empty listener makes the pay overlay consume taps, so they do not reach the player
        // beneath it.
        pay_top_layout.setOnClickListener { }
    }

    private fun reloadPlayer(autoPlay: Boolean) {
        // Releases the running stream first, so the cover for the new currentVideo replaces the
        // old playback.
        releasePlayer()
        setupPlayerCover(autoPlay)
    }

    private fun notifyCommentPaid() {
        // A null album is passed as not paid.
        pagerAdapter?.commentFragment?.setShouldPay(albumInfo?.shouldPay ?: false)
    }

    /**
     * Play-end tracking; every tracking helper below adds the album id and title to the event
     * before sending it.
     */
    private fun trackPlay(
        view: SuperPlayerView,
        video: ShortVideo,
        pageTitle: String,
        playedDuration: String
    ) {
        SensorsTracker.buildPlayEndEvent(view, video, pageTitle, playedDuration)
            .apply { attachAlbumParams(this) }
            .track()
    }

    /**
     * Builds the tab strip with one title view per tab and no indicator. A title tap moves the
     * pager, and ViewPagerHelper keeps the strip in step with swipes.
     */
    private fun setupTabs(tabList: List<AlbumDetailTab>) {
        commonNavigator = CommonNavigator(activity)
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = AlbumDetailPagerTitleView(context, index, tabList)
                titleView.onTitleClickListener = {
                    album_video_detail_vp.currentItem = index
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        album_video_detail_magic.navigator = commonNavigator
        ViewPagerHelper.bind(album_video_detail_magic, album_video_detail_vp)
        // This second page listener only clears the rating tab's red dot. It is added after
        // setupPager's listener, which handles tab side effects.
        album_video_detail_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                onTabSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })
    }

    private fun trackPause(
        view: SuperPlayerView,
        video: ShortVideo,
        pageTitle: String,
        pauseMethod: String
    ) {
        SensorsTracker.buildPauseEvent(view, video, pageTitle, pauseMethod)
            .apply { attachAlbumParams(this) }
            .track()
    }

    private fun showScoreView(endView: View) {
        // The score view is inflated from its ViewStub once; later calls reuse it until
        // onDestroyView clears the reference.
        if (scoreView != null) return
        scoreView = view!!.findViewById<ViewStub>(R.id.score_animator_view).inflate() as ScoreAnimatorView
        scoreView?.setEndView(endView)
        // When the score has flown to the share icon, the same push is shown in the share bubble.
        scoreView?.setListener(object : AnimationCallback {
            override fun onAnimationEnd(animation: Animator?, scorePush: MqttScorePush?) {
                showShareBubble(scorePush)
            }
        })
    }

    private fun trackLeave(name: String, view: SuperPlayerView, video: ShortVideo) {
        SensorsTracker.buildContinuePlayEvent(name, video, view)
            .apply { attachAlbumParams(this) }
            .track()
    }

    /**
     * Inflates the bubble ViewStub on first use only, the same way as the score view.
     */
    private fun ensureShareBubble() {
        if (shareBubbleView != null) return
        shareBubbleView = view!!.findViewById<ViewStub>(R.id.share_score_bubble).inflate() as ShareBubbleAnimatorView
    }

    private fun trackProgress(
        view: SuperPlayerView,
        video: ShortVideo,
        pageTitle: String,
        stopSecond: Int,
        jumpSecond: Int
    ) {
        SensorsTracker.buildSeekEvent(view, video, pageTitle, stopSecond, jumpSecond)
            .apply { attachAlbumParams(this) }
            .track()
    }

    /**
     * Needs a current video. The old helper is unregistered first, so only the new one gets
     * lifecycle callbacks.
     */
    private fun createController(view: SuperPlayerView) {
        val video = currentVideo ?: return
        releaseController()
        val instance = PlayerHelper(this, pageTitle, video, view)
        playerHelper = instance
        albumId?.let { instance.setAlbumId(it) }
    }

    private fun trackSwitch(
        view: SuperPlayerView,
        video: ShortVideo,
        pageTitle: String,
        pageType: String,
        interval: Int?
    ) {
        SensorsTracker.buildPlayStartEvent(view, video, pageTitle, pageType, interval)
            .apply { attachAlbumParams(this) }
            .track()
    }

    private fun initPlayer() {
        val activitySafe = activity ?: return
        // Sizes the container to the cover height before the player is attached, so cover image
        // and video share one height.
        video_view_container.layoutParams.height = VideoProgressHelper.getCoverHeight(activitySafe)

        // Reuses a player view handed over seamlessly, if there is one. Otherwise the layout's own
        // player is used.
        val view =
            SeamlessViewHelper.getInstance().receiverSeamless(activitySafe, super_player_view)
        playerView = view as? SuperPlayerView
        if (playerView == null) {
            playerView = super_player_view
        }
        videoTitleBar = playerView?.titleView as? VideoTitleBar
        val tipsView = playerView?.tipsView as? VisionTipsView
        tipsView?.setBackIconVisibility(true)
        tipsView?.backIconListener = this
        // Applies the speed carried over from the seamless hand-off once; clearing it keeps later
        // reloads at the player's current rate.
        playSpeed?.let { playerView?.setPlayRate(it) }
        playSpeed = null
        setupPlayerCover(autoPlay)
    }

    private fun loadCover(view: ImageView?, video: ShortVideo) {
        val url = video.image
        val activitySafe = this.activity
        // Nothing is loaded without an image view, an image URL and an attached activity. The
        // request is sized to screen width by cover height and center-cropped.
        if (null != view && null != url && activitySafe != null) {
            val coverHeight = VideoProgressHelper.getCoverHeight(activitySafe)
            val metrics = activitySafe.resources.displayMetrics
            GlideApp.with(view).load(url).override(metrics.widthPixels, coverHeight)
                .placeholder(R.drawable.bg_video_cover)
                .centerCrop()
                .into(view)
        }
    }

    /**
     * Called once from initTabs. Every tab page is kept alive (offscreen limit equals the tab
     * count), so the catalog, describe and comment fragments stay reachable through the adapter.
     */
    private fun setupPager(tabList: List<AlbumDetailTab>) {
        val fm = childFragmentManager
        pagerAdapter =
            AlbumVideoDetailPagerAdapter(
                fm,
                tabList.size,
                albumId ?: "",
                albumTitle ?: "",
                currentVideo ?: ShortVideo(),
                albumInfo
            )
        album_video_detail_vp.adapter = pagerAdapter
        album_video_detail_vp.offscreenPageLimit = tabList.size
        album_video_detail_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Runs before setupTabs' listener. Leaving the catalog tab clears every pending
            // handler message, including the delayed subscribe popup, and closes any visible
            // popup.
            override fun onPageSelected(position: Int) {
                pageString = tabKey(position)
                if (pageString != LIST_TAB) {
                    handler.removeCallbacksAndMessages(null)
                    dismissPopup()
                }
                trackTabSwitch(position)
                AlbumTracker.trackTabSwitchClick(pageTitle, position, tabs, albumInfo)
                // On a paid album the comment tab hides both the buy bar and the promotion badge.
                // Other tabs show each one according to payment and promotion state.
                if (position == 2 && albumInfo?.shouldPay == true) {
                    pay_bottom.hide()
                    csl_promotion_count_down_container.hide()
                    return
                }
                pay_bottom.setVisible(needsPurchase())
                csl_promotion_count_down_container.setVisible(isPromotionActive())
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        pagerAdapter?.catalogFragment?.setCallback(this)
        pagerAdapter?.describeFragment?.setListener(this)
        // With auto play, the catalog highlights the video that was picked before the pager
        // existed.
        if (autoPlay) {
            selectCurrentVideoFromCatalog()
        }
        // Each added comment calls updateTabBadge(0, true) for the comment tab's title.
        pagerAdapter?.commentFragment?.bindCommentAddedCallback {
            updateTabBadge(0, true)
        }
    }

    /**
     * Splits the remaining time into days and two-digit hours, minutes and seconds. For example,
     * 90,061,000 ms gives day 1, hour 01, minute 01, second 01; hours wrap at 24, and minutes and
     * seconds at 60.
     */
    private fun showCountDown(millisUntilFinished: Long) {
        val day = millisUntilFinished / (60 * 60 * 24 * 1000)
        val hour = (millisUntilFinished / (60 * 60 * 1000) % 24).formatTwoDigits()
        val minute = (millisUntilFinished / (60 * 1000) % 60).formatTwoDigits()
        val second = (millisUntilFinished / 1000 % 60).formatTwoDigits()
        // Stroke, padding and radius are converted from dp so the rounded boxes scale with screen
        // density.
        val strokeWidth = requireActivity().toPx(2f)
        val shadowOffset = requireActivity().toPx(4f)
        val white = Color.parseColor("#FFFFFF")
        val red = Color.parseColor("#FF3333")
        val shadowRadius = requireActivity().toPxFloat(3f)
        // Each number goes into its own RoundBackgroundSpan with white and red colours and the DIN
        // medium typeface, set between the plain unit labels.
        SpannableStringBuilder().also {
            it.append("距离活动结束")
            it.append(
                " $day ",
                RoundBackgroundSpan(
                    white,
                    red,
                    strokeWidth,
                    paddingEnd = shadowOffset,
                    radius = shadowRadius,
                    typeface = FontFaces.getDinMediumTypeface(requireActivity())
                ),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.append("天")
            it.append(
                hour,
                RoundBackgroundSpan(
                    white,
                    red,
                    strokeWidth,
                    paddingEnd = shadowOffset,
                    radius = shadowRadius,
                    typeface = FontFaces.getDinMediumTypeface(requireActivity())
                ),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.append("小时")
            it.append(
                minute,
                RoundBackgroundSpan(
                    white,
                    red,
                    strokeWidth,
                    paddingEnd = shadowOffset,
                    radius = shadowRadius,
                    typeface = FontFaces.getDinMediumTypeface(requireActivity())
                ),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.append("分")
            it.append(
                second,
                RoundBackgroundSpan(
                    white,
                    red,
                    strokeWidth,
                    paddingEnd = shadowOffset,
                    radius = shadowRadius,
                    typeface = FontFaces.getDinMediumTypeface(requireActivity())
                ),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.append("秒")
        }.let { spannableStringBuilder ->
            tv_promotion_count_down_hint.text = spannableStringBuilder
        }
    }

    private fun initTabs() {
        // Adds the paid-only rating tab with id 3 once, carrying the rating count. The none check
        // keeps a reload from adding it twice.
        if (albumInfo?.shouldPay == true && tabs.none { it.tabId == 3 }) {
            tabs.add(
                AlbumDetailTab(
                    3,
                    "评价",
                    albumInfo?.ratingInfo?.count
                )
            )
        }
        // Pager and tab strip are built only on the first load; later reloads reuse them. The
        // strip is told the selected index directly, since the pager does not report its first
        // page.
        if (pagerAdapter == null) {
            setupPager(tabs)
            setupTabs(tabs)
            album_video_detail_vp.currentItem = tabIndex(pageString ?: "")
            val selectedIndex = tabIndex(pageString ?: "")
            commonNavigator.onPageSelected(selectedIndex)
        }
        // Tab上的小红点
        tabs.forEachIndexed { index, tab ->
            if (tab.tabId == 3 &&
                AppraiseRedDotStore.isAlbumRedDotShown(albumInfo?.ratingInfo?.targetId) &&
                albumInfo?.ratingInfo?.ratingRemind == true
            ) {
                setTabRedDot(index, true)
            }
        }
    }

    /**
     * Shows the replay overlay only when playback has completed, and rebinds it to the current
     * video.
     */
    private fun refreshReplayView() {
        val video = currentVideo ?: return
        val view = playerView ?: return
        val replayView = view.tipsView.replayView as? TCVideoListReplayView
        if (replayView != null) {
            if (view.isComplete) {
                replayView.show()
            } else {
                replayView.hide()
            }
            replayView.bindVideo(video)
            replayView.setTcReplayViewListener(this)
        }
    }

    private fun selectCurrentVideoFromCatalog() {
        val video = currentVideo ?: return
        pagerAdapter?.catalogFragment?.selectVideo(video)
    }

    /**
     * Mutates and returns the same builder, so it can be chained with apply before track.
     */
    private fun attachAlbumParams(event: EventBuilder): EventBuilder {
        event.put("albumid", albumId)
        event.put("albumtitle", albumTitle)
        return event
    }

    /**
     * purchased is set before the reload, so the continue-play bar stays hidden when showVideos
     * runs again.
     */
    private fun onPurchaseSuccess() {
        AppToast.showToast("购买成功")
        purchased = true
        loadAlbumDetail(false)
        hidePayTop()
        pagerAdapter?.appraiseFragment?.reloadAppraises()
    }

    private fun callPlayCurrent() {
        // A non-preview video on an unbought paid album shows the pay overlay instead of playing.
        // A null preview flag is not treated as locked.
        if (needsPurchase() && currentVideo?.isPreView == false) {
            showPayTop()
            return
        }
        hidePayTop()
        setContinuePlayVisible(false)
        val view = playerView ?: return
        val video = currentVideo ?: return
        videoTitleBar?.setTitleVisible(true)
        // A fresh controller is bound before the model is set, so the new helper receives this
        // playback's events.
        bindController(view)
        view.setSuperPlayerModel(SuperPlayerModel().apply {
            title = video.title
            videoURL = video.play?.url
        })
        // Resumes from the cached position of this video; the video must have an id here.
        val seekPosition = PlayDurationCache.getPlayDuration(video.id!!).toInt()
        playerHelper?.setSeekPosition(seekPosition)
        view.playWithMode()
        // Syncs the catalog highlight and the comment list to the video now playing.
        refreshAll()
    }

    private fun refreshCatalogInfo() {
        pagerAdapter?.catalogFragment?.setAlbumInfo(albumInfo)
    }

    private fun refreshComments() {
        currentVideo?.let { pagerAdapter?.commentFragment?.loadVideo(it) }
    }

    private fun refreshAll() {
        selectCurrentVideoFromCatalog()
        refreshComments()
    }

    private fun releaseController() {
        playerHelper?.unregisterLifecycle()
        playerHelper = null
    }

    /**
     * Re-enables tracking on the outgoing helper before the player is released.
     */
    private fun releasePlayer() {
        playerHelper?.setTrackingEnabled(true)
        playerView?.release()
    }

    /**
     * Stores the position on the helper as well as seeking the player.
     */
    private fun seekPlayer(startSecond: Int) {
        playerHelper?.setSeekPosition(startSecond)
        playerView?.seekTo(startSecond, false)
    }

    private fun trackTabSwitch(switchResult: Int) {
        val albumType = PayTracker.priceLabel(albumInfo)
        val trackParams = HashMap<String, Any?>().apply {
            put("albumid", albumId)
            put("albumtype", albumType)
            put("albumtitle", albumTitle)
            // switchResult is the pager position, so it must be within the tabs list.
            put("switchresult", tabs[switchResult].name)
        }
        TrackHelper.trackAppPageView(pageTitle, trackParams)
    }

    /**
     * A title view that is missing or of another type is ignored.
     */
    private fun setTabRedDot(position: Int, show: Boolean) {
        (commonNavigator.titleContainer.getChildAt(position) as? AlbumDetailPagerTitleView)
            ?.setRedDotVisible(show)
    }

    private fun setPayBottomView() {
        // The badge needs a purchasable product with an active promotion; the buy bar needs an
        // unbought paid album.
        csl_promotion_count_down_container.setVisible(isPromotionPurchasable())
        pay_bottom.setVisible(needsPurchase())
    }

    private fun updateCacheAccessTime() {
        val player = playerView ?: return
        // Records the position even when no hand-off follows, so a later visit can resume from it.
        VideoProgressHelper.recordPlayback(player, currentVideo)
        if (needContinuePlay) {
            val started = playerView?.playState == SuperPlayerView.PlayerState.Resume
            val completed = playerView?.playState == SuperPlayerView.PlayerState.Completed
            // The positions are written as 0. started is true only when the player is in Resume,
            // and isComplete only when it is Completed.
            SeamLessPlayStore.seamLessPlay = 
                SeamLessPlay(
                    started,
                    0,
                    0,
                    videoId = currentVideo?.id ?: 0,
                    isComplete = completed,
                    playSpeed = player.playRate
                )
            
        }
    }

    private fun setContinuePlayVisible(flag: Boolean) {
        // The bar shows only when asked for and not right after a purchase; either way the
        // purchase flag is reset.
        continue_play_layout.setVisible(flag && !purchased)
        purchased = false
    }

    private fun bindController(view: SuperPlayerView?) {
        if (view != null) {
            createController(view)
            view.setListener(playerHelper)
            view.setControllerListener(playerHelper)
        }
    }

    private fun shareVideo(video: ShortVideo) {
        AlbumTracker.trackShareClick(pageTitle, currentVideo, "快速分享", playerView, albumInfo)
        shareAlbumVideo(video)
    }

    private fun startPurchase() {
        val activity = activity ?: return
        // A logged-out user is sent to phone login, with the activity registered as the loading
        // host. A logged-in user opens the order screen, whose result arrives in onActivityResult.
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
            BindPhoneLoginUtil.showLogin(activity)
        } else {
            AlbumTracker.trackBuyClick(pageTitle, albumInfo, promotion)
            val productId = albumInfo?.consumeProduct?.productId
            val productType = albumInfo?.consumeProduct?.productType?.value
            startActivityForResult(
                OrderEnsureActivity.buildIntent(activity, productId, productType, "type_normal"),
                payRequestCode
            )
        }
    }

    private fun initViews() {
        val activity = this.activity ?: return
    }

    private fun resetPlayList() {
        VideoFeedLoader.resetState()
    }

    private fun refreshPaymentViews() {
        // Order matters: buy bar data, visibility, polling, stock text, then the countdown. The
        // stock and end time come from the album's product here, and from the live promotion in
        // showPromotion.
        pay_bottom?.setBuyData(albumInfo)
        setPayBottomView()
        refreshPromotion()
        setPromotionStock(albumInfo?.consumeProduct?.remainStock?.toString())
        updatePromotionCountDown(albumInfo?.consumeProduct?.promotionEndTime)
    }

    private fun scheduleSubscribePopup() {
        // Only free, unsubscribed albums get the guide, and only until it has fired once.
        if (albumInfo?.shouldPay != true && !popupPending && albumInfo?.isSubscribe != true) {
            handler.postDelayed(popupRunnable, popupDelayMillis)
        }
    }

    private fun updatePromotionCountDown(endTime: String?) {
        // A blank end time or a non-purchasable promotion hides the badge, and any running timer
        // is left alone.
        if (!endTime.isNullOrBlank() && isPromotionPurchasable()) {
            csl_promotion_count_down_container.show()
            showPromotionCountdown(endTime)
        } else {
            csl_promotion_count_down_container.hide()
        }
    }

    private fun dismissPopup() {
        popupWindow?.dismiss()
    }

    private fun setPromotionStock(stock: String?) {
        if (stock.isNullOrBlank()) {
            tv_promotion_num.hide()
        } else {
            tv_promotion_num.show()
            // Colours the text from index 2 up to, but not including, the last character of the
            // formatted string. For example, an 8-character string gets red on indices 2 to 6.
            val text = SpannableString(getString(R.string.circle_promotion_surplus_num, stock))
            text.setSpan(ForegroundColorSpan(Color.parseColor("#FF3333")), 2, text.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_promotion_num.text = text
        }
    }

    private fun selectLatestVideo(videos: List<ShortVideo>?) {
        // Prefers the video flagged as latest and offers continue play for it. Otherwise it takes
        // the first video and shows the cover placeholder; the list must not be empty, which
        // showVideos guarantees.
        val latest = videos?.firstOrNull { it.isLatest == true }
        if (latest != null) {
            currentVideo = latest
            album_video_place_layout.hide()
            setContinuePlayVisible(true)
        } else {
            currentVideo = videos!![0]
            showPlaceholder()
            setContinuePlayVisible(false)
        }
        hidePayTop()
    }

    private fun selectVideoById(videos: List<ShortVideo>?) {
        // A video id that no video in the list has falls through to the latest-video choice.
        if (videoId != null) {
            val video = videos?.firstOrNull { it.id == videoId }
            if (video != null) {
                album_video_place_layout.hide()
                currentVideo = video
            } else {
                selectLatestVideo(videos)
            }
        } else {
            selectLatestVideo(videos)
        }
    }

    private fun subscribe(subscribe: Boolean) {
        // The lambda given to subscribeAlbum updates the local flag, toasts, closes the popup and
        // syncs the describe tab's button.
        SocialActions.subscribeAlbum(albumId ?: "", subscribe, {
            val message = if (subscribe) "订阅成功" else "取消订阅"
            albumInfo?.isSubscribe = subscribe
            AppToast.showToast(message)
            dismissPopup()
            pagerAdapter?.describeFragment?.applySubscribe(subscribe)
        })
    }

    private fun selectVideo(video: ShortVideo?, autoPlay: Boolean) {
        if (video != null) {
            album_video_place_layout.hide()
            // A locked video releases the player and shows the pay overlay, keeping the previous
            // currentVideo.
            if (needsPurchase() && video.isPreView == false) {
                releasePlayer()
                showPayTop()
            } else {
                hidePayTop()
                currentVideo = video
                reloadPlayer(autoPlay)
                VideoPager.resetFlag()
            }
        }
    }

    private fun followUser(userId: String?, follow: Boolean) {
        if (userId != null) {
            // A null user id is skipped.
            SocialActions.followUser(userId, follow, { })
        }
    }

    private fun isPromotionPurchasable(): Boolean {
        // Both a purchasable product and an active promotion are required.
        return (albumInfo?.consumeProduct?.purchasable ?: false) && isPromotionActive()
    }

    private fun catalogVideos(): List<ShortVideo>? {
        return pagerAdapter?.catalogFragment?.videos
    }

    private fun showPlaceholder() {
        val activitySafe = activity ?: return
        album_video_place_layout.show()
        GlideApp.with(activitySafe).load(albumInfo?.cover).centerCrop().into(album_video_place)
        album_video_place_play_icon.setOnClickListener {
            selectVideo(currentVideo, true)
        }
    }

    /**
     * Unknown or empty keys, including the rating tab's empty key, map to the first tab.
     */
    private fun tabIndex(key: String): Int {
        return when (key) {
            DETAIL_TAB -> 0
            LIST_TAB -> 1
            COMMENT_TAB -> 2
            else -> 0
        }
    }

    private fun showPayTop() {
        pay_top_layout.show()
        // Only an explicit non-purchasable product swaps the buy button for the out-of-stock text.
        if (albumInfo?.consumeProduct?.purchasable == false) {
            top_out_of_stock_tv.show()
            pay_top_buy_tv.hide()
        }
    }

    override fun onLoadingChanged(loading: Boolean) {
        albumInfo?.isSubscribe = loading
    }

    fun loadAlbumDetail(isRefresh: Boolean) {
        // A missing album id is sent as an empty string.
        presenter.loadAlbumAndVideos(albumId ?: "", isRefresh)
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
    }

    override fun onVideoSelected(share: ShortVideo) {
        selectVideo(share, true)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Restarts promotion polling each time the fragment becomes visible.
        refreshPromotion()
    }

    /**
     * tab 选中时回调
     */
    fun onTabSelected(position: Int) {
        // Opening the rating tab while a rating reminder is set clears the stored red-dot flag and
        // the dot on the tab.
        if (tabs[position].tabId == 3 && albumInfo?.ratingInfo?.ratingRemind == true) {
            AppraiseRedDotStore.setAlbumRedDotShown(albumInfo?.ratingInfo?.targetId, false)
            setTabRedDot(position, false)
        }
    }

    fun getAlbumName(): String {
        return albumTitle ?: ""
    }

    fun playNext() {
        // The catalog decides the next video and reports it back through onVideoSelected.
        pagerAdapter?.catalogFragment?.playNext()
    }

    override fun onSelected() {
        (activity as BaseActivity<*>).handleBack()
    }

    fun getPlayerView(): SuperPlayerView? {
        return playerView
    }

    override fun showLoading() {
        album_video_detail_progress_content.showLoading()
    }

    override fun showError() {
        album_video_detail_progress_content.showError()
    }

    override fun showEmpty() {
        // Stops promotion polling, since no content will use it.
        presenter.pollingTask?.dispose()
        album_video_detail_progress_content.showEmpty()
    }

    override fun showContent() {
        val context = activity ?: return
        album_title_left.setTextColor(ContextCompat.getColor(context, R.color.white))
        album_video_detail_progress_content.showContent()
    }

    override fun interceptBackPressed(): Boolean {
        // Writes the hand-off state and posts FromAlbumDetailPageEvent. Returning false does not
        // claim the back press.
        updateCacheAccessTime()
        EventBus.getDefault().post(FromAlbumDetailPageEvent(true))
        return false
    }

    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        loadAlbumDetail(false)
    }

    override fun onRefresh() {
        // A refresh is the point where the delayed subscribe guide gets scheduled.
        scheduleSubscribePopup()
    }

    override fun showPromotion(promotion: Promotion?) {
        this.promotion = promotion
        // A promotion that can no longer be bought restarts polling and reloads the album detail.
        if (promotion?.buyable == false) {
            presenter.pollingTask?.dispose()
            presenter.startPolling(albumInfo?.consumeProduct?.promotionId)
            presenter.refreshDetail(albumId ?: "")
        }
        setPromotionStock(promotion?.remainStock?.toString())
        updatePromotionCountDown(promotion?.endTime)
    }

    /**
     * Applies to each tab with id 2, the comment tab. position and hasMore go straight to the
     * title view's count.
     */
    fun updateTabBadge(position: Int, hasMore: Boolean = false) {
        tabs.forEachIndexed { index, item ->
            if (item.tabId == 2) {
                (commonNavigator.titleContainer?.getChildAt(index) as? AlbumDetailPagerTitleView)
                    ?.updateCount(position, hasMore)
            }
        }
    }

    override fun onRetry2() {
        // Toggles following the current video's author; nothing happens without a video or an
        // author.
        val video = currentVideo ?: return
        val author = video.author ?: return
        followUser(author.userId, !author.isFollowed)
    }

    override fun onRetry() {
        refreshReplayView()
    }

    override fun showAlbumHeader(albumDetailInfo: AlbumDetailInfo) {
        val activitySafe = activity ?: return
        // An unpublished album shows a toast and closes the host activity instead of showing any
        // content.
        if (!albumDetailInfo.isPublished) {
            AppToast.showToastRes(R.string.album_off_store)
            activitySafe.finish()
            return
        }
        albumInfo = albumDetailInfo
        refreshPaymentViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for payRequestCode counts as a purchase.
        if (resultCode == Activity.RESULT_OK && requestCode == payRequestCode) {
            onPurchaseSuccess()
        }
    }

    override fun onDestroyView() {
        // Releases the player and helper, stops event delivery, the timer and all handler
        // messages, then drops popup and stub views. A recreated view inflates its stubs again.
        super.onDestroyView()
        releasePlayer()
        releaseController()
        unregisterEventBus()
        countDownTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
        dismissPopup()
        popupWindow = null
        scoreView = null
        shareBubbleView = null
    }

    override fun onPause() {
        super.onPause()
        LogUtil.log("VideoCommentFragment", "===onPause")
        playerView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Consumes the hand-off left by a fullscreen screen. Three cases follow: an ad return just
        // resumes, the same video restores its state, and a different video switches the page to
        // it.
        val seamLessPlay = SeamLessPlayStore.seamLessPlay
        SeamLessPlayStore.seamLessPlay = null
        val describeFragment = pagerAdapter?.describeFragment
        // When returning from an ad click the flag is reset and playback resumes. The store was
        // already cleared above, so a pending seamless state is dropped on this path.
        if (describeFragment != null && describeFragment.isAdClicked) {
            pagerAdapter?.describeFragment?.setAdClicked(false)
            playerView?.onResume()
            return
        }
        val playVideoId = seamLessPlay?.videoId
        if (seamLessPlay != null && playVideoId != null) {
            // Same video: a finished one shows the complete state. Otherwise speed and cached
            // position are restored, and playback resumes only if it was running when the
            // fullscreen screen closed.
            if (playVideoId == currentVideo?.id) {
                if (seamLessPlay.isComplete == true) {
                    playerView?.completePlay()
                } else {
                    playerView?.setPlayRate(seamLessPlay.playSpeed)
                    seekPlayer(PlayDurationCache.getPlayDuration(playVideoId).toInt())
                    if (seamLessPlay.started) {
                        playerView?.resume()
                    } else {
                        playerView?.setActivityResumed()
                    }
                }
            } else {
                // Different video: it is found in the feed cache that openFullScreen filled. If it
                // is not there, the method returns before resetPlayList and clearShared.
                val videos = VideoFeedLoader.getCachedVideoCopy()
                if (!videos.isNullOrEmpty()) {
                    val index = videos.indexOfFirst { playVideoId == it.id }
                    if (index < 0) return
                    currentVideo = videos[index]
                    pagerAdapter?.catalogFragment?.updateVideos(videos, currentVideo?.id ?: 0, index)
                    pagerAdapter?.catalogFragment?.scrollToPosition(index)
                    refreshAll()
                    videoTitleBar?.updateTitle(currentVideo?.title, currentVideo?.isOriginal ?: false)
                    // A finished video only loads its model and shows the complete state. An
                    // unfinished one goes through selectVideo, which also applies the paywall.
                    if (seamLessPlay.isComplete == true) {
                        playerView?.apply {
                            setSuperPlayerModel(SuperPlayerModel().apply {
                                title = currentVideo?.title
                                videoURL = currentVideo?.play?.url
                            })
                        }
                        playerView?.completePlay()
                    } else {
                        selectVideo(currentVideo, true)
                    }
                } else {
                    playerView?.onResume()
                }
            }
            // Resets the shared feed loader once the hand-off has been applied.
            resetPlayList()
        } else {
            playerView?.onResume()
        }
        VideoPager.clearShared()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current tab, album, video and continue-play flag so readArguments can use this
        // bundle on recreation.
        outState.putString("key_restory_page_string", pageString)
        outState.putString("key_album_id", albumId)
        outState.putString("key_album_title", albumTitle)
        videoId?.let { outState.putLong("key_video_id", it) }
        outState.putBoolean("key_need_continue_play", needContinuePlay)
    }

    /**
     * EventBus delivers ASYNC events on a background thread, so this reads albumInfo and
     * currentVideo off the main thread and returns quietly while either is missing.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onTrackAlbum(event: NamedEvent) {
        val info = albumInfo ?: return
        val video = currentVideo ?: return
        val trackParams = HashMap<String, Any?>()
        trackParams["albumid"] = info.id
        trackParams["videoid"] = video.id
        TrackHelper.trackNativeAppClick(pageTitle, event.eventName, trackParams)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { StatusBarHelper.setStatusBarColor(it, Color.BLACK) }
        album_video_detail_progress_content.showProgress()
        initViews()
        // Arguments must be read before the first load, since loadAlbumDetail uses albumId.
        readArguments(savedInstanceState)
        loadAlbumDetail(false)
        bindViewListeners()
        // Clears any stale push before observing, and each push is cleared as it is handled, so
        // every score push is animated only once.
        AppGlobalMessageUtil.scorePush.value = null
        AppGlobalMessageUtil.scorePush.observe(
            viewLifecycleOwner,
            Observer {
                if (it != null) {
                    AppGlobalMessageUtil.scorePush.value = null
                    showScoreAnimation(it)
                }
            }
        )
        registerEventBus()
    }

    override fun showVideos(videos: List<ShortVideo>) {
        // An empty list shows the empty state and stops polling. Otherwise the video is chosen
        // before the player and tabs are built, because both read currentVideo.
        if (videos.isNotEmpty()) {
            showContent()
            selectVideoById(videos)
            // Caches the chosen video's play duration before the player is set up.
            PlayDurationCache.cachePlayDuration(currentVideo)
            initPlayer()
            initTabs()
            notifyCommentPaid()
            refreshCatalogInfo()
            dismissPopupIfSubscribed()
            refreshComments()
        } else {
            showEmpty()
        }
    }

    override fun createPresenter(): AlbumVideoDetailPresenter {
        return AlbumVideoDetailPresenter(this)
    }

    fun updatePopupPending(pending: Boolean) {
        popupPending = pending
    }

    override fun onTrackEvent(platform: String, share: String) {
        val video = currentVideo ?: return
        val context = context ?: return
        if (!hasShareIcon()) {
            AppToast.showToastRes(R.string.can_not_share)
            return
        }
        // Only the Wechat and WechatMoments channels are handled here; other labels do nothing.
        when (platform) {
            ShareChannel.Wechat.getLabel() ->
                shareToWechat(video, albumInfo, context)
            ShareChannel.WechatMoments.getLabel() ->
                shareToWechatMoments(video, albumInfo, context)
        }
    }

    override fun showRecommendedVideos(videos: List<ShortVideo>?) {
        // Tells the buy bar whether free videos exist, which drives its free-trial button.
        pay_bottom.setIsHaveFreeVideo(!videos.isNullOrEmpty())
    }

    fun shareAlbumVideo(video: ShortVideo) {
        val info = albumInfo ?: return
        // Toasts instead of sharing when the album disables sharing.
        if (!hasShareIcon()) {
            AppToast.showToastRes(R.string.can_not_share)
            return
        }
        val data = createVideoShare(video, info, VisionApplication.getInstance())
        // Stamps the current playback second onto the video before it goes to the share sheet.
        video.currentTimeSecond = playerView?.currentTime?.toInt() ?: 0
        val trackExtra = HashMap<String, Any?>()
        val albumType = PayTracker.priceLabel(albumInfo)
        trackExtra["albumid"] = albumId
        trackExtra["albumtype"] = albumType
        trackExtra["albumtitle"] = albumTitle
        ImmersiveShareFragment.show(
            childFragmentManager,
            data,
            video,
            pageTitle,
            trackExtra as HashMap<String, Any>
        )
    }

    private fun onPlay(view: SuperPlayerView) {}

    private fun onNearEnd20sInternal(duration: Int) {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_album_video_detail
    }

    override fun getPageTitle(): String = "专辑详情页"

    /**
     * Bound to one player and one video by createController. Through owner, it forwards playback
     * callbacks and tracking events to the fragment's private helpers, which add album params.
     */
    class PlayerHelper(
        fragment: AlbumVideoDetailFragment,
        private val pageTitle: String,
        data: ShortVideo,
        playerView: SuperPlayerView
    ) : VideoPlayTracker<AlbumVideoDetailFragment>(
        fragment,
        pageTitle,
        data,
        playerView,
        fragment.activity
    ) {
        override fun onNearEnd20s(duration: Int) {
            super.onNearEnd20s(duration)
            owner?.onNearEnd20sInternal(duration)
        }

        override fun trackEvent(
            playerView: SuperPlayerView,
            data: ShortVideo,
            pageTitle: String,
            pageType: String,
            interval: Int?
        ) {
            // Uses getVideo() for the event instead of the data argument.
            owner?.trackSwitch(playerView, getVideo(), pageTitle, pageType, interval)
        }

        override fun onAfterRelease(playerView: SuperPlayerView) {
            super.onAfterRelease(playerView)
            playerView.controlView?.clearListener()
        }

        override fun onBeforeRelease(playerView: SuperPlayerView) {
            super.onBeforeRelease(playerView)
        }

        override fun onChangePlayMode(playMode: PlayMode) {
            if (playMode == PlayMode.FULLSCREEN) {
                // Only a switch to fullscreen mode is handled: it opens the fullscreen activity
                // instead of resizing the inline player.
                owner?.openFullScreen()
            }
        }

        override fun onCompletion(playerView: SuperPlayerView, isPortrait: Boolean) {
            super.onCompletion(playerView, isPortrait)
            // Hides the replay prompt and lets the catalog advance to the next video.
            playerView.tipsView.hideReplayTipView()
            owner?.playNext()
        }

        override fun onPlay(playerView: SuperPlayerView) {
            super.onPlay(playerView)
            owner?.onPlay(playerView)
        }

        override fun onResume(
            playerView: SuperPlayerView,
            isPortrait: Boolean,
            retry: Boolean
        ) {
            super.onResume(playerView, isPortrait, retry)
            // The fragment is called back only when the resume is a retry.
            if (retry) {
                owner?.logCurrentVideo()
            }
        }

        override fun trackPlayEnd(playerView: SuperPlayerView, data: ShortVideo, stopMethod: String) {
            owner?.trackPlay(playerView, data, pageTitle, stopMethod)
        }

        override fun trackPause(playerView: SuperPlayerView, pageType: String) {
            owner?.trackPause(playerView, getVideo(), pageTitle, pageType)
        }

        override fun trackShare(name: String, playerView: SuperPlayerView, data: ShortVideo) {
            owner?.trackLeave(name, playerView, data)
        }

        override fun trackSeek(playerView: SuperPlayerView, startTime: Long, endTime: Long) {
            // Seek times arrive as Long and are narrowed to Int.
            owner?.trackProgress(
                playerView,
                getVideo(),
                pageTitle,
                startTime.toInt(),
                endTime.toInt()
            )
        }

        override fun onControlVisibilityChanged(visible: Boolean) {}
    }

    companion object {
        private var DETAIL_TAB = "detail"
        var LIST_TAB = "list"
            private set
        private var COMMENT_TAB = "comment"

        fun create(
            fragmentManager: FragmentManager,
            albumId: String,
            albumTitle: String?,
            videoId: Long?,
            pageTitle: String?,
            autoPlay: Boolean?
        ): AlbumVideoDetailFragment {
            // Reuses a fragment already registered under the tag if there is one. Its arguments
            // are replaced, and a null video id is stored as -1.
            val fragment = fragmentManager.findFragmentByTag("tag_video_comment") as? AlbumVideoDetailFragment
                ?: AlbumVideoDetailFragment()
            fragment.arguments = Bundle().apply {
                putString("key_album_id", albumId)
                putString("key_album_title", albumTitle)
                putLong("key_video_id", videoId ?: -1L)
                putString("key_page_string", pageTitle)
                putBoolean("key_auto_play", autoPlay ?: false)
            }
            return fragment
        }
    }
}
