/*
 * Shows a horizontal strip of landscape related videos that sits off-screen beside a fullscreen
 * player until a drag or tap on the drag layout slides it in, and a tap on the hide layer slides
 * it back out. On creation, the arguments are parsed, a feed loader is built from them, and the
 * cached feed is copied in: the loader keeps every video, while the adapter shows only the
 * landscape ones. Reaching the end of the strip requests the next page. Pulling on a free album
 * requests the previous page. Each response is applied on the main thread. Selecting a different
 * video resets the strip, updates currentVideo and notifies the callback; for three fullscreen
 * types it also restarts paging from page 1, with the selected video kept at the front.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.common.base.Optional
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.setViewEnabled
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.comment.widght.MaterialHeader
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.ScrollDirection
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.adapter.RelatedVideoAdapter
import com.brisazo.vision.vsnapp.common.fullscreen.params.AlbumFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.widght.FullVideoRecyclerView
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.support.widget.RoundCornerTransform
import com.brisazo.vision.vsnapp.support.widget.VideoCstDragLayout
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.logutil.LogUtil
import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout

class FullRecommendVideoFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(),
    RelatedVideoAdapter.OnVideoSelectedListener {

    companion object {
        /**
         * Bundle key that newInstance writes the params under and parseArguments reads them back
         * from.
         */
        private const val PARAMS_KEY = "params"

        fun newInstance(params: FullScreenParams?): FullRecommendVideoFragment {
            return FullRecommendVideoFragment()
                .apply {
                    val bundle = Bundle().also {
                        it.putParcelable(getKey(), params)
                    }
                    arguments = bundle
                }
        }

        fun getKey(): String {
            return PARAMS_KEY
        }
    }

    /**
     * Created in initRecyclerView during onViewCreated, so getSelectedVideo, playNextVideo,
     * updateFollowState or getVideoAdapter called earlier throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoAdapter: RelatedVideoAdapter

    private var params: FullScreenParams? = null

    /**
     * Starts as the cached start video and is replaced by setCurrentVideo; onVideoSelected
     * compares against it and handleVideoData pins it at index 0.
     */
    private var currentVideo: ShortVideo? = null

    /**
     * Holds the full, unfiltered video list and the page counter; it stays null when params is
     * null, which turns every request into a no-op.
     */
    private var dataSource: VideoFeedLoader<*>? = null

    /**
     * Only the most recent request; requestDisposables tracks all of them.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null

    private val requestDisposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Added to statusBarHeight to form the off-screen X translation used when revealing the strip.
     */
    private var screenWidth = 0

    private var listener: VideoActionCallback? = null

    /**
     * Set only at the end of initData, once the start video is found among the landscape videos;
     * otherwise it stays 0.
     */
    private var statusBarHeight = 0

    /**
     * A list shorter than this after a load causes another page request.
     */
    private val pageSize = 10

    private var dragOffset = 0f//偏移距离


    /**
     * Derives the hiding offset from the layout height: a height of 236 gives -(236 - 36) = -200.
     * The listener stays registered while the result is 0, as with a height of exactly 36, and
     * onDestroyView also removes it.
     */
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val layout = requireView().findViewById<ConstraintLayout>(R.id.full_recommoend_layout)
            dragOffset = -(layout.height.toFloat() - 36f)
            if (dragOffset != 0f) {
                LogUtil.info(dragOffset.toString())
                removeLayoutListener()
            }
        }
    }

    override fun interceptBackPressed(): Boolean {
        return super.interceptBackPressed()
    }

    /**
     * Returns null whenever the adapter reports that its current item is the last one.
     */
    fun getSelectedVideo(): ShortVideo? {
        return if (videoAdapter.isCurrentLast) null else videoAdapter.currentVideo
    }

    override fun getLayoutId() = R.layout.fragment_full_recommend_video


    /**
     * Removes the layout listener and disposes every tracked request so that no response reaches a
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        removeLayoutListener()
        disposable?.dispose()
        disposable = null
        requestDisposables.clear()
    }


    /**
     * Writes the loader's full list and page back to the shared cache unless the cache reports a
     * fresh load; with no loader it stores an empty list at page 1.
     */
    fun saveVideoCache() {
        val cache = VideoFeedLoader.Companion
        if (!cache.isFreshLoad) {
            cache.storeCache(
                dataSource?.videos ?: emptyList(),
                dataSource?.page ?: 1
            )
        }
    }

    /**
     * Order matters: initDataSource and initViews read params, so parseArguments must run first.
     * The listeners registered here only reference videoAdapter when they fire, after initViews
     * has created it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parseArguments()
        initDataSource()
        initListeners()
        initViews()
    }

    /**
     * Requires the arguments to hold non-null params, or the !! throws; a missing startVideoId is
     * looked up as -1.
     */
    private fun parseArguments() {
        params = arguments?.getParcelable<FullScreenParams?>(PARAMS_KEY)!!
        currentVideo = VideoFeedLoader.Companion.findCachedVideo(params?.startVideoId ?: -1L)
        screenWidth = VisionApplication.appContext.resources.displayMetrics.widthPixels
    }

    /**
     * The adapter must exist before initData fills it; pull-to-refresh is set up only for free
     * albums.
     */
    private fun initViews() {
        initRecyclerView()
        initData()
        if (isAlbumFree()) {
            initRefreshLayout()
        }
    }

    private fun initListeners() {
        requireView().findViewById<VideoCstDragLayout>(R.id.full_video_drag_layout).apply {

            // Reaching the drag maximum and tapping the drag layout both reveal the strip the same
            // way: it becomes visible, the drag layout is disabled, and the strip animates from
            // (screenWidth + statusBarHeight, dragOffset) to (0, 0).
            moveMaxListener = {
                requireView().findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh)
                    .visibility = View.VISIBLE
                notifyListenerHide()
                requireView().findViewById<ConstraintLayout>(R.id.full_video_hide_rv_layout)
                    .visibility = View.VISIBLE
                requireView().findViewById<VideoCstDragLayout>(R.id.full_video_drag_layout)
                    .setViewEnabled(false)

                requireView().findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh)
                    .run {
                        createTranslationAnimator(
                            this, screenWidth.toFloat() + statusBarHeight, 0f, dragOffset, 0f
                        )
                    }
            }

            onclick = {
                requireView().findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh)
                    .visibility = View.VISIBLE
                notifyListenerHide()
                requireView().findViewById<ConstraintLayout>(R.id.full_video_hide_rv_layout)
                    .visibility = View.VISIBLE
                requireView().findViewById<VideoCstDragLayout>(R.id.full_video_drag_layout)
                    .setViewEnabled(false)

                requireView().findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh)
                    .run {
                        createTranslationAnimator(
                            this, screenWidth.toFloat() + statusBarHeight, 0f, dragOffset, 0f
                        )
                    }
                // currentVideo is non-null only when the start video was found in the cache or a
                // video has since been selected. Otherwise this call is skipped.
                currentVideo?.also { listener?.onVideoChanged(it) }
            }

        }

        // Hides the strip again; the drag layout stays disabled here until setDragLayoutEnabled is
        // called.
        requireView().findViewById<ConstraintLayout>(R.id.full_video_hide_rv_layout)
            .setOnClickListener {
                notifyListenerHide()
                animateDragBack()
            }

        // Fires when the strip scrolls to its end; the adapter's noMore flag stops further
        // requests.
        requireView().findViewById<FullVideoRecyclerView>(R.id.full_video_recycler)
            .loadMoreListener = {
                if (!videoAdapter.noMore) {
                    loadNextPage()
                }
            }

        // Registered after the view exists, so the first layout pass can supply the height that
        // dragOffset needs.
        requireView().findViewById<ConstraintLayout>(R.id.full_recommoend_layout)
            .apply {
                viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }
    }

    /**
     * True only for album params whose shouldPay is false or null; any other params, or none, give
     * false.
     */
    private fun isAlbumFree(): Boolean {
        return params?.run {
            if (this is AlbumFullScreenParams) {
                getAlbumDetailInfo().shouldPay != true
            } else {
                false
            }
        } ?: false
    }

    /**
     * Album params follow the same shouldPay rule, other params use primaryFlag, and missing
     * params give false.
     */
    private fun isAccessible(): Boolean {
        return params?.run {
            if (this is AlbumFullScreenParams) {
                getAlbumDetailInfo().shouldPay != true
            } else {
                primaryFlag
            }
        } ?: false
    }

    private fun initRecyclerView() {
        // Selections reach onVideoSelected through listener, while selectionCallback only
        // refreshes the drag thumbnail.
        videoAdapter = RelatedVideoAdapter(requireView().findViewById<FullVideoRecyclerView>(R.id.full_video_recycler)).apply {
            listener = this@FullRecommendVideoFragment
            selectionCallback = {
                showDragVideo(it)
            }
        }

        requireView().findViewById<FullVideoRecyclerView>(R.id.full_video_recycler).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = videoAdapter
        }
        // Runs before layout, so statusBarHeight is still 0 and dragOffset may still be 0 at this
        // point.
        resetDragLayout()
    }


    private fun initDataSource() {
        params?.also {
            dataSource = FullScreenVideoFactory.createModel(it, false)
        }
    }

    private fun initData() {
        // Without a cached copy the strip stays empty and no page is requested.
        val videos = VideoFeedLoader.Companion.getCachedVideoCopy() ?: return

        val data = videos.filter { VideoProgressHelper.isLandscape(it) }.toMutableList()

        // The loader resumes from the cached page and gets the full list, while the adapter
        // receives only the landscape subset, so the two lists can differ in size and order.
        dataSource?.page = VideoFeedLoader.Companion.getPositionOrDefault()
        dataSource?.replaceVideos(videos)
        videoAdapter.setVideos(data)

        val position = data.indexOfFirst { it.id == currentVideo?.id }
        // If the start video is not a landscape video in the cache, selection, the extra page load
        // and the status bar height are all skipped.
        if (position < 0) {
            return
        }
        videoAdapter.selectVideo(position, videoAdapter.data[position].id)
        // For example, 12 cached videos of which 8 are landscape leave 8 in the adapter, and 8 <
        // 10 triggers a next-page request.
        if (isPartialPage(data)) {
            loadNextPage()
        }
        statusBarHeight = StatusBarHelper.getStatusBarHeight(requireActivity())
    }

    private fun isPartialPage(videos: List<ShortVideo>): Boolean {
        return videos.size < pageSize
    }

    private fun initRefreshLayout() {
        requireView().findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh).apply {
            setEnablePullToRefresh(true)
            val header = MaterialHeader(activity)
            setHeaderView(header)
            setDisableLoadMore(true)
            setOnRefreshListener(object : me.dkzwm.widget.srl.RefreshingListenerAdapter() {
                override fun onRefreshing() {
                    loadPreviousPage()
                }
            })
        }
    }

    /**
     * The request is anchored on the adapter's last video and is skipped when the adapter has
     * none.
     */
    private fun loadNextPage() {
        getAdapterVideo()?.also {
            loadRelatedVideos(it, ScrollDirection.UP)
        }
    }

    private fun loadPreviousPage() {
        // Anchors on the loader's first video, or on an empty ShortVideo when the loader has none.
        loadRelatedVideos(getLastLoadedVideo(), ScrollDirection.DOWN)
    }

    private fun getLastLoadedVideo(): ShortVideo {
        return dataSource?.videos?.firstOrNull() ?: ShortVideo()
    }

    private fun getAdapterVideo(): ShortVideo? {
        return videoAdapter.lastVideo
    }

    private fun loadRelatedVideos(video: ShortVideo, direction: ScrollDirection) {
        // Params that are not accessible end paging at once, without sending a request.
        if (!isAccessible()) {
            videoAdapter.markNoMore()
            return
        }

        dataSource?.apply {
            requestVideos(video, direction)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<ShortVideoData>() {
                    // An absent result is ignored; UP responses go to handleVideoData, and any
                    // other direction prepends.
                    override fun onData(value: Optional<ShortVideoData>) {
                        LogUtil.debug("BaseFullScreenModel", "===onHandleSuccess")
                        val data = value.orNull() ?: return
                        if (direction == ScrollDirection.UP) {
                            onUpVideosLoaded(data)
                        } else {
                            onDownVideosLoaded(data)
                        }
                    }
                }.also {
                    // The latest request is kept in disposable, and every request is tracked so
                    // onDestroyView disposes all of them.
                    disposable = it
                    requestDisposables.add(it)
                })
        }
    }

    fun onDownVideosLoaded(body: ShortVideoData?) {
        // The refresh indicator is closed first so it never stays spinning, even when a paid album
        // discards the result.
        requireView().findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh)
            .refreshComplete()
        if (!isAlbumFree()) {
            return
        }
        val videos = body?.list ?: emptyList()
        videoAdapter.prependVideos(videos)
        // An empty page while hasMore is not false requests the previous page again, so a run of
        // empty pages keeps requesting until hasMore turns false.
        if (dataSource?.hasMore == false) {
            appToast("没有更多了")
        } else {
            if (videos.isEmpty()) {
                loadPreviousPage()
            }
        }
    }

    fun onUpVideosLoaded(body: ShortVideoData?) {
        handleVideoData(body)
    }

    override fun onVideoSelected(video: ShortVideo) {
        // Reselecting the current video does nothing, which avoids restarting paging.
        if (currentVideo == video) {
            return
        }
        onVideoSwitched(video)
    }

    private fun onVideoSwitched(video: ShortVideo) {
        setCurrentVideo(video)
        // Setting loading makes the next UP response replace the list instead of appending to it.
        if (isRelatedSupported()) {
            dataSource?.page = 1
            loadNextPage()
            videoAdapter.loading = true
        }
    }

    fun playNextVideo() {
        // Needs a video after the current index; on the last item the index lookup throws.
        videoAdapter.selectVideo(videoAdapter.currentIndex + 1, videoAdapter.data[videoAdapter.currentIndex + 1].id)
    }

    /**
     * A null fullscreenType matches none of the three values and gives false.
     */
    private fun isRelatedSupported() = params?.fullscreenType.run {
        this == "fullscreen_type_home" || this == "fullscreen_type_today_see" || this == "fullscreen_type_topic"
    }

    private fun notifyListenerHide() {
        // Hiding the strip is reported to the callback through onCommentSent.
        listener?.apply {
            onCommentSent()
        }
    }

    private fun handleVideoData(body: ShortVideoData?) {
        val videos = body?.list?.toMutableList() ?: mutableListOf()
        if (videos.isNotEmpty()) {
            // In loading mode the response becomes the whole list, with currentVideo placed in
            // front, which requires currentVideo to be non-null; this method does not clear the
            // flag.
            if (videoAdapter.loading) {
                videos.add(0, currentVideo!!)
                videoAdapter.setVideos(videos)
                videoAdapter.selectVideo(0, videoAdapter.data[0].id)
            } else {
                videoAdapter.appendVideos(videos)
            }
        }

        if (dataSource?.hasMore == false) {
            videoAdapter.markNoMore()
        } else {
            // For example, 4 results in loading mode give 5 items, and 5 < 10 requests another
            // page.
            if (videoAdapter.data.size < pageSize) {
                loadNextPage()
            }
        }
    }

    fun updateFollowState(followId: String, isFollow: Boolean) {
        videoAdapter.updateFollowState(followId, isFollow)
    }

    fun setDragLayoutEnabled(isEnable: Boolean) {
        // Does nothing when the view is gone.
        view
            ?.findViewById<VideoCstDragLayout>(R.id.full_video_drag_layout)
            ?.setViewEnabled(isEnable)
    }

    fun getVideoAdapter() = videoAdapter

    fun getCurrentVideo() = currentVideo

    fun getStatusBarHeight() = statusBarHeight

    fun getListener() = listener

    fun getScreenWidth() = screenWidth

    fun getDragOffset() = dragOffset

    fun setListener(listener: VideoActionCallback) {
        this.listener = listener
    }

    /**
     * Moves both axes over 450 ms together and starts the set before returning it.
     */
    private fun createTranslationAnimator(
        view: View, fromX: Float, toX: Float, fromY: Float, toY: Float
    ): AnimatorSet {
        val translationX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX).apply {
            duration = 450
        }

        val translationY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY).apply {
            duration = 450
        }

        return AnimatorSet().apply {
            play(translationX).with(translationY)
            start()
        }
    }


    private fun animateDragBack() {
        // The hide layer disappears at once while the strip slides back to its off-screen
        // position; the strip stays VISIBLE until resetDragLayout hides it.
        requireView().findViewById<ConstraintLayout>(R.id.full_video_hide_rv_layout)
            .visibility = View.GONE
        requireView().findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh).run {
            createTranslationAnimator(
                this, 0f, screenWidth.toFloat() + statusBarHeight, 0f, dragOffset
            )
        }
    }

    //重置布局的位置，设置各项参数
    fun resetDragLayout() {
        // Reads the current display width instead of the screenWidth field, then parks the strip
        // at the same off-screen position that the reveal animation starts from.
        val width = VisionApplication.appContext.resources.displayMetrics.widthPixels

        requireView()
            .findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh)
            .translationX = 1.0f * width + statusBarHeight

        requireView()
            .findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh)
            .translationY = dragOffset

        requireView()
            .findViewById<ConstraintLayout>(R.id.full_video_hide_rv_layout)
            .visibility = View.GONE

        requireView()
            .findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh)
            .visibility = View.GONE
    }

    /**
     * The only action on selection is refreshing the thumbnail shown on the drag layout.
     */
    private fun showDragVideo(video: ShortVideo) {
        loadDragImage(video)
    }

    private fun loadDragImage(video: ShortVideo) {
        // This builds a rounded-corner option, 6 units passed through the conversion helper, and
        // applies it to the load below.
        val options = com.bumptech.glide.request.RequestOptions().centerCrop().transform(
            RoundCornerTransform(
                q.rorbin.badgeview.DisplayUtil.dp2px(
                    context, 6f
                )
            )
        )
        // The image goes into the drag layout's thumbnail view, so it always shows the last
        // selected video.
        GlideUtils.with(this).load(
            video.image
        ).apply(options).into(
            requireView().findViewById<ImageView>(R.id.full_video_drag_img)
        )
    }

    private fun setCurrentVideo(video: ShortVideo) {
        // Resetting first hides the strip before the new video is reported through onVideoShared.
        resetDragLayout()
        currentVideo = video
        listener?.apply {
            onVideoShared(video)
        }
    }

    private fun removeLayoutListener() {
        // Safe to call after the view is gone, since every step is null-checked.
        view?.findViewById<ConstraintLayout>(R.id.full_recommoend_layout)
            ?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * 设置偏移量
     */
    fun setDragOffset(dragOffset: Float) {
        // An offset set here can still be overwritten by layoutListener while that listener is
        // registered.
        this.dragOffset = dragOffset
    }
}
