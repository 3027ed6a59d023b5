/*
 * Shows one author's short videos in a two-column staggered grid, with MiniVideoPresenter fetching
 * the pages and calling back through the MiniVideoView methods. onViewCreated registers for
 * EventBus, wires the retry action, pull-to-refresh and the list, then requests the first page.
 * onDestroyView undoes the registration and disposes the pending list request. Tapping a video
 * caches the loaded list and opens the immersive player. Liking a video sends the request and
 * posts a LikeVideoEvent, which this fragment also receives to update the adapter.
 */
package com.brisazo.vision.vsnapp.anchor.minivideo

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent
import com.brisazo.vision.vsnapp.home.HomeFloatObservable
import com.brisazo.vision.vsnapp.ktx.startImmersiveVideoWithDefaults
import kotlinx.android.synthetic.main.fragment_mini_video.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MiniVideoFragment : VisionBaseFragment<MiniVideoPresenter>(), MiniVideoView {

    companion object {
        fun newInstance(authorId: String): MiniVideoFragment {
            val fragment = MiniVideoFragment()
            val args = Bundle()
            args.putString("author_id", authorId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Passed as the type argument of refresh and loadMore, not as a page number; the presenter
     * keeps and resets its own page.
     */
    private val initialPage = 1
    private var authorId: String? = null
    private var adapter: MiniVideoAdapter? = null

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // If the key is missing this gives "", but if there are no arguments at all authorId stays
        // null and refreshData, the retry action and load-more send no request.
        authorId = arguments?.getString("author_id", "")
    }

    override fun createPresenter(): MiniVideoPresenter {
        return MiniVideoPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mini_video
    }

    override fun needFloat(): Boolean {
        return true
    }

    /**
     * Replaces the whole list, so it serves both the first load and pull-to-refresh; it also ends
     * the refresh header and the list's loading state.
     */
    override fun showVideos(data: List<ShortVideo>) {
        refresh_layout.finishRefresh()
        progress_content.showContent()
        adapter?.replaceData(data)
        recycler_view.stopLoading()
    }

    /**
     * A page of fewer than 10 items, for example 7 or an empty load-more result, calls reloadData;
     * a page of 10 or more calls stopLoading.
     */
    override fun appendVideos(data: List<ShortVideo>) {
        adapter?.appendData(data)
        if (data.size < 10) {
            recycler_view.reloadData()
        } else {
            recycler_view.stopLoading()
        }
    }

    override fun showError() {
        refresh_layout.finishRefresh()
        progress_content.showError()
    }

    override fun showEmpty() {
        refresh_layout.finishRefresh()
        progress_content.showEmpty()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    /**
     * Called when a load-more fails; it ends any refresh and calls startLoading on the list.
     */
    override fun finishLoading() {
        refresh_layout.finishRefresh()
        recycler_view.startLoading()
    }

    override fun onFloatObservableReady(floatObservable: HomeFloatObservable?) {
        floatObservable?.setAutoHideEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the first request and unregistered in onDestroyView, so like events
        // reach the adapter only while the view exists.
        EventBus.getDefault().register(this)
        initProgressListener()
        initRefreshLayout()
        initRecyclerView()
        refreshData()
    }

    override fun getScrollableView(): View? {
        return recycler_view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        presenter?.cancelRequests()
    }

    private fun initRefreshLayout() {
        //禁用加载更多和阻尼功能
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setEnableOverScrollDrag(false)
        refresh_layout.setOnRefreshListener {
            // Passes false so the full-page loading state is not shown over the refresh header.
            presenter.refresh(authorId!!, initialPage, false)
        }
    }

    private fun refreshData() {
        authorId?.let {
            // Passes true, so the presenter also switches the page to its loading state.
            presenter.refresh(it, initialPage, true)
        }
    }

    private fun initProgressListener() {
        progress_content.setProgressItemClickListener {
            authorId?.let { presenter.refresh(it, initialPage, true) }
        }
    }

    private fun initRecyclerView() {
        adapter = MiniVideoAdapter()
        // Two vertical spans, so spanIndex in the decoration below is 0 or 1.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = adapter
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {

            // Margins go on the item's first child rather than into outRect. With spanSpacing 2,
            // an item in the first span gets a 2 dp right margin and one in the second span a 2 dp
            // left margin, so two items side by side are 4 dp apart.
            private fun applyMargins(view: View, position: Int, spanIndex: Int) {
                val spanSpacing = 2
                val topSpacing = DensityUtils.dpToPx(view.context, 0f)
                val bottomSpacing = DensityUtils.dpToPx(view.context, 0f)
                val leftSpacing = if (spanIndex % 2 == 0) DensityUtils.dpToPx(view.context, 0f) else DensityUtils.dpToPx(view.context, spanSpacing.toFloat())
                val rightSpacing = if (spanIndex % 2 == 0) DensityUtils.dpToPx(view.context, spanSpacing.toFloat()) else DensityUtils.dpToPx(view.context, 0f)

                val params = view.layoutParams as? ConstraintLayout.LayoutParams
                params?.setMargins(leftSpacing, topSpacing, rightSpacing, bottomSpacing)
            }

            // outRect stays zero. Margins are set on the item's first child, and only for
            // MiniVideoViewHolder items whose first child has ConstraintLayout.LayoutParams; for
            // any other child the safe cast gives null and nothing changes.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).viewLayoutPosition
                val holder = parent.getChildViewHolder(view)
                if (holder is MiniVideoAdapter.MiniVideoViewHolder) {
                    val spanIndex = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
                    val viewGroup = (view as ViewGroup)
                    applyMargins(viewGroup.getChildAt(0), position, spanIndex)
                }
            }
        })

        // The cache gets the adapter's full list, or only the clicked video if the adapter has no
        // data, along with presenter.page. After the first successful load that page value is 2.
        // Playback starts at position 0, with id 0 when the video has none.
        adapter?.itemClickListener = { video ->
            //缓存当前播主视频
            VideoFeedLoader.storeCache(adapter?.data ?: listOf(video), presenter.page)
            //启动无缝视频
            val seamLessPlay = SeamLessPlay(
                    started = true,
                    position = 0,
                    duration = 0,
                    videoId = video.id ?: 0
            )
            val params = FullScreenVideoFactory.createMiniVideoParams(video, authorId)
            startImmersiveVideoWithDefaults(
                    activity,
                    params,
                    seamLessPlay
            )

            sendVideoClickEvent(video)
        }

        // presenter.likeVideo reads isDigged to build its request. The event is posted only when
        // the video has an author, with 0, "", false and 0 standing in for missing fields, and
        // onLikeVideoEvent below receives it as well.
        adapter?.likeAnimatedListener = { video ->
            presenter.likeVideo(video)
            video.author?.let {
                EventBus.getDefault().post(LikeVideoEvent(video.id ?: 0,
                        it.userId ?: "", video.isDigged
                        ?: false, video.diggCount ?: 0))
            }
        }

        // The presenter requests its current page, which has already moved past the last page it
        // loaded.
        recycler_view.setOnLoadMoreListener {
            authorId?.let { presenter.loadMore(it, initialPage) }
        }
    }

    /**
     * Nullable fields such as the author's id and nickname are passed to put as they are.
     */
    private fun sendVideoClickEvent(video: ShortVideo) {
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setTitle("播主主页")
        builder.setEventName("点击小视频")
        builder.put("videoid", video.id)
        builder.put("videotitle", video.title)
        builder.put("authorUserId", video.author?.userId)
        builder.put("authorname", video.author?.nickname)
        builder.track()
    }

    /**
     * Runs on the main thread, so the adapter is updated there no matter which thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeVideoEvent(event: LikeVideoEvent) {
        adapter?.updateDigg(event.id, event.isDigged, event.likeCount)
    }
}
