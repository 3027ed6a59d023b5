/*
 * Shows one category's short-video feed as a child of a parent fragment, configured from a Bundle
 * built by newInstance or restored from saved state. initArguments fills the category, track
 * params, refresh flag, type and video configuration, which createPresenter, createAdapter and the
 * tracking methods then read, and onViewCreated starts loading with the refresh flag.
 * Pull-to-refresh runs the base refresh and also asks the parent SmallVideoFragment to reload.
 * Video and author click events take the base event and add home tracking fields, while the
 * fullscreen event is built on its own.
 */
package com.brisazo.vision.vsnapp.smallVideo

import com.brisazo.vision.vsnapp.me.UserHelper
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.lorneza.data.Stock
import com.brisazo.data.IVideoItem
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.smallVideo.VideoConfiguration
import com.brisazo.data.user.User
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.data.FullscreenArgument
import com.brisazo.vision.vsnapp.common.videoList.BaseFlowVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.VideoCategory
import com.brisazo.vision.vsnapp.common.videoList.adapter.VideoAdapterContract
import com.brisazo.vision.vsnapp.common.videoList.presenter.HomeVideoPresenter
import com.brisazo.vision.vsnapp.common.videoList.view.VideoListView
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.me.LoginChecker
import com.brisazo.vision.vsnapp.track.TrackingHelper
import com.belromex.appframework.BaseFragmentPresenter
import com.belromex.domain.AppEnvironment

class SmallVideoFlowFragment : BaseFlowVideoFragment(), VideoListView {

    companion object {

        /**
         * Stores every value under the same keys that onSaveInstanceState writes, so initArguments
         * reads both sources the same way.
         */
        fun newInstance(category: VideoCategory, refresh: Boolean, params: HomeTrackParams?, type: String, topicData: VideoConfiguration): SmallVideoFlowFragment {
            val fragment = SmallVideoFlowFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_category", category)
            bundle.putParcelable("key_track_params", params)
            bundle.putBoolean("key_refresh", refresh)
            bundle.putString("key_type", type)
            bundle.putParcelable("key_video_data", topicData)
            fragment.arguments = bundle
            return fragment
        }

    }

    // 列表分类
    private var category = VideoCategory()
    // 埋点参数
    private var trackParams = HomeTrackParams()
    /**
     * Passed to loadVideos when the view is created.
     */
    private var refresh = true
    private var type = "type_main"

    fun createPresenter(): HomeVideoPresenter {
        // A new presenter is built on every call, bound to the category id held at that moment.
        return HomeVideoPresenter(this, category.categoryId)
    }

    override fun createAdapter(recyclerView: RecyclerView): VideoAdapterContract {
        // The adapter receives the fixed position string from getEventPosition along with the
        // current track params.
        return SmallVideoAdapter(recyclerView, trackParams, getEventPosition())
    }

    override fun onPullRefresh() {
        super.onPullRefresh()
        (parentFragment as? SmallVideoFragment)?.reload() ?: Unit
    }

    override fun isTestCategory(): Boolean {
        return AppEnvironment.environment == "test" && category.categoryId == 48
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadVideos(refresh)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_category", category)
        outState.putParcelable("key_track_params", trackParams)
        outState.putBoolean("key_refresh", refresh)
        outState.putString("key_type", type)
        outState.putParcelable("key_video_data", getVideoConfiguration())
    }

    override fun initArguments(savedInstanceState: Bundle?) {
        var bundle = savedInstanceState
        // Arguments take precedence over saved state whenever they contain a category, so a
        // fragment built by newInstance always restores from its arguments.
        if(arguments?.containsKey("key_category") == true) {
            bundle = arguments
        }
        // category keeps its current value when absent, whereas trackParams falls back to a fresh
        // HomeTrackParams.
        category = bundle?.getParcelable<VideoCategory>("key_category") ?: category
        trackParams = bundle?.getParcelable<HomeTrackParams>("key_track_params") ?: HomeTrackParams()
        // With no bundle the default is true, but getBoolean on a bundle that lacks the key
        // returns false; for example, saved state without key_refresh gives false.
        refresh = bundle?.getBoolean("key_refresh") ?: true
        type = bundle?.getString("key_type") ?: "type_main"
        setVideoConfiguration(bundle?.getParcelable<VideoConfiguration?>("key_video_data"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getCategoryTitle(): String? {
        return category.title
    }

    override fun updateTopShadow(shown: Boolean) {
        val topBlackShadow = view!!.findViewById<ImageView>(R.id.top_shadow)
        topBlackShadow.setVisible(false)
    }

    override fun getFullscreenArgument(): FullscreenArgument? {
        return FullscreenArgument(category.categoryId)
    }

    override fun getFullscreenType(): String {
        return "fullscreen_type_home"
    }

    override fun onStockClick(stock: Stock) {

    }

    private fun appendTrackParams(builder: SensorsEventBuilder?): SensorsEventBuilder? {
        // A null base event stays null; otherwise it gets the home tracking params, the category
        // title, the component title and a fixed component type.
        return builder?.let {
            TrackingHelper.Tracker.withHomeTrackParams(it, trackParams)
                    .put("category", getCategoryTitle())
                    .put("componenttitle", trackParams.componentTitle)
                    .put("componenttype", "视频列表")
        }
    }

    override fun createVideoClickEvent(video: ShortVideo): SensorsEventBuilder? {
        val superEvent = super.createVideoClickEvent(video)
        return appendTrackParams(superEvent)
    }

    override fun createAuthorClickEvent(author: User): SensorsEventBuilder? {
        return appendTrackParams(super.createAuthorClickEvent(author))
    }

    override fun createFullscreenClickEvent(video: ShortVideo, seamLessPlay: SeamLessPlay): SensorsEventBuilder? {
        // Built from scratch rather than from the base event, so it carries no home tracking
        // params; it records the video id and the current user's id.
        return SensorsDataHelper.EventBuilder("NativeAppClick")
                .elementContent("全屏")
                .pageTitle(getPageTitle())
                .put("videoid", video.id)
                .put("userId", UserHelper.getUser().userId)
    }

    /**
     * eventPosition
     */
    override fun getEventPosition(): String {
        return "专题页"
    }

    /**
     * pageTitle
     */
    override fun getPageTitle(): String {
        return "小视频主页"
    }

    override fun providePresenter(): BaseFragmentPresenter? {
        return createPresenter()
    }

    override fun showVideos(videos: List<IVideoItem>, targetIndex: Int) {

    }
}
