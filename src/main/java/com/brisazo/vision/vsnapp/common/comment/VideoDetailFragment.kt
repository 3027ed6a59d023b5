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

class VideoDetailFragment : VisionBaseFragment<VideoDetailPresenter>(), VideoCommentView, TrackEventListener, SimpleCallback,
        ControlActionListener,CommentActionListener {

    /**
     * This handler holds no reference to the fragment, because the WeakReference it creates is not
     * stored.
     */
    private class FragmentHandler(fragment: VideoDetailFragment) : Handler() {
        init {
            WeakReference(fragment)
        }
    }

    private var video: ShortVideo? = null
    private var playerView: SuperPlayerView? = null
    private var titleBar5: VideoTitleBar? = null
    private var fullScreenParams: FullScreenParams? = null
    private var playerListener: PlayerListener? = null
    private var commentPage: Int = 0
    private var currentCommentAdapter: CurrentCommentAdapter? = null
    var videoCommentAdapter: VideoCommentAdapter? = null
    var recommendAdapter: RecommendVideoAdapter? = null
    var goodCommentAdapter: GoodCommentAdapter<Any>? = null
    private var popupWindow: SharePopupWindow? = null
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    private var loaded: Boolean = false
    private var isLoadMore: Boolean = false
    private var stockAdapter: VideoDetailStockAdapter? = null
    private var stockDisposable: Disposable? = null
    private var hasStockCode: Boolean = false
    var albumAdapter: VideoAlbumAdapter? = null
    var albumCode: String? = null
    var albumUuid: String? = null
    var albumInfo: AlbumDetailInfo? = null
    private var commentMustLogin: Boolean = false
    private var pendingShare: Boolean = false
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
    private var isFullScreen: Boolean = false
    private var playerType: String = ""
    var idOldDetail = "OLD_DETAIL"
    var itemOldDetail = "PLAY_BACK"
    private var selectedPosition = -1
    private val limitedPercent = 30

    /**
     * 滚动时切换顶部阴影和标题栏
     */
    private val scrollChangeListener = NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
        val topShadow = findCachedView(R.id.top_shadow) as ImageView
        // The top shadow is visible only while the content is scrolled away from the top.
        if (scrollY > 0) {
            topShadow.showView()
        } else {
            topShadow.hideView()
        }
        // The top title switches at the threshold and stays shown for any scrollY at or above it.
        showTopTitle(scrollY >= scrollThreshold())
    }


    /**
     * 初始化股票列表
     */
    private fun initStockViews() {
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
        val proAvatar = findCachedView(R.id.icon_comment_share) as IconFontView
        showScoreAnimator(proAvatar)
        scoreView?.setScorePush(mqttScorePush)

        TrackHelper.trackCustomEvent(getPageTitle(), "积分动画显示在屏幕")
    }

    /**
     * 初始化播放器视图
     */
    private fun setupPlayerContainer() {
        // The stored seamless video is cleared before a new player is received, so a later screen
        // cannot pick up this one's handoff.
        SeamLessPlayStore.setSeamlessVideo(null)
        val activity = activity ?: return
        val container = findCachedView(R.id.video_view_container) as TouchListenLayout

        // The container height is fixed from the cover height before any player is attached, so
        // the page keeps its layout whatever player arrives.
        container.layoutParams.height = VideoProgressHelper.getCoverHeight(activity)
        val seamlessViewHelper = SeamlessViewHelper.getInstance()
        // When a seamless player is handed over it replaces the layout's own player, and
        // isFullScreen records which case happened. A null or non-SuperPlayerView result falls
        // back to the layout's player.
        val view = seamlessViewHelper.receiverSeamless(activity, findCachedView(R.id.super_player_view) as SuperPlayerView)
        playerView = view as? SuperPlayerView
        if (playerView == null) {
            isFullScreen = false
            playerView = findCachedView(R.id.super_player_view) as SuperPlayerView
        } else {
            isFullScreen = true
        }
        titleBar5 = playerView?.titleView as? VideoTitleBar


        (playerView?.tipsView as? VisionTipsView)?.apply {
            this.setBackIconVisibility(true)
            setBackIconListener(this@VideoDetailFragment)
        }

        playerView?.setBackgroundColor(Color.BLACK)

        setupCoverAndPlay()
    }

    /**
     * 显示分享弹窗
     */
    private fun showSharePopup(view: View?, duration: Long) {
        if (view == null) return
        val activity = activity ?: return
        // The popup is created on first use and kept for later calls. A null anchor view or a
        // detached fragment shows nothing.
        if (popupWindow == null) {
            popupWindow = SharePopupWindow(activity)
        }
        popupWindow?.show(view, duration)
    }

    /**
     * 初始化页面各部分视图并加载视频详情
     */
    private fun initViews() {
        // The setup order matters: the player container runs before the lists, and the stock
        // adapter must exist before the detail response arrives.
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
        // This call throws if video is still null when the views are set up. The detail request
        // also depends on this video's id.
        loadVideoDetail(video!!)
        initAlbumList()
        loadCoverImage()
        bindClickListeners()
    }

    /**
     * 分享当前视频
     */
    private fun shareVideo(video: ShortVideo) {
        trackShareClick()
        val share = createDefaultVideoShare(video, VisionApplication.instance)
        // The current playback second is written onto the video before sharing, and it is 0 when
        // no player exists.
        video.currentTimeSecond = playerView?.currentTime?.toInt() ?: 0
        ImmersiveShareFragment.show(childFragmentManager, share, video, getPageTitle())
    }

    /**
     * 延时显示分享弹窗
     */
    private fun showSharePopupDelayed(view: View) {
        val activity = activity ?: return
        if (popupWindow == null) {
            popupWindow = SharePopupWindow(activity)
        }
        // The popup is created once and reused. It appears after 6000 ms, which is 6 seconds.
        popupWindow?.showDelayed(view, 6000L)
    }

    /**
     * 显示分享气泡动画
     */
    private fun showShareBubble(push: MqttScorePush?) {
        // A null push is ignored, and the bubble view is created only when a score actually
        // arrives.
        if (push != null) {
            ensureShareBubbleView()
            seedView?.showScore(push)
        }
    }

    private fun isViewVisibleOnScreen(view: View): Boolean {
        // This is true when any part of the view is visible within its parent chain, not only when
        // it is fully on screen.
        return view.getLocalVisibleRect(Rect())
    }

    /**
     * 设置封面 和 自动播放
     */
    private fun setupCoverAndPlay() {
        val currentVideo = video ?: return
        val player = playerView ?: return
        val videoCover = player.coverView as? TCVisionCoverView ?: return
        updateTitleBar()
        titleBar5?.run {
            this.setBackIconVisible(true)
            this.setBackIconListener(this@VideoDetailFragment)
        }

        updateShareButtons()

        videoCover.setBottomViewVisibility(true)
        videoCover.setDuration(TimeFormatter.forMinutesSeconds(currentVideo.duration ?: 0))


        if (!VideoProgressHelper.isLandscape(currentVideo)) {
            player.setOpenFIBackground(true)
        } else {
            player.setOpenFIBackground(false)
        }

        // A 16:9-like video uses render mode 0 and any other aspect uses mode 1, so the render
        // mode follows the video's shape rather than the screen's.
        if (VideoProgressHelper.isNear16X9(currentVideo)){
            player.setVideoRenderModel(0)

        }else{
            player.setVideoRenderModel(1)
        }
        setupReplayView()
        videoCover.setOnClickListener {
            LogUtil.logDebug(tag,"---prepareOrStart---")
            prepareOrStart(player)
            player.setSuperPlayerModel(SuperPlayerModel().apply {
                title = currentVideo.title
                videoURL = currentVideo.play?.url
            })
            // The video is marked as played before its saved position is read, so the start
            // position set next comes from the played-duration cache.
            PlayDurationCache.markPlayed(currentVideo)
            // 从上次播放的位置继续
            val playedSeconds = PlayDurationCache.getPlayedSeconds(currentVideo.id!!)
            // The stored seconds are truncated to Int before becoming the start position, so 12.9
            // seconds resumes at 12.
            playerListener?.setStartPosition(playedSeconds.toInt())
            player.playWithMode()
        }

        // A player that is neither Idle nor Released is still live, typically one carried over
        // from the seamless handoff, so only the listeners are attached and playback is not
        // restarted. Otherwise the cover click is simulated to start playback automatically.
        if (player.playState != SuperPlayerView.PlayerState.Idle && player.playState != SuperPlayerView.PlayerState.Released) {
            initPlayer(player)
        } else {
            videoCover.performClick()
        }

        bindVideoInfo()
        initHeaderViews()
        refreshActionBar()
        checkGuide()
    }

    /**
     * 加载视频详情
     */
    private fun loadVideoDetail(currentVideo: ShortVideo) {
        // The previous detail request is disposed first, so a slow earlier response cannot
        // overwrite the result for the current video.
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
        // Tracking is turned back on before the player is released. setupCoverAndPlay then
        // rebuilds the cover, and with the player released it starts playback again.
        playerListener?.setTrackingEnabled(true)
        playerView?.release()
        setupCoverAndPlay()
    }

    /**
     * 切换收藏状态
     */
    private fun toggleFavorite() {
        val video = video ?: return
        // The favorite flag is read as it is, not inverted, so the toast and the request both use
        // the current isFavorited value.
        val favorite = video.isFavorited == true
        trackCollect(favorite)
        AppToast.showToast(if (video.isFavorited == true) "收藏成功" else "取消收藏")
        val collectionParam = CollectionParam(video.id, video.isFavorited)
        // This is fire-and-forget: any result or error from the request is not handled here.
        HttpApiFactory.relationApi.follow(collectionParam).subscribe()
        // Other screens holding this video get the updated state through the event bus.
        EventBus.getDefault().post(ShortVideoHolder(video))
    }

    /**
     * 跳转发帖dialog
     */
    private fun openTopicDialog() {

        // A topic id is passed only when the activity topic has a non-blank title and its switch
        // is on. A non-numeric activityId also yields null.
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
                    tag = video?.tags?.filter {
                        it.tagId.isNullOrBlank().not()
                    }?.map {
                        it.tagId!!
                    }
            )
        }

    }

    private fun loadMoreComments(first: String?, second: String?, params: HashMap<String, String>?, locked: Boolean) {
        trackLockState(locked)
        showVideoLoadError()
        presenter.sendComment(first, second, params, getPlayType())
        updateRecordSameVisibility()
    }


    private fun checkBannerExposure(banner: NLiveBanner) {
        val constraintLayout = findCachedView(R.id.ad_cons_layout) as ConstraintLayout //广告布局
        // 广告布局可见且尚未上报时上报曝光
        if (isViewVisibleOnScreen(constraintLayout) && !isExposure) {
            isExposure = true
            AlbumTracker.trackVideoBannerExposure(getPageTitle(), banner, video)
        }
    }

    private fun initPlayer(view: SuperPlayerView) {
        initPlayerListener(view)
        view.setListener(playerListener)
        view.setControllerListener(playerListener)
    }

    private fun checkCommentMustLogin(first: String? = null, second: String? = null) {
        val video = video ?: return
        // Only videos that need unlocking go through the login and lock-state check. Any other
        // video opens the comment dialog directly.
        if (video.needUnlock()) {
            // 需解锁的视频先登录并校验锁定状态
            if (!UserHelper.isLoginUser2()) {
                LoginHelper.ensureLoginSuccess(this) {
                    // The comment arguments are stored in argsPair so they can be used again once
                    // the asynchronous lock check finishes.
                    argsPair = StringPair(first, second)
                    presenter.checkLockState(video)
                }
                // This returns after asking for login, so the dialog never opens here. On success,
                // the login callback runs the lock check instead.
                return
            }
            // If login is done but the lock has not been checked yet, the check runs first. Once
            // isLockChecked is set, this path falls through and the dialog opens.
            if (!video.isLockChecked) {
                argsPair = StringPair(first, second)
                presenter.checkLockState(video)
                return
            }
        }
        openCommentDialog(StringPair(first, second))
    }

    private fun trackAdClick(banner: NLiveBanner) {
        EventTracker.trackRecommendAdClick(getPageTitle(), video, banner)

    }

    class StringPair(
            val first: String?,
            val second: String?
    )

    private fun updateRecordSameVisibility() {
        /**
         * The layout is only ever shown here: when hasStockCode is false its visibility is left
         * unchanged.
         */
        if (hasStockCode) {
            val rl = findCachedView(R.id.layout_record_same) as View
            rl.setViewVisible(hasStockCode)
        }
    }

}
