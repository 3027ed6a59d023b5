/*
 * Runs the short-video detail page: a player at the top, author, like, collect and share controls,
 * an album strip, a recommended list, a stock module, a live banner and paged comments. Arguments
 * are read in onPreCreate. onViewCreated calls initViews when the video already has a play URL;
 * otherwise showVideoPlay does so once the presenter returns the full video. The presenter then
 * reports back through the VideoCommentView overrides (showVideoPlay, showBaseComment,
 * showAlbumList and others). The `video` field is the shared current item, replaced by
 * switchVideo, showVideoInfo, showVideoPlay and onResume. Playback position crosses to the
 * full-screen and album screens through SeamLessPlayStore, which onResume reads once and then
 * clears.
 */
package com.brisazo.vision.vsnapp.common.comment

import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.MqttScorePush
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.video.CollectionParam
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.widght.AlbumTracker
import com.brisazo.vision.vsnapp.common.adapter.AvatarUserAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.RecommendVideoAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.VideoAlbumAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.VideoDetailStockAdapter
import com.brisazo.vision.vsnapp.common.comment.presenter.VideoDetailPresenter
import com.brisazo.vision.vsnapp.common.comment.video.VideoCommentView
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.widght.ShortVideoHolder
import com.brisazo.vision.vsnapp.common.listener.SimpleCallback
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.createDefaultVideoShare
import com.brisazo.vision.vsnapp.ktx.createCommentShare
import com.brisazo.vision.vsnapp.support.sharesdk.showPointBillShare
import com.brisazo.vision.vsnapp.live.ShareHintAnimator
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.tracking.EventTracker
import com.brisazo.vision.vsnapp.support.helper.CircleTopicHelper
import com.brisazo.vision.vsnapp.support.popwindow.SharePopupWindow
import com.brisazo.vision.vsnapp.support.sharesdk.ImmersiveShareFragment
import com.brisazo.vision.vsnapp.support.tcplayer.ControlActionListener
import com.brisazo.vision.vsnapp.support.tcplayer.SeamLessPlayStore
import com.brisazo.vision.vsnapp.support.tcplayer.TCVisionCoverView
import com.brisazo.vision.vsnapp.support.tcplayer.TrackEventListener
import com.brisazo.vision.vsnapp.support.tcplayer.tips.VisionTipsView
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.support.widget.ScoreAnimatorView
import com.brisazo.vision.vsnapp.support.widget.ShareBubbleAnimatorView
import com.brisazo.vision.vsnapp.support.widget.TouchListenLayout
import com.brisazo.vision.vsnapp.support.widget.VideoTitleBar
import com.brisazo.vision.vsnapp.utils.PlayDurationCache
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.brisazo.vision.vsnapp.videodetail.newcomment.CurrentCommentAdapter
import com.brisazo.vision.vsnapp.videodetail.newcomment.GoodCommentAdapter
import com.brisazo.vision.vsnapp.videodetail.newcomment.VideoCommentAdapter
import com.tencent.liteav.demo.play.SeamlessViewHelper
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.logutil.LogUtil
import fc.recycleview.LoadMoreCombinationAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import com.brisazo.data.user.NewComment
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.isVisibleView
import com.brisazo.vision.ktx.setVisibleOrGone
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.album.widght.ShortVideoHolder as AlbumVideoHolder
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.shareVideoToMoments
import com.brisazo.vision.vsnapp.ktx.shareVideoToWechat
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.nativeshare.lib.ShareChannel
import com.tencent.liteav.demo.play.utils.DensityUtil
import android.widget.LinearLayout
import com.fc.nestedscrollview.FCNestedScrollView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.user.RoomAuthor
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.fullscreen.activity.FullScreenVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParam
import com.brisazo.vision.vsnapp.support.tcplayer.FissionVideoTopView
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreRecycleView
import androidx.core.content.ContextCompat
import com.brisazo.vision.ktx.setDebounceClickListener
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView
import com.belromex.appframework.BaseActivity
import fc.recycleview.LoadMoreListener
import android.animation.Animator
import android.content.Intent
import android.view.MotionEvent
import android.view.ViewStub
import android.view.ViewTreeObserver
import com.brisazo.data.VisionStock
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.album.widght.SortDirection
import com.brisazo.vision.vsnapp.common.comment.widght.MaterialHeader
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.setLikeCountTextColor
import com.brisazo.vision.vsnapp.support.helper.buildClickEvent
import com.brisazo.vision.vsnapp.support.helper.openAnchorHome
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AnimationCallback
import com.brisazo.vision.vsnapp.utils.AppProductCode
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.vision.vsnapp.videodetail.newcomment.CommentActionListener as GoodCommentListener
import com.brisazo.vision.vsnapp.sensors.track.VideoSensorsTracker
import com.belromex.domain.DomainManager
import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout
import android.view.WindowManager
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearSnapHelper
import com.brisazo.vision.ktx.isShown
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.common.adapter.AvatarUserItemDecoration
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.ktx.setLikeIconStateGrey
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.tcplayer.TCVideoListReplayView
import com.brisazo.vision.vsnapp.support.tcplayer.TCVisionControllerView
import com.brisazo.data.album.VideoAlbumList
import com.brisazo.data.user.BaseNewComment
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.common.comment.widght.WidgetOptions
import com.brisazo.vision.vsnapp.square.KeyBoardV2Fragment
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.listener.DialogListener
import com.brisazo.vision.httpprovider.domain.ApiUrls
import java.util.ArrayList
import java.util.HashMap
import android.view.LayoutInflater
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.eventbus.FromAlbumDetailPageEvent
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.gone
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.android.synthetic.main.fragment_video_comment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.brisazo.data.UnlockUserData
import com.brisazo.vision.ktx.limit
import com.brisazo.vision.vsnapp.common.audio.ShowType
import com.brisazo.vision.vsnapp.eventbus.VideoIdEvent
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.tencent.liteav.demo.play.PlayMode

/**
 * The fragment is its own listener for comments, player controls, tracking and the fission
 * overlay, so those callbacks arrive as the override methods further down; createPresenter builds
 * the VideoDetailPresenter that calls back into it.
 */
