/*
 * Shows one video category of the community area as a paged grid. Its category, track params,
 * refresh flag, type and video configuration arrive as arguments or saved state, and the adapter
 * and presenter are built from the values initData reads. CommunityFlowVideoPresenter loads pages
 * once the view exists. The fragment answers view callbacks by building analytics events for
 * clicks and likes, redrawing rows when follow state changes, and opening fullscreen with
 * community params.
 */
package com.brisazo.vision.vsnapp.community

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.smallVideo.VideoConfiguration
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.SensorsDataHelper.EventBuilder
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.params.CommunityFullScreenParams
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseFlowVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.fragment.BaseFlowVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.fragment.VideoCategory
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.appframework.LazyFragment
import com.belromex.domain.DomainManager

class CommunityFlowFragment : BaseFlowVideoFragment<CommunityFlowVideoPresenter>(), CommunityPageView {
    companion object {
        private const val KEY_CATEGORY = "key_category"
        private const val KEY_TRACK_PARAMS = "key_track_params"
        private const val KEY_REFRESH = "key_refresh"
        private const val KEY_TYPE = "key_type"
        private const val KEY_VIDEO_DATA = "key_video_data"

        /**
         * Every value is stored in the argument bundle under the same keys that
         * onSaveInstanceState writes, so initData can read either source the same way.
         */
        fun newInstance(category: VideoCategory, refresh: Boolean, params: HomeTrackParams?,
                        type: String, topicData: VideoConfiguration): CommunityFlowFragment =
                CommunityFlowFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(KEY_CATEGORY, category)
                        putParcelable(KEY_TRACK_PARAMS, params)
                        putBoolean(KEY_REFRESH, refresh)
                        putString(KEY_TYPE, type)
                        putParcelable(KEY_VIDEO_DATA, topicData)
                    }
                }
    }

    /**
     * These defaults stay in place until initData replaces them; an absent category keeps this
     * empty VideoCategory.
     */
    private var category = VideoCategory()
    private var trackParams = HomeTrackParams()
    private var refresh = true
    private var type = "type_main"

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // A page view is tracked on each show, not only the first.
        TrackHelper.trackAppPageView("快点专区")
    }

    /**
     * A click that opens fullscreen reports the video, author and current user ids; the user id is
     * null whenever UserHelper.getUser returns null.
     */
    override fun createFullscreenClickEvent(video: ShortVideo, seamLessPlay: SeamLessPlay): SensorsDataHelper.EventBuilder? {
        return EventBuilder("NativeAppClick").apply {
            setEventName("点击视频")
            setTitle(getPageTitle())
            put("videoid", video.id)
            put("authorusername", video.author?.nickname)
            put("authorUserId", video.author?.userId)
            put("videotitle", video.title)
            put("userId", UserHelper.getUser()?.userId)
        }
    }

    override fun createAuthorClickEvent(video: ShortVideo): SensorsDataHelper.EventBuilder? {
        return buildAvatarClickEvent(video)
    }

    override fun createLikeClickEvent(video: ShortVideo): SensorsDataHelper.EventBuilder? {
        return buildLikeEvent(video)
    }

    private fun buildLikeEvent(video: ShortVideo): SensorsDataHelper.EventBuilder? {
        return EventBuilder("NativeAppClick").apply {
            setEventName("点赞")
            setTitle(getPageTitle())
            put("videoid", video.id.toString())
            put("authorUserId", video.author?.userId)
            put("authorusername", video.author?.nickname)
            put("videotitle", video.title.toString())
            // A null isDigged counts as not liked.
            put("likeresult", if (video.isDigged == true) "是" else "否")
        }
    }

    private fun buildAvatarClickEvent(video: ShortVideo): SensorsDataHelper.EventBuilder? {
        return EventBuilder("NativeAppClick").apply {
            setEventName("头像点击")
            setTitle(getPageTitle())
            put("videoid", video.id.toString())
            put("videotitle", video.title.toString())
        }
    }

    /**
     * Only a parent CommunityFragment is asked to refresh; under any other parent, a login change
     * does nothing here.
     */
    override fun onLoginStateChanged() {
        (parentFragment as? CommunityFragment)?.refreshOnLoginChange()
    }

    override fun getPageTitle(): String {
        return "快点专区"
    }

    override fun getCategory(): String? {
        return category.name.toString()
    }

    /**
     * True only when the domain environment is "test" and the category position equals 48.
     */
    fun isTestCategory(): Boolean {
        return DomainManager.env == "test" && category.position == 48
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Arguments win when they hold a category; otherwise the saved state is used, and with
        // neither, every field falls back to its default.
        val bundle = if (arguments?.containsKey(KEY_CATEGORY) == true)
            arguments
        else
            savedInstanceState
        category = bundle?.getParcelable(KEY_CATEGORY) ?: category
        trackParams = bundle?.getParcelable(KEY_TRACK_PARAMS) ?: HomeTrackParams()
        // Bundle.getBoolean returns false for a missing key, so the default true applies only when
        // no bundle was found at all.
        refresh = bundle?.getBoolean(KEY_REFRESH) ?: true
        type = bundle?.getString(KEY_TYPE) ?: "type_main"
        videoConfiguration = bundle?.getParcelable<VideoConfiguration>(KEY_VIDEO_DATA)
    }

    override fun createAdapter(recyclerView: RecyclerView): BaseFlowVideoAdapter {
        return CommunityFlowAdapter(recyclerView, trackParams, getPageTitle())
    }

    override fun showStockDetail(stock: Stock) {
    }

    override fun onFollowStateChanged() {
        // The adapter reports from its background loop, so the rows are redrawn on the main thread.
        activity?.runOnUiThread { adapter?.notifyDataSetChanged() }
    }

    override fun showErrorToast(message: String?) {
        context?.showErrorToast(message)
    }

    override fun buildFullScreenParams(item: ShortVideo): CommunityFullScreenParams {
        return FullScreenVideoFactory.createCommunityParams(item)
    }

    /**
     * The presenter receives category.position as its category id, so it uses whatever category
     * holds when the presenter is created.
     */
    override fun createPresenter(): CommunityFlowVideoPresenter {
        return CommunityFlowVideoPresenter(this, category.position)
    }

    private var hasActivities = false

    /**
     * hasActivities becomes true the first time the configuration has a non-empty activity list;
     * within this class it is never cleared.
     */
    override fun showVideoDetail(data: ShortVideoData?) {
        if (!hasActivities && videoConfiguration != null) {
            val configuration = videoConfiguration!!
            if (!configuration.activityList.isNullOrEmpty()) {
                hasActivities = true
            }
        }
        super.showVideoDetail(data)
    }

    // The top shadow is always hidden on this page
    override fun onTopChanged(isOnTop: Boolean) {
        super.onTopChanged(isOnTop)
        // The base visibility is overridden; this crashes if the layout lacks top_shadow.
        findView<ImageView>(R.id.top_shadow)!!.setVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is asked to load as soon as the view exists, passing the refresh flag
        // taken from the arguments or saved state.
        presenter.reloadData(refresh)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving all five values lets initData rebuild the fragment from saved state when the
        // arguments do not carry a category.
        outState.putParcelable(KEY_CATEGORY, category)
        outState.putParcelable(KEY_TRACK_PARAMS, trackParams)
        outState.putBoolean(KEY_REFRESH, refresh)
        outState.putString(KEY_TYPE, type)
        outState.putParcelable(KEY_VIDEO_DATA, videoConfiguration)
    }

    private var viewCache: SparseArray<View?>? = null

    private fun <T : View?> findView(viewId: Int): T? {
        var cache = viewCache
        if (cache == null) {
            cache = SparseArray()
            viewCache = cache
        }
        // Views are cached per id for the current view hierarchy; a missing id is stored as null
        // and looked up again next time.
        var target = cache[viewId] as? T
        if (target == null) {
            target = view?.findViewById(viewId)
            cache.put(viewId, target)
        }
        return target
    }

    private fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache after the view is destroyed keeps a new hierarchy from receiving
        // views from the old one.
        clearViewCache()
    }

}
