/*
 * Shows a two-column staggered video feed; subclasses finish it by supplying the adapter, page
 * source, fullscreen arguments and content setup. In onViewCreated the subclass adapter is wrapped
 * in a LoadMoreWrapper, and that wrapper becomes the RecyclerView adapter. Pull-to-refresh, retry
 * and load-more all call into the presenter, whose results come back through showVideoData,
 * showLoadError, showEmpty and showContent. Those methods switch progress_content between its
 * content, empty and error states and set the wrapper's footer state. Item clicks open author,
 * topic, tag or player screens and send tracking events, and likes are broadcast over EventBus so
 * that every registered instance updates its adapter.
 */
package com.brisazo.vision.vsnapp.common.videoList

import android.graphics.Rect
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.fc.nestedscrollview.OnScrollStateListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.brisazo.data.Activity
import com.brisazo.data.smallVideo.VideoConfiguration
import com.brisazo.data.user.User
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.ktx.DensityUtil2
import com.brisazo.vision.ktx.adjustTopMargin
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.network.NetworkChecker
import com.brisazo.vision.sensorsdata.event.SensorsEventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.data.FullscreenArgument
import com.brisazo.vision.vsnapp.common.videoList.adapter.VideoAdapterContract
import com.brisazo.vision.vsnapp.common.videoList.view.VideoListView2
import com.brisazo.vision.vsnapp.common.videoList.presenter.BaseVideoPresenter
import com.brisazo.vision.vsnapp.util.TimeFormatter
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.preferences.TrackingHelper
import com.brisazo.vision.vsnapp.preferences.VideoFilter
import com.brisazo.vision.vsnapp.event.LikeEvent
import com.brisazo.vision.vsnapp.home.AutoPlayHelper
import com.brisazo.vision.vsnapp.hFullscreen.activity.FullscreenLauncher
import com.brisazo.vision.vsnapp.immersive.activity.ImmersiveLauncher
import com.brisazo.vision.vsnapp.immersive.model.FullscreenVideoModel
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.smallVideo.SmallVideoFragment
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.exposure.ExposureTracker
import com.brisazo.vision.vsnapp.support.widget.SmartRefreshHeader
import com.brisazo.vision.vsnapp.support.widget.VisionErrorView
import com.brisazo.vision.vsnapp.tag.TagHomeActivity
import com.belromex.player.PlayerLogger

import fc.recycleview.LoadMoreWrapper
import fc.recycleview.OnLoadMoreListener

import kotlinx.android.synthetic.main.fragment_flow_video_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 双列流式视频列表
 */
abstract class BaseFlowVideoFragment<T : BaseVideoPresenter<*, *>> : VisionBaseFragment<T>(), VideoAdapterContract.Listener, VideoListView2, ExposureTracker.ExposureListener {

    /**
     * Set once in initRecyclerView, so it is null until onViewCreated runs, and the ?. calls
     * elsewhere do nothing before then.
     */
    protected var videoAdapter: VideoAdapterContract? = null
        private set
    /**
     * This wrapper, not videoAdapter, is the adapter attached to recycler_view, and it holds the
     * load-more footer state (more, no more, failed).
     */
    var recyclerAdapter: LoadMoreWrapper<Any>? = null
        private set

    /**
     * Taken from the latest non-null data in showVideoData; until the first load it is null, so
     * author click events carry a null traceid.
     */
    private var traceId: String? = null
    var configuration: VideoConfiguration? = null
    /**
     * Attached to recycler_view with this fragment as listener in onViewCreated and detached in
     * onDestroyView.
     */
    private val recyclerHelper = ExposureTracker()
    /**
     * Bound to recycler_view in onViewCreated; onUserInvisible calls stopPlay on it.
     */
    private var homeAdapter: AutoPlayHelper? = null


    override fun getLogTag(): String {
        // For example, a subclass named X whose base tag is "T" logs under "X_ugc_T".
        return "${this.javaClass.simpleName}_ugc_${super.logTag}"
    }


    override fun onInitArguments(savedInstanceState: Bundle?) {
        // All argument handling is left to the subclass through initContent.
        initContent(savedInstanceState)

    }

    protected abstract fun initContent(savedInstanceState: Bundle?)
    /**
     * 创建列表适配器
     */
    abstract fun createAdapter(recyclerView: RecyclerView): VideoAdapterContract

    /**
     * Passed as the page source to both ImmersiveLauncher and FullscreenLauncher.
     */
    protected abstract fun getPageSource(): String

    /**
     * May be null; passed unchanged to both player launchers.
     */
    protected abstract fun getFullscreenArgument(): FullscreenArgument?

    /**
     * 顶部背景是否可见
     */
    protected open fun isStatusBarTransparent(): Boolean {
        // Used for top_bg's margin in onViewCreated and when the top bar is shown; when the bar is
        // hidden, false is passed regardless of this value.
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_flow_video_list
    }

