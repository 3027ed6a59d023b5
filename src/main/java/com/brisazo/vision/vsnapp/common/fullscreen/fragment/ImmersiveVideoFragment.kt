/*
 * Hosts a vertical, page-by-page full-screen short-video feed. A ViewPager2 is driven by
 * ImmersivePagerAdapter, while ImmersiveVideoFragmentPresenter loads more pages and handles follow
 * requests, calling back into the view methods here. onPreCreate reads params, seamless-play state
 * and a show-comment flag from saved state or arguments, and params must be set before
 * createPresenter and initView, which dereference it with !!. onViewCreated builds the adapter,
 * seeds it from the VideoFeedLoader cache and jumps to the starting video. Page changes then flow
 * through pageChangeCallback to the adapter and to swipe analytics, EventBus keeps follow state in
 * sync, and playback state is kept for hand-off by saveSeamLessPlay and onSaveInstanceState.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.fragment

import com.brisazo.vision.vsnapp.ktx.showErrorToast
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.common.base.Optional
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.today.ContentHasToday
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.audio.ShowType
import com.brisazo.vision.vsnapp.common.data.ContentType
import com.brisazo.vision.vsnapp.common.factory.FullScreenTracker
import com.brisazo.vision.vsnapp.common.feed.ScrollDirection
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.adapter.ImmersivePagerAdapter
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.params.CommunityFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.GoodsVideoFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.presenter.ImmersiveVideoFragmentPresenter
import com.brisazo.vision.vsnapp.common.fullscreen.presenter.ImmersiveVideoView
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.ktx.toast
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.tcplayer.SeamLessPlayStore
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.logutil.LogUtil
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's view, the pager adapter's listener and the comment sheet's dismiss
 * listener; the class and initView are open so a subclass can change pager setup.
 */
