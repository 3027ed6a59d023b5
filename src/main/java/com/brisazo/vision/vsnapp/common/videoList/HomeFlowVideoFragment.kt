/*
 * Shows a home-feed category's videos as a flow list on top of BaseFlowVideoFragment, configured
 * by a category, tracking parameters, a refresh flag and a type string. newInstance packs these
 * into arguments. initData reads them back from the arguments or from saved state, and
 * onSaveInstanceState writes them under the same keys so both paths agree. The category id feeds
 * the presenter and the fullscreen argument. The three flow event builders pass through
 * decorateTracking, so these events carry the same home tracking properties.
 */
package com.brisazo.vision.vsnapp.common.videoList

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.lorneza.data.Stock
import com.brisazo.data.IVideoItem
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.user.User
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.SensorsData.SensorsEventBuilder
import com.brisazo.vision.vsnapp.common.data.FullscreenArgument
import com.brisazo.vision.vsnapp.common.videoList.adapter.FlowVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adapter.VideoAdapterContract
import com.brisazo.vision.vsnapp.common.videoList.presenter.HomeVideoPresenter
import com.brisazo.vision.vsnapp.common.videoList.view.VideoListView
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.preferences.TrackingHelper
import com.belromex.appframework.BaseFragmentPresenter
import com.belromex.domain.AppEnvironment

class HomeFlowVideoFragment : BaseFlowVideoFragment(), VideoListView {


    companion object Factory {
        /**
         * Keys written here must match those read in initData and saved in onSaveInstanceState;
         * params may be null, which initData replaces with an empty HomeTrackParams.
         */
        fun newInstance(category: VideoCategory, refresh: Boolean, params: HomeTrackParams?,
                        type: String): HomeFlowVideoFragment {
            return HomeFlowVideoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key_category", category)
                    putParcelable("key_track_params", params)
                    putBoolean("key_refresh", refresh)
                    putString("key_type", type)
                }
            }
        }
    }

    /**
     * These defaults hold until initData runs; the category keeps its default only if neither
     * bundle supplies one.
     */
    private var category = VideoCategory()
    private var trackParams = HomeTrackParams()
    private var refresh = true
    private var type: String = "type_main"

    override fun getPresenter(): BaseFragmentPresenter {
        return createPresenter()
    }


    /**
     * The category id is read at call time, so a presenter built before initData would get the
     * default category's id.
     */
    open fun createPresenter(): HomeVideoPresenter {
        return HomeVideoPresenter(this, category.categoryId)
    }

    override fun createVideoAdapter(recyclerView: RecyclerView): VideoAdapterContract {
        return FlowVideoAdapter(recyclerView, trackParams, showContentState())
    }



    override fun getWrapperAdapter(): Boolean {
        // Only category 48 in the test environment uses the wrapper adapter
        return AppEnvironment.appEnvironment == "test" &&
                category.categoryId == 48
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Applies the refresh flag read by initData to the base list's refreshEnabled, after the
        // base view setup has run.
        refreshEnabled = refresh
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_category", category)
        outState.putParcelable("key_track_params", trackParams)
        outState.putBoolean("key_refresh", refresh)
        outState.putString("key_type", type)
    }

    override fun initData(bundle: Bundle?) {
        // Arguments win only if they contain the category key; otherwise the saved state bundle is
        // used, and if both are null every field takes its fallback.
        val data = if (arguments?.containsKey("key_category") == true) arguments else bundle
        category = data?.getParcelable("key_category") ?: category
        trackParams = data?.getParcelable("key_track_params") ?: HomeTrackParams()
        // Bundle.getBoolean returns false for a missing key, so the true fallback applies only
        // when there is no bundle at all.
        refresh = data?.getBoolean("key_refresh") ?: true
        type = data?.getString("key_type") ?: "type_main"
    }

    override fun shouldShowRetry() = category.title

    override fun playScene() = FullscreenArgument(category.categoryId)


    // Adds the home list tracking properties to an event
    private fun decorateTracking(event: SensorsEventBuilder?): SensorsEventBuilder? {
        // A null event from the base builder is returned as null; otherwise the tracking
        // parameters are attached, and the category title, component title and a fixed component
        // type are added.
        return if (event != null) {
            TrackingHelper.attach(event, trackParams)
                    .put("category", shouldShowRetry())
                    .put("componenttitle", trackParams.componentTitle())
                    .put("componenttype", "视频列表")
        } else {
            event
        }
    }
    override fun buildFlowVideoEvent(video: ShortVideo): SensorsEventBuilder? {
        return decorateTracking(super.buildFlowVideoEvent(video))
    }
    override fun buildFlowAuthorEvent(author: User): SensorsEventBuilder? {
        return decorateTracking(super.buildFlowAuthorEvent(author))
    }
    override fun buildFlowSeamlessEvent(video: ShortVideo, seamLessPlay: SeamLessPlay): SensorsEventBuilder? {
        return decorateTracking(super.buildFlowSeamlessEvent(video, seamLessPlay))
    }


    override fun showContentState(): String {
        return "专题页"
    }

    /**
     * Item changes and stock updates are ignored by this list.
     */
    override fun onVideoItemsChanged(data: MutableList<out IVideoItem>, position: Int) {
    }

    override fun onStockUpdated(stock: Stock) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun getPageSource() = "fullscreen_type_home"
}