    override fun onReselected() {
        super.onReselected()
        // Reselecting scrolls and refreshes only when refresh_layout.r() returns true; otherwise
        // only the base behavior runs.
        if (refresh_layout.r()) {
            scrollToTopAndRefresh()
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: the recycler view must have its adapter and layout manager before
        // recyclerHelper and AutoPlayHelper are attached to it below.
        progress_content.showContent()
        initProgressListener()
        initRecyclerView()
        initRefreshLayout()

        // Registration is tied to the view lifecycle and paired with the unregister call in
        // onDestroyView.
        EventBus.getDefault().register(this)

        adjustTopMargin(top_bg, isStatusBarTransparent())
        recyclerHelper.attach(recycler_view, this)
        homeAdapter = AutoPlayHelper(this)
        homeAdapter?.bindRecyclerView(recycler_view)
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        homeAdapter?.stopPlay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerHelper.detach(recycler_view)
        EventBus.getDefault().unregister(this)
    }

    private fun initProgressListener() {
        progress_content.setProgressItemClickListener {
            // Retry from the progress view calls loadData(true), while pull-to-refresh and
            // scrollToTopAndRefresh call loadData() with no argument.
            presenter.loadData(true)
        }
    }


    private fun initRefreshLayout() {
        // context!! throws if the fragment is not attached; this method is called only from
        // onViewCreated.
        refresh_layout.setRefreshHeader(SmartRefreshHeader(context!!))
        refresh_layout.a(false)


        refresh_layout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Results of this load return through showVideoData or showLoadError.
                presenter.loadData()
            }
        })
    }

    fun setRefreshEnabled(enabled: Boolean) {
        refresh_layout.b(enabled)
        refresh_layout.c(enabled)
    }

    open fun scrollToTopAndRefresh() {
        // The list jumps to the top first. Then, if refresh_layout exists and r() is true, f(0) is
        // called; otherwise data is loaded directly through the presenter.
        recycler_view.scrollToPosition(0)
        val refresh = refresh_layout
        if (refresh != null && refresh.r()) {
            refresh.f(0)
        } else {
            presenter.loadData()
        }
    }


    private fun initRecyclerView() {

        // createAdapter receives recycler_view before a layout manager or adapter has been set on
        // it.
        videoAdapter = createAdapter(recycler_view)
        videoAdapter!!.setListener(this)
        videoAdapter!!.setLoadMoreEnabled(isLoadMoreEnabled())
        // The cast throws ClassCastException unless createAdapter returns a RecyclerView.Adapter.
        recyclerAdapter = LoadMoreWrapper<Any>(activity, videoAdapter as RecyclerView.Adapter<*>?)


        // Two vertical spans; GridItemDecoration treats span index 0 as the left column and 1 as
        // the right.
        recycler_view.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recycler_view.adapter =
            recyclerAdapter as RecyclerView.Adapter<*>?
        recycler_view.addItemDecoration(GridItemDecoration())


        recyclerAdapter?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // The adapter supplies the paging parameter, so the presenter does not track its
                // own cursor here.
                presenter.loadMore(videoAdapter!!.getLoadMoreParam())
            }
        })

        recycler_view.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each scroll state change is forwarded to the wrapper together with the current
                // layout manager.
                recyclerAdapter?.onScrollStateChanged(recyclerView.layoutManager, newState)
            }
        })
        // Only when the parent fragment is a SmallVideoFragment is its shot button hidden while
        // scrolling and shown again when scrolling stops; other parents are ignored.
        recycler_view.setOnScrollStateListener(object :
            OnScrollStateListener {
            override fun onScrollStop() {
                (parentFragment as? SmallVideoFragment)?.showShotButton(true)
            }

            override fun onScrollStart() {
                (parentFragment as? SmallVideoFragment)?.hideShotButton(true)
            }
        })

    }


    /**
     * EventBus calls this on the main thread. This fragment also receives
     * the events it posts from onVideoLikeClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeVideoEvent(event: LikeEvent) {
        // Updates the item identified by event.videoId with the event's liked flag and count.
        videoAdapter?.updateLikeState(event.videoId, event.digged, event.diggCount)
    }

    override fun setTopBarVisible(isVisible: Boolean) {
        if (isVisible) {
            // When shown, top_bg follows isStatusBarTransparent(); when hidden, the shadow is
            // removed and top_bg is laid out as if the status bar were not transparent.
            adjustTopMargin(top_shadow)
            adjustTopMargin(top_bg, isStatusBarTransparent())
        } else {
            hideView(top_shadow)
            adjustTopMargin(top_bg, false)
        }
    }


    override fun showVideoData(data: ShortVideoData?) {


        // Null data is ignored completely: no state change and no finishLoadMore.
        if (data != null) {
            traceId = data.traceId

            // Both lists are replaced on every call, and activities come from configuration, which
            // may be null and then gives an empty list.
            videoAdapter?.setVideos(data.list ?: emptyList())
            videoAdapter?.setActivities(configuration?.activityList ?: emptyList())

            // hasData is checked only after videos and activities are both set; a null adapter
            // also counts as empty here because of != true.
            if (videoAdapter?.hasData() != true) {
                showEmpty()
            } else {
                showContent()
            }

            updateLoadMoreState(data)
        }


    }


    /**
     * 更新加载更多控件状态
     */
    protected open fun updateLoadMoreState(data: ShortVideoData) {
        // A null list counts as size 0. With a page size of 20, a page of 12 items marks no more
        // data, while a page of exactly 20 marks more data even if the next page turns out empty.
        if ((data.list ?: emptyList()).size < presenter.getPageSize()) {
        // 列表数据已不足一页，说明没有更多点可加载了
            recyclerAdapter?.setNoMoreData()
        } else {
            recyclerAdapter?.setHasMoreData()
        }
    }

    override fun hideProgress() {
        progress_content.showContent()
    }

    override fun setAdapterAutoLoad(autoLoad: Boolean) {
        videoAdapter?.setAutoLoad(autoLoad)
    }

    override fun showLoadError() {
        // finishLoadMore runs first, whichever branch follows.
        refresh_layout?.finishLoadMore()

        // If items are already showing, they are kept, the footer is marked failed and a toast
        // appears; otherwise the full-page error view replaces the list.
        if (videoAdapter?.hasData() == true) {
            progress_content.showContent()
            recyclerAdapter?.setLoadFailed()
            ToastUtils.showErrorToast(this)
        } else {
            progress_content.showError()
            // errorView is cast to VisionErrorView, which throws if the layout supplies a
            // different view type.
            if (!NetworkChecker.isNetworkAvailable(context!!)) {
                (progress_content.errorView as VisionErrorView).showNoNetwork()
            } else {
                (progress_content.errorView as VisionErrorView).showLoadFailed()
            }

        }


    }

    open fun showEmpty() {
        refresh_layout?.finishLoadMore()

        progress_content.showEmpty()
    }

    open fun showContent() {
        refresh_layout?.finishLoadMore()

        progress_content.showContent()
    }


    protected open fun getPageName(): String {
        return ""
    }

    protected open fun getCategory(): String? {
        return null
    }

    /**
     * 创建点赞点击事件
     */
    protected open fun createVideoTrackEvent(video: ShortVideo): SensorsEventBuilder? {
        // A null isDigged is tracked as "否", the same as false.
        return TrackingHelper.createLikeEvent(
            video,
            if (video.isDigged == true) {
                "是"
            } else {
                "否"
            },
            getPageName(),
            "页面按钮"
        )
    }

    /**
     * 创建作者点击事件
     */
    protected open fun createAuthorTrackEvent(author: User): SensorsEventBuilder? {
        // traceid here is the fragment's last list traceId, not the clicked video's own.
        return SensorsEventBuilder("NativeAppClick")
            .setElementContent("点击进入播主主页")
            .setPageName(getPageName())
            .put("traceid", traceId)
            .put("category", getCategory())
            .put("authorUserId", author.userId)
    }

    /**
     * 创建全屏播放按钮点击事件
     */
    protected open fun createFullscreenTrackEvent(video: ShortVideo, seamLessPlay: SeamLessPlay): SensorsEventBuilder? {
        // Unlike the author event, this one uses the video's own traceId and records the playback
        // position formatted through TimeFormatter.
        return SensorsEventBuilder("NativeAppClick")
            .setElementContent("全屏")
            .setPageName(getPageName())
            .put("traceid", video.traceId)
            .put("videoid", video.id)
            .put("videotitle", video.title)
            .put("videocurrenttime", TimeFormatter.format(seamLessPlay.position))
    }

    /**
     * 是否启用加载更多
     * 默认启用
     */
    protected open fun isLoadMoreEnabled(): Boolean {
        return true
    }

    // region 视频列表交互事件
    override fun onAuthorClick(author: User) {
        activity?.run {
            // A null userId becomes an empty string; the tracking event below is sent even when
            // activity is null and no screen opens.
            startActivity(AnchorHomeActivity.newIntent(activity!!, author.userId ?: ""))
        }
        createAuthorTrackEvent(author)?.track()
    }

    override fun onVideoLikeClick(video: ShortVideo) {
        // The posted event carries video.isDigged and diggCount as they are after likeVideo
        // returns.
        presenter.likeVideo(video)

        video.author?.apply {
            // The event is posted only when the video has an author; a null id becomes 0. This
            // fragment also receives its own event through onLikeVideoEvent.
            EventBus.getDefault().post(LikeEvent(video.id ?: 0L, userId ?: "", video.isDigged ?: false, video.diggCount ?: 0))
        }
        createVideoTrackEvent(video)?.track()
    }

    override fun onVideoPlayClick(video: ShortVideo, seamLessPlay: SeamLessPlay) {
        // Horizontal videos go to the landscape fullscreen player and all others to the immersive
        // player; tracking is sent after either one.
        if (!VideoFilter.isHorizontal(video)) {
            openImmersivePlayer(video, seamLessPlay)
        } else {
            openFullscreenPlayer(video, seamLessPlay)
        }
        createFullscreenTrackEvent(video, seamLessPlay)?.track()
    }

    override fun onActivityClick(item: Activity) {

//目前两种跳转类型
        when (item.getType()) {
            "topic" -> {
                openTopicActivity(item)
            }

            "tag" -> {
                openTagActivity(item)
            }

            else -> {
                PlayerLogger.log("unknown activity without topic or tag -> ${item.id}")
            }
        }
    }

    /**
     * 跳转到话题页
     */
    private fun openTopicActivity(item: Activity) {
        activity?.run {
            // Navigation and tracking happen only when both the activity and the topic id are
            // non-null; a null title becomes an empty string.
            item.topic?.id?.let {


                startActivity(SquareTopicDetailActivity.newIntent(this, it, item.topic?.title ?: ""))
                trackActivityClick(item)
            }
        }
    }

    /**
     * 跳转到标签页
     */
    private fun openTagActivity(item: Activity) {
        activity?.run {
            item.tag?.apply {
                // this@run is the host activity and this is the tag; nothing happens if the tag is
                // null.
                startActivity(TagHomeActivity.newIntent(this@run, this))
                trackActivityClick(item)
            }
        }
    }

    // endregion

    /**
     * 沉浸式播放
     */
    open fun openImmersivePlayer(item: ShortVideo, seamLessPlay: SeamLessPlay) {
        // The shared FullscreenVideoModel list is replaced with only this video before the player
        // starts.
        FullscreenVideoModel.setVideoList(listOf(item), 1)
        ImmersiveLauncher.start(activity!!, getPageSource(), item, seamLessPlay, getFullscreenArgument())
    }

    /**
     * 横屏全屏播放
     */
    open fun openFullscreenPlayer(item: ShortVideo, seamLessPlay: SeamLessPlay) {
        FullscreenVideoModel.setVideoList(listOf(item), 1)
        FullscreenLauncher.start(activity!!, getPageSource(), item, seamLessPlay, getFullscreenArgument())
    }


    /**
     * 活动列表点击埋点
     */
    private fun trackActivityClick(item: Activity) {
        // The page name is fixed here, not taken from getPageName(), so subclass page names do not
        // appear in activity click events.
        SensorsEventBuilder("NativeAppClick")
            .setElementContent("活动列表")
            .setPageName("小视频主页")
            .put("activityid", item.id)
            .put("activityname", item.name)
            .put("userId", UserHelper.getUser().userId).track()
    }


    /**
     * 列表项间距
     */
    class GridItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * Margins are set on the item's first child view, and outRect is left as the base class
         * sets it. Only VideoViewHolder items are changed, and their root view must be a
         * ViewGroup.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            val position = (view.layoutParams as (StaggeredGridLayoutManager.LayoutParams)).viewLayoutPosition
            val holder = parent.getChildViewHolder(view)
            if (holder is VideoAdapterContract.VideoViewHolder) {
                val index = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
                applyMargins((view as ViewGroup).getChildAt(0), position, index)
            }
        }

        private fun applyMargins(view: View, position: Int, index: Int) {
            val context = view.context
            // Positions 0 and 1, the first row of two columns, get a 12dp top margin; every later
            // item gets 2dp.
            val topMargin = if (position <= 1) DensityUtil2.dpToPx(context, 12f) else DensityUtil2.dpToPx(context, 2f)
            val bottomMargin = DensityUtil2.dpToPx(context, 2f)
            // For span 0: left 12dp and right 2dp; for span 1: left 2dp and right 12dp. The outer
            // edges therefore get 12dp and the gap between the two columns is 2dp + 2dp = 4dp.
            val leftMargin = if (index % 2 == 0) DensityUtil2.dpToPx(context, 12f) else DensityUtil2.dpToPx(context, 2f)
            val rightMargin = if (index % 2 == 1) DensityUtil2.dpToPx(context, 12f) else DensityUtil2.dpToPx(context, 2f)

            // If the child's params are not FrameLayout.LayoutParams, no margins are applied.
            val layoutParams = view.layoutParams as? FrameLayout.LayoutParams
            layoutParams?.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        }
    }

}
