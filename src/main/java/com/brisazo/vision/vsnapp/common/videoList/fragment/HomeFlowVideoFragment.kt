/*
 * Shows a paged feed of short videos for one video tab, passing refresh and append results from
 * the presenter into the flow adapter. The tab and tracking params come in as fragment arguments
 * and are read back in onPreCreate, after which several overrides read fields of the tab. An
 * advertise view model loads a mini video ad whenever the fragment is about to show, and an
 * observer shows it once as a dialog and then clears it. A five-second interval thread is created
 * with the view, started on each show, has pending ticks cancelled on hide and is stopped with the
 * view, and each tick sends a tracking click.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.brisazo.data.FlowVideoTab
import com.brisazo.data.advertise.Advertisement
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.callback.ShortVideoListView
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.listener.GestureCallback
import com.brisazo.vision.vsnapp.common.videoList.adater.FlowVideoItemListener
import com.brisazo.vision.vsnapp.common.videoList.adater.HomeFlowVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.presenter.HomeFlowVideoPresenter
import com.brisazo.vision.vsnapp.community.HomeFlowVideoActivity
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.utils.IntervalThread
import com.brisazo.vision.vsnapp.utils.TickListener
import com.brisazo.vision.vsnapp.viewmodels.AdSlot
import com.brisazo.vision.vsnapp.viewmodels.AdvertiseViewModel
import com.belromex.appframework.LazyFragment
import kotlinx.android.synthetic.main.fragment_home_flow_video.*

class HomeFlowVideoFragment : BaseFlowVideoFragment2<HomeFlowVideoPresenter>(), ShortVideoListView, FlowVideoItemListener, TickListener, GestureCallback {

    // Replaced in restoreArguments; it resets to a fresh instance whenever the chosen bundle has
    // no params.
    private var trackParams = HomeTrackParams()
    private var videoTab = FlowVideoTab()
    private val viewModel by viewModels<AdvertiseViewModel>()
    // Null before onViewCreated and after onDestroyView, so the show and hide callbacks reach it
    // only through safe calls.
    private var countDownTimer: IntervalThread? = null

    companion object {
        /**
         * A null params skips the key, so restoreArguments falls back to a new HomeTrackParams;
         * the tab is always stored.
         */
        fun newInstance(params: HomeTrackParams?, videoTab: FlowVideoTab): HomeFlowVideoFragment {
            val flowVideoFragment = HomeFlowVideoFragment()
            val arguments = Bundle().apply {
                params?.let { putParcelable("key_track_params", params) }
                putParcelable("key_video_tab", videoTab)
            }
            flowVideoFragment.arguments = arguments
            return flowVideoFragment
        }
    }

    private fun restoreArguments(savedInstanceState: Bundle?) {
        // Fragment arguments win over the saved state when they carry a video tab
        val bundle = if (arguments != null && requireArguments().containsKey("key_video_tab")) arguments else savedInstanceState
        // A missing bundle or key keeps the current tab, unlike trackParams on the next line,
        // which resets to a default.
        videoTab = bundle?.getParcelable("key_video_tab") ?: videoTab
        trackParams = bundle?.getParcelable("key_track_params") ?: HomeTrackParams()
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // The load starts before the fragment shows, while the ad is only marked active in
        // onAfterShow.
        viewModel.loadMiniVideoAd()
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        viewModel.miniVideoAd.setActive(false)
        countDownTimer?.cancelPending()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        viewModel.miniVideoAd.setActive(true)
        TrackHelper.trackAppPageView(getPageTitle())
        // Does nothing until onViewCreated has built the timer.
        countDownTimer?.run { startTicking() }
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        restoreArguments(savedInstanceState)
    }

    override fun getCurrentPage(): Int {
        // The tab's categoryId serves as the page value, and createFullScreenParams passes it on
        // to the factory.
        return videoTab.run { categoryId }
    }

    override fun isRefreshing(): Boolean {
        return videoTab.run { hasFixedAd }
    }

    override fun onIntervalTick() {
        TrackHelper.trackNativeAppClick(getPageTitle(), "停留页面")
    }

    override fun onVideoListReady(sharedVideos: List<ShortVideo>) {
        super.onVideoListReady(sharedVideos)
        presenter.setSharedVideos(sharedVideos)
    }

    override fun createAdapter(): HomeFlowVideoAdapter {
        val adapter = super.createAdapter()
        if (activity is HomeFlowVideoActivity) {
            // Inside HomeFlowVideoActivity the visible height grows by the bottom tab height, so
            // 1000 px plus a 150 px tab gives 1150 px.
            adapter.setVisibleHeight(adapter.getVisibleHeight() + resources.getDimensionPixelSize(R.dimen.main_bottom_tab_height))
        }
        return adapter
    }


    override fun createFullScreenParams(shortVideo: ShortVideo): FullScreenParams? {
        val param = FullScreenVideoFactory.createHomeMiniParams(shortVideo, getCurrentPage())
        // Muting follows hasMore(), which returns the tab's showVideoAd, while autoplay follows
        // the presenter's own hasMore.
        param.isMuteOnStart = hasMore()
        param.isAutoPlay = presenter.hasMore
        return param
    }

    override fun onRefreshed() {
        recycler_view?.run {
            // Scrolls to the top before the auto refresh starts, and the refresh helper is reset
            // last.
            scrollToPosition(0)
        }
        refresh_layout?.run {
            triggerAutoRefresh()
        }
        refreshHelper.reset()
    }

    // Nothing changes when data or its list is null; a refresh replaces the items together with
    // banners, while paging appends videos and ignores banners.
    override fun showShortVideos(refresh: Boolean, data: ShortVideoData?, banners: List<NLiveBanner>?) {
        data?.run {
            list?.let { videos ->
                if (refresh) {
                    getFlowAdapter()?.run {
                        refreshData(videos, banners)
                    }
                } else {
                    getFlowAdapter()?.run {
                        appendVideos(videos)
                    }
                }
            }
        }
    }

    override fun createPresenter(): HomeFlowVideoPresenter {
        return HomeFlowVideoPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_flow_video
    }

    override fun getPageTitle(): String {
        return "视频频道"
    }

    override fun hasMore(): Boolean {
        return videoTab.run { showVideoAd }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.stopThread()
        countDownTimer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ticks every 5000 ms, and each tick calls onIntervalTick on this fragment.
        countDownTimer = IntervalThread(5000L).apply {
            addListener(this@HomeFlowVideoFragment)
        }
        viewModel.miniVideoAd.observe(viewLifecycleOwner, Observer<Advertisement> {
            if (it != null) {
                DialogHelper.showAd(requireActivity(), getPageTitle(), it, AdSlot.MINI_VIDEO_AD)
                // Clearing the value stops the ad from showing again when the observer is
                // re-attached, and the null check above skips the cleared value.
                viewModel.miniVideoAd.value = null
            }
        })
        // Uses the base class's recyclerView, which exists only after super.onViewCreated.
        refreshHelper.attachRecyclerView(this, recyclerView)
    }

    override fun needsVisibleRefresh() = false
}
