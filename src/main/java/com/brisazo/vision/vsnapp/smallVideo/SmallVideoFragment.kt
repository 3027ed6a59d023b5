/*
 * Runs the small-video home screen: a scroll view holding a search bar, an auto-scrolling banner,
 * a floating shot button and a child container for the video flow fragment. The presenter fetches
 * the video configuration and calls the view methods here. Those methods toggle the search bar and
 * banner, swap in the flow fragment, and end the loading and refresh states through
 * onLoadFinished. The retry click, pull-to-refresh and reload all request the configuration again
 * through the same presenter call. Scroll callbacks hide the shot button while scrolling and bring
 * it back after a delay, unless it was latched hidden.
 */
package com.brisazo.vision.vsnapp.smallVideo

import com.brisazo.vision.vsnapp.me.UserHelper
import android.os.Bundle
import android.os.Handler
import androidx.core.widget.NestedScrollView
import android.view.View
import android.view.ViewTreeObserver
import com.fc.nestedscrollview.OnScrollStateListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.smallVideo.VideoConfiguration
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.SensorsData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.common.videoList.VideoCategory
import com.brisazo.vision.vsnapp.live.widget.BannerAdapter
import com.brisazo.vision.vsnapp.me.LoginChecker
import com.brisazo.vision.vsnapp.search.SearchActivity
import com.brisazo.vision.vsnapp.support.launcher.ActivityLauncher
import com.brisazo.vision.vsnapp.support.widget.SmartRefreshHeader
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.small_video_fragment.*

class SmallVideoFragment : VisionBaseFragment<SmallVideoPresenter>(), SmallVideoView {
    // Created in initBanner. It is null until the view is set up, which is why the visibility
    // callbacks use safe calls.
    private var bannerAdapter: BannerAdapter? = null
    // Height of the scroll view, taken from its first layout pass with a non-zero height.
    private var containerHeight: Int = 0
    private var flowFragment: SmallVideoFlowFragment? = null
    // Last configuration from the presenter. It must be assigned before showFlowFragment runs,
    // because that method dereferences it with !!.
    private var configuration: VideoConfiguration? = null
    // Text passed to the search screen when the search bar is tapped. It stays null until a
    // configuration with activities arrives.
    private var defaultSearch: String? = null
    // Changed only through the immediately flag. While true, scroll stops no longer bring the shot
    // button back.
    private var shotButtonHidden: Boolean = false

    // Main-thread handler that delays showing the shot button. Pending runs are cancelled in
    // hideShotButton.
    private val handler = Handler()

    private val showShotButtonTask: Runnable = Runnable {
        val layout = shot_video_button
        setVisible(layout, true)
    }

    override fun createPresenter(): SmallVideoPresenter =
            SmallVideoPresenter(this)

    override fun onUserVisible() {
        super.onUserVisible()
        AnalyticsTracker.trackPageView(getPageName())
        bannerAdapter?.startAutoScroll()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        bannerAdapter?.stopAutoScroll()
    }

