/*
 * Shows the topic-page video feed for one category inside a home or topic screen. onBundleReady
 * first restores the category, tracking parameters, refresh flag and top margin, and
 * createPresenter and createVideoAdapter then read them. When an author's follow state changes,
 * showRoomAuthor either asks the presenter for related authors or clears that row's
 * recommendations. Presenter results come back through showFollowRecommend and showVideoList and
 * are passed to the adapter. attachTraceId adds the category and tracking fields to every
 * analytics event built here. Recommended-video clicks and seamless play open full-screen screens
 * with params from FullScreenVideoFactory.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import android.os.Bundle
import android.view.View
import com.brisazo.data.IVideoItem
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity
import com.brisazo.vision.vsnapp.common.data.FollowRecommendData
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.params.HomeFullScreenParams
import com.brisazo.vision.vsnapp.common.listener.GestureCallback
import com.brisazo.vision.vsnapp.common.callback.ShortVideoFollowView
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adater.HomeVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adater.VideoAuthorListener
import com.brisazo.vision.vsnapp.common.videoList.presenter.HomeVideoPresenter
import com.brisazo.vision.vsnapp.eventbus.NullableTextEvent
import com.brisazo.vision.vsnapp.home.AlmightyTopicActivity
import com.brisazo.vision.vsnapp.home.AlmightyTopicFragment
import com.brisazo.vision.vsnapp.home.ChoiceHomeActivity
import com.brisazo.vision.vsnapp.home.ForTeachHomeActivity
import com.brisazo.vision.vsnapp.home.HomeTopicActivity
import com.brisazo.vision.vsnapp.home.HomeTopicFragment
import com.brisazo.vision.vsnapp.ktx.startImmersiveVideoWithDefaults
import com.brisazo.vision.vsnapp.support.helper.HomeRefreshHelper
import com.brisazo.vision.vsnapp.support.notification.FollowNotifier
import com.brisazo.vision.vsnapp.support.tcplayer.TCPlayerView
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.appframework.LazyFragment
import org.greenrobot.eventbus.EventBus

/**
 * 视频列表
 */