class VideoDetailFragment : VisionBaseFragment<VideoDetailPresenter>(), VideoCommentView, TrackEventListener, SimpleCallback,
        ControlActionListener,CommentActionListener {

    /**
     * Uses the no-argument Handler constructor, so it is bound to the Looper of the thread that
     * builds it; onCreate builds it on the main thread. scrollCommentTo posts through it, and
     * onDestroyView removes every pending callback.
     */
    private class FragmentHandler(fragment: VideoDetailFragment) : Handler() {
        init {
            WeakReference(fragment)
        }
    }

    /**
     * Current video. It comes from the arguments or saved state, and switchVideo, showVideoInfo,
     * showVideoPlay, playNextAlbumVideo and onResume replace it. Most methods return early while
     * it is null, but initViews dereferences it with !!.
     */
    private var video: ShortVideo? = null
    /**
     * Either a player view handed over by SeamlessViewHelper from another screen or the layout's
     * own super_player_view. interceptBackPressed sets it back to null.
     */
    private var playerView: SuperPlayerView? = null
    private var titleBar5: VideoTitleBar? = null
    /**
     * Read from the "key_fullscreen_argument" entry and saved again in onSaveInstanceState.
     * buildFullScreenParams reuses the object and writes its startVideoId.
     */
    private var fullScreenParams: FullScreenParams? = null
    /**
     * Rebuilt by initPlayerListener each time initPlayer runs. releaseTcPlayer unregisters its
     * lifecycle hooks before it is dropped.
     */
    private var playerListener: VideoPlayListener? = null
    private var currentCommentAdapter: CurrentCommentAdapter? = null
    var videoCommentAdapter: VideoCommentAdapter? = null
    var recommendAdapter: RecommendVideoAdapter? = null
    var goodCommentAdapter: GoodCommentAdapter<Any>? = null
    private var popupWindow: SharePopupWindow? = null
    /**
     * Wraps commentAdapter and adds the load-more footer. Its loadMoreComplete, loadMoreEnd and
     * loadMoreFail calls switch that footer between states.
     */
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    /**
     * Starts as the KEY_COMMENT_BOOLEAN argument. When true, showVideoHeader scrolls the page down
     * to the comments; switchVideo resets it to false so a newly chosen video opens at the top.
     */
    private var loaded: Boolean = false
    private var isLoadMore: Boolean = false
    private var stockAdapter: VideoDetailStockAdapter? = null
    /**
     * Holds the video-info request from loadVideoDetail. It is disposed before a new request
     * starts and again in onDestroyView.
     */
    private var stockDisposable: Disposable? = null
    private var hasStockCode: Boolean = false
    var albumAdapter: VideoAlbumAdapter? = null
    var albumCode: String? = null
    var albumUuid: String? = null
    var albumInfo: AlbumDetailInfo? = null
    private var commentMustLogin: Boolean = false
    /**
     * Invite id from the arguments. While it is non-blank, progress 0 triggers either the fission
     * login overlay or reportInvite; reportInvite then clears it, so the report is sent once.
     */
    private var inviteId: String? = null
    private var fragHandler: FragmentHandler? = null
    private var scoreController: ShareHintAnimator? = null
    private var topLayout: ViewGroup? = null
    private var moreTopicAdapter: AvatarUserAdapter? = null
    private var videoTcoverView: RecyclerView? = null
    private var superTitleView: TextView? = null
    private var isExposure: Boolean = false
    private var stringList: ArrayList<String>? = null
    private var scoreView: ScoreAnimatorView? = null
    private var seedView: ShareBubbleAnimatorView? = null
    private var argsPair: StringPair? = null
    var banner: NLiveBanner? = null
    private var currentPosition: Int = 0
    private var objectCache: SparseArray<View>? = null
    /**
     * True only when setupPlayerContainer received a player from SeamlessViewHelper. It decides
     * whether saveSeamlessPlay stores state and which release path interceptBackPressed takes.
     */
    private var isFullScreen: Boolean = false
    private var playerType: String = ""
    var idOldDetail = "OLD_DETAIL"
    var itemOldDetail = "PLAY_BACK"
    private var selectedPosition = -1
    /**
     * Copied into unlockProgress. onProgressChanged compares each progress tick with it: 29 leaves
     * playback alone, while 30 or more shows the share-to-unlock overlay for a locked video.
     */
    private val limitedPercent = 30

    /**
     * 滚动时切换顶部阴影和标题栏
     */
    private val scrollChangeListener = NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
        val topShadow = findCachedView(R.id.top_shadow) as ImageView
        // Any downward scroll shows the shadow under the top bar, and returning exactly to scrollY
        // 0 hides it again.
        if (scrollY > 0) {
            topShadow.showView()
        } else {
            topShadow.hideView()
        }
        // The player's title appears once the page has scrolled past the bottom edge of the
        // in-page title view. With that bottom at 480 px, scrollY 479 keeps it hidden and 480
        // shows it.
        showTopTitle(scrollY >= scrollThreshold())
    }

    /**
     * 标题栏切换的滚动距离：页面内的视频标题滚出顶部时
     */
    private fun scrollThreshold(): Int = findCachedView(R.id.video_title_second)?.bottom ?: 0

    /**
     * The player's title view doubles as the top title bar, so its visibility follows the scroll
     * position.
     */
    private fun showTopTitle(show: Boolean) {
        playerView?.titleView?.setViewVisible(show)
    }

    /**
     * Called from onCreateView and again from initViews. Without an attached activity it does
     * nothing.
     */
    private fun setupStatusBar() {
        activity?.let { StatusBarHelper.setStatusBarColor(it, Color.BLACK) }
    }

    /**
     * Only a Paused player counts as resumable, so onVideoUnlocked restarts a video paused at the
     * lock and leaves an idle or released player alone.
     */
    private fun isResumable(view: SuperPlayerView): Boolean =
        view.playState == SuperPlayerView.PlayerState.Paused


    /**
     * 初始化股票列表
     */
    private fun initStockViews() {
        // Without a context the adapter is not created, and updateStockModule's
        // stockAdapter?.setStocks calls then do nothing.
        val ctx = context ?: return
        stockAdapter= VideoDetailStockAdapter()
        val stockList=findCachedView(R.id.rv_stock_container) as FixedRecyclerView
        stockList.layoutManager= LinearLayoutManager(ctx)
        stockList.adapter=stockAdapter

    }

    /**
     * 处理积分变化恭喜获取积分
     */
    private fun handleScoreChange(mqttScorePush: MqttScorePush?) {
        // Reached from the scorePush observer in onViewCreated. The score animation flies toward
        // the bottom share icon, and its end handler pops the share bubble.
        val proAvatar = findCachedView(R.id.icon_comment_share) as IconFontView
        showScoreAnimator(proAvatar)
        // showScoreAnimator inflates the stub only on the first call, so the end view and listener
        // are fixed then; later pushes only hand the new score to the existing view.
        mqttScorePush?.let { scoreAnimatorView?.setScorePush(it) }

        TrackHelper.trackNativeAppClick(getPageTitle(), "积分动画显示在屏幕")
    }

    /**
     * 初始化播放器视图
     */
    private fun setupPlayerContainer() {
        // Clears any stored seamless state before the player is set up, so the next onResume only
        // reacts to state stored after this point.
        SeamLessPlayStore.seamLessPlay = null
        val activity = activity ?: return
        val container = findCachedView(R.id.video_view_container) as TouchListenLayout

        // The container takes the same cover height that loadCoverImage uses when it sizes the
        // cover bitmap, so the cover and the player area line up.
        container.layoutParams.height = VideoProgressHelper.getCoverHeight(activity)
        val seamlessViewHelper = SeamlessViewHelper.getInstance()
        // receiverSeamless returns the player view handed over by another screen, or null when
        // there is none; a null result makes the code fall back to the layout's own player.
        val view = seamlessViewHelper.receiverSeamless(activity, findCachedView(R.id.super_player_view) as SuperPlayerView)
        playerView = view as? SuperPlayerView
        if (playerView == null) {
            isFullScreen = false
            playerView = findCachedView(R.id.super_player_view) as SuperPlayerView
        } else {
            isFullScreen = true
        }
        // Null when the title view is not a VideoTitleBar; every later use is null-safe.
        titleBar5 = playerView?.titleView as? VideoTitleBar


        (playerView?.tipsView as? VisionTipsView)?.apply {
            this.setBackIconVisibility(true)
            backIconListener = this@VideoDetailFragment
        }

        playerView?.setBackgroundColor(Color.BLACK)

        // Must run after playerView is chosen, because setupCoverAndPlay reads the cover, tips and
        // title views from it.
        setupCoverAndPlay()
    }

    /**
     * 显示分享弹窗
     */
    private fun showSharePopup(view: View?, duration: Long) {
        // A null anchor shows nothing. The popup is created lazily and shared with
        // showSharePopupDelayed, and the score animation and the fission share button dismiss it.
        if (view == null) return
        val activity = activity ?: return
        if (popupWindow == null) {
            popupWindow = SharePopupWindow(activity)
        }
        popupWindow?.showRightTopShareBubble(view, duration)
    }

    /**
     * 初始化页面各部分视图并加载视频详情
     */
    private fun initViews() {
        // The order matters: the player container must exist before the cover image and replay
        // view are bound, and the comment, recommend and album adapters must exist before the
        // presenter's callbacks fill them. It runs from onViewCreated when the video already has a
        // play URL, or from showVideoPlay when it did not.
        adjustSoftInput()
        setupPlayerContainer()
        setupRefreshLayout()
        setupNestedScroll()
        initCommentList()
        setupCommentAdapter()
        initRecommendList()
        setupRecordSameButton()
        setupStatusBar()
        initStockViews()
        // video must be non-null here; the !! throws otherwise.
        loadVideoDetail(video!!)
        initAlbumList()
        loadCoverImage()
        bindClickListeners()
    }

    /**
     * 分享当前视频
     */
    private fun shareVideo(video: ShortVideo) {
        // The current second is written onto the video before the share sheet opens, so the sheet
        // receives the play position; a null player gives 0.
        trackShareClick()
        val share = createDefaultVideoShare(video, VisionApplication.instance)
        video.currentTimeSecond = playerView?.currentTime?.toInt() ?: 0
        ImmersiveShareFragment.show(childFragmentManager, share, video, getPageTitle())
    }

    /**
     * 延时显示分享弹窗
     */
    private fun showSharePopupDelayed(view: View) {
        // Same lazy popup as showSharePopup, always shown with 6000L passed to showRightTopBubble.
        val activity = activity ?: return
        if (popupWindow == null) {
            popupWindow = SharePopupWindow(activity)
        }
        popupWindow?.showRightTopBubble(view, 6000L)
    }

    /**
     * 显示分享气泡动画
     */
    private fun showShareBubble(push: MqttScorePush?) {
        // A null push shows nothing; the bubble stub is inflated on first use.
        if (push != null) {
            ensureShareBubbleView()
            shareBubbleView?.showScore(push)
        }
    }

    private fun isViewVisibleOnScreen(view: View): Boolean {
        // getLocalVisibleRect reports whether any part of the view is inside the visible area, so
        // a partly scrolled-in banner already counts.
        return view.getLocalVisibleRect(Rect())
    }

    /**
     * 设置封面 和 自动播放
     */
    private fun setupCoverAndPlay() {
        // Does nothing unless there is a video, a player and a TCVisionCoverView cover. It rebinds
        // the title, share buttons, cover, render mode and replay view before deciding whether to
        // start playback.
        val currentVideo = video ?: return
        val player = playerView ?: return
        val videoCover = player.coverView as? TCVisionCoverView ?: return
        updateTitleBar()
        titleBar5?.run {
            this.backIconVisible = true
            this.backIconListener = this@VideoDetailFragment
        }

        updateShareButtons()

        videoCover.setBottomViewVisibility(true)
        // A null duration is shown as zero.
        videoCover.setDuration(TimeFormatter.formatMinutesSeconds(currentVideo.duration ?: 0))


        // Non-landscape videos switch on the player's FI background and landscape ones switch it
        // off.
        if (!VideoProgressHelper.isLandscape(currentVideo)) {
            player.setOpenFIBackground(true)
        } else {
            player.setOpenFIBackground(false)
        }

        // Videos close to 16:9 get render model 0 and all others get 1.
        if (VideoProgressHelper.isNearSixteenByNine(currentVideo)){
            player.setVideoRenderModel(0)

        }else{
            player.setVideoRenderModel(1)
        }
        setupReplayView()
        // The cover click is the start path: it attaches fresh listeners, loads the URL, caches
        // the duration, sets the seek target to the last cached second for this id, then plays.
        // The seek target is set before playWithMode so it applies to this start.
        videoCover.setOnClickListener {
            LogUtil.logDebug(tag,"---prepareOrStart---")
            initPlayer(player)
            player.setSuperPlayerModel(SuperPlayerModel().apply {
                title = currentVideo.title
                videoURL = currentVideo.play?.url
            })
            PlayDurationCache.cachePlayDuration(currentVideo)
            // 从上次播放的位置继续
            val playedSeconds = PlayDurationCache.getPlayDuration(currentVideo.id!!)
            playerListener?.setSeekPosition(playedSeconds.toInt())
            player.playWithMode()
        }

        // A player that is neither Idle nor Released is still carrying a stream (for example, one
        // handed over seamlessly), so only the listeners are reattached. Otherwise performClick
        // runs the cover listener above and starts the video, which is why that listener must be
        // set first.
        if (player.playState != SuperPlayerView.PlayerState.Idle && player.playState != SuperPlayerView.PlayerState.Released) {
            initPlayer(player)
        } else {
            videoCover.performClick()
        }

        bindVideoInfo()
        updateAuthorView()
        updateLikeCounts()
    }

    /**
     * 加载视频详情
     */
    private fun loadVideoDetail(currentVideo: ShortVideo) {
        // Disposing the previous request first means only the latest video's response reaches its
        // observer. The result is delivered on the main thread.
        stockDisposable?.dispose()
        stockDisposable = HttpApiFactory.relationApi
                .getVideoInfo(currentVideo.id!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(VideoDetailObserver(currentVideo))
    }

    /**
     * 释放播放器并重新设置封面
     */
    private fun releasePlayer() {
        // Tracking is turned back on before release. When release leaves the player Idle or
        // Released, setupCoverAndPlay takes the performClick branch and starts the current video
        // again; switchVideo relies on this to play the new item.
        playerListener?.setTrackingEnabled(true)
        playerView?.release()
        setupCoverAndPlay()
    }

    /**
     * 切换收藏状态
     */
    private fun toggleFavorite() {
        // Runs after the collection animation has already flipped isFavorited, so the value read
        // here is the new state. It sets the toast text, the tracking flag and the request body.
        val video = video ?: return
        val favorite = video.isFavorited == true
        trackCollect(favorite)
        AppToast.showToast(if (video.isFavorited == true) "收藏成功" else "取消收藏")
        val collectionParam = CollectionParam(video.id, video.isFavorited)
        HttpApiFactory.relationApi.addCollection(collectionParam).subscribe()
        // This fragment is registered on EventBus too, so its own collectChange receives this
        // event and updates the shared pager list and the icon.
        EventBus.getDefault().post(ShortVideoHolder(video))
    }

    /**
     * 跳转发帖dialog
     */
    private fun openTopicDialog() {

        // A topic id is passed only when the video's activity topic has a non-blank title and
        // onOff is true. activityId is then parsed, so "12" gives 12 and a non-numeric value gives
        // null.
        val hasTopic = video?.activity?.topic?.run {
            !this.title.isNullOrBlank() && onOff == true
        } ?: false
        val topicId = if (hasTopic && video != null) {
            video?.activityId?.toIntOrNull()
        } else {
            null
        }
        activity?.run {
            CircleTopicHelper.showTopicDialog(
                    this,
                    "视频详情页",
                    "视频详情页",
                    topicId,
                    hashMapOf("videoid" to video!!.id.toString()),
                    childFragmentManager,
                    tags = video?.tags?.filter {
                        // Tags with a blank id are dropped and the rest are passed by id.
                        it.tagId.isNullOrBlank().not()
                    }?.map {
                        it.tagId!!
                    }
            )
        }

    }

    /**
     * Submit path of both keyboard dialogs: it tracks the send, shows the page error only if the
     * video is still null, sends through the presenter with null texts turned into empty strings,
     * then checks the record-same layout.
     */
    private fun loadMoreComments(first: String?, second: String?, params: HashMap<String, String>?, locked: Boolean) {
        EventTracker.trackSendComment(getPageTitle(), video, album = albumInfo)
        showVideoLoadError()
        presenter.sendComment(first ?: "", second ?: "", params, getVideoType())
        updateRecordSameVisibility()
    }


    /**
     * isExposure is set on the first report and not reset in this class, so at most one banner
     * exposure is reported per fragment instance. The check runs when banners arrive and on every
     * touch release in the scroll view.
     */
    private fun checkBannerExposure(banner: NLiveBanner) {
        val constraintLayout = findCachedView(R.id.ad_cons_layout) as ConstraintLayout //广告布局
        // 广告布局可见且尚未上报时上报曝光
        if (isViewVisibleOnScreen(constraintLayout) && !isExposure) {
            isExposure = true
            AlbumTracker.trackVideoBannerExposure(getPageTitle(), banner, video)
        }
    }

    /**
     * A new listener is registered both as the player listener and as the controller listener.
     * When video is null, initPlayerListener keeps the previous listener, and that one is
     * registered instead.
     */
    private fun initPlayer(view: SuperPlayerView) {
        initPlayerListener(view)
        view.setListener(playerListener)
        view.setControllerListener(playerListener)
    }

    private fun checkCommentMustLogin(first: String? = null, second: String? = null) {
        val video = video ?: return
        if (video.needUnlock()) {
            // 需解锁的视频先登录并校验锁定状态
            if (!UserHelper.isLoginUser2()) {
                LoginHelper.ensureLoginSuccess(this) {
                    argsPair = StringPair(first, second)
                    presenter.checkLockState(video)
                }
                return
            }
            if (!video.isLockChecked) {
                argsPair = StringPair(first, second)
                presenter.checkLockState(video)
                return
            }
        }
        requestComments()
    }

    private fun trackAdClick(banner: NLiveBanner) {
        EventTracker.trackRecommendAdClick(getPageTitle(), video, banner)

    }

    /**
     * Two nullable strings. handleShareResult reads first as the share channel label and second as
     * the share type.
     */
    class StringPair(
            val first: String?,
            val second: String?
    )

    private fun updateRecordSameVisibility() {
        if (hasStockCode) {
            val rl = findCachedView(R.id.layout_record_same) as View
            rl.setViewVisible(hasStockCode)
        }
    }

    /**
     * 视频数据
     */

    /**
     * 播放器
     */
    /**
     * 视频参数
     */
    /**
     * 播放器交互
     */



    private var popWindow: SharePopupWindow? = null




    private var albumDetail: AlbumDetailInfo? = null
    /**
     * 邀请id
     */


    private var contentHeight: Int = 0

    private var currentPlayType: String = ""
    private var detailType: String = "OLD_DETAIL"
    private var playBackType: String = "PLAY_BACK"

    /**
     * Comment id from the arguments, -1 by default. Only a value above 0 makes checkCommentTarget
     * load that comment, and showCommentReply then displays it.
     */
    private var commentTarget: Int = -1



    /**
     * The `?: return` inside the argument list leaves the method without tracking when video is
     * null.
     */
    private fun reportVideo(video: ShortVideo?, posName: String, position: String) {
        EventTracker.trackAlbumVideoClick(getPageTitle(), video ?: return, posName, position)
    }

    /**
     * Called from onResume after a seamless state has been used, so the feed and album caches that
     * helped locate the returning video are dropped.
     */
    private fun clearCaches() {
        VideoFeedLoader.resetState()
        (AlbumVideoHolder.shortVideos as? MutableList<ShortVideo>)?.clear()
    }

    /**
     * A Wechat label shares to chat and a Moments label to the timeline, each then tracked with a
     * default share type when second is null. Any other label opens the general share sheet.
     */
    private fun handleShareResult(result: StringPair) {
        val video = this.video ?: return
        val context = context ?: return
        when (result.first) {
            ShareChannel.Wechat.getLabel() -> {
                shareVideoToWechat(video, context)
                onShareChannelSelected(result.second ?: "结束播放", "微信聊天")
            }
            ShareChannel.WechatMoments.getLabel() -> {
                shareVideoToMoments(video, context)
                onShareChannelSelected(result.second ?: "结束播放", "朋友圈")
            }
            else -> {
                shareVideo(video)
            }
        }
    }

    private fun trackShareClick() {
        val params = HashMap<String, String>()
        // String templates turn a missing value into the text "null", so every key is present even
        // when the video is absent.
        params["traceid"] = "${video?.traceId}"
        params["videoid"] = "${video?.id}"
        params["videotitle"] = "${video?.title}"
        params["videocurrenttime"] = TimeFormatter.formatDuration(playerView?.currentTime?.toInt() ?: 0)
        trackSensorsEvent("点击转发", params)
    }

    /**
     * Tracks entering full screen using the time held in the SeamLessPlay passed in, not the
     * player's current time.
     */
    private fun trackFullScreen(video: ShortVideo, play: SeamLessPlay) {
        val params = HashMap<String, String>()
        params["traceid"] = "${video.traceId}"
        params["videoid"] = "${video.id}"
        params["videotitle"] = "${video.title}"
        params["videocurrenttime"] = TimeFormatter.formatDuration(play.position)
        trackSensorsEvent("全屏", params)
    }

    /**
     * Blank comment used to start a new top-level entry. Its id of -1 is copied into
     * presenter.replyCommentId on submit, and the Long video id is narrowed with toInt, which
     * keeps only the low 32 bits.
     */
    private fun createNewComment(): NewComment {
        val comment = NewComment()
        comment.id = -1
        comment.targetId = video?.id?.toInt() ?: 0
        return comment
    }

    private fun readArguments(bundle: Bundle?) {
        // A saved-state bundle takes priority over the arguments. onSaveInstanceState stores only
        // the video and the full-screen params, so after a restore loaded, commentTarget and
        // inviteId fall back to their defaults.
        val argument = bundle ?: arguments
        video = argument?.getParcelable("KEY_VIDEO")
        fullScreenParams = argument?.getParcelable("key_fullscreen_argument")
        loaded = argument?.getBoolean("KEY_COMMENT_BOOLEAN") ?: false
        commentTarget = argument?.getInt("key_comment_target") ?: -1
        inviteId = argument?.getString("key_invite_id")
        // Videos tagged "tape" are shown as playback, everything else as the old detail page
        currentPlayType = if (video?.videoTag.isNullOrEmpty().not()) {
            // For example, videoTag "tape" gives PLAY_BACK, while "clip", "" or null give
            // OLD_DETAIL.
            if (video?.videoTag == "tape") {
                playBackType
            } else {
                detailType
            }
        } else {
            detailType
        }

    }

    private fun trackVideoAction(posName: String) {
        EventTracker.trackPicClick(getPageTitle(), video, posName)
    }

    /**
     * Selects and scrolls the album strip first, then switches with refreshAlbum false so the
     * album list is not reloaded for a video already in it. albumAdapter must exist because of the
     * !!.
     */
    private fun showAlbumVideo(video: ShortVideo, counter: Int) {
        selectAlbumVideo(video)
        albumAdapter!!.scrollTo(counter)
        switchVideo(video, false)
    }

    private fun trackLoginPrompt(position: String) {
        video?.run {
            val properties = HashMap<String, Any?>()
            properties["videoid"] = id
            properties["videotitle"] = title
            properties["position"] = position
            TrackHelper.trackNativeAppClick(getPageTitle(), "登录查看视频", properties)
        }
    }

    /**
     * With 5 items and item 2 selected, it returns 3; with item 4 selected, or no selection (-1),
     * it returns -1.
     */
    private fun getNextAlbumIndex(): Int {
        val data = albumAdapter?.data ?: return -1
        val counter = albumAdapter?.indexOfSelected() ?: -1
        return if (hasNextIndex(counter, data.size)) counter + 1 else -1
    }

    /**
     * Missing values become 0, "" or false. This fragment also receives the event in onLikeSuccess
     * and reapplies the same state.
     */
    private fun postDiggEvent() {
        val id = video?.id ?: 0L
        val userId = video?.author?.userId ?: ""
        val isDig = video?.isDigged ?: false
        val diggCount = video?.diggCount ?: 0
        val event = LikeVideoEvent(id, userId, isDig, diggCount)
        EventBus.getDefault().post(event)
    }

    private fun trackAction(posName: String, channelId: String) {
        EventTracker.trackViewAlbumAllVideos(getPageTitle(), posName, channelId)
    }

    /**
     * The viewer cannot follow themself. With no author nothing happens. Otherwise the follow
     * direction is the opposite of the author's current flag.
     */
    private fun toggleFollow() {
        val user = UserHelper.user
        if (user.userId == video?.author?.userId) {
            AppToast.showToastRes(R.string.can_not_follow_self)
            return
        }
        // 关注的是视频拥有者
        val author = video?.author ?: return
        val willFollow = !(author.isFollowed)
        val userId = author.userId ?: ""
        // Local state, the FollowAuthorEvent and the icon change only inside the callback given to
        // followUser, and this fragment's onFollowAuthorSuccess also receives that event.
        SocialActions.followUser(userId, willFollow, {
            if (willFollow) {
                AppToast.showToast("关注成功")
            } else {
                AppToast.showToast("取消关注")
            }
            video?.author?.isFollowed = willFollow
            val event = FollowAuthorEvent(willFollow, userId)
            EventBus.getDefault().post(event)
            updateFollowState(willFollow)
        })
    }

    /**
     * Ignored once the view is destroyed. video must be replaced before releasePlayer, because
     * that call restarts playback from setupCoverAndPlay, which reads the field. loaded is cleared
     * and the comments scroll back to the top after 200 ms.
     */
    private fun switchVideo(video: ShortVideo?, refreshAlbum: Boolean = true) {
        if (isViewDestroyed()) {
            return
        }
        hideLoading2()
        scrollCommentTo(0)
        loaded = false
        this.video = video
        releasePlayer()
        loadData(refreshAlbum = refreshAlbum)
        VideoPager.clearShared()
    }

    private fun trackPosition(position: Int) {
        EventTracker.trackMoreClick(getPageTitle(), video, position)
    }

    /**
     * The like flips only when the bounce animation ends, not on tap. A null isDigged becomes
     * true, the count and icons update, the event is posted, the share tip may appear, and the
     * presenter receives the new state.
     */
    private fun animateLike(count: View, posName: String) {
        val animatorSet = createScaleBounceSet(count)
        val listener = AnimatorCallbackListener()
        listener.setEndListener {
            video?.run {
                isDigged = !(isDigged ?: false)
            }
            video?.updateLikeCount()
            updateLikeIcons()
            postDiggEvent()
            showLikeTip(posName)
            // The top interaction bar and the bottom button are reported under different position
            // labels.
            val posName = if (posName == SharePopupWindow.getTopPosition()) "互动栏" else "页面按钮"
            SensorsTracker.reportLikeClick(video, getPageTitle(), posName, albumInfo)
            presenter.toggleVideoLike(video?.isDigged ?: false, video?.id ?: 0L)
        }
        animatorSet.addListener(listener)
        animatorSet.start()
    }

    private fun trackVideoPosition(targetVideo: ShortVideo, counter: Int) {
        EventTracker.trackRelatedVideoClick(getPageTitle(), video, targetVideo, counter)
    }

    private fun getAlbumCache(): List<ShortVideo> {
        return AlbumVideoHolder.shortVideos
    }

    /**
     * Estimates the offset where the comments start. For example, 4 recommended rows at a density
     * of 2 give 4 × 210 = 840 px; with a 1200 px scroll layout that is 2040, plus 84 px because
     * fewer than 30 rows are loaded, for 2124. The visible current-comment block adds its height.
     * The result is also kept in contentHeight for the comment button.
     */
    private fun computeCommentHeight(): Int {
        val context = activity ?: return 0
        val modelHeight = DensityUtil.dip2px(context, 105.0f) * (recommendAdapter?.data?.size ?: 0)
        val scrollLayout = requireView().findViewById<ViewGroup>(R.id.scroll_layout)
        contentHeight = modelHeight + scrollLayout.height
        val dataSize = if (recommendAdapter?.data == null) {
            0
        } else {
            recommendAdapter?.data?.size ?: 0
        }

        if (dataSize < 30) {
            contentHeight += DensityUtil.dip2px(context, 42.0f)
        }

        val commentLayout = requireView().findViewById<ConstraintLayout>(R.id.current_comment_container)
        if (commentLayout.isVisibleView()) {
            contentHeight += requireView().findViewById<ViewGroup>(R.id.current_comment_container).height
        }
        return contentHeight
    }

    private fun refreshComments() {
        presenter.loadCommentDetail(commentTarget)
    }

    /**
     * Reloads everything for the current video id: stock updates, the video detail and, unless
     * refreshAlbum is false, the album list.
     */
    private fun loadData(initial: Boolean = false, refreshAlbum: Boolean = true) {
        val stockLayout = requireView().findViewById<ConstraintLayout>(R.id.stock_module_container)
        stockLayout.setVisibleOrGone()
        presenter.startStockUpdates()
        presenter.refreshVideoDetail(video?.id)
        if (refreshAlbum) {
            presenter.loadAlbumList(video?.id)
        }
    }

    private fun trackCollect(collectRst: Boolean) {
        // Without a player nothing is tracked, because the current time comes from it.
        val player = playerView ?: return
        val result = if (collectRst) "是" else "否"
        val params = HashMap<String, String>()
        params["videoid"] = "${video?.id}"
        params["authorUserId"] = "${video?.author?.userId}"
        params["collectresult"] = result
        params["videotitle"] = "${video?.title}"
        params["traceid"] = "${video?.traceId}"
        params["videocurrenttime"] = TimeFormatter.formatDuration(player.currentTime.toInt())
        trackSensorsEvent("点击收藏", params)
    }

    private fun buildFullScreenParams(video: ShortVideo): FullScreenParams {
        // When an album list is loaded, the album params are built from albumDetail or an empty
        // AlbumDetailInfo. Otherwise the argument params, or new today-see params, are reused with
        // startVideoId set to this video. apply mutates the argument object, so fullScreenParams
        // keeps that start id.
        val full = if (getFullScreenType() == "fullscreen_type_album") {
            val info = albumDetail ?: AlbumDetailInfo()
            FullScreenVideoFactory.createAlbumParams(video, info)
        } else {
            (fullScreenParams ?: FullScreenVideoFactory.createTodaySeeParams(video)).apply {
                this.startVideoId = video.id ?: 0L
            }
        }
        return full
    }

    /**
     * Drops only the listener and leaves the player itself running.
     */
    private fun releaseTcPlayer() {
        playerListener?.unregisterLifecycle()
        playerListener = null
    }

    /**
     * A non-empty album list outranks the type given in the arguments; without either, the type is
     * "fullscreen_type_today_see".
     */
    private fun getFullScreenType(): String {
        val full = albumAdapter?.data
        if (full.isNullOrEmpty().not()) {
            return "fullscreen_type_album"
        }
        return fullScreenParams?.fullscreenType ?: "fullscreen_type_today_see"
    }

    /**
     * Releases the player without restarting it. It is used when leaving the page or when the
     * video is unpublished.
     */
    private fun releasePlayer2() {
        playerListener?.setVisibleFlag(true)
        playerView?.release()
    }

    /**
     * Assigned in onCreate; scrollCommentTo would throw if it ran earlier.
     */
    private lateinit var handler: FragmentHandler
    /**
     * The inflated unlocked-users stub; it stays null until initUnlockedUsersView runs.
     */
    private var contentContainer: ViewGroup? = null
    private var inFullscreen = false



    /**
     * 延迟 200ms 把评论区滚动到指定位置
     */
    private fun scrollCommentTo(y: Int) {
        // The scroll view is looked up when the runnable runs, 200 ms later, after pending layout
        // work has had a chance to finish.
        handler.postDelayed({
            (findCachedView(R.id.video_comment_nes) as FCNestedScrollView).scrollTo(0, y)
        }, 200L)
    }

    private fun trackVideoClick(label: String) {
        trackSensorsEvent(label, videoTrackParams())
    }

    /**
     * The argument is used as the PlayDurationCache key; onResume passes the video id. The same
     * second goes to the listener's seek target and to an immediate seek.
     */
    private fun seekPlayerTo(position: Long) {
        val seekTime: Int = PlayDurationCache.getPlayDuration(position).toInt()
        playerListener?.setSeekPosition(seekTime)
        playerView?.seekTo(seekTime, false)
    }

    private fun trackSensorsVideoClick(label: String) {
        val currentVideo = video ?: return
        trackSensorsEvent(label, videoTrackParams(currentVideo))
    }

    private fun trackFollow(author: RoomAuthor, followed: Boolean) {
        com.brisazo.vision.vsnapp.utils.EventTracker.trackFollowAuthor(getPageTitle(), author, followed, "页面按钮", video?.traceId, video)
    }

    /**
     * 全屏播放使用的视频列表：专辑模式取专辑列表，否则取共享列表，为空时只放当前视频
     */
    private fun getPlaylist(): MutableList<ShortVideo> {
        // A non-mutable album list falls back to an empty list. When the shared pager list is
        // empty, the list holds only the current video, and video must be non-null.
        if (getFullScreenType() == "fullscreen_type_album") {
            return (albumAdapter?.data as? MutableList<ShortVideo>) ?: ArrayList()
        }
        return if (VideoPager.getVideosOrEmpty().isEmpty()) {
            mutableListOf(video!!)
        } else {
            VideoPager.getVideosOrEmpty().toMutableList()
        }
    }

    private fun trackSensorsEvent(event: String, map: HashMap<String, String>) {
        TrackHelper.trackNativeAppClick(getPageTitle(), event, map)
    }

    /**
     * 视频埋点的公共参数
     */
    private fun videoTrackParams(target: ShortVideo? = video): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["traceid"] = "${target?.traceId}"
        params["videoid"] = "${target?.id}"
        params["videotitle"] = "${target?.title}"
        params["videocurrenttime"] = getCurrentTimeText()
        return params
    }

    /**
     * 视频数据更新后刷新页面上的视频信息和股票模块
     */
    private fun refreshVideoUi() {
        bindVideoInfo()
        updateStockModule()
    }

    /**
     * Called at the end of each onResume that does not return early; a null video skips it.
     */
    private fun trackVideoShow() {
        SensorsTracker.buildVideoShownEvent(getPageTitle(), video ?: return)?.track()
    }

    private fun trackVideoAction(action: String, value: String) {
        trackSensorsEvent(action, videoTrackParams().apply { put("value", value) })
    }

    private fun appendAlbumVideos(list: List<ShortVideo>) {
        albumAdapter?.appendVideos(ArrayList(list))
        (findCachedView(R.id.rv_album_list) as LoadMoreRecycleView).stopLoading()
    }

    private fun trackSensorsPlay(video: ShortVideo, label: String) {
        video.currentTimeSecond = playerView?.currentTime?.toInt() ?: 0
        SensorsTracker.buildPlayStartEvent(playerView ?: return, video, getPageTitle(), label).track()
    }

    private fun getCurrentTimeText(): String {
        val current = playerView?.currentTime?.toInt() ?: 0
        return TimeFormatter.formatDuration(current)
    }

    /**
     * 处于全屏时保存当前播放状态，供无缝续播使用
     */
    private fun saveSeamlessPlay() {
        // Only a player received through a seamless handover stores state, because only then does
        // the previous screen take the player back. Position and duration are stored as 0, and the
        // playing flag is true only in the Resume state.
        if (!isFullScreen) {
            return
        }
        val view = playerView ?: return
        VideoProgressHelper.recordPlayback(view, video)
        val isPlayingCurrent = view.playState == SuperPlayerView.PlayerState.Resume
        SeamLessPlayStore.seamLessPlay = 
            SeamLessPlay(isPlayingCurrent, 0, 0, videoId = video?.id ?: 0L, playSpeed = view.playRate)
        
    }

    private fun trackPageShow() {
        TrackHelper.trackAppPageView(getPageTitle(), videoTrackParams())
    }

    /**
     * 打开全屏播放。
     *
     * 根据视频方向决定跳转到横屏或竖屏全屏 Activity。
     */
    private fun openFullScreen(position: Int = 0) {
        // Saves the position, packs the current time, duration, speed and playing flag into a
        // SeamLessPlay, and seeds the full-screen feed with a playlist that contains the current
        // video. Non-landscape videos open ImmersiveVideoActivity and landscape ones open
        // FullScreenVideoActivity; onResume later reads back what that screen stored.
        val currentVideo = video ?: return
        val view = playerView ?: return
        val activity = activity ?: return
        VideoProgressHelper.recordPlayback(view, currentVideo)

        // Any state other than Paused counts as playing, including Idle.
        val isPlayingCurrent = view.playState != SuperPlayerView.PlayerState.Paused
        val curPos = view.currentTime.toInt()
        val totalDur = view.duration.toInt()
        val lastSpeed = view.playRate

        val seamLessPlay = SeamLessPlay(
            isPlayingCurrent, curPos, totalDur, position, currentVideo.id ?: 0L,
            playSpeed = lastSpeed
        )
        val currentList: MutableList<ShortVideo> = getPlaylist().toMutableList()
        val index = currentList.indexOfFirst { it.id == currentVideo.id }
        // With a playlist [A, B, C] and current B, B is replaced in place at index 1. With current
        // D, the list becomes [D, A, B, C].
        if (index >= 0) {
            currentList[index] = currentVideo
        } else {
            currentList.add(0, currentVideo)
        }
        // isFreshLoad is cleared before storeCache, so the full-screen screen uses the stored
        // list.
        VideoFeedLoader.isFreshLoad = false
        VideoFeedLoader.storeCache(currentList, VideoPager.getTargetOrDefault())
        val params = buildFullScreenParams(currentVideo)
        val intent = if (!VideoProgressHelper.isLandscape(currentVideo)) {
            ImmersiveVideoActivity.createIntent(activity, params, seamLessPlay)
        } else {
            FullScreenVideoActivity.createIntent(activity, params, seamLessPlay)
        }
        activity.startActivity(intent)
        trackFullScreen(currentVideo, seamLessPlay)
    }

    /**
     * 从全屏返回后恢复详情页播放器：播放完成则显示完成状态，否则继续播放
     */
    private fun restoreFromFullScreen(play: SeamLessPlay, position: Int) {
        // Called from onResume when full screen ended on another album video; the caller has
        // already set video to it. Listeners are reattached and the album selection moves. A
        // completed play shows the completion state, and anything else resumes.
        val currentVideo = video ?: return
        updateTitleBar()
        playerView?.coverView?.findViewById<TextView>(R.id.tv_video_duration)?.text =
            TimeFormatter.formatDuration(video?.duration ?: 0)
        playerView?.let { initPlayer(it) }
        selectAlbumVideo(currentVideo)
        if (play.isComplete == true) {
            playerView?.setSuperPlayerModel(SuperPlayerModel().apply {
                title = video?.title
                videoURL = video?.play?.url
            })
            playerView?.completePlay()
        } else {
            video = video
            playerView?.resume()
        }
    }

    /**
     * Skipped without a play URL. showVideoPlay runs it through runOnce, so it is tracked once.
     */
    private fun trackPageView() {
        if (!hasPlayUrl()) {
            return
        }
        val currentVideo = video ?: return
        val videoType = if (currentVideo.isFission == true) "裂变" else "普通"
        val map = HashMap<String?, Any?>(getPageViewCommonParam())
        map["videoid"] = currentVideo.id
        map["videotitle"] = currentVideo.title
        map["videotype"] = videoType
        TrackHelper.trackAppPageView(getPageTitle(), map)
    }

    private fun selectAlbumVideo(video: ShortVideo) {
        albumAdapter?.selectedId = video.id ?: 0L
    }

    /**
     * The builder may return null, and then nothing is tracked.
     */
    private fun trackReplay(position: String) {
        val view = playerView ?: return
        val currentVideo = video ?: return
        buildPlayerEvent(view, currentVideo, getPageTitle(), "重新播放", 0)
            ?.apply { put("position", position) }
            ?.track()
    }

    private fun hasPlayUrl(): Boolean {
        if (video?.play != null) {
            val url = video?.play!!.url
            if (!url.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Makes this fragment the listener of the fission overlay; a different top view type is
     * ignored.
     */
    private fun bindTopViewListener() {
        (playerView?.topOverView as? FissionVideoTopView)?.setListener(this)
    }

    /**
     * After a successful login, the lock state of the current video is checked again.
     */
    private fun checkLogin() {
        LoginHelper.ensureLoginClick(this) {
            // 登录后重新校验解锁状态
            video?.let { presenter.checkLockState(it) }
        }
    }

    /**
     * 专辑列表不足一页时不再加载更多
     */
    private fun updateAlbumLoadMore(size: Int) {
        // Pages hold 10 items. For example, 7 results mark a single page with a no-more tip, while
        // exactly 10 only stop the loading indicator.
        if (size < 10) {
            (findCachedView(R.id.rv_album_list) as LoadMoreRecycleView).setShowNoMoreTipsOnlyOnePage(true)
            (findCachedView(R.id.rv_album_list) as LoadMoreRecycleView).stopLoading()
        } else {
            (findCachedView(R.id.rv_album_list) as LoadMoreRecycleView).stopLoading()
        }
    }

    private fun trackVideoFinish() {
        trackSensorsEvent("结束播放", videoTrackParams())
    }

    /**
     * Clearing inviteId afterwards keeps onProgressChanged from reporting the same invite again.
     */
    private fun reportInvite() {
        val currentVideo = video ?: return
        presenter.reportVideo(currentVideo, inviteId)
        inviteId = null
    }

    /**
     * showBaseComment passes -1, which is the value of MATCH_PARENT, so both callers size the
     * container to fill. The new LinearLayout.LayoutParams replaces any previous ones.
     */
    private fun setCommentContentHeight(height: Int) {
        // The width stays MATCH_PARENT, so only the height changes.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        (findCachedView(R.id.comment_progress_content) as ProgressContent?)?.layoutParams = params
    }

    private fun trackVideoLike(liked: Boolean) {
        EventTracker.trackLikeClick(getPageTitle(), video, "视频", if (liked) "是" else "否", album = albumInfo)
    }

    private fun resetTopView() {
        (playerView?.topOverView as? FissionVideoTopView)?.showLockedState()
    }

    private fun trackPlayerEvent(view: SuperPlayerView, video: ShortVideo, page: String, action: String, position: Int?) {
        buildPlayerEvent(view, video, page, action, position)?.track()
    }

    /**
     * Shows the overlay's back icon when it is clickable, hides the overlay and turns the
     * screen-mode control back on, which showUnlockOverlay turned off.
     */
    private fun hideTopOverView() {
        val topOverView = playerView?.getTopOverView()
        (topOverView as? FissionVideoTopView)?.apply {
            if (isClickable) showBackIcon()
        }
        playerView?.hideTopOverView()
        setControllerEnabled(true)
    }

    private fun buildPlayerEvent(
        view: SuperPlayerView,
        video: ShortVideo,
        page: String,
        action: String,
        position: Int?
    ): EventBuilder? {
        return SensorsTracker.buildPlayStartEvent(view, video, page, action, position)
    }

    private fun hideContentContainer() {
        contentContainer?.hide()
    }

    /**
     * A comment target of 0 or -1 loads nothing.
     */
    private fun checkCommentTarget() {
        if (commentTarget > 0) {
            refreshComments()
        }
    }

    private fun trackPageLeave() {
        trackSensorsEvent("离开页面", videoTrackParams())
    }

    /**
     * Binds the in-page title, avatar, follow state, nickname and date. The avatar click opens the
     * author's home page with an empty id when the author has none.
     */
    private fun updateAuthorView() {
        val currentVideo = video ?: return
        (findCachedView(R.id.video_title_second) as TextView).text = currentVideo.title
        val living = currentVideo.isLiving
        (findCachedView(R.id.iv_author_head) as BigVAvatar).bindUrl(
            currentVideo.author?.avatar,
            currentVideo.author?.vipType,
            living
        ) {
            val userId = currentVideo.author?.userId ?: ""
            val activity = activity ?: return@bindUrl
            activity.startActivity(AnchorHomeActivity.buildIntent(activity, userId))
            EventTracker.trackAuthorPageClick(getPageTitle(), currentVideo)
        }
        updateFollowState(currentVideo.author?.isFollowed ?: false)
        (findCachedView(R.id.tv_author) as TextView).text = currentVideo.author?.nickname
        (findCachedView(R.id.tv_aithor_date) as TextView).text = currentVideo.publishDateTime.formatTimeForApp()
    }

    /**
     * Refreshes every control bound to the video's state after the object has been replaced.
     */
    private fun bindVideoInfo() {
        updateCollectIcon(video)
        updateAuthorView()
        updateLikeIcons()
        updateLikeBackground()
        updateCommentCount()
        updateShareButtons()
    }

    /**
     * 视频解锁后恢复播放
     */
    private fun onVideoUnlocked() {
        // isLocked is cleared first, and then needUnlock is evaluated again. Only when it reports
        // false are the overlay, title and paused playback restored. The share buttons are updated
        // either way.
        val currentVideo = video ?: return
        val view = playerView ?: return
        currentVideo.isLocked = false
        if (!currentVideo.needUnlock()) {
            hideTopOverView()
            updateTitleBar()
            if (isResumable(view)) {
                view.resume()
            }
        }
        updateShareButtons()
    }






    // Progress at or above which the share-to-unlock prompt is shown
    private val unlockProgress: Int = limitedPercent

    private fun bindClickListeners() {
        // The quick-share bars only call onTrackEvent, which records a share event for the channel
        // label; they do not open a share flow.
        requireView().findViewById<ConstraintLayout>(R.id.top_friend_layout).setOnClickListener {
            onTrackEvent(ShareChannel.WechatMoments.getLabel(), "快速分享")
        }

        requireView().findViewById<ConstraintLayout>(R.id.top_wechat_layout).setOnClickListener {
            onTrackEvent(ShareChannel.Wechat.getLabel(), "快速分享")
        }

        // Both like controls share animateLike. The position passed in decides where showLikeTip
        // anchors the share popup and which label is tracked.
        requireView().findViewById<ConstraintLayout>(R.id.top_like_layout).setOnClickListener {
            animateLike(
                requireView().findViewById<IconFontView>(R.id.iv_video_like),
                SharePopupWindow.getTopPosition()
            )
        }

        requireView().findViewById<View>(R.id.view_like_container).setOnClickListener {
            animateLike(
                requireView().findViewById<IconFontView>(R.id.icon_comment_like),
                SharePopupWindow.getBottomPosition()
            )
        }

        requireView().findViewById<IconFontView>(R.id.icon_comment_collection)
            .setOnClickListener {
                // Logged-out users get the login dialog. Otherwise the flag flips at the end of
                // the bounce animation and then toggleFavorite sends it.
                if (!UserHelper.isLogin()) {
                    showLoginDialog()
                } else {
                    val iconView = requireView().findViewById<IconFontView>(R.id.icon_comment_collection)
                    val animatorSet = createScaleBounceSet(iconView)
                    animatorSet.addListener(
                        AnimatorCallbackListener().apply {
                            setEndListener {
                                video?.let {
                                    it.isFavorited = !(video?.isFavorited ?: false)
                                }
                                updateCollectIcon(video)
                                toggleFavorite()
                            }
                        }
                    )
                    animatorSet.start()
                }
            }

        requireView().findViewById<ProgressContent>(R.id.video_detail_progress_content)?.let { progressContentView ->
            progressContentView.setProgressItemClickListener {
                // The page error shows only while video is null, and then the data and labels are
                // requested again.
                showVideoLoadError()
                loadData(true)
                presenter.loadLabels()
            }
        }

        // 唤起评论输入框
        requireView().findViewById<LinearLayout>(R.id.hint_send_container).setOnClickListener {
            // ensureLoggedIn starts the phone-binding login when needed and returns false, so the
            // input opens only for a bound user.
            if (!ensureLoggedIn()) {
                return@setOnClickListener
            }
            requestComments()
            trackEditComment("底部评论框")
        }

        requireView().findViewById<IconFontView>(R.id.icon_comment_share).setDebounceClickListener {
            video?.let { shareVideo(it) }
        }

        requireView().findViewById<View>(R.id.view_comment_btn).setOnClickListener {
            // When isLoadingMore is true, the list returns to its first item and the page scrolls
            // to the top. Otherwise the page scrolls to contentHeight, the value last stored by
            // computeCommentHeight.
            if (isLoadingMore) {
                requireView().findViewById<FixedFCRecyclerView>(R.id.video_detail_new_comment_recycler)
                    .scrollToPosition(0)
                scrollCommentTo(0)
            } else {
                scrollCommentTo(contentHeight)
            }
        }

        // A 500 ms debounce.
        requireView().findViewById<ImageView>(R.id.bt_attention_state).setDebounceClickListener(500) {
            toggleFollow()
        }

        requireView().findViewById<ImageView>(R.id.iv_random_comment)?.setDebounceClickListener {
            if (!ensureLoggedIn()) {
                return@setDebounceClickListener
            } else {
                showCommentKeyboard(true)
            }

        }

        requireView().findViewById<TextView>(R.id.btn_fission_share)?.setDebounceClickListener {
            // 有邀请ID时走裂变分享流程
            if (!inviteId.isNullOrBlank()) {
                popupWindow?.dismiss()
                video?.let { shareVideo(it) }
            } else {
                video?.let { shareVideo(it) }
            }
        }
    }

    /**
     * The icon and the selected state change together, so the selected state mirrors the follow
     * flag.
     */
    private fun updateFollowState(isAttentionSellers: Boolean) {
        val followIcon = if (isAttentionSellers) R.drawable.icon_followed else R.drawable.icon_following
        requireView().findViewById<ImageView>(R.id.bt_attention_state).setImageResource(followIcon)
        requireView().findViewById<ImageView>(R.id.bt_attention_state).isSelected = isAttentionSellers
    }

    private fun updateCollectIcon(video: ShortVideo?) {
        if (video == null) return
        val context = context?.let { it } ?: return
        // Only an explicit true shows the filled icon and colour; null or false shows the outline.
        if (video.isFavorited == true) {
            requireView().findViewById<IconFontView>(R.id.icon_comment_collection).apply {
                text = context.getString(R.string.icon_collected_20)
                setTextColor(ContextCompat.getColor(VisionApplication.getInstance(),
                    R.color.app_collection_icon_selected))
            }
        } else {
            requireView().findViewById<IconFontView>(R.id.icon_comment_collection).apply {
                text = context.getString(R.string.icon_collect_20)
                setTextColor(ContextCompat.getColor(VisionApplication.getInstance(),
                    R.color.app_collection_icon_unselected))
            }
        }
    }

    /**
     * The comment list reports item actions to this fragment and sits inside the load-more
     * wrapper. Scroll-state changes let the wrapper decide when to page, and paging asks the
     * presenter, which answers through showCommentList or onLoadMoreFailed.
     */
    private fun initCommentList() {
        val layoutManager = LinearLayoutManager(activity)
        commentAdapter = VideoCommentAdapter()
        commentAdapter = VideoCommentAdapter()
        commentAdapter?.setCommentCallback(this)

        loadMoreAdapter = LoadMoreCombinationAdapter(activity, commentAdapter)
        loadMoreAdapter?.loadMoreEnabled = true
        loadMoreAdapter?.setLoadedAllLayout(R.layout.load_more_loaded_all_comment)

        requireView().findViewById<FixedFCRecyclerView>(R.id.video_detail_new_comment_recycler)?.apply {
            setAdapter(loadMoreAdapter)
            setLayoutManager(layoutManager)
        }

        // 滚动状态交给加载更多适配器处理
        (requireView().findViewById<FixedFCRecyclerView>(R.id.video_detail_new_comment_recycler)).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, newState)

            }
        })

        loadMoreAdapter!!.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadNextPage()
            }
        })
    }

    /**
     * Runs on every play start, so a locked video shows its overlay again each time.
     */
    private fun onPlay(player: SuperPlayerView) {
        showUnlockOverlay()
    }

    /**
     * Runs on every progress tick. At or above unlockProgress it shows share-to-unlock, which only
     * hides the overlay for an unlocked video. At exactly 0 with an invite id, a logged-out viewer
     * sees the login-to-help overlay and a logged-in one reports the invite.
     */
    private fun onProgressChanged(player: SuperPlayerView, progress: Int, duration: Int) {
        if (progress >= unlockProgress) {
            showShareToUnlock()
        } else {
            if (progress == 0 && !inviteId.isNullOrBlank()) {
                if (!UserHelper.isLogin()) {
                    showFissionLogin()
                } else {
                    reportInvite()
                }
            }
        }
    }


    /**
     * The loading activity is handed over before showing the login, and it is null when the host
     * is not a BaseActivity.
     */
    private fun bindPhoneLogin() {
        BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
        BindPhoneLoginUtil.showLogin(this)
    }

    // 更新评论数量显示
    private fun updateCommentCount() {
        // A null count leaves the text null, which shows an empty label.
        val count = video?.commentCount?.let { it.formatNum() }
        requireView().findViewById<TextView>(R.id.tv_comment_num).text = count
    }



    private var hasSameTag: Boolean = false
    private var commentEnabled: Boolean = false

    private var scoreAnimatorView: ScoreAnimatorView? = null


    /**
     * The listener wiring follows behaviour, not method names: onLikeClick opens the reply
     * keyboard, onDeleteClick sends a like, onReplyClick tracks a report, and onRefresh opens the
     * stock-people web page.
     */
    private fun setupCommentAdapter() {
        goodCommentAdapter = GoodCommentAdapter<Any>().apply {
            setCommentListener(object : GoodCommentListener {
                override fun onUrlClick(imageUrl: String) {
                    showPictureDialog(listOf(imageUrl), 0)
                    trackVideoAction("放大")
                }

                override fun onRefresh() {
                    activity?.let { ctx ->
                        ctx.startActivity(Intent(ctx, WebViewActivity::class.java).putExtra(WebViewActivity.webDataKey,
                            WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.STOCK_PEOPLE))
                                .title(getString(R.string.splendid_stock_people)).canShowH5Title(true).build()))
                        EventTracker.trackStrengthCommenter(getPageTitle())
                    }
                }

                override fun anchorInfoClick(comment: NewComment, isClick: Boolean) {
                    buildClickEvent(pageTitle, comment.user?.userId, comment.user?.nickname, true).track()
                    openAnchorHome(activity, comment.user?.userId)
                }

                override fun onStockClick(stock: VisionStock) {
                    activity?.let {
                        VisionNavigator.navigateToQuoteDetail(it, StockHelper.toParamMap(stock))
                    }
                }

                override fun showMessage(userId: String) {
                    startActivity(AnchorHomeActivity.buildIntent(activity!!, userId))
                }

                override fun onReplyClick(comment: NewComment, reportResult: String) {
                    reportComment(comment, reportResult)
                }

                override fun onLikeClick(comment: NewComment) {
                    replyComment(comment, "", ArrayList())
                    trackEditComment("主评论")
                }

                override fun onDeleteClick(comment: NewComment) {
                    presenter.likeComment(comment)
                    EventTracker.trackLikeClick(getPageTitle(), video, "评论", if (!comment.isLiked) "否" else "是", album = albumInfo)
                }

                override fun onCommentClick(comment: NewComment) {
                    trackCommentView(comment)
                }

                override fun onReplyTargetClick(comment: NewComment, optionResult: String) {
                    trackCommentOption(comment,optionResult)
                }
            })
        }
        // Vertical scrolling is off, so the list lays out every item and the outer nested scroll
        // view does the scrolling.
        val layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val video_detail_good_comment_recycler = R.id.video_detail_good_comment_recycler
        requireView().findViewById<FixedRecyclerView>(video_detail_good_comment_recycler).run {
            this.adapter = goodCommentAdapter
            this.layoutManager = layoutManager
        }
    }

    // Opens the comment input only once a phone number is bound, otherwise starts the binding login
    private fun requestComments(showKeyboard: Boolean = false) {
        // Same check as ensureLoggedIn: an unbound user is sent to login, and a bound one gets the
        // input with the requested panel state.
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            bindPhoneLogin()
        } else {
            showCommentKeyboard(showKeyboard)
        }
    }
    /**
     * Needs a cover URL, a cover view and an ImageView at item_video_container. The bitmap is
     * sized to the screen width by the cover height, the same size setupPlayerContainer gives the
     * container.
     */
    private fun loadCoverImage() {
        val cover = video?.image ?: return
        val container = playerView?.coverView ?: return
        val container_cover = container.findViewById<View>(R.id.item_video_container)
        val iv_cover = container_cover as?  ImageView ?: return
        val ctx = activity ?: return
        val coverHeight = VideoProgressHelper.getCoverHeight(ctx)
         GlideApp.with(ctx.applicationContext)
             .load(cover)
             .override(ctx.resources.displayMetrics.widthPixels, coverHeight)
             .placeholder(R.drawable.bg_video_cover)
             .centerCrop()
             .into(iv_cover)
    }
    /**
     * Pulling the horizontal refresh asks the presenter for album videos from the last loaded id
     * in the downward direction; hideLoading and finishRefresh end the animation.
     */
    private fun setupRefreshLayout() {
        val ctx = activity ?: return
        requireView().findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh).apply {
            setHeaderView(MaterialHeader(ctx))
            requireView().findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh).setDisableLoadMore(true)
            setOnRefreshListener(object : me.dkzwm.widget.srl.RefreshingListenerAdapter() {
                override fun onRefreshing() {
                    presenter.loadVideoList(albumId,albumAdapter?.lastVideoId(), SortDirection.downValue)
                }
            })
        }
    }

    /**
     * The presenter always receives the stock list, even when it is null. An empty or null list
     * clears the adapter and hides the module.
     */
    private fun updateStockModule() {
        val stocks = video?.videoDetailStock
        presenter.updateStocks(stocks)
        if (stocks.isNullOrEmpty()) {
            stockAdapter?.setStocks(null)
            requireView().findViewById<ConstraintLayout>(R.id.stock_module_container).hide()
        } else {
           requireView().findViewById<ConstraintLayout>(R.id.stock_module_container).show()
            stockAdapter?.setStocks(stocks)
        }
    }

    /**
     * The first global layout can report a height of 0; the listener stays attached until a
     * non-zero height arrives, then sizes the list to it and removes itself.
     */
    private fun setupNestedScroll() {
        val video_comment_nes = R.id.video_comment_nes
        // Sizes the new-comment list to the measured page height once it is known
        requireView().findViewById<FCNestedScrollView>(video_comment_nes)?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view?.findViewById<FCNestedScrollView>(video_comment_nes) ?: return
                val height = view?.findViewById<FCNestedScrollView>(video_comment_nes)?.height ?: 0
                commentPage = height
                if (commentPage != 0) {
                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, commentPage)
                    requireView().findViewById<FixedFCRecyclerView>(R.id.video_detail_new_comment_recycler).layoutParams = layoutParams
                    requireView().findViewById<FCNestedScrollView>(video_comment_nes).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        requireView().findViewById<FCNestedScrollView>(video_comment_nes).setOnScrollChangeListener(scrollChangeListener)
        requireView().findViewById<FCNestedScrollView>(video_comment_nes).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Returning false leaves the touch to the scroll view; a touch release is used
                // only to check banner exposure.
                if (event.action == MotionEvent.ACTION_UP && liveBanner != null) {
                    liveBanner?.let { checkBannerExposure(it) }
                }
                return false
            }
        })
    }

    /*点赞事件*/
    private fun showLikeTip(isShareClicked: String) {
        // The bubble tip is set on every call, but a popup appears only when the video is now
        // liked.
        video?.bubbleTip = "点赞"
        if (video?.isDigged == true) {
            // A top-bar like anchors the popup to the fission share button for locked videos and
            // to the chat share entry otherwise; the bottom like anchors it to the share icon.
            if (isShareClicked == SharePopupWindow.getTopPosition()) {
                val anchor = if (video?.needUnlock() == true)
                    requireView().findViewById<TextView>(R.id.btn_fission_share) else
                    requireView().findViewById<ConstraintLayout>(R.id.top_wechat_layout)
                showSharePopupDelayed(anchor)
                return
            }
            val targetView = requireView().findViewById<IconFontView>(R.id.icon_comment_share)
            showSharePopup(targetView, 6000L)
        }
    }
    /**
     * Only logged-in users can qualify. The layout shows when any tag id equals the product code,
     * and the click listener is attached once, even if this runs again.
     */
    private fun setupRecordSameButton() {
        val isLogin = UserHelper.isLogin()
        val video = this.video.takeIf { isLogin }
        val tags = video?.tags
        val isSame = if (video != null && tags != null) {
            val tagKeys = tags.mapNotNull { it.tagId }
            tagKeys.contains(AppProductCode.productCode)
        } else {
            false
        }
        hasSameTag = isSame
        val layout_record_same = R.id.layout_record_same
        requireView().findViewById<View>(layout_record_same).setVisible(hasSameTag)
        if (hasSameTag && !requireView().findViewById<View>(layout_record_same).hasOnClickListeners()) {
            requireView().findViewById<View>(layout_record_same).setOnClickListener {
                openTopicDialog()
            }
        }
    }
    /**
     * An unlocked video just clears the overlay. A locked one shows the locked overlay and hides
     * the screen-mode control.
     */
    private fun showUnlockOverlay() {
        val video = video ?: return
        if (!video.needUnlock()) {
            hideTopOverView()
            return
        }
        val topOverView = playerView?.showTopOverView()
        (topOverView as? FissionVideoTopView)?.showLockedState()
        setControllerEnabled(false)
    }

    /**
     * Both like counters get the same formatted count and colour.
     */
    private fun updateLikeCounts() {
        val isDigged = video?.isDigged ?: false
        val tv_comment_like_num = R.id.tv_comment_like_num
        requireView().findViewById<TextView>(tv_comment_like_num).text = video?.diggCount?.let { it.formatTenThousands() }
        setLikeCountTextColor(isDigged, requireView().findViewById<TextView>(tv_comment_like_num))

        val tv_like_num = R.id.tv_like_num
        requireView().findViewById<TextView>(tv_like_num)?.text = video?.diggCount?.let { it.formatTenThousands() }
        setLikeCountTextColor(isDigged, requireView().findViewById<TextView>(tv_like_num))
    }

    /**
     * Inflated once. A null end view leaves the inflated view without an end view or listener, and
     * later calls return at the first check.
     */
    private fun showScoreAnimator(endView: View?) {
        if (scoreAnimatorView != null) return
        val stub = requireView().findViewById<ViewStub>(R.id.score_animator_view)
        scoreAnimatorView = stub.inflate() as ScoreAnimatorView
        scoreAnimatorView?.setEndView(endView ?: return)
        scoreAnimatorView?.setListener(object : AnimationCallback {
            override fun onAnimationEnd(animation: Animator?, mqttScore: MqttScorePush?) {
                popupWindow?.dismiss()
                showShareBubble(mqttScore)
            }
        })
    }

    /**
     * onProgressChanged calls this on every tick at or past the threshold, so a locked video is
     * paused and its overlay rebound again while progress stays there.
     */
    private fun showShareToUnlock() {
        val video = video ?: return
        val playerView = playerView ?: return
        if (!video.needUnlock()) {
            hideTopOverView()
            return
        }
        playerView.pause()
        val topOverView = playerView.showTopOverView()
        bindTopViewListener()
        (topOverView as? FissionVideoTopView)?.showShareToUnlock()
        (topOverView as? FissionVideoTopView)?.apply { if (isClickable) showBackIcon() }
        requireView().findViewById<TextView>(R.id.btn_fission_share)
            .setText(R.string.share_friends_to_unlock)
    }









    private var avatarAdapter: AvatarUserAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var titleView: TextView? = null


    private fun showLoginDialog() {
        LoginDialogFragment.showLoginFragment(childFragmentManager)
    }



    /**
     * Runs once, because avatarAdapter marks completion: the stub is inflated and the horizontal
     * avatar list is set up inside it. onDestroyView clears avatarAdapter.
     */
    private fun initUnlockedUsersView() {
        if (avatarAdapter != null) return
        avatarAdapter = AvatarUserAdapter()
        contentContainer =
            requireView().findViewById<ViewStub>(R.id.unlocked_users_container).inflate().let { it as ViewGroup }
        recyclerView =
            contentContainer?.findViewById<RecyclerView>(R.id.rv_unlocked_users)?.apply {
                layoutManager = LinearLayoutManager(this@VideoDetailFragment.context, RecyclerView.HORIZONTAL, false)
            }
        recyclerView?.addItemDecoration(AvatarUserItemDecoration())
        recyclerView?.adapter = avatarAdapter
        titleView = contentContainer?.findViewById(R.id.tv_unlock_count)
    }

    /**
     * The keyboard starts hidden, and the window resizes to fit it when it opens.
     */
    private fun adjustSoftInput() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * The replay view is shown only when the player has completed, and it is bound to the current
     * video.
     */
    private fun setupReplayView() {
        val ctx = activity ?: return
        val currentVideo = video ?: return
        val player = playerView ?: return
        val replay = (player.tipsView.replayView as? TCVideoListReplayView) ?: return
        if (player.isComplete) showView(replay) else hideView(replay)
        replay.bindVideo(currentVideo, ctx.applicationContext)
        replay.setTcReplayViewListener(this)
    }

    /**
     * isCover is true only for a locked video whose cover is currently shown.
     */
    private fun updateTitleBar() {
        val currentVideo = video ?: return
        val player = playerView ?: return
        val coverView = player.coverView
        val isCover = currentVideo.needUnlock() && coverView != null && isShown(coverView)
        titleBar5?.bindTitle(currentVideo.title, currentVideo.isOriginal == true, isCover)
    }

    private fun setControllerEnabled(enabled: Boolean) {
        (playerView?.controlView as? TCVisionControllerView)?.setScreenModeVisible(enabled)
    }

    /**
     * Locked videos show the single fission share button, and unlocked ones show the normal share
     * group.
     */
    private fun updateShareButtons() {
        val currentVideo = video ?: return
        if (currentVideo.needUnlock()) {
            showView(requireView().findViewById<TextView>(R.id.btn_fission_share))
            hideView(requireView().findViewById<Group>(R.id.group_normal_share))
        } else {
            hideView(requireView().findViewById<TextView>(R.id.btn_fission_share))
            showView(requireView().findViewById<Group>(R.id.group_normal_share))
        }
    }

    /**
     * Uses the nullable view, so it does nothing after the view is gone.
     */
    private fun hideLoading2() {
        view?.findViewById<ProgressContent>(R.id.video_detail_progress_content)?.showContent()
    }

    /**
     * With no video, the old listener is neither released nor replaced.
     */
    private fun initPlayerListener(player: SuperPlayerView) {
        video?.let {
            releaseTcPlayer()
            playerListener = VideoPlayListener(this, pageTitle, it, player)
        }
    }


    /**
     * The "more" entry saves the position as a started seamless state with duration 0 and opens
     * album detail; onResume reads that state on return. The strip snaps horizontally, and its
     * load-more asks the presenter from the first loaded id.
     */
    private fun initAlbumList() {
        requireView().findViewById<View>(R.id.more_album_view).setOnClickListener {
            val player = playerView ?: return@setOnClickListener
            val currentVideo = video ?: return@setOnClickListener
            val ctx = activity ?: return@setOnClickListener
            VideoProgressHelper.recordPlayback(player, currentVideo)
            EventTracker.trackViewAlbumAllVideos(getPageTitle(), albumId.orEmpty(), albumName.orEmpty())
            val seamLess = SeamLessPlay(
                    true,
                    player.currentTime.toInt(),
                    0,
                    videoId = currentVideo.id ?: 0,
                    playSpeed = player.playRate
            )
            SeamLessPlayStore.seamLessPlay = seamLess
            startActivity(
                    AlbumDetailActivity.newIntent(
                            activity = ctx,
                            albumId = albumId.orEmpty(),
                            title = albumName,
                            videoId = video?.id
                    )
            )
        }
        val albumRecyclerViewId = R.id.rv_album_list
        val albumRecyclerView = requireView().findViewById<LoadMoreRecycleView>(albumRecyclerViewId)
        val activity = activity
        albumRecyclerView.layoutManager =
                LinearLayoutManager(activity).also {
                    it.orientation = RecyclerView.HORIZONTAL
                }
        LinearSnapHelper().attachToRecyclerView(requireView().findViewById<LoadMoreRecycleView>(albumRecyclerViewId))
        albumAdapter = VideoAlbumAdapter(requireView().findViewById(albumRecyclerViewId))
        video?.let {
            selectAlbumVideo(it)
            // A click on the item already selected is still reported and switched to, but position
            // tracking is skipped.
            albumAdapter!!.clickListener = { picItem, pos ->
                reportVideo(picItem, albumId.orEmpty(), albumName.orEmpty())
                if (albumAdapter!!.selectedId != picItem.id) {
                    trackVideoPosition(picItem, pos)
                }
                showAlbumVideo(picItem, pos)
            }
            requireView().findViewById<LoadMoreRecycleView>(albumRecyclerViewId).also {
                it.adapter = albumAdapter
                it.setShowNoMoreTipsOnlyOnePage(true)
                it.setOnLoadMoreListener(object : LoadMoreListener {
                    override fun onLoadMore() {
                        presenter.loadVideoList(albumId, albumAdapter?.firstVideoIdOrNull())
                    }
                })
            }
        }
    }

    private fun handleShareAction(type: Int) {
        when (type) {
            20 -> {
                // 二十秒后在分享按钮处弹出气泡
                showSharePopup(view?.findViewById<IconFontView>(R.id.icon_comment_share), 20 * 1000L)
            }
        }
    }

    override fun onLiveBannerClick(comment: NewComment, banner: NLiveBanner) {
        super.onLiveBannerClick(comment, banner)
    }

    /**
     * The like icons change first and then updateLikeCounts recolours the counts.
     */
    private fun updateLikeIcons() {
        val digged = video?.isDigged ?: false
        setLikeIconStateGrey(digged, requireView().findViewById<IconFontView>(R.id.iv_video_like))
        setLikeIconStateGrey(digged, requireView().findViewById<IconFontView>(R.id.icon_comment_like))
        updateLikeCounts()
    }


    /**
     * The return inside let leaves the whole method when there is no player. An unlocked video
     * only clears the overlay, and a locked one pauses and asks the viewer to log in to help.
     */
    private fun showFissionLogin() {
        video?.let {cur ->
            val player = playerView?: return
            if (!cur.needUnlock()) {
                hideTopOverView()
                return
            }
            player.pause()
            val overView = player.showTopOverView() as? FissionVideoTopView
            LogUtil.log("VideoCommentFragment", "===showFissionLoginView, topOverView is null: ${overView == null}")
            bindTopViewListener()
            overView?.showLoginToHelp()
            overView?.apply { if (isClickable) showBackIcon() }
            requireView().findViewById<TextView>(R.id.btn_fission_share).setText(R.string.login_to_help_fission)
        }
    }

    private fun updateLikeBackground() {
        val ctx = activity ?: return
        // Only an explicit true selects the liked background.
        if (video?.isDigged == true) {
            requireView().findViewById<ConstraintLayout>(R.id.top_like_layout).background = ContextCompat.getDrawable(ctx, R.drawable.bg_round_18_ff9d00)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.top_like_layout).background = ContextCompat.getDrawable(ctx, R.drawable.bg_round_18_e6e6e6)
        }
    }

    private fun initRecommendList() {
        recommendAdapter = RecommendVideoAdapter()
        // Positions are tracked 1-based, so the first row reports 1.
        recommendAdapter?.itemClickListener = { item, pos ->
            trackVideoPosition(item, pos + 1)
            switchVideo(item)
        }
        recommendAdapter?.footClickListener = {
            if (presenter.getVideoPages().size < presenter.getCurrentPageIndex()) {
                recommendAdapter?.finished = true
                appToast("没有更多了")
                recommendAdapter?.notifyDataSetChanged()
            } else {
                recommendAdapter?.addVideos(presenter.getCurrentPageVideos() ?: emptyList())
                trackPosition(presenter.getCurrentPageIndex())
            }
        }
        val layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<FixedRecyclerView>(R.id.comment_video_rv).also {
            it.adapter = recommendAdapter
            it.layoutManager = layoutManager
        }
    }

    private var shareBubbleView: ShareBubbleAnimatorView? = null

    /**
     * The bubble stub is inflated once; onDestroyView drops the reference.
     */
    private fun ensureShareBubbleView() {
        if (shareBubbleView != null) return
        shareBubbleView = requireView().findViewById<ViewStub>(R.id.share_score_bubble).inflate() as ShareBubbleAnimatorView
    }


    private var isLoadingMore = false
    private var albumId: String? = null
    private var albumName: String? = null
    private var isVideoPlaying = true
    private var pictureUrls = arrayListOf<String>()
    private var pendingShare: StringPair? = null
    private var loginObserver: Handler? = null
    private var videoIndex: Int = 0
    private var playType = ""
    private var secondPlayType = "PLAY_BACK"

    /**
     * The current like state and count are handed to applyDigg together with the new object before
     * it replaces video.
     */
    override fun showVideoInfo(it: ShortVideo?) {
        it?.let {
            VideoProgressHelper.applyDigg(it, diggState = video?.isDigged, diggCount = video?.diggCount)
            video = it
            refreshVideoUi()
            invokeLoginCall()
        }
    }

    override fun showVideoCover(it: ShortVideo?) {
        // Results for any other video id are ignored, which keeps a late reply from touching the
        // page after a switch.
        if (it == null || it.id != video?.id) return
        val pair = pendingShare
        if (it.needUnlock() && pair != null) {
            pendingShare = null
            handleShareResult(pair)
        }
        if (!it.needUnlock()) {
            onVideoUnlocked()
        }
    }

    override fun showVideoPlay(it: ShortVideo) {
        // An unpublished video tells the widget to hide, releases the player and goes back.
        // Execution returns here, so the rest of the method does not run on that video.
        if (it.isPublished == false) {
            AppToast.showToastRes(R.string.video_off_store)
            EventBus.getDefault().post(WidgetOptions(false))
            releasePlayer2()
            onSelected()
            return
        }
        // Checked before video is replaced, so it reflects the previous object: when that one had
        // no URL, initViews has not run yet and runs now for the new one.
        val hasPlayUrl = hasPlayUrl()
        // An empty traceId is filled from the previous object so tracking keeps the same trace.
        if (it.traceId.isNullOrEmpty()) {
            if (!video?.traceId.isNullOrEmpty()) {
                it.traceId = video?.traceId
            }
        }
        VideoProgressHelper.applyDigg(it, diggState = video?.isDigged, diggCount = video?.diggCount)
        video = it
        presenter.resetAndLoad(false, it)
        if (!hasPlayUrl) {
            initViews()
        }
        refreshVideoUi()
        runOnce("trackPageView", ::trackPageView)
    }

    /**
     * Prepends the page. For example, 7 results show "no more", while 10 or more request the next
     * upward page starting from the first id.
     */
    override fun showVideoData(activityInfo: ShortVideoData?) {
        val data = activityInfo?.list.orEmpty()
        albumAdapter?.prependVideos(data)
        when {
            data.size < 10 -> appToast("没有更多了")
            data.isNotEmpty() -> presenter.loadVideoList(albumId,data[0].id ?: 0L,
                SortDirection.upValue)
        }

    }

    /**
     * Empty pages append nothing, but the load-more state is still updated from the size.
     */
    override fun showVideoList(data: List<ShortVideo>) {
        data.run {
            if (isNotEmpty()) albumAdapter?.appendVideos(this as ArrayList<ShortVideo>)
            updateAlbumLoadMore(size)
        }
    }

    /**
     * The overlay's replay hides it, restarts from second 0 and tracks a replay.
     */
    override fun onPlayStart() {
        playerView?.let {
            hideTopOverView()
            it.seekTo(0, true)
            trackReplay("邀请弹层")
        }
    }

    fun ensureLoggedIn(): Boolean {
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            bindPhoneLogin()
            return false
        }
        return true
    }

    /**
     * Toggles the like through the presenter and tracks the comment's like state at that moment.
     */
    override fun onCommentTagClick(comment: NewComment, type: String) {
        presenter.likeComment(comment)
        EventTracker.trackLikeClick(getPageTitle(), video, type, if (!comment.isLiked) { "否"} else { "是"}, album = albumInfo)
    }

    override fun onCommentLinkClick(comment: NewComment, reportResult: String) {
        reportComment(comment, reportResult)
    }

    /**
     * albumInfo is rebuilt only when an album arrives, and the play listener gets the album id. A
     * list with videos shows the strip, and none hides and clears it.
     */
    override fun showAlbumList(it: VideoAlbumList?) {
        it?.run {
            albumInfo = AlbumDetailInfo(id?.toInt(),createdAt,updatedAt,description,name,cover,operatorUid,jumpUrl)
        }
        albumId = it?.id
        albumId?.let { id -> playerListener?.setAlbumId(id) }
        albumName = it?.name
        val count = it?.videos?.size ?: 0
        if (count > 0) {
            requireView().findViewById<View>(R.id.video_detail_album_list_layout).show()
            requireView().findViewById<TextView>(R.id.tv_album_title).text = it!!.name
            albumAdapter?.replaceVideos(ArrayList(it.videos!!))
            updateAlbumLoadMore(count)
        } else {
            albumAdapter?.clearVideos()
            requireView().findViewById<View>(R.id.video_detail_album_list_layout).hide()
        }
    }

    /**
     * The overlay's pause callback opens the share sheet.
     */
    override fun onPlayPause() {
        video?.let { shareVideo(it) }
    }

    fun onStockPeopleClick() {
        activity?.let {
            val intent = Intent(it, WebViewActivity::class.java)
            val data = WebViewData.Builder(DomainManager.getUrl(ApiUrls.STOCK_PEOPLE))
                .title(getString(R.string.splendid_stock_people))
                .canShowH5Title(true)
                .build()
            intent.putExtra(WebViewActivity.webDataKey, data)
            EventTracker.trackStrengthCommenter(getPageTitle())
            it.startActivity(intent)
        }
    }

    fun currentAlbumId(): String? = albumId

    /**
     * Unbound users get the login. Otherwise the keyboard opens for this comment, and its id
     * becomes replyCommentId before the send.
     */
    fun replyComment(comment: NewComment, type: String, list: List<NewComment>) {
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
            BindPhoneLoginUtil.showLogin(this)
            return
        }
        KeyBoardV2Fragment.show(childFragmentManager, comment, object : DialogListener {
            override fun onShow() {
                trackEditComment("键盘上")
            }

            override fun onSubmit(content: String, localPath: String, anonymous: Boolean, map: HashMap<String, String>?) {
                presenter.replyCommentId = comment.id
                loadMoreComments(content, localPath, map, anonymous)
            }


            override fun onDismiss() {}
        }, pictureUrls, pageName = getPageTitle(), useKeyboard = true)
    }

    /**
     * getNextAlbumIndex returns -1 or a value of at least 1, so reaching the end or playing
     * outside an album tracks a finish. Otherwise the next item plays, as in showAlbumVideo.
     */
    fun playNextAlbumVideo() {
        val index = getNextAlbumIndex()
        if (index <= 0) {
            trackVideoFinish()
        } else {
            val next = albumAdapter!!.data[index]
            video = next
            showAlbumVideo(next, index)
        }
    }

    /**
     * Appends a recommended page only when it has videos.
     */
    override fun showVideoDetail(it: ShortVideoData?) {
        if(!it?.list.isNullOrEmpty()){
            recommendAdapter?.addVideos(it?.list as ArrayList<ShortVideo>)
        }
    }

    /**
     * Sets the total count in the header. An empty list only shows the page content. Otherwise the
     * list replaces the adapter's data, and fewer than 20 items, for example 15, mark the end of
     * paging.
     */
    override fun showBaseComment(it: BaseNewComment) {
        val count = it.totalCount.toString()
        view?.findViewById<TextView>(R.id.video_detail_new_comment_tv)?.text = "最新评论$count"
        onLikeChanged()
        if(it.list?.isEmpty() == true){
            hideLoading2()
        }else{
            requireView().findViewById<ProgressContent>(R.id.comment_progress_content).showContent()
            setCommentContentHeight(-1)
            commentAdapter?.let { adapter ->
                adapter.replaceData(it.list.orEmpty())
                loadMoreAdapter?.loadMoreComplete()
            }
            if((it.list?.size?:0) < 20){
                loadMoreAdapter?.loadMoreEnd()
            }
        }
    }

    /**
     * Only ends the pull-to-refresh animation.
     */
    override fun hideLoading() {
        requireView().findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh).refreshComplete()
    }

    override fun onPlayResume() {
        onSelected()
    }

    /**
     * Runs before the view is built, so every later lifecycle step sees the fields from the
     * arguments.
     */
    override fun onPreCreate(bundle: Bundle?) {
        super.onPreCreate(bundle)
        readArguments(bundle)
    }

    override fun createPresenter(): VideoDetailPresenter {
        return VideoDetailPresenter(this)
    }

    /**
     * Returns "type" only when playType equals the PLAY_BACK value; otherwise it returns "video".
     */
    fun getVideoType(): String {
        if (playType == secondPlayType) {
            return "type"
        }
        return "video"
    }

    /**
     * Tracks only when both a video and a player exist, stamping the current second onto the video
     * first.
     */
    fun onShareChannelSelected(shareType: String, shareChannel: String) {
        video?.let { current ->
            playerView?.let {
                current.currentTimeSecond = it.currentTime.toInt()
                SensorsTracker.buildShareEvent(getPageTitle(), shareType, shareChannel, current).track()
            }
        }
    }

    fun currentAlbumName(): String? = albumName

    fun currentVideoIndex(): Int = videoIndex

    fun trackEditComment(typeEdit: String) {
        VideoSensorsTracker.editComment(getPageTitle(), video, typeEdit, getCurrentTimeText(), albumInfo)
    }

    fun trackCommentView(comment: NewComment) {
        VideoSensorsTracker.clickComment(getPageTitle(), comment, video, albumId, albumName)
    }

    fun trackCommentOption(comment: NewComment, optionResult: String) {
        VideoSensorsTracker.chooseOption(getPageTitle(), comment, optionResult, video, albumId, albumName)
    }

    fun currentLiveBanner(): NLiveBanner? = liveBanner

    /**
     * Assumes the host activity is a BaseActivity and asks it to handle back.
     */
    override fun onSelected() {
        (activity as BaseActivity<*>).handleBack()
    }

    fun isCommentEnabled(): Boolean = commentEnabled

    fun currentCommentPage(): Int = commentPage

    /**
     * Same login gate as replyComment, but it starts a new top-level comment, and showPanel
     * decides how the input opens.
     */
    fun showCommentKeyboard(showPanel: Boolean) {
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
            BindPhoneLoginUtil.showLogin(this)
            return
        }
        val comment = createNewComment()
        KeyBoardV2Fragment.show(childFragmentManager, comment, object : DialogListener {
            override fun onShow() {
                trackEditComment("键盘上")
            }

            override fun onSubmit(content: String, localPath: String, anonymous: Boolean, map: HashMap<String, String>?) {
                presenter.replyCommentId = comment.id
                loadMoreComments(content, localPath, map, anonymous)
            }


            override fun onDismiss() {}
        }, pictureUrls, showPanel, getPageTitle(), true)
    }

    override fun showToastRes(resId: Int) {
        AppToast.showToastRes(resId)
    }

    override fun imageClick(imageUrl: List<String>, index: Int,comment: NewComment?, needVip: Boolean) {
        showPictureDialog(imageUrl, index)
        trackVideoAction("放大")
    }

    override fun onTopicClick(userId: String) {
        activity?.let { startActivity(AnchorHomeActivity.buildIntent(it,userId)) }
    }

    override fun onStockClick(visionStock: VisionStock) {
        activity?.let {
            VisionNavigator.instance.navigateToVisionStock(it, visionStock)
            SensorsCommentEvents.stockClickEvent(getPageTitle(),visionStock).track()
        }
    }

    override fun anchorInfoClick(comment: NewComment, hasVip: Boolean) {
        buildClickEvent(getPageTitle(),comment.user?.userId,comment.user?.nickname,hasVip).track()
        openAnchorHome(activity, comment.user?.userId)
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
    }



    private var titleBar: VideoTitleBar? = null
    /**
     * Page height measured by setupNestedScroll and used as the new-comment list height.
     */
    var commentPage = 0
    var commentAdapter: VideoCommentAdapter? = null
    var commentsLoaded = false
    private var disposable: Disposable? = null
    /**
     * Set when the banner is tapped, so the next onResume only resumes the player and skips the
     * seamless handling.
     */
    var adClicked = false
    /**
     * Share-hint animation on the chat and timeline share entries; it is paused in onStop, resumed
     * in onStart and cancelled in onDestroyView.
     */
    private var liveController: ShareHintAnimator? = null
    var liveBanner: NLiveBanner? = null
    private var currentIndex = -1


    /**
     * Locked videos show the unlock overlay and ask the presenter for the lock state, while
     * unlocked ones go through the unlock path.
     */
    override fun showEmpty() {
        video?.let {
            if (it.needUnlock()) {
                showShareToUnlock()
                presenter.checkLockState(it)
            } else {
                onVideoUnlocked()
            }
        }
    }

    /** The page's error view, only while the video itself has not loaded (it is also called before a comment is sent). */
    override fun showVideoLoadError() {
        if (video == null) video_detail_progress_content?.showError()
    }

    override fun onLoadMoreFailed() {
        loadMoreAdapter?.loadMoreFail()
    }

    /**
     * An empty page ends paging; otherwise it appends and returns the footer to idle.
     */
    override fun showCommentList(data: List<NewComment>) {
        if (data.isEmpty()) {
            loadMoreAdapter?.loadMoreEnd()
        } else {
            commentAdapter?.appendData(data)
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    override fun showToast(str: String) {
        AppToast.showToast(str)
    }

    override fun showToast(message: Int) {
        AppToast.showToastRes(message)
    }

    override fun finishRefresh() {
        requireView().findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh).refreshComplete()
    }

    override fun showError(error: String) {
        video_detail_progress_content?.showError()
    }

    override fun finishLoadMore() {
        loadMoreAdapter?.loadMoreComplete()
    }

    /**
     * Shows the page content together with the comment input bar.
     */
    override fun showContent() {
        video_detail_progress_content?.showContent()
        video_comment_edit_layout?.show()
    }

    override fun showCommentReply(comment: NewComment?) {
        // A null or invalid comment hides the block. A valid one gets a fresh adapter each time,
        // and the page scrolls to the offset computeCommentHeight returns.
        context?.let { context ->
            comment?.apply {
                if (isInvalid()) {
                    current_comment_container.gone()
                } else {
                    current_comment_container.show()
                    currentCommentAdapter = CurrentCommentAdapter().apply {
                        setCommentCallback(this@VideoDetailFragment)
                    }
                    currentCommentAdapter?.replaceData(listOf(this))
                    rv_current_comment.layoutManager = LinearLayoutManager(context)
                    rv_current_comment.adapter = currentCommentAdapter
                    scrollCommentTo(computeCommentHeight())
                }
            }
                    ?: let {
                        current_comment_container.gone()
                    }
        }
    }

    /**
     * Does nothing once detached; otherwise it shows progress and hides the input bar.
     */
    override fun showLoading() {
        context?.let {
            onLikeChanged()
            video_detail_progress_content?.showProgress()
            video_comment_edit_layout?.hide(true)
        }
    }

    override fun showLoadingMore() {
        loadMoreAdapter?.showLoading()
    }

    override fun showHelpFailed() {
        // The overlay goes back to the login-to-help prompt so the viewer can try again.
        (playerView?.topOverView as? FissionVideoTopView)?.showLoginToHelp()
    }

    override fun showCommentEmpty() {
        // The progress container takes MATCH_PARENT as its height, so the empty view fills the
        // space.
        setCommentContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        comment_progress_content?.showEmpty()
        comment_progress_content?.emptyView?.setOnClickListener {
            requestComments(true)
        }
    }

    /**
     * Only the first banner is shown, tracked and stored in liveBanner. An empty list hides the
     * banner area. The click listener reads banners[0] from the list it captured, not from liveBanner.
     */
    override fun showLiveBanners(banners: List<NLiveBanner>) {
        activity?.let { context ->
            if (banners.isNotEmpty()) {
                GlideUtils.with(context).load(banners[0].image).centerCrop()
                        .placeholder(R.drawable.global_place_video_horizontal)
                        .into(video_comment_ad_img)
                ad_cons_layout.show()
                ad_cons_layout.setOnClickListener {
                    adClicked = true
                    trackAdClick(banners[0])
                    // An unknown page type also starts an update check, and the intent is still
                    // launched.
                    BrisazoUrlRouter.getJumpMessage(banners[0].jumpUrl)?.let { message ->
                        if (message.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        NotificationCenter.LaunchDispatcher.startActivity(context, VisionNavigator.instance.createIntent(context, Intent().apply {
                            putExtra("JumpMessage", message)
                        }))
                    }
                }
                liveBanner = banners[0]
                checkBannerExposure(banners[0])
            } else {
                ad_cons_layout.gone()
            }
        }
    }

    /**
     * Only tracks the chosen report reason.
     */
    fun reportComment(comment: NewComment, reportResult: String) {
        EventTracker.trackSelectReportReason(getPageTitle(), comment, reportResult, video)
    }

    override fun onCommentDelete(comment: NewComment) {
        trackCommentView(comment)
    }

    override fun onRetry2() {
        toggleFollow()
    }

    /**
     * Local comments are marked "local". The insert goes to the current-comment block first and
     * falls back to the main list when that adapter is absent or returns false.
     */
    override fun updateCommentState(data: NewComment, local: Boolean) {
        comment_progress_content.showContent()
        if (local) {
            data.status = "local"
        }
        currentCommentAdapter?.run {
            if (!insertReply(data)) {
                commentAdapter?.insertReply(data)
            }
        } ?: let {
            commentAdapter?.insertReply(data)
        }
    }

    override fun onReplyListShow(comment: NewComment, type: String, videoCommand: List<NewComment>) {
        replyComment(comment, type, videoCommand)
        trackEditComment(type)
    }

    /**
     * Seamless state must be saved before either release, because it reads the live player. A
     * handed-over player only loses its listener, so the previous screen can keep it; otherwise
     * the player is released.
     */
    override fun interceptBackPressed(): Boolean {
        saveSeamlessPlay()
        titleBar5?.setBackIconVisible(false)
        hideTopOverView()
        playerView?.tipsView?.let {
            if (it is VisionTipsView) {
                it.setBackIconVisibility(false)
            }
        }
        VideoPager.clearShared()
        if (isFullScreen) {
            releaseTcPlayer()
        } else releasePlayer2()
        playerView = null
        return super.interceptBackPressed()
    }

    /**
     * Both page-key callbacks reload the current video.
     */
    override fun onPageKeyLoaded() {
        presenter.loadVideo(video?.id)
    }

    override fun onPageKeyCleared() {
        presenter.loadVideo(video?.id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = FragmentHandler(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so the @Subscribe methods only run
        // while the view exists.
        EventBus.getDefault().register(this)
        val view = inflater.inflate(R.layout.fragment_video_comment, container, false)
        setupStatusBar()
        return view
    }

    /**
     * Stops requests, popups, delayed scrolls and animations, and drops view references and the
     * view cache, so a recreated view does not reuse stale views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        stockDisposable?.dispose()
        popWindow?.dismiss()
        popupWindow?.dismiss()
        EventBus.getDefault().unregister(this)
        rv_stock_container.adapter = null
        handler.removeCallbacksAndMessages(null)
        liveController?.cancelPending()
        liveController = null
        (playerView?.tipsView as? VisionTipsView)?.backIconListener = null
        scoreAnimatorView = null
        shareBubbleView = null
        avatarAdapter = null
        clearViewCache()
    }

    override fun onPause() {
        super.onPause()
        LogUtil.log("VideoCommentFragment", "===onPause")
        playerView?.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeSuccess(event: LikeVideoEvent) {
        // Events for other videos are ignored, and this also receives the events this fragment
        // posts.
        if (video?.id != event.id) return
        video?.isDigged = event.isDigged
        video?.diggCount = event.likeCount
        updateLikeIcons()
        updateLikeBackground()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collectChange(event: ShortVideoHolder) {
        // Copies the favourite flag into every matching entry of the shared pager list so other
        // screens see it.
        if (event.shortVideo.id == video?.id) {
            VideoPager.getVideosOrEmpty().forEach {
                if (it.id == event.shortVideo.id) {
                    it.isFavorited = event.shortVideo.isFavorited
                }
            }
            updateCollectIcon(event.shortVideo)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        // Only follows for this video's author are applied.
        if (event.userId == video?.author?.userId) {
            video?.author?.isFollowed = event.followed

            updateFollowState(event.followed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fromAlbumDetailBack(event: FromAlbumDetailPageEvent) {
        // Read by onResume to use the album cache when choosing the returning video.
        commentEnabled = event.isFromAlbumDetailPage
    }




    companion object {

        const val KEY_VIDEO = "KEY_VIDEO"
        const val KEY_FULLSCREEN_ARGUMENT = "key_fullscreen_argument"
        private const val KEY_COMMENT_BOOLEAN = "KEY_COMMENT_BOOLEAN"
        private const val KEY_COMMENT_TARGET = "key_comment_target"
        private const val KEY_INVITE_ID = "key_invite_id"


        /**
         * Reuses a fragment already registered under "tag_video_comment" and replaces its
         * arguments with the new video, params, scroll flag, comment target and invite id.
         */
        fun obtain(fragmentManager: FragmentManager, video: ShortVideo, fullScreenArgument: FullScreenParams?,
                   isScrollToComment: Boolean, commentTarget: Int, inviteId: String?): VideoDetailFragment {
            val fragment = fragmentManager.findFragmentByTag("tag_video_comment") as? VideoDetailFragment
                    ?: VideoDetailFragment()
            val arguments = Bundle()
            arguments.putParcelable(KEY_VIDEO, video)
            arguments.putParcelable(KEY_FULLSCREEN_ARGUMENT, fullScreenArgument)
            arguments.putBoolean(KEY_COMMENT_BOOLEAN, isScrollToComment)
            arguments.putInt(KEY_COMMENT_TARGET, commentTarget)
            arguments.putString("key_invite_id", inviteId)
            fragment.arguments = arguments
            return fragment
        }
    }













    /**
     * Filled lazily by findCachedView and cleared in onDestroyView.
     */
    private var viewCache: SparseArray<View>? = null


    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(VideoDetailFragment::class.java.name, "com.brisazo.vision.vsnapp.common.comment.VideoDetailFragment")
        super.onResume()
        // The stored state is taken and cleared at once, so each handover is handled by one
        // resume.
        val seamLessPlay = SeamLessPlayStore.seamLessPlay
        SeamLessPlayStore.seamLessPlay = null

        // Returning from a banner link only resumes the player.
        if (adClicked) {
            adClicked = false
            playerView?.onResume()
            NBSFragmentSession.fragmentSessionResumeEnd(VideoDetailFragment::class.java.name, "com.brisazo.vision.vsnapp.common.comment.VideoDetailFragment")
            return
        }
        val vid = seamLessPlay?.videoId
        if (seamLessPlay != null && vid != null) {
            // Same video: a completed play shows completion; otherwise the speed and cached
            // position are restored, and playback resumes only if the other screen had started it.
            if (vid == video?.id) {
                if (seamLessPlay.isComplete == true) {
                    playerView?.completePlay()
                } else {
                    playerView?.setPlayRate(seamLessPlay.playSpeed)
                    seekPlayerTo(vid)
                    if (seamLessPlay.started) {
                        playerView?.resume()
                    } else {
                        playerView?.setActivityResumed()
                    }
                }
            } else {
                // Another video: with an album context, the cache is searched for it, and a hit
                // restores it and reloads the strip. A miss returns early and skips clearCaches
                // and tracking. Without an album context, the player restarts on the current
                // video.
                if (commentEnabled || getFullScreenType() == "fullscreen_type_album") {
                    val albumCache = if (commentEnabled) getAlbumCache()
                    else VideoFeedLoader.getCachedVideoCopy()
                    commentEnabled = false
                    if (albumCache != null && albumCache.isNotEmpty()) {
                        val index = albumCache.indexOfFirst { vid == it.id }
                        if (index >= 0) {
                            video = albumCache[index]
                            restoreFromFullScreen(seamLessPlay, index)
                            albumAdapter?.replaceVideos(ArrayList(albumCache))
                        } else {
                            NBSFragmentSession.fragmentSessionResumeEnd(VideoDetailFragment::class.java.name, "com.brisazo.vision.vsnapp.common.comment.VideoDetailFragment")
                            return
                        }
                    } else {
                        playerView?.onResume()
                    }
                } else {
                    VideoProgressHelper.setSkipNextReport(false)
                    releasePlayer()
                    loadCoverImage()
                }
            }
            // Caches used to locate the returning video are dropped after use.
            clearCaches()
        } else {
            playerView?.onResume()
        }
        trackVideoShow()
        VideoPager.resetFlag()
        NBSFragmentSession.fragmentSessionResumeEnd(VideoDetailFragment::class.java.name, "com.brisazo.vision.vsnapp.common.comment.VideoDetailFragment")
    }

    /**
     * Saves only the video and the full-screen params; readArguments reads them back on restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_VIDEO, video)
        outState.putParcelable(KEY_FULLSCREEN_ARGUMENT, fullScreenParams)
        VideoPager.enableFlag()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(VideoDetailFragment::class.java.name, "com.brisazo.vision.vsnapp.common.comment.VideoDetailFragment")
        super.onStart()
        liveController?.resume()
        NBSFragmentSession.fragmentStartEnd(VideoDetailFragment::class.java.name, "com.brisazo.vision.vsnapp.common.comment.VideoDetailFragment")
    }

    override fun onStop() {
        super.onStop()
        liveController?.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnlockVideo(event: VideoIdEvent) {
        val targetId = event.videoId
        val myId = video?.id ?: return
        // Only a matching video that still needs unlocking is unlocked.
        if (targetId == myId && video?.needUnlock() == true) {
            onVideoUnlocked()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val id = video?.id ?: 0L
        // The presenter receives the video id through setAlbumId.
        presenter.setAlbumId(id)

        val wechat = findCachedView(R.id.tv_wechat) as TextView
        val tip1 = findCachedView(R.id.wechat_icon) as IconFontView
        val friend = findCachedView(R.id.tv_friend) as TextView
        val tip2 = findCachedView(R.id.we_friend_icon) as IconFontView
        liveController = ShareHintAnimator(wechat, tip1, friend, tip2)
        hideLoading()
        // Without a play URL, initViews waits for showVideoPlay.
        if (hasPlayUrl()) {
            initViews()
        }
        presenter.loadCommentList()

        liveController?.restart()

        presenter?.loadLabels()

        AppGlobalMessageUtil.scorePush.run {
            // Clearing the value before observing keeps an earlier push from replaying, and the
            // observer clears it again before handling so each push is handled once.
            value = null

            observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    AppGlobalMessageUtil.scorePush.value = null
                    handleScoreChange(it)
                }
            })
        }

    }

    /**
     * A closed dialog is tracked as a zoom-out.
     */
    fun showPictureDialog(urls: List<String>, index: Int) {
        activity?.let {
            MultiPictureDialog(it).run {
                dismissCallback = {
                    trackVideoAction("缩小")
                }
                showImageUrls(urls, index)
            }
        }
    }

    /**
     * True for 0 through size - 2, so with 5 items, indices 0 to 3 have a next one and 4 or -1 do
     * not.
     */
    private fun hasNextIndex(index: Int, size: Int) = index in 0 until size - 1

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        val view = viewCache!![id]
        // A miss looks up the live view and stores the result, null included; a stored null is
        // looked up again next time. The cache holds views until clearViewCache runs.
        return view ?: (getView() ?: return null).findViewById<View>(id).also { viewCache!!.put(id, it) }
    }


    /**
     * Forwards player callbacks to the owning fragment, which may be null: progress drives the
     * unlock checks, completion plays the next album video, play shows the overlay, and
     * full-screen mode opens the full-screen screen.
     */
    class VideoPlayListener(fragment: VideoDetailFragment, pageTitle: String, data: ShortVideo,
                            playerView: SuperPlayerView)
        : VideoPlayTracker<VideoDetailFragment>(fragment, pageTitle, data, playerView, fragment.activity) {

        override fun onProgressTick(playerView: SuperPlayerView, current: Int, total: Int) {
            super.onProgressTick(playerView, current, total)
            owner?.onProgressChanged(playerView, current, total)
        }

        /**
         * The base trackEvent is not called; the fragment alone handles the start.
         */
        override fun trackEvent(playerView: SuperPlayerView, data: ShortVideo, pageTitle: String,
                                 newPlayMethod: String, index: Int?) {
            owner?.trackPlayerEvent(playerView, data, pageTitle, newPlayMethod, index)
        }

        override fun onAfterRelease(playerView: SuperPlayerView) {
            super.onAfterRelease(playerView)
            // The controller's listeners are cleared after the base release.
            playerView.controlView?.clearListener()
        }

        override fun onBeforeRelease(playerView: SuperPlayerView) {
            super.onBeforeRelease(playerView)
        }

        override fun onChangePlayMode(playMode: PlayMode) {
            // Only a switch to FULLSCREEN opens full screen; other modes are ignored.
            if (playMode == PlayMode.FULLSCREEN) {
                owner?.openFullScreen()
            }
        }

        override fun onCompletion(playerView: SuperPlayerView, isPlayEnd: Boolean) {
            super.onCompletion(playerView, isPlayEnd)
            // Runs after the base completion handling and moves to the next album item or tracks
            // the finish.
            owner?.playNextAlbumVideo()
        }

        override fun onPlay(playerView: SuperPlayerView) {
            super.onPlay(playerView)
            owner?.onPlay(playerView)
        }

        override fun onReplay(playerView: SuperPlayerView, isPlayEnd: Boolean) {
            super.onReplay(playerView, isPlayEnd)
            // A replay after the end is tracked with the end position label.
            owner?.trackReplay("视频结束")
        }

        override fun onResume(playerView: SuperPlayerView, isResumed: Boolean, isVisible: Boolean) {
            super.onResume(playerView, isResumed, isVisible)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, VideoDetailFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun getPageTitle(): String {
        return "视频详情页"
    }

    /**
     * These URLs are handed to every keyboard dialog opened later.
     */
    override fun showImageList(data: ArrayList<String>) {
        pictureUrls = data
    }

    override fun onAvatarClick(comment: NewComment) {
        openAnchorHome(activity, comment.user?.userId)
    }

    override fun onCommentMentionClick(comment: NewComment, optionResult: String) {
        trackCommentOption(comment, optionResult)
    }

    /**
     * The overlay's end callback tracks the login prompt and then checks the lock state after
     * login.
     */
    override fun onPlayEnd() {
        trackLoginPrompt("视频内")
        checkLogin()
    }

    override fun onRetry() {
        presenter.loadCommentList()
    }

    override fun showMoreComments(data: List<NewComment>) {
        // An empty list still marks the header and list visible; a non-empty one fills the adapter
        // and puts the count in the header.
        if (data.isNullOrEmpty()) {
            val tv = findCachedView(R.id.video_detail_good_comment_tv) as TextView
            tv.setVisible()
            val rv = findCachedView(R.id.video_detail_good_comment_recycler) as FixedRecyclerView
            rv.setVisible()
        } else {
            goodCommentAdapter?.replaceData(data)
            val tv = findCachedView(R.id.video_detail_good_comment_tv) as TextView
            tv.show()
            val rv = findCachedView(R.id.video_detail_good_comment_recycler) as FixedRecyclerView
            rv.show()
            val tv2 = findCachedView(R.id.video_detail_good_comment_tv) as TextView
            tv2.text = "精彩评论" + data.size
        }
    }

    override fun onSubCommentsLoaded(comment: NewComment, list: MutableList<NewComment>) {
        super<CommentActionListener>.onSubCommentsLoaded(comment, list)
    }

    override fun showVideoHeader(data: ShortVideoData?) {
        // Applies the lock state first. A non-empty page fills the recommend list, scrolls to the
        // comments when loaded is true, and loads a target comment.
        showEmpty()
        data?.list?.takeIf { it.isNotEmpty() }?.let {
            val videos = presenter.getCurrentPageVideos() ?: emptyList()
            recommendAdapter?.setVideos(videos)

            val height = computeCommentHeight()
            if (loaded) {
                scrollCommentTo(height)
            }
            checkCommentTarget()
        }
    }

    override fun showUnlockState(unlockUserData: UnlockUserData?) {
        val ctx = context ?: return
        val targetUsers = unlockUserData?.targetUsers
        val total = unlockUserData?.total ?: 0
        // No users, or a total of 0, hides the block. Otherwise up to 5 avatars and the total are
        // shown.
        if (targetUsers.isNullOrEmpty() || total == 0) {
            hideContentContainer()
            return
        }
        contentContainer?.show()
        initUnlockedUsersView()
        avatarAdapter?.loadData(targetUsers.limit(5))
        titleView?.text = ctx.resources.getString(R.string.unlock_users_count, total)
    }

    override fun onCommentLikeClick(comment: NewComment) {
    }

    override fun onCommentReport(comment: NewComment) {
        super<CommentActionListener>.onCommentReport(comment)
    }

    override fun onCommentItemClick(comment: NewComment, commentType: Int) {
    }

    override fun onCommentCollapse(comment: NewComment) {
        // Opens the share sheet for the comment.
        showPointBillShare(activity?.supportFragmentManager, createCommentShare(comment),
                comment = comment, pageName = getPageTitle())
    }

    override fun onCommentShareClick(comment: NewComment, platform: String) {
        presenter.likeComment(comment)
    }

    override fun onCommentDetailOpen(comment: NewComment) {
    }

    override fun onLoadMore() {
    }

    /**
     * Records the share event only.
     */
    override fun onTrackEvent(platform: String, shareType: String) {
        onShareChannelSelected(platform, shareType)
    }

    override fun getBallAction(): ShowType = ShowType.HIDE

    fun onLikeChanged() {
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

}