    // Listeners are wired and the loading state is shown here. The configuration is requested
    // later, from the presenter's onFirstUserVisible.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initScrollView()
        initProgressContent()
        initRefreshLayout()
        initBanner()
        initSearchClick()
        initShotButton()
        progress_content.showLoading()
    }

    // Builds a category from the id alone, with an empty name. It then replaces whatever sits in
    // the child container, so each configuration with activities recreates the flow fragment.
    private fun showFlowFragment(categoryId: Int) {
        val category = VideoCategory(categoryId, "", false)
        flowFragment =  SmallVideoFlowFragment.newInstance(category, false, null, "", configuration!!)
        FragmentHelper.replaceFragment(childFragmentManager, flowFragment, "HomeFlowVideoFragment", false)
    }



    private fun initScrollView() {
        val scrollView = nested_scroll_view
        // Runs once. After the first layout with a non-zero height, it removes itself and sets the
        // child container's height to the scroll view's height.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val view = nested_scroll_view
                val height = view.height
                if (height > 0) {
                    containerHeight = height
                    nested_scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val container = fragment_container
                    container.layoutParams.height = height
                    fragment_container.requestLayout()
                }
            }
        })

        nested_scroll_view.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Any positive scrollY means the content has moved away from the top, so the
                // shadow is shown.
                if (scrollY > 0) {
                    val view = top_shadow
                    show(view)
                } else {
                    val view = top_shadow
                    setVisible(view)
                }
            }
        })

        // Each scroll start hides the button and logs a scroll event. Each stop schedules the
        // button to reappear.
        nested_scroll_view.setOnScrollStateListener(object : OnScrollStateListener {
            override fun onScrollStop() {
                showShotButton()
            }

            override fun onScrollStart() {
                hideShotButton()
                sendPageScrollEvent()
            }

        })
    }

    // Cancels any pending delayed show first, so a stop quickly followed by a start does not bring
    // the button back. Passing immediately=true also latches it hidden.
    fun hideShotButton(immediately: Boolean = false) {
        if (immediately) {
            shotButtonHidden = true
        }
        handler.removeCallbacks(showShotButtonTask)
        val layout = shot_video_button
        setVisible(layout, false)
    }

    // The show is posted 500 ms later rather than at once. Passing immediately=true clears the
    // latch but still waits the same delay.
    fun showShotButton(immediately: Boolean = false) {
        if (immediately) {
            shotButtonHidden = false
        }
        if (!shotButtonHidden) {
            handler.postDelayed(showShotButtonTask, 500)
        }
    }

    private fun initProgressContent() {
        // Retry from the error state puts the progress view back into loading and requests the
        // configuration again.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showContent()
                (presenter as SmallVideoPresenter).loadVideoConfiguration()
            }
        })
    }

    private fun initRefreshLayout() {
        refresh_layout?.setRefreshHeader(SmartRefreshHeader(context!!))
        refresh_layout?.a(false)
        // Pull-to-refresh reloads the whole configuration. The refresh animation is ended in
        // onLoadFinished, not here.
        refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                (presenter as SmallVideoPresenter).loadVideoConfiguration()
            }

        })
    }

    private fun initBanner() {
        val pager = video_vp_banner
        bannerAdapter = BannerAdapter(pager, BannerAdapter.smallVideoBannerType())
        video_vp_banner.setAdapter(bannerAdapter)
        video_circle_indicator.setViewPager(video_vp_banner)
        // Banner taps are forwarded to analytics along with their position.
        bannerAdapter?.setOnItemClickListener { banner, index ->
            sendBannerClickEvent(banner, index)
        }
    }

    private fun initSearchClick() {
        video_search_layout.setOnClickListener {
            activity!!.startActivity(SearchActivity.createIntent(activity!!, defaultSearch, null, "小视频主页"))
        }
    }

    private fun initShotButton() {
        shot_video_button.setOnClickListener {
            ActivityLauncher.launch(activity!!, getPageName(), getPageName(), null)
        }
    }

    // The presenter calls this only when activityList is non-empty. The field assignment must come
    // before showFlowFragment.
    override fun showVideoConfiguration(data: VideoConfiguration, categoryId: Int, defaultSearch: String) {
        this.configuration = data
        showFlowFragment(categoryId)
        this.defaultSearch = defaultSearch
        setSearchHint(defaultSearch)
    }

    private fun setSearchHint(s: String) {
        tv_video_search.text = s
    }

    // Puts the progress view into its loading state. The content itself is revealed in
    // onLoadFinished.
    fun showContent() {
        progress_content.showProgress()
    }

    override fun showSearchLayout() {
        setVisible(search_layout, true)
    }

    override fun hideSearchLayout() {
        setVisible(search_layout, false)
    }

    override fun showError() {
        progress_content.showError()
    }

    override fun hideBanner() {
        setVisible(banner_container, false)
    }

    override fun showBanner(data: List<NLiveBanner>) {
        setVisible(banner_container, true)
        bannerAdapter?.setData(data)
    }

    // Last callback of each successful load. It reveals the content and finishes the
    // pull-to-refresh.
    override fun onLoadFinished() {
        progress_content.showContent()
        refresh_layout.finishRefresh()
    }

    override fun getPageName(): String = "小视频主页"

    override fun getLayoutResource(): Int = R.layout.small_video_fragment

    //轮播图点击
    private fun sendBannerClickEvent(banner: NLiveBanner, index: Int) {
        // The reported index is index + 1, so an adapter index of 0 is sent as 1.
        SensorsData.SensorsDataHelper.EventBuilder("NativeAppClick")
                .setEventName("banner")
                .setTitle("小视频主页")
                .put("index", index + 1)
                .put("jumplink", banner.jumpUrl)
                .put("userId", UserHelper.getUser().userId)
                .track()

    }

    //页面滑动
    private fun sendPageScrollEvent() {
        // Sent from onScrollStart with the current user's id, once for each scroll start.
        SensorsData.SensorsDataHelper.EventBuilder("NativeAppClick")
                .setEventName("页面滑动")
                .setTitle("小视频主页")
                .put("userId", UserHelper.getUser().userId)
                .track()

    }

    // Follows the same path as the retry click: the loading state first, then a new configuration
    // request.
    fun reload() {
        showContent()
        (presenter as SmallVideoPresenter).loadVideoConfiguration()
    }


}
