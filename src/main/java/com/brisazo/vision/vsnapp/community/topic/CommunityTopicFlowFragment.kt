/*
 * Shows a two-column staggered grid of short videos for one community topic, with
 * CommunityTopicFlowPresenter supplying data through the TopicFlowView callbacks. newInstance
 * packs the arguments, onPreCreate reads them back, initRecyclerView hands them to the adapter,
 * and onViewCreated ends by requesting the first load. Paging runs through a
 * LoadMoreCombinationAdapter that wraps the item adapter: scroll-state changes call checkLoadMore,
 * its listener calls presenter.loadMore, and appendVideos or showLoadMoreError reports the result.
 * Like and follow changes arrive through EventBus and HomeFollowedAnchor and patch the adapter in
 * place, while login changes reload the list. Video, avatar and like clicks are also sent as
 * tracking events.
 */
package com.brisazo.vision.vsnapp.community.topic

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.FollowedAnchorObserver
import com.brisazo.vision.vsnapp.HomeFollowedAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.params.HomeFullScreenParams
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.belromex.appframework.flag.BoolHolder
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreCombinationAdapter
import kotlinx.android.synthetic.main.fragment_community_topic_flow.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommunityTopicFlowFragment : VisionBaseFragment<CommunityTopicFlowPresenter>(), TopicFlowView,
    RecyclerViewOnTopListener.OnTopChangeListener {

    /**
     * Login state captured in onBeforeShowCompat. It stays null until the first show, so
     * onAfterShowCompat skips its comparison before then.
     */
    private var loggedIn: Boolean? = null
    /**
     * Passed to the adapter as highlightVideoId. newInstance stores 0 when no id is given.
     */
    private var stickVideoId: Int? = null
    private var adapter: CommunityTopicFlowAdapter? = null
    /**
     * Read only by buildFullScreenParams, which uses 0 while this is null.
     */
    private var position: Int? = null
    /**
     * Attached in onViewCreated and detached in onDestroyView. Its callback, onTopChanged, does
     * nothing here.
     */
    private val topListener = RecyclerViewOnTopListener()
    private var mark: String? = null
    private var topicId: Int? = null
    private var topicTitle: String? = null
    /**
     * This wrapper is what the RecyclerView displays. Paging state (complete, end, error) is set
     * here, while the items themselves live in adapter.
     */
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null

    override fun needFloat(): Boolean = true

    /**
     * Always false, so the adapter's useVideoRatio is switched off.
     */
    fun isAutoRefreshEnabled(): Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_community_topic_flow

    /**
     * Bundle.getInt returns 0 for a missing key, so topicId and stickVideoId are null only when
     * there are no arguments at all.
     */
    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        stickVideoId = this.arguments?.getInt(KEY_STICK_VIDEO_ID)
        mark = this.arguments?.getString(KEY_MARK)
        topicId = this.arguments?.getInt(KEY_TOPIC_ID)
        topicTitle = this.arguments?.getString(KEY_TITLE)
    }

    override fun createPresenter(): CommunityTopicFlowPresenter {
        return CommunityTopicFlowPresenter(this)
    }

    /**
     * The category id is set before anything else so the first refresh at the end targets the
     * right topic. Registering with EventBus here pairs with unregistering in onDestroyView;
     * EventBus throws if the same subscriber registers twice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.setCategoryId(topicId)
        setRefreshEnabled(false)
        initProgressContent()
        initRefreshLayout()
        initRecyclerView()
        EventBus.getDefault().register(this)

        topListener?.let {
            it.attach(recycler_view, this)
        }

        HomeFollowedAnchor.getInstance()
            .observe(this, object : FollowedAnchorObserver() {
                override fun onAnchorChanged(data: UserFollowedAnchor) {
                    updateFollowState(data)
                }
            })
        // The first load and login-driven reloads pass true. The retry click and pull-to-refresh
        // pass false.
        presenter?.refresh(true)
    }

    /**
     * A tap on the retry/progress view resets that view through onPageHidden and then reloads.
     */
    private fun initProgressContent() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                onPageHidden()
                presenter.refresh(false)
            }
        })
    }

    private fun initRefreshLayout() {
        // Load-more is turned off on the refresh layout because paging is handled by
        // loadMoreAdapter's footer instead.
        refresh_layout?.setEnableLoadMore(false)
        refresh_layout?.setOnRefreshListener {
            presenter.refresh(false)
        }
    }



    private fun initRecyclerView() {
        adapter = CommunityTopicFlowAdapter()
        adapter?.useVideoRatio = isAutoRefreshEnabled()
        loadMoreAdapter = LoadMoreCombinationAdapter(
            activity,
            adapter
        )
        recycler_view.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recycler_view.adapter = loadMoreAdapter

        // 0 means no video is highlighted.
        adapter?.highlightVideoId = stickVideoId ?: 0

        adapter?.mark = mark
        adapter?.topicId = topicId
        adapter?.topicTitle = topicTitle

        // Spacing applies only to TopicViewHolder cells. Other rows, such as the load-more footer,
        // get no offsets. The item view must be a ViewGroup, because its first child is cast and
        // margined.
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The layout position counts rows in loadMoreAdapter, which is the adapter
                // attached to the list.
                val position = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).viewLayoutPosition
                if (parent.getChildViewHolder(view) is CommunityTopicFlowAdapter.TopicViewHolder
                ) {
                    val column =
                        (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
                    val frameLayout = (view as ViewGroup).getChildAt(0)
                    applyMargins(frameLayout, position, column)
                }
            }

            // Outer edges get 8dp and inner edges get 2dp, so the two columns have a 4dp gutter
            // between them. Example: position 0 in column 0 gets top 8, left 8, right 2, bottom 2.
            // Position 5 in column 1 gets top 2, left 2, right 8, bottom 2. Positions 0 and 1 form
            // the first row and are the only ones given 8dp on top.
            private fun applyMargins(view: View, position: Int, column: Int) {
                val top = if (position <= 1) {
                    DensityUtils.dpToPx(view.context, 8.0f)
                } else {
                    DensityUtils.dpToPx(view.context, 2.0f)
                }
                val bottom = DensityUtils.dpToPx(view.context, 2.0f)
                val left = when (column % 2) {
                    0 -> DensityUtils.dpToPx(view.context, 8.0f)
                    else -> DensityUtils.dpToPx(view.context, 2.0f)
                }
                val right = when (column % 2) {
                    1 -> DensityUtils.dpToPx(view.context, 8.0f)
                    else -> DensityUtils.dpToPx(view.context, 2.0f)
                }

                // Margins go on the child's layout params rather than into outRect. If the child
                // is not inside a FrameLayout, the cast yields null and nothing changes.
                val layoutp = view.layoutParams
                (layoutp as? FrameLayout.LayoutParams)?.setMargins(left, top, right, bottom)
            }
        })

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each scroll-state change lets the wrapper decide, from the layout manager,
                // whether the footer has been reached and loadMore should fire.
                getLoadMoreAdapter()?.checkLoadMore(recycler_view.layoutManager, newState)
            }
        })

        loadMoreAdapter?.setOnLoadMoreListener {
            presenter.loadMore()
        }

        // onVideoClicked is the like action. toggleLike runs first, so the LikeVideoEvent carries
        // whatever isDigged and diggCount the presenter has left on the video. This fragment also
        // subscribes to that event, so its own adapter is updated through onLikeVideoEvent. No
        // event is posted when the video has no author. A null id becomes 0L and a null userId
        // becomes "".
        adapter?.listener = (object : VideoActionListener {
            override fun onVideoClicked(video: ShortVideo) {
                presenter.toggleLike(video)

                video.author?.let {
                    EventBus.getDefault().post(LikeVideoEvent(video.id ?: 0L, it.userId ?: "",
                        video.isDigged ?: false, video.diggCount ?: 0))
                }

                trackLikeClick(video)
            }

            override fun onAuthorClicked(author: RoomAuthor) {
                // A missing userId is passed as an empty string.
                activity?.startActivity(AnchorHomeActivity.buildIntent(activity!!, author.userId ?: ""))
                trackAvatarClick()
            }

            override fun onVideoPlay(video: ShortVideo, seamLessPlay: SeamLessPlay) {
                startImmersivePlay(video, seamLessPlay)
                trackVideoClick(video)
            }

            // Intentionally empty; nothing to release here.
            override fun onRelease() {
            }
        })
    }

    /**
     * Pull-to-refresh and over-scroll drag are always switched together.
     */
    private fun setRefreshEnabled(enabled: Boolean) {
        refresh_layout.setEnableRefresh(enabled)
        refresh_layout.setEnableOverScrollDrag(enabled)
    }

    override fun getScrollableView(): View? = recycler_view

    /**
     * Also called by the retry click before it reloads.
     */
    override fun onPageHidden() {
        progress_content.reset()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        topListener.detach(recycler_view)
        EventBus.getDefault().unregister(this)
    }

    override fun getPageTitle(): String =
            "小视频主页"

    override fun onLoginStateChanged() {
        super.onLoginStateChanged()
        if (refresh_layout.isEnableRefresh()) {
            scrollToTopAndRefresh()
        }
    }

    /**
     * Together with onAfterShowCompat, this reloads the list when the login state changed between
     * the two show callbacks.
     */
    override fun onBeforeShowCompat() {
        super.onBeforeShowCompat()
        loggedIn = isLoggedIn()
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        if (loggedIn == null) {
            return
        }
        if (isLoggedIn() != loggedIn) {
            // refresh
            presenter?.refresh(true)
        }
    }

    /**
     * The single video is cached for the feed loader before the immersive activity opens.
     * seamLessPlay is changed in place to mixed mode before it is passed on.
     */
    fun startImmersivePlay(video: ShortVideo, seamLessPlay: SeamLessPlay) {
        val params: HomeFullScreenParams = buildFullScreenParams(video)
        if (params != null) {
            VideoFeedLoader.storeCache(
                listOf(video), 1
            )
            seamLessPlay.isMixedMode = true
            startActivity(ImmersiveVideoActivity.createIntent(context!!, params, seamLessPlay))
        }
    }

    fun buildFullScreenParams(video: ShortVideo): HomeFullScreenParams {
        return FullScreenVideoFactory.createHomeParams(video, position ?: 0)
    }

    fun getLoadMoreAdapter(): LoadMoreCombinationAdapter<Any>? {
        return loadMoreAdapter
    }

    override fun onTopChanged(isTop: Boolean) {
    }

    /**
     * A full replace marks the end of paging when the list is empty. Otherwise it re-arms
     * load-more for the next page.
     */
    override fun showVideos(videos: List<ShortVideo>) {
        hideLoading()
        adapter?.replaceData(videos)
        if (videos.isEmpty()) {
            loadMoreAdapter?.loadMoreEnd()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    override fun appendVideos(videos: List<ShortVideo>) {
        // An empty page leaves the existing items untouched and stops further loadMore calls.
        if (videos.isEmpty()) {
            loadMoreAdapter?.loadMoreEnd()
        } else {
            adapter?.appendData(videos)
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    override fun showLoading() {
        // Ends any pull-to-refresh animation so it does not overlap the full-page loading view.
        refresh_layout.finishRefresh()
        progress_content.showLoading()
    }

    override fun hideLoading() {
        refresh_layout.finishRefresh()
        progress_content.showContent()
    }

    override fun showLoadMoreError() {
        loadMoreAdapter?.showLoadMoreError()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
        refresh_layout.finishRefresh()
    }

    /**
     * Scrolls first, so the reload starts with the list at the top.
     */
    fun scrollToTopAndRefresh() {
        recycler_view.scrollToPosition(0)
        // When refresh is enabled, autoRefresh() is called on the refresh layout. Otherwise the presenter
        // reloads directly.
        if (refresh_layout != null && refresh_layout.isEnableRefresh()) {
            refresh_layout?.autoRefresh()
        } else {
            presenter.refresh(true)
        }
    }

    // 视频点击
    private fun trackVideoClick(video: ShortVideo) {
        // Records only video fields, not the topic.
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("视频点击")
        builder.setTitle("话题详情页")
        builder.put("videoid", video.id)
        builder.put("videotitle", video.title)
        builder.track()
    }

    // 头像点击
    private fun trackAvatarClick() {
        // Records the topic, not the author that was tapped.
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("头像点击")
        builder.setTitle("话题详情页")
        builder.put("topicid", topicId)
        builder.put("topictitle", topicTitle)
        builder.track()
    }

    // 喜欢点击
    private fun trackLikeClick(video: ShortVideo) {
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("喜欢点击")
        builder.setTitle("话题详情页")
        builder.put("topicid", topicId)
        builder.put("topictitle", topicTitle)
        builder.put("videoid", video.id)
        builder.put("videotitle", video.title)
        builder.track()
    }

    private fun updateFollowState(followedAnchor: UserFollowedAnchor) {
        adapter?.updateFollowStatus(followedAnchor)
    }

    /**
     * No threadMode is given, so EventBus uses its default POSTING mode and runs this on the
     * poster's thread. Any BoolHolder event posted on the default bus triggers a reload.
     */
    @Subscribe
    fun onLoginStatusChangedEvent(flag: BoolHolder) {
        presenter?.refresh(true)
    }

    /**
     * ThreadMode.MAIN: EventBus calls this on the main thread, since it writes to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        // Patches follow flags for the given user in place, without a reload.
        adapter?.updateAuthorFollowed(event.userId, event.followed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeVideoEvent(event: LikeVideoEvent) {
        // Also receives the events this fragment posts itself from onVideoClicked.
        adapter?.updateDigg(event.id, event.isDigged, event.likeCount)
    }

    companion object {
        /**
         * Null ids are stored as 0. Null strings are stored as they are and read back as null in
         * onPreCreate.
         */
        fun newInstance(
                topicId: Int?,
                stickVideoId: Int?,
                mark: String?,
                topicTitle: String?
        ): CommunityTopicFlowFragment {
            val fragment = CommunityTopicFlowFragment()
            val args = Bundle()
            args.putInt(KEY_TOPIC_ID, topicId ?: 0)
            args.putInt(KEY_STICK_VIDEO_ID, stickVideoId ?: 0)
            args.putString(KEY_MARK, mark)
            args.putString(KEY_TITLE, topicTitle)
            fragment.arguments = args
            return fragment
        }

        /**
         * Shared by newInstance and onPreCreate; both sides must use the same keys.
         */
        private const val KEY_TOPIC_ID = "key_topic_id"
        private const val KEY_STICK_VIDEO_ID = "key_stick_video_id"
        private const val KEY_MARK = "key_mark"
        private const val KEY_TITLE = "key_title"
    }
}
