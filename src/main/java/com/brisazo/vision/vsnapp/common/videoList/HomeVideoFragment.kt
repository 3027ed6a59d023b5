/*
 * Shows a home-feed category's videos in a HomeVideoAdapter list, handling item exposure,
 * immersive and fullscreen playback, comment opening and cover image publishing. newInstance
 * stores the category, tracking parameters, refresh flag, type and an optional top margin in
 * arguments. initData restores them from the arguments or from saved state, and
 * onSaveInstanceState writes the same keys back. The adapter is built with the restored margin and
 * tracking parameters, and bindAdapter routes its item callbacks here. Every event builder
 * override passes the base event through decorateTracking, which adds the home tracking properties
 * and the subject type.
 */
package com.brisazo.vision.vsnapp.common.videoList

import android.os.Bundle
import android.view.View
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.data.IVideoItem
import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.Tag
import com.brisazo.data.user.User
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.sensorsdata.SensorsData.SensorsEventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.event.CoverImageEvent
import com.brisazo.vision.vsnapp.common.listener.VideoActionListener
import com.brisazo.vision.vsnapp.common.comment.CommentTracker
import com.brisazo.vision.vsnapp.common.data.FullscreenArgument
import com.brisazo.vision.vsnapp.common.videoList.adapter.HomeVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adapter.VideoItemListener
import com.brisazo.vision.vsnapp.common.videoList.adapter.VideoListAdapter
import com.brisazo.vision.vsnapp.common.videoList.presenter.HomeVideoPresenter
import com.brisazo.vision.vsnapp.common.videoList.view.VideoListView
import com.brisazo.vision.vsnapp.home.ChoiceHomeActivity
import com.brisazo.vision.vsnapp.home.ForTeachHomeActivity
import com.brisazo.vision.vsnapp.hFullscreen.activity.FullscreenLauncher
import com.brisazo.vision.vsnapp.immersive.activity.ImmersiveLauncher
import com.brisazo.vision.vsnapp.immersive.model.FullscreenVideoModel
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.preferences.TrackingHelper
import com.belromex.appframework.BaseFragmentPresenter
import org.greenrobot.eventbus.EventBus

class HomeVideoFragment : BaseVideoFragment(), VideoActionListener, VideoItemListener, VideoListView {