open class ImmersiveVideoFragment :
    VisionBaseFragment<ImmersiveVideoFragmentPresenter>(),
    ImmersiveVideoView,
    ImmersivePagerAdapter.Listener,
    ImmersiveCommentFragment.DismissListener {
    /**
     * Null until onPreCreate; read when the presenter and adapter are created, by the goods lookup
     * and pageName, and written back with the current video id in onSaveInstanceState.
     */
    private var params: FullScreenParams? = null

    /**
     * Created only in initView; every use goes through ?. or an early return, so calls made before
     * initView do nothing.
     */
    protected var adapter: ImmersivePagerAdapter? = null
        private set

    /**
     * Set in onAttach only when the host context implements CommentPanelCallback; while null,
     * onVideoAttached takes its finish branch instead of refreshing.
     */
    private var commentPanelCallback: CommentPanelCallback? = null

    /**
     * Restored play state, handed to the adapter in initView.
     */
    private var seamLessPlay: SeamLessPlay? = null

    /**
     * One-shot flag: the first onVideoSelected clears it and opens the comment entry of that
     * holder once.
     */
    private var showComment = false

    /**
     * Yields false when params is missing, which makes onNearEnd a no-op.
     */
    private fun hasPlayParams(): Boolean = params?.primaryFlag ?: false

    private val pageChangeCallback: ViewPager2.OnPageChangeCallback =
            object : ViewPager2.OnPageChangeCallback() {
                // Previously selected index; null until the first selection, so that selection
                // reports no swipe.
                private var last: Int? = null

                override fun onPageSelected(index: Int) {
                    super.onPageSelected(index)
                    LogUtil.log("ImmersiveVideoFragment", "===onPageSelected, position: $index")
                    // The adapter hears about the move from last to index before the new page is
                    // bound and load-more is checked; reportSwipe must read last before it is
                    // overwritten below.
                    adapter?.onPositionChanged(last, index)
                    adapter?.setAndBindCurrent(index)
                    adapter?.checkLoadMore(index)

                    reportSwipe(last, index)

                    last = index
                }
            }

    override fun getLayoutId(): Int = R.layout.fragment_immersive_video
    override fun getPageTitle(): String = "竖版全屏页"
    override fun getBallAction(): ShowType = ShowType.HIDE

    override fun onDataReady() {
        onBackClick()
    }

    override fun createPresenter(): ImmersiveVideoFragmentPresenter {
        // Throws if onPreCreate found no params in the bundle.
        return ImmersiveVideoFragmentPresenter(this, params!!)
    }

    // Position of the last watched video of the goods page, only while the adapter is still empty
    private fun findGoodsVideoIndex(videos: List<ShortVideo>): Int? {
        when {
            // Once the first page is appended this returns null, so later pages never move the
            // pager. If the saved id sits at index 3 of the page, the result is 3; if it is
            // absent, indexOfFirst gives -1, which takeIf turns into null.
            adapter?.hasData() == true -> return null
            params !is GoodsVideoFullScreenParams -> return null
            else -> {
                val goodsParams = params as GoodsVideoFullScreenParams

                val lastVideoId = VideoProgressHelper.getLastVideoId(goodsParams.navigationId)

                return lastVideoId?.let { videoId ->
                    videos.indexOfFirst { it.id == videoId }.takeIf { it >= 0 }
                }
            }
        }
    }

    /**
     * Page name sent with the page-view event, chosen by the params subtype.
     */
    private val pageName: String
        get() = if (params is CommunityFullScreenParams) {
            "快点视频详情页"
        } else {
            "竖版全屏页"
        }

    private val currentController: FullScreenTracker?
        get() = adapter?.getCurrentHolder()?.analyticsTracker

    /**
     * Player time truncated with toInt, or 0 when there is no holder or player, then formatted;
     * passed to the comment sheet.
     */
    private val currentTimeText: String
        get() {
            val playTime: Int? = adapter?.getCurrentHolder()?.playerView?.currentTime?.toInt()
            return TimeFormatter.formatDuration(playTime ?: 0)
        }

    override fun showVideoInfo(video: ShortVideo?) {
        // A null video leaves the adapter and view state untouched.
        if (video == null) return
        adapter?.updateVideo(video)
        showContentView()
    }

    override fun onAuthorFollowChanged(author: RoomAuthor, type: String) {
        // The tag is stored on the tracker before the follow request, so the later follow report
        // carries it.
        adapter?.getCurrentHolder()?.analyticsTracker?.extraTag = type
        presenter.followAuthor(author)
    }

    override fun showBanners(banners: List<NLiveBanner>?) { }

    override fun showFollowState(response: FollowResponse?) {
        if (response == null) return
        val author = adapter?.getCurrentVariableVideo()?.author ?: return

        // The new state is the inverse of the author's current flag: isFollowed false gives
        // followed true and the success string. The toast, the adapter and the EventBus post all
        // use this value, and a missing followId becomes an empty string.
        val followed = !author.isFollowed
        val resId = if (followed) R.string.anchor_success_followed else R.string.anchor_cancel_followed
        AppToast.showToastRes(resId)
        adapter?.updateFollowState(response.followId ?: "", followed, false)
        EventBus.getDefault().post(FollowAuthorEvent(followed, response.followId ?: ""))

        val tracker = currentController
        tracker?.reportFollowClick(if (author.isFollowed) true else false)
    }

    /**
     * Asks the presenter for the next page in the UP direction, but only when the primary flag is
     * set; the adapter, loadVideoList, showVideoData and the retry click all come through here.
     */
    override fun onNearEnd(video: ShortVideo) {
        when {
            !hasPlayParams() -> return
            else -> presenter.loadVideoData(video, ScrollDirection.UP)
        }
    }

    override fun onPrevVideo() {
        adapter?.pauseCurrent()
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        adapter?.playCurrent()
    }

    override fun onNextVideo() {
        adapter?.resumeCurrent()
    }

    override fun onVideoLoaded(video: ShortVideo) {
        presenter.handleVideoClick(video)
    }

    override fun onVideoSelected(video: ShortVideo) {
        LogUtil.log("updateUserId", "当前选中：" + video.author?.nickname + "   userId = " + video.author?.userId)
        commentPanelCallback?.onTimeChanged(video.author?.userId)
        consumeShowComment()
    }

    override fun onVideoDetached(video: ShortVideo) {
        // Opens the comment sheet with the formatted play time and registers this fragment as its
        // dismiss listener.
        ImmersiveCommentFragment.show(childFragmentManager, video, currentTimeText, this)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        adapter?.onCurrentFocusLost()

        checkTodaySign()
    }

    override fun onVideoAttached(video: ShortVideo) {
        // A living author opens the live room, but a missing liveInfo or id returns early and
        // skips the progress report below. Otherwise an enabled comment panel is refreshed, and in
        // any other case the host activity is finished.
        when {
            video.isLiving -> {
                val liveInfo = video.author?.liveInfo ?: return
                val liveId = liveInfo.id?.toString() ?: return
                gotoLiveRoom(activity, liveId = liveId)
            }
            commentPanelCallback?.isEnabled() == true -> {
                commentPanelCallback?.onRefresh()
            }
            else -> {
                activity?.finish()
            }
        }
        val tracker = currentController
        tracker?.reportPlaybackProgress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered with the view and unregistered in onDestroyView, so events only arrive while
        // the pager exists.
        EventBus.getDefault().register(this)

        // initView must run first, because loadVideoList needs the adapter and the pager callback.
        initView()
        loadVideoList()
    }

    override fun onPageKeyLoaded() {
        val currentVideo = adapter?.getCurrentVariableVideo() ?: return
        // A missing id is sent as 0.
        presenter.loadVideo(currentVideo.id ?: 0)
    }

    private fun loadVideoList() {
        // An unknown start id gives -1, which is coerced to 0 so playback starts at the first
        // video.
        fun getCurrentVideoIndex(videos: List<ShortVideo>): Int {
            val videoId = params?.startVideoId
            return videos.indexOfFirst { it.id == videoId }.coerceAtLeast(0)
        }

        fun getVideoList(): List<ShortVideo> =
            VideoFeedLoader.getCachedVideoCopy() ?: emptyList()

        fun getLastVideo(videos: List<ShortVideo>): ShortVideo =
            if (videos.isEmpty()) ShortVideo() else videos[getCurrentVideoIndex(videos)]

        fun preparePager(videos: List<ShortVideo>): Boolean {
            // Clears the vote closed state of every cached video before the presenter receives
            // them.
            videos.forEach { it.voteInfo?.isClosed = null }

            presenter.setVideos(videos)
            return presenter.hasMore().also {
                adapter?.setAutoLoad(it)
            }
        }

        val videos = getVideoList()
        val index = getCurrentVideoIndex(videos)

        val hasMore = preparePager(videos)
        // The next page is requested early only if the presenter has more. With 8 cached videos
        // the size test fires, and with 30 videos starting at index 29 the last-index test fires;
        // with 30 videos starting at 5 neither does.
        if (hasMore && (videos.size < 10 || index == videos.size - 1)) {
            onNearEnd(getLastVideo(videos))
        }
        adapter?.appendData(videos)
        // Jumps to the start video without animation after the data is in place.
        verticalPager.setCurrentItem(index, false)
    }

    protected open fun initView() {
        adapter = ImmersivePagerAdapter(requireActivity(), params!!)
        adapter?.setSeamLessPlay(seamLessPlay)

        adapter?.setListener(this)

        verticalPager.adapter = adapter
        // Keeps one neighbouring page bound on each side of the current one.
        verticalPager.offscreenPageLimit = 1
        verticalPager.registerOnPageChangeCallback(pageChangeCallback)
        verticalPager.overScrollMode = View.OVER_SCROLL_NEVER

        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retry in the error state requests the next page with a blank video as anchor.
                onNearEnd(ShortVideo())
            }
        })

        showContentView()
    }

    /**
     * Looked up through requireView on each access, so it is valid only between onViewCreated and
     * onDestroyView.
     */
    private val verticalPager: ViewPager2
        get() = requireView().findViewById(R.id.vertical_pager)

    override fun prepareView() {
        progressContent.showLoading()
    }

    override fun showVideoData(data: ShortVideoData?) {
        val adapter = this.adapter ?: return
        val videos = data?.list ?: emptyList()

        // Computed before appending, because findGoodsVideoIndex returns null once the adapter
        // holds data.
        val index = findGoodsVideoIndex(videos)
        adapter.setAutoLoad(presenter.hasMore())

        adapter.appendData(videos)
        index?.let { verticalPager.setCurrentItem(it, false) }

        val count = adapter.getData().count()
        // With 6 videos, more are loaded at once. With 40 videos and a jump to index 37 (above
        // 35), more are loaded too, while a jump to 20 loads nothing.
        if (count < 10 && presenter.hasMore()) {
            val last = adapter.getLastVideo() ?: return
            onNearEnd(last)
        } else if (index != null && index > count - 5 && presenter.hasMore()) {
            val last = adapter.getLastVideo() ?: return
            onNearEnd(last)
        }

        // The empty view appears only when there is no video and nothing more to load.
        if (adapter.hasData() || presenter.hasMore()) showContentView() else showEmptyView()
    }

    override fun showError(code: Int, message: String?) {
        // The toast is always shown; with videos on screen the content stays, otherwise the
        // progress view shows its error state with retry.
        showErrorToast(message)
        val adapter = this.adapter ?: return

        when {
            adapter.hasData() -> showContentView()
            else -> progressContent.showError()
        }
    }

    /** The pager with its videos; also the state kept when a later page fails while videos show. */
    fun showContentView() {
        progressContent.showContent()
    }

    /** No video to show and nothing more to load. */
    fun showEmptyView() {
        progressContent.showEmpty()
    }

    private val progressContent get() = requireView().findViewById<ProgressContent>(R.id.progress_content)

    /**
     * Holds the hasToday request started by checkTodaySign; it is disposed and cleared in
     * onDestroyView.
     */
    private var disposable: Disposable? = null

    private fun checkTodaySign() {
        val adapter = adapter ?: return
        val video = adapter.getVideoAt(verticalPager.currentItem) ?: return
        // A null hasToday means it has not been fetched yet. Success stores the result on the
        // video object, so later shows skip the request. Both outcomes report the page view, and
        // after a failure the value stays null.
        if (video.hasToday == null) {
            disposable = HttpApiFactory.getColumnApi()
                    .hasToday(video.id ?: 0, ContentType.VIDEO.value)
                    .subscribeWith(object : ResultSingleObserver<ContentHasToday>() {
                        override fun onData(value: Optional<ContentHasToday>) {
                            video.hasToday = value.orNull()
                            reportTodaySign(video)
                        }

                        override fun onFailure(code: Int, message: String?) {
                            reportTodaySign(video)
                        }
                    })
        } else {
            reportTodaySign(video)
        }
    }

    private fun reportTodaySign(video: ShortVideo) {
        // The page view carries the video id plus todaySign and formattedTime, which are null when
        // hasToday is unknown.
        val today = video.hasToday

        run {
            TrackHelper.trackAppPageView(pageName, HashMap<String, Any?>().apply {
                put("videoid", video.id)
                put("isshowtoday", today?.todaySign)
                put("showdate", today?.formattedTime)
            })
        }
    }

    private fun reportSwipe(last: Int?, index: Int) {
        if (last == null) return
        val adapter = this.adapter ?: return
        val video = adapter.getVideoAt(index) ?: return
        // A higher index counts as an upward swipe: moving from 3 to 4 reports up, and from 4 to 3
        // reports down.
        val isUp = last < index

        run {
            val direction = if (isUp) "向上" else "向下"
            // Uses the fixed page title from getPageTitle, unlike the page view, which uses
            // pageName.
            TrackHelper.trackNativeAppClick(pageTitle, "滑动视频", HashMap<String, Any?>().apply {
                put("videoid", video.id)
                put("videotitle", video.title)
                put("direction", direction)
            })
        }
    }

    private fun consumeShowComment() {
        if (!showComment) return
        showComment = false
        adapter?.getCurrentHolder()?.clickCommentEntry()
    }

    override fun onPlayStart() { }

    override fun onPlayEnd() { }

    override fun onDismissed() { }

    fun saveSeamLessPlay() {
        val adapter = adapter ?: return
        val player = adapter.getCurrentHolder()?.playerView ?: return

        val video = adapter.getCurrentVariableVideo()
        // Records the playback progress of the current video before the cache and store are
        // written.
        VideoProgressHelper.recordPlayback(player, video)

        // Counts as playing only in Resume; a paused or buffering state gives false.
        val isPlaying = player.playState == SuperPlayerView.PlayerState.Resume
        val isCompleted = player.playState == SuperPlayerView.PlayerState.Completed

        VideoFeedLoader.run {
            // The feed cache, with the presenter's current index, is stored only when
            // VideoFeedLoader is not in a fresh load.
            if (!isFreshLoad) storeCache(adapter.getData(), presenter.getCurrentIndex())
        }

        // Published through SeamLessPlayStore with the play rate and the current params.
        SeamLessPlayStore.seamLessPlay = SeamLessPlay(
                isPlaying, 0, 0, 1, video?.id ?: 0, isCompleted,
                playSpeed = player.playRate, fullScreenParams = params)
    }

    /**
     * Prepared as soon as the adapter holds any video.
     */
    override fun isPrepared(): Boolean = adapter?.hasData() ?: false

    /**
     * Returns the host activity and throws when detached.
     */
    override fun getContext(): Context {
        return requireActivity()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CommentPanelCallback) {
            commentPanelCallback = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)

        // The page callback is removed before holders are released, so no selection reaches a
        // released holder.
        verticalPager.unregisterOnPageChangeCallback(pageChangeCallback)
        adapter?.releaseHolders()

        VisionNavigator.onBooleanChanged(false)
        // Resets the navigator flag and the feed loader state as the view goes away.
        VideoFeedLoader.resetState()

        disposable?.dispose()
        disposable = null
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        // Saved state wins over arguments. onSaveInstanceState writes no show-comment flag, so
        // after a restore showComment is false.
        val data = savedInstanceState ?: arguments
        params = data?.getParcelable(KEY_DATA_PARAMS)
        seamLessPlay = data?.getParcelable(KEY_SEAMLESS_PLAY)
        showComment = data?.getBoolean(KEY_SHOW_COMMENT) ?: false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        // Only the current video is updated; events for other authors are ignored.
        adapter?.let {
            val video = it.getCurrentVariableVideo() ?: return
            if (event.userId == video.author?.userId) {
                video.author?.isFollowed = event.followed
                it.updateFollowState(event.userId, event.followed, false)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val player = adapter?.getCurrentHolder()?.playerView
        // True for every state except Paused, including a missing player, since null != Paused.
        val isPlaying = player?.playState != SuperPlayerView.PlayerState.Paused
        val currentPosition = player?.currentTime?.toInt() ?: 0
        val duration = player?.duration?.toInt() ?: 0
        val video = adapter?.getCurrentVariableVideo()
        if (video != null) {
            // Saving the current id as startVideoId makes a restore open at this video through the
            // index lookup in loadVideoList.
            params?.startVideoId = video.id ?: 0
        }
        val commonPlay = SeamLessPlay(
            isPlaying,
            currentPosition,
            duration,
            videoId = video?.id ?: 0)
        outState.putParcelable(KEY_SEAMLESS_PLAY, commonPlay)
        outState.putParcelable(KEY_DATA_PARAMS, params)
    }

    companion object {
        private const val KEY_DATA_PARAMS = "key_data_params"

        private const val KEY_SEAMLESS_PLAY = "key_seamless_play"

        private const val KEY_SHOW_COMMENT = "key_show_comment"

        /**
         * Packs params, seamless-play state and the show-comment flag into arguments for
         * onPreCreate to read.
         */
        fun newInstance(dataParams: FullScreenParams,
                        seamlessPlay: SeamLessPlay,
                        showComment: Boolean): ImmersiveVideoFragment {
            return ImmersiveVideoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_DATA_PARAMS, dataParams)
                    putParcelable(KEY_SEAMLESS_PLAY, seamlessPlay)
                    putBoolean(KEY_SHOW_COMMENT, showComment)
                }
            }
        }
    }
}