class HomeVideoFragment : BaseVideoFragment<HomeVideoPresenter>(), ShortVideoFollowView,
    VideoAuthorListener, GestureCallback {

    /**
     * Changed only by onBundleReady or by setCategory with a position other than -1. Its position
     * and name seed the presenter, its checked flag turns on comments and position-based loading,
     * and its id is the tracking category.
     */
    private var category = VideoCategory()
    private var trackParams = HomeTrackParams()
    /**
     * Defaults to true and is applied through setRefreshEnabled in onViewCreated.
     */
    private var refresh = true
    /**
     * Pixel offset given to the adapter as the top tab bar height. When no bundle value exists, it
     * falls back to the home_top_tab_bar_height dimension.
     */
    private var videoMarginTop = 0

    /**
     * Stays null unless setRefreshHelper is called before onViewCreated, and then no binding
     * happens.
     */
    private var homeRefreshHelper: HomeRefreshHelper? = null

    override fun isLoadMoreEnabled(): Boolean = false

    override fun isTopListenerEnabled(): Boolean = false

    override fun getPageTitle(): String {
        return "专题页"
    }

    override fun createPresenter() = HomeVideoPresenter(this, category.position, category.name)

    override fun createVideoAdapter(): BaseVideoAdapter {
        val context = requireActivity()
        // requireView throws before the view exists, so the adapter can only be built after view
        // creation.
        val view = requireView().findViewById<FixedFCRecyclerView>(R.id.recycler_view)
        val videoAdapter = HomeVideoAdapter(context, view, trackParams, getTopicPageTitle())
        videoAdapter.setTopTabBarHeight(videoMarginTop)
        // The same checked flag also gates onVideoPositionChanged, so comments and per-item
        // loading are switched on together.
        videoAdapter.setShowComments(category.checked)
        return videoAdapter
    }

    override fun buildTraceMap(): HashMap<String, Any?> {
        return EventTracker.fillHomeTrackParams(trackParams, super.buildTraceMap())
    }

    /**
     * 父 Fragment 为 [AlmightyTopicFragment] 或 [HomeTopicFragment] 时取其 isRecommendPage()，否则为 false
     */
    private val isParentFmEnabled: Boolean
        get() = when (val fm = parentFragment) {
            is AlmightyTopicFragment -> fm.isRecommendPage
            is HomeTopicFragment -> fm.isRecommendPage
            else -> false
        }

    override fun showRoomAuthor(author: RoomAuthor?, position: Int?) {
        if (author == null) {
            return
        }

        // Read before super.showRoomAuthor runs. isFollow is the inverse: isFollowed true gives
        // isFollow false, which clears that row's recommendations.
        val followed = author.isFollowed
        val isFollow = !followed

        super.showRoomAuthor(author, position)

        // The notifier runs only under these two parents, which are also the only cases where
        // isParentFmEnabled can be true.
        if (parentFragment is AlmightyTopicFragment || parentFragment is HomeTopicFragment) {
            FollowNotifier.handleNotificationState(
                isFollow,
                getPageTitle(),
                trackParams.subjectId,
                isParentFmEnabled
            )
        }
        // A null position has no row to update, so only the notifier above has run.
        when (position) {
            null -> {
                // do nothing
            }
            else -> {
                if (isFollow) {
                    presenter.loadRelatedAuthors(author.userId, position)
                } else {
                    videoAdapter?.clearRecommendAuthorsAt(position)
                }
            }
        }
    }

    override fun showFollowRecommend(data: FollowRecommendData?, position: Int?) {
        // The adapter is left untouched if the data is null, its videos are null or empty, or the
        // position is null.
        if (data == null) {
            return
        }
        val videos = data.videos
        if (videos.isNullOrEmpty()) {
            return
        }
        if (position == null) {
            return
        }
        videoAdapter?.bindFollowRecommend(data, position)
    }

    override fun attachTraceId(event: SensorsDataHelper.EventBuilder?): SensorsDataHelper.EventBuilder? {
        // Base fields are added first. The same builder is then extended and returned, and a null
        // event passes through as null.
        super.attachTraceId(event)
        event?.also { builder ->
            EventTracker.applyHomeTrackParams(builder, trackParams)
            builder.put("category", categoryName)
            builder.put("componenttitle", trackParams.componentTitle())
            builder.put("subjecttype", trackParams.subjectType)
            // A null componentId is sent as an empty string rather than omitted.
            builder.put("componentid", trackParams.componentId ?: "")
            builder.put("componenttype", "信息流")
        }
        return event
    }

    private val categoryName: String
        get() {
            // An empty string is sent when the category has no id.
            return category.id.orEmpty()
        }

    /**
     * Builds a NativeAppClick event for a recommended video. Calling attachTraceId before track
     * adds the shared home fields to it.
     */
    private fun trackRecommendClick(pageName: String, video: ShortVideo, author: RoomAuthor?) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("关注播主后推荐视频")
            setTitle(pageName)
            put("videoid", video.id.toString())
            put("videotitle", video.title.toString())
            put("traceid", video.traceId)
            put(
                "relevanceauthorUserId",
                author?.userId
            )
            put("media", "视频")
            put(
                "relevanceauthorname",
                author?.nickname
            )
            attachTraceId(this)
        }.track()
    }


    /**
     * 关注后推荐视频的点击
     */
    override fun onVideoAuthorClick(video: ShortVideo, author: RoomAuthor?) {
        videoAdapter?.resetPlayManager()
        // Uses the today-see params from the factory, not the home params from
        // createFullScreenParams.
        val params = FullScreenVideoFactory.createTodaySeeParams(video)
        VideoDetailActivity.createIntent(requireActivity(), video, params).also {
            startActivity(it)
        }
        trackRecommendClick(getPageTitle(), video, author)
    }

    override fun showVideoData(data: VideoData<IVideoItem>?) {
        super.showVideoData(data)
        // Runs on every delivery, including null data, for which nothing is posted.
        postFirstImageEvent(data)
    }

    /**
     * 在专题类页面中，把第一条带封面的短视频图片通过 EventBus 发出
     */
    private fun postFirstImageEvent(data: VideoData<IVideoItem>?) {
        // Outside these four activity types, no image event is posted.
        if (activity is ChoiceHomeActivity
            || activity is HomeTopicActivity
            || activity is ForTeachHomeActivity
            || activity is AlmightyTopicActivity
        ) {
            // find returns the first ShortVideo with a non-blank image. The checks below narrow
            // the type and re-read the image before posting it.
            val video = data
                ?.list
                ?.find { it is ShortVideo && !it.image.isNullOrBlank() }
            if (video is ShortVideo) {
                val image = video.image
                if (!image.isNullOrBlank()) {
                    EventBus.getDefault().post(NullableTextEvent(image))
                }
            }
        }
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
    }

    override fun showVideoList(dataList: List<IVideoItem>?, lastId: Int?) {
        // Nothing happens for a null or empty list or a null lastId. Otherwise the adapter
        // receives the items keyed by lastId.
        if (dataList.isNullOrEmpty() || lastId == null) {
            return
        }
        videoAdapter?.onItemsLoaded(lastId, dataList)
    }

    override fun createFullScreenParams(model: ShortVideo): HomeFullScreenParams {
        return FullScreenVideoFactory.createHomeParams(model, category.position)
    }

    override fun onVideoPositionChanged(model: ShortVideo, position: Int) {
        // Only checked categories load further videos for the item at this position.
        if (!category.checked) {
            return
        }
        presenter.loadVideosByItem(model, position)
    }

    /**
     * The saved-state bundle wins whenever it carries CATEGORY; arguments are read only when
     * the bundle lacks that key. Either source may be null, so every read below falls back to a
     * default.
     */
    override fun onBundleReady(bundle: Bundle?) {
        val data: Bundle? = if (bundle?.containsKey(CATEGORY) == true) bundle else arguments

        // A missing category keeps the current value, but missing track params reset to a new
        // HomeTrackParams and a missing refresh flag resets to true.
        category = data?.getParcelable(CATEGORY) ?: category
        trackParams = data?.getParcelable(TRACK_PARAMS) ?: HomeTrackParams()
        refresh = data?.getBoolean(REFRESH) ?: true

        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.home_top_tab_bar_height)
        // Example: create called without marginTop writes no MARGIN_TOP, so getInt returns the
        // home_top_tab_bar_height pixel size.
        videoMarginTop = data?.getInt(MARGIN_TOP, dimensionPixelSize) ?: dimensionPixelSize
    }

    fun setRefreshHelper(homeRefreshHelper: HomeRefreshHelper) {
        this.homeRefreshHelper = homeRefreshHelper
    }

    fun setCategory(category: VideoCategory) {
        val position = category.position
        // A position of -1 is ignored: neither the category nor the presenter changes.
        if (position == -1) {
            return
        }

        this.category = category
        // The presenter is told only the new position, not the category name.
        presenter.setCategoryId(position)
    }

    private fun getTopicPageTitle(): String {
        return "专题页"
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // All four keys are written, so a saved bundle always contains CATEGORY and takes
        // precedence over arguments in onBundleReady.
        outState.putParcelable(CATEGORY, category)
        outState.putParcelable(TRACK_PARAMS, trackParams)
        outState.putBoolean(REFRESH, refresh)
        outState.putInt(MARGIN_TOP, videoMarginTop)
    }

    override fun bindAdapter(adapter: BaseVideoAdapter) {
        // Only a HomeVideoAdapter gets this fragment as its listener, which is how
        // onVideoAuthorClick is reached.
        if (adapter is HomeVideoAdapter) {
            adapter.setVideoListener(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applied after the base view setup, using the flag restored in onBundleReady.
        setRefreshEnabled(refresh)

        val rv = requireView().findViewById<FixedFCRecyclerView>(R.id.recycler_view)
        homeRefreshHelper?.bindFragment(this, null, rv)
    }

    override fun onSeamLessPlay(
        video: ShortVideo,
        data: SeamLessPlay,
        videoView: TCPlayerView,
        isNightMode: Boolean
    ) {
        // Caches just this one video before opening immersive playback.
        VideoFeedLoader.storeCache(listOf(video), 1)
        val params = createFullScreenParams(video)
        // The adapter and the immersive screen receive the same params object.
        this@HomeVideoFragment.videoAdapter?.setFullScreenParams(params)
        startImmersiveVideoWithDefaults(activity, params, data, isNightMode)
        // In night mode, the player's current time is stored on the video in whole seconds before
        // the immersive click is tracked. Otherwise seamless play is tracked with the player view.
        if (isNightMode) {
            video.currentTimeSecond = videoView.currentTime.toInt()
            trackImmersiveClick(video)
        } else {
            trackSeamlessPlay(video, data, videoView)
        }
    }

    companion object {
        private const val CATEGORY = "key_category"
        private const val TRACK_PARAMS = "key_track_params"
        private const val REFRESH = "key_refresh"
        private const val MARGIN_TOP = "key_video_margin_top"

        /**
         * marginTop is written only when non-null, so onBundleReady falls back to the dimension.
         * trackParams may be null, and then a fresh HomeTrackParams is used.
         */
        fun create(
            category: VideoCategory,
            refresh: Boolean,
            trackParams: HomeTrackParams?,
            marginTop: Int? = null
        ) =
            HomeVideoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CATEGORY, category)
                    putParcelable(TRACK_PARAMS, trackParams)
                    putBoolean(REFRESH, refresh)
                    if (marginTop != null) {
                        putInt(MARGIN_TOP, marginTop)
                    }
                }
            }
    }
}
