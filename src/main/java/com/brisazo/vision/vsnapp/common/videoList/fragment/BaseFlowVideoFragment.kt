/*
 * Shows a two-column staggered grid of short videos that a presenter fills, with pull-to-refresh,
 * footer paging and a progress view for loading, empty and error states. onViewCreated wires the
 * grid, the load-more wrapper, the refresh layout, EventBus and the followed-anchor observer. The
 * presenter then calls back through the ShortVideoDetailView methods, which fill the adapter and
 * settle the refresh and footer states. Adapter taps arrive as VideoActionListener callbacks that
 * open other screens and build analytics events; subclasses may override these events or return
 * null to skip tracking. Subclasses supply argument parsing, the adapter and the fullscreen
 * parameters.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.fc.nestedscrollview.OnScrollStateListener
import com.brisazo.data.smallVideo.CommunityHotTopicData
import com.brisazo.data.smallVideo.VideoConfiguration
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.FollowedAnchorObserver
import com.brisazo.vision.vsnapp.HomeFollowedAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.callback.ShortVideoDetailView
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseFlowVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.presenter.BaseFlowVideoPresenter
import com.brisazo.vision.vsnapp.community.topic.CommunityTopicActivity
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.appframework.widget.ProgressContent

import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener

import kotlinx.android.synthetic.main.fragment_flow_video_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFlowVideoFragment<T : BaseFlowVideoPresenter<*, *>> : VisionBaseFragment<T>(), ShortVideoDetailView,
    BaseFlowVideoAdapter.VideoActionListener, RecyclerViewOnTopListener.OnTopChangeListener {

    /**
     * Created in initVideoRecyclerView, so it stays null until onViewCreated has run; every later
     * use goes through a safe call or a null check.
     */
    protected var adapter: BaseFlowVideoAdapter? =
        null
        private set
    /**
     * Wraps adapter and is what the RecyclerView actually displays, so the load-more footer
     * follows the adapter's own rows.
     */
    var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? =
        null
        private set
    /**
     * Attached in onViewCreated and detached in onDestroyView; it reports scroll-to-top changes
     * through onTopChanged.
     */
    private val topListener = RecyclerViewOnTopListener()
    /**
     * Set from outside; on each showVideoDetail its activityList is added as hot topics, and a
     * null value adds none.
     */
    var videoConfiguration: VideoConfiguration? = null
    /**
     * Holds the trace id of the last page delivered to showVideoDetail. Only the author click
     * event uses it, while the fullscreen event takes the trace id from the video itself.
     */
    private var traceId: String? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_flow_video_list
    }

    protected open fun shouldShowTopBg(): Boolean {
        return false
    }

    protected open fun getCategory(): String? {
        return null
    }

    override fun getPageKey(): String {
        // For a subclass named FooFragment the key becomes "FooFragment_ugc_" followed by the base
        // key.
        return this.javaClass.simpleName + "_ugc_" + super.getPageKey()
    }

    private fun initProgressListener() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener{
            override fun onProgressItemClick() {
                // Tapping the progress view, for example its error state, reloads through the
                // presenter with the flag set to true.
                presenter.reloadData(true)
            }
        })
    }

    protected abstract fun initData(data: Bundle?)
    
    abstract fun createAdapter(recyclerView: RecyclerView): BaseFlowVideoAdapter
    
    protected open fun isStaggeredMode(): Boolean {
        return false
    }

    private fun initVideoRecyclerView() {
        // The adapter must exist before the load-more wrapper below is built around it.
        adapter = createAdapter(recycler_view)
        adapter!!.listener = this
        // Off by default, because isStaggeredMode returns false unless a subclass overrides it.
        adapter!!.enabled = isStaggeredMode()
        loadMoreAdapter =
            LoadMoreCombinationAdapter<Any>(
                activity!!,
                adapter
            )
        // Two spans, so a cell's spanIndex is always 0 or 1, which setItemMargins relies on.
        val mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recycler_view.layoutManager = (mLayoutManager)
        recycler_view.adapter = loadMoreAdapter
        loadMoreAdapter?.loadMoreEnabled = true

        recycler_view.addItemDecoration(object : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: androidx.recyclerview.widget.RecyclerView,
                state: androidx.recyclerview.widget.RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The position counts across the whole wrapped adapter, footer included.
                val position =
                    (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).viewLayoutPosition
                // Only waterfall cells are spaced. outRect is left as the default, and the spacing
                // is applied as margins on the cell's first child instead.
                if (parent.getChildViewHolder(view) is BaseFlowVideoAdapter.WaterfallViewHolder) {
                    val lp =
                        view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                    val spanIndex = lp.spanIndex
                    val cardView = (view as ViewGroup).getChildAt(0)
                    setItemMargins(cardView, position, spanIndex)
                }
            }

            // The first row gets a larger top margin; the outer side of each column gets a larger margin.
            private fun setItemMargins(cardView: View, position: Int, spanIndex: Int) {
                // Positions 0 and 1 fill the first row of two columns and get a 6dp top margin;
                // every later cell gets 2dp.
                val top =
                    if (position <= 1) DensityUtils.dpToPx(cardView.context, 6.0f) else DensityUtils.dpToPx(
                        cardView.context,
                        2.0f
                    )
                val bottom = DensityUtils.dpToPx(cardView.context, 2.0f)
                // Span 0 gets 12dp on the left and 2dp on the right, and span 1 the reverse. That
                // gives 12dp at the screen edges and a 4dp gap between columns. If the card's
                // params are not FrameLayout params, the cast yields null and no margin is set.
                val left =
                    if (spanIndex % 2 == 0) DensityUtils.dpToPx(cardView.context, 12.0f) else DensityUtils.dpToPx(
                        cardView.context,
                        2.0f
                    )
                val right =
                    if (spanIndex % 2 == 1) DensityUtils.dpToPx(cardView.context, 12.0f) else DensityUtils.dpToPx(
                        cardView.context,
                        2.0f
                    )
                (cardView.layoutParams as? FrameLayout.LayoutParams)?.setMargins(
                    left,
                    top,
                    right,
                    bottom
                )
            }
        })
        loadMoreAdapter?.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                // The adapter keeps track of which page comes next, and the presenter loads that
                // page.
                presenter.loadPage(adapter!!.page)
            }
        })

        recycler_view.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: androidx.recyclerview.widget.RecyclerView,
                state: Int
            ) {
                super.onScrollStateChanged(recyclerView, state)
                // The wrapper decides from the layout manager and the new scroll state whether to
                // request the next page.
                loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, state)
            }
        })
        recycler_view.setOnScrollStateListener(ScrollListener())
    }

    private class ScrollListener :
        OnScrollStateListener {
        override fun onScrollStart() {

        }

        override fun onScrollEnd() {

        }
    }

    private fun initRefreshLayout() {
        // The layout's own load-more is off because paging runs through the footer wrapper.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            presenter.reloadData()
        }


    }

    private fun openTopicActivity(data: CommunityHotTopicData) {
        startActivity(
            CommunityTopicActivity.createIntent(
                activity!!,
                data.id,
                data.title
            )
        )
    }

    open fun refreshData() {
        // Scrolls to the top first. If refresh is enabled, autoRefresh shows the header and fires
        // the listener set in initRefreshLayout, which reloads; otherwise the presenter reloads
        // directly.
        recycler_view.scrollToPosition(0)
        if (refresh_layout != null && refresh_layout.isEnableRefresh()) {
            refresh_layout.autoRefresh()
        } else {
            presenter.reloadData()
        }
    }

    fun setRefreshLayoutEnabled(enabled: Boolean) {
        refresh_layout.setEnableRefresh(enabled)
        refresh_layout.setEnableRefresh(enabled)
    }

    open fun playFullscreen(item: ShortVideo, seamLessPlay: SeamLessPlay) {
        // Returns without doing anything if the adapter is not yet created or the subclass gives
        // no fullscreen params.
        val adapter = adapter ?: return
        val videoParams = buildFullScreenParams(item) ?: return

        // The current list and page are cached before the intent is started.
        VideoFeedLoader.storeCache(adapter.videos, adapter.page)
        // This changes the SeamLessPlay instance the caller passed in, not a copy.
        seamLessPlay.isMixedMode = true
        startActivity(
            ImmersiveVideoActivity.createIntent(
                context!!,
                videoParams,
                seamLessPlay
            )
        )
    }

    abstract fun buildFullScreenParams(video: ShortVideo): FullScreenParams?

    private fun updateFollowState(followAnchor: UserFollowedAnchor) {
        adapter?.loadFollowState(followAnchor)
    }

    protected open fun updateLoadMoreState(data: ShortVideoData) {
        // Elvis binds tighter than <, so a null list counts as size 0. With a page size of 20, a
        // page of 12 or a null list ends paging, and a full page of 20 leaves it open.
        if (data.list?.size ?: 0 < presenter.getPageSize()) {
            loadMoreAdapter?.loadMoreEnd()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    override fun showEmpty() {
        // refresh_layout is checked for null because these callbacks can arrive after the view has
        // gone; finishing the refresh collapses the pull header.
        if (refresh_layout != null) {
            refresh_layout.finishRefresh()
        }
        progress_content.showEmpty()
    }

    override fun showContent() {
        if (refresh_layout != null) {
            refresh_layout.finishRefresh()
        }
        progress_content.showContent()
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun showError() {
        if (refresh_layout != null) {
            refresh_layout.finishRefresh()
        }
        // When videos are already shown, they stay visible, the footer is marked failed and a
        // toast is shown. With nothing shown, the full error page appears, and its tap reloads
        // through initProgressListener.
        if (adapter?.hasVideos == true) {
            progress_content.showContent()
            loadMoreAdapter?.loadMoreFail()
            showErrorToast()
        } else {
            progress_content.showError()
        }
    }

    override fun showVideoDetail(data: ShortVideoData?) {
        if (data == null) return
        traceId = data.traceId
        // The list is replaced before the hot topics are added, and the empty or content state is
        // chosen from hasVideos only after both are in.
        adapter?.setData(data.list ?: emptyList())
        adapter?.addHotTopics(videoConfiguration?.activityList ?: emptyList())
        if (adapter == null || !adapter!!.hasVideos) {
            showEmpty()
        } else {
            showContent()
        }
        // Runs even when the empty state was shown, so a short or empty page still ends paging.
        updateLoadMoreState(data)

    }

    override fun onPageHidden() {

    }

    override fun getScrollableView(): View? {
        return recycler_view
    }

    override fun setRefreshEnabled(enabled: Boolean) {
        // This only forwards the flag to the adapter; the refresh layout itself is switched by
        // setRefreshLayoutEnabled.
        adapter?.refreshing = enabled
    }

    override fun onPreCreate(arguments: Bundle?) {
        // Arguments are parsed by the subclass here, before any view setup in onViewCreated.
        initData(arguments)
    }

    fun isLazyLoad(): Boolean {
        return true
    }

    override fun onTopChanged(isOnTop: Boolean) {
        // At the top, the shadow is hidden and the background follows shouldShowTopBg. Once
        // scrolled away, the shadow shows and the background is always hidden.
        if (isOnTop) {
            top_shadow.hide()
            top_bg.setVisible(shouldShowTopBg())
        } else {
            top_shadow.show()
            top_bg.setVisible(false)
        }
    }

    override fun onVideoPlay(video: ShortVideo, seamLessPlay: SeamLessPlay) {
        playFullscreen(video, seamLessPlay)
        // The fullscreen screen is started first and the event is tracked afterward; a null
        // builder from an override skips tracking.
        createFullscreenClickEvent(video, seamLessPlay)?.track()
    }

    protected open fun createFullscreenClickEvent(video: ShortVideo, seamLessPlay: SeamLessPlay): SensorsDataHelper.EventBuilder? {
        val title = pageTitle
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setEventName("全屏")
        event.setTitle(title)
        event.put("traceid", video.traceId)
        event.put("videoid", video.id)
        event.put("videotitle", video.title)
        // The playback position is formatted by TimeFormatter.formatDuration in whatever unit
        // SeamLessPlay stores it.
        event.put("videocurrenttime", TimeFormatter.formatDuration(seamLessPlay.position))
        return event
    }

    /**
     * The adapter reports from its background loop, so the rows are redrawn on the main thread.
     */
    override fun onFollowStateChanged() {
        activity?.runOnUiThread { adapter?.notifyDataSetChanged() }
    }

    override fun onDiggClick(video: ShortVideo) {
        // The presenter is asked to like the video, and then the video's own isDigged and
        // diggCount values are broadcast. Missing ids fall back to 0 and "". This fragment is
        // registered too, so onLikeVideoEvent also receives the post.
        presenter.likeVideo(video)
        val author = video.author
        if (author != null) {
            EventBus.getDefault().post(
                LikeVideoEvent(
                    video.id ?: 0L,
                    author.userId ?: "",
                    video.isDigged ?: false,
                    video.diggCount ?: 0
                )
            )
        }
        createLikeClickEvent(video)?.track()
    }

    protected open fun createLikeClickEvent(video: ShortVideo): SensorsDataHelper.EventBuilder? {
        // A null isDigged counts as not liked.
        val state = if (video.isDigged == true) "是" else "否"
        val title = pageTitle
        return EventTracker.buildVideoLikeEvent(video, state, title, "页面按钮")
    }

    override fun onAvatarClick(video: ShortVideo) {
        // Navigation is skipped when the fragment has no activity, but the author click is still
        // tracked.
        activity?.run {
            startActivity(
                AnchorHomeActivity.buildIntent(
                    activity!!,
                    video.author?.userId ?: ""
                )
            )
        }
        createAuthorClickEvent(video)?.track()
    }

    protected open fun createAuthorClickEvent(video: ShortVideo): SensorsDataHelper.EventBuilder? {
        val title = pageTitle
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setEventName("点击进入播主主页")
        event.setTitle(title)
        // Uses the trace id of the last loaded page, not the clicked video's trace id.
        event.put("traceid", traceId)
        event.put("category", getCategory())
        event.put("authorUserId", video.author?.userId)
        return event
    }

    override fun onHotTopicClick(item: CommunityHotTopicData) {
        openTopicActivity(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching and unregistering here match the attach and register calls in onViewCreated.
        topListener.detach(recycler_view)
        EventBus.getDefault().unregister(this)
    }

    /**
     * ASYNC delivery runs this handler on a background thread, not the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        adapter?.updateFollowState(event.userId, event.followed)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onLikeVideoEvent(event: LikeVideoEvent) {
        adapter?.updateDigg(event.id, event.isDigged, event.likeCount)
    }

    override fun onLoginStateChanged() {
        super.onLoginStateChanged()
        // Login changes trigger a refresh only while pull-to-refresh is enabled.
        if (refresh_layout.isEnableRefresh()) {
            refreshData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The progress view starts in its content state; loading and empty states appear only when
        // the presenter calls for them.
        progress_content.showContent()
        initProgressListener()
        initVideoRecyclerView()
        initRefreshLayout()
        // Registration comes after the adapter is built, so events that arrive early find an
        // adapter to update.
        EventBus.getDefault().register(this)

        top_bg.setVisible(shouldShowTopBg())

        topListener.attach(recycler_view, this)

        // Each change to the followed-anchor set goes to the adapter through updateFollowState.
        HomeFollowedAnchor.getInstance().observe(this, object : FollowedAnchorObserver() {
            override fun onAnchorChanged(data: UserFollowedAnchor) {
                updateFollowState(data)
            }
        })
    }

    fun getVideoAt(videoId: Int): ShortVideo? {
        // The argument is passed to adapter.getVideo unchanged; the result is null when no adapter
        // exists yet.
        return adapter?.getVideo(videoId)
    }

}