    companion object Factory {
        fun newInstance(category: VideoCategory,
                        refresh: Boolean,
                        params: HomeTrackParams?,
                        type: String,
                        marginTop: Int? = null): HomeVideoFragment {
            return HomeVideoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key_category", category)
                    putParcelable("key_track_params", params)
                    putBoolean("key_refresh", refresh)
                    putString("key_type", type)
                    // The margin key is written only when a value is given, so initData can fall
                    // back to the tab bar height.
                    marginTop?.also {
                        putInt("key_video_margin_top", it)
                    }
                }
            }
        }
    }

    private var category = VideoCategory()
    private var trackParams = HomeTrackParams()
    private var refresh = true
    private var type: String = "type_main"
    /**
     * Pixel offset handed to the adapter as its top margin; it stays zero only until initData sets
     * it.
     */
    private var videoMarginTop = 0

    override fun getPresenter(): BaseFragmentPresenter {
        return createPresenter()
    }

    override fun initData(bundle: Bundle?) {
        // The arguments are used only if they hold the category key; otherwise the saved state is
        // read, and with no bundle at all each field takes its fallback.
        val data = if (arguments?.containsKey("key_category") == true) arguments else bundle
        category = data?.getParcelable("key_category") ?: category
        trackParams = data?.getParcelable("key_track_params") ?: HomeTrackParams()
        // getBoolean yields false for a missing key, so true is used only when no bundle exists.
        refresh = data?.getBoolean("key_refresh") ?: true
        type = data?.getString("key_type") ?: "type_main"
        // The tab bar height is loaded first and passed as the getInt default. A missing margin
        // key, as from newInstance called with marginTop null, yields that height, while an
        // explicit 0 yields 0.
        videoMarginTop = resources.getDimensionPixelSize(R.dimen.home_top_tab_bar_height)
        videoMarginTop = data?.getInt("key_video_margin_top", videoMarginTop) ?: videoMarginTop
    }

    private fun setupRefreshLayout(): String? {
        return category.title
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_category", category)
        outState.putParcelable("key_track_params", trackParams)
        outState.putBoolean("key_refresh", refresh)
        outState.putString("key_type", type)
        outState.putInt("key_video_margin_top", videoMarginTop)
    }



    override fun onDataLoaded(data: ShortVideoData?) {
        super.onDataLoaded(data)
        // Only these two host activities receive the cover image event; other hosts get just the
        // base handling.
        if (activity is ChoiceHomeActivity || activity is ForTeachHomeActivity) {
            // First video with a cover image
            val coverUrl = data?.list?.let { items ->
                if (items.isNotEmpty()) {
                     // Skips items whose image is null or blank. With images blank, null and then
                     // a URL, the third item's URL is posted; with no image set on any item,
                     // nothing is posted.
                     items.firstOrNull { it.image.isNullOrBlank().not() }?.image
                } else {
                    null
                }
            }
            if (coverUrl.isNullOrBlank().not()) {
                EventBus.getDefault()
                        .post(CoverImageEvent(coverUrl))
            }
        }
    }

    override fun updateCoverImage() {
        super.updateCoverImage()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        refreshEnabled = refresh
    }

    fun createPresenter(): HomeVideoPresenter {
        return HomeVideoPresenter(this, category.categoryId)
    }

    override fun createAdapter(): VideoListAdapter {
        // Both activity and view are forced non-null, so this must run while the fragment is
        // attached and its view exists. The adapter finds the recycler view by id and takes the
        // margin loaded in initData.
        return HomeVideoAdapter(activity!!, view!!
                .findViewById<FCRecyclerView>(R.id.recycler_view), trackParams, loadData())
                .apply {
                    marginTop = videoMarginTop
                }
    }

    override fun bindAdapter(adapter: VideoListAdapter) {
        // Only a HomeVideoAdapter receives this fragment as its item listener; any other adapter
        // stays unbound.
        if (adapter is HomeVideoAdapter) {
            adapter.itemListener = this
        }
    }

    override fun onItemExposed(item: ShortVideo, position: Int) {
        // Exposure of items in a disabled category is not tracked.
        if (category.enabled.not()) {
            return
        }
        (presenter as HomeVideoPresenter).trackItemExposed(item, position)
    }

    override fun onVideoItemsChanged(data: MutableList<out IVideoItem>, position: Int) {
        // An empty change list is dropped before reaching the adapter, and a null adapter makes
        // the update a no-op.
        if (data.isEmpty()) return
        videoAdapter?.updateItems(position, data)
    }

    override fun onImmersivePlay(item: ShortVideo, seamLessPlay: SeamLessPlay) {
        // The tracker gets a one-item list with count 1. The launcher then opens the immersive
        // player with this fragment's scene and category argument, and the seamless play is
        // tracked only after the launch call.
        val playList: List<ShortVideo> = listOf(item)
        FullscreenVideoModel.Tracker.track(playList, 1)
        ImmersiveLauncher.launch(activity!!,
                getPlayScene(),
                item, seamLessPlay, getFullscreenArgument())
        trackSeamlessPlay(item, seamLessPlay)
    }

    override fun onFullscreenPlay(item: ShortVideo, seamLessPlay: SeamLessPlay) {
        // Same sequence as immersive play, but through the fullscreen launcher.
        val playList: List<ShortVideo> = listOf(item)
        FullscreenVideoModel.Tracker.track(playList, 1)
        FullscreenLauncher.launch(activity!!,
                getPlayScene(),
                item, seamLessPlay,
                getFullscreenArgument())
        trackSeamlessPlay(item, seamLessPlay)
    }

    override fun getPlayScene(): String {
        return "fullscreen_type_home"
    }

    override fun getFullscreenArgument(): FullscreenArgument? {
        return FullscreenArgument(category.categoryId)
    }

    override fun canOpenComments(video: ShortVideo): Boolean {
        // Each request is tracked as a single video and is always allowed.
        CommentTracker.track(listOf(video), 1)
        return true
    }


    // Adds the home list tracking properties to an event
    private fun decorateTracking(event: SensorsEventBuilder?): SensorsEventBuilder? {
        // Null events pass through unchanged; others get the tracking parameters plus the category
        // title, component title, subject type and a fixed component type.
        return if (event != null) {
            TrackingHelper.attach(event, trackParams)
                    .put("category", setupRefreshLayout())
                    .put("componenttitle", trackParams.componentTitle())
                    .put("subjecttype", trackParams.subjectType)
                    .put("componenttype", "视频列表")
        } else {
            event
        }
    }

    override fun buildVideoEvent(video: ShortVideo): SensorsEventBuilder? {
        return decorateTracking(super.buildVideoEvent(video))
    }

    override fun buildForwardEvent(video: ShortVideo): SensorsEventBuilder? {
        return decorateTracking(super.buildForwardEvent(video))
    }

    override fun buildShareEvent(shareType: String, shareChannel: String, video: ShortVideo?): SensorsEventBuilder? {
        return decorateTracking(super.buildShareEvent(shareType, shareChannel, video))
    }

    override fun buildDiggEvent(video: ShortVideo): SensorsEventBuilder? {
        return decorateTracking(super.buildDiggEvent(video))
    }

    override fun buildTagEvent(shortVideo: ShortVideo, tag: Tag): SensorsEventBuilder? {
        return decorateTracking(super.buildTagEvent(shortVideo, tag))
    }

    override fun buildAlbumClickEvent(albumData: AlbumDetailInfo, video: ShortVideo?): SensorsEventBuilder? {
        return decorateTracking(super.buildAlbumClickEvent(albumData, video))
    }

    override fun buildAuthorEvent(author: User): SensorsEventBuilder? {
        return decorateTracking(super.buildAuthorEvent(author))
    }

    override fun buildFollowEvent(data: User, follow: Boolean): SensorsEventBuilder? {
        return decorateTracking(super.buildFollowEvent(data, follow))
    }

    override fun buildStockEvent(shortVideo: ShortVideo, stock: VisionStock): SensorsEventBuilder? {
        return decorateTracking(super.buildStockEvent(shortVideo, stock))
    }

    override fun buildTopicEvent(shortVideo: ShortVideo, tag: NewTopic): SensorsEventBuilder? {
        return decorateTracking(super.buildTopicEvent(shortVideo, tag))
    }

    override fun buildSeamlessEvent(item: ShortVideo, seamLessPlay: SeamLessPlay): SensorsEventBuilder? {
        return decorateTracking(super.buildSeamlessEvent(item, seamLessPlay))
    }
    override fun getPageSource() = "专题页"

    /**
     * Fixed string passed into the adapter when it is created.
     */
    private fun loadData(): String {
        return "专题页"
    }

    /**
     * Returns false for the base class's exposure check; exposure here is reported through
     * onItemExposed.
     */
    override fun isExposureEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
