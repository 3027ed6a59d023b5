/*
 * Hosts the community page: it shows a progress view, has CommunityPresenter load a
 * VideoConfiguration, and on success puts a CommunityFlowFragment into fragment_container.
 * Retrying from the progress view, pull-to-refresh, a login state that differs between hide and
 * show, and any BoolHolder event-bus post all end in presenter.loadConfiguration. The presenter
 * reports back through onVideoConfigLoaded, then showContent, or through hideLoading. The "from"
 * argument decides whether the status bar, title bar and back action appear. The scroll view's
 * first measured height is copied onto the fragment container, and scrolling toggles a top shadow
 * and logs a tracking event.
 */
package com.brisazo.vision.vsnapp.community

import androidx.core.widget.NestedScrollView
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.ViewTreeObserver
import com.fc.nestedscrollview.OnScrollStateListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.smallVideo.VideoConfiguration
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.videoList.fragment.VideoCategory
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.flag.BoolHolder
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.small_video_fragment.*
import org.greenrobot.eventbus.Subscribe

class CommunityFragment : VisionBaseFragment<CommunityPresenter>(), CommunityView {

    override fun getLayoutId(): Int =
            R.layout.small_video_fragment

    /**
     * Replaced by a new instance on every successful load; only the latest one is kept.
     */
    private var flowFragment: CommunityFlowFragment? = null

    /**
     * Set in onVideoConfigLoaded just before showFlowFragment reads it with !!, so
     * showFlowFragment must not run before the first load succeeds.
     */
    private var configuration: VideoConfiguration? = null

    private val handler = Handler()

    companion object Factory {
        // The "from" value is read back in onViewCreated; "normal", "index_tab" and "single_page"
        // get special handling there.
        fun newInstance(from: String): CommunityFragment {
            val fragment = CommunityFragment()
            val args = Bundle()
            args.putString("from", from)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays "normal" when the fragment has no arguments or no "from" key.
     */
    private var sourcePage: String = "normal"

    /**
     * Holds the scroll view's first nonzero height, recorded by the global layout listener.
     */
    private var containerHeight: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sourcePage = arguments?.getString("from", "normal") ?: "normal";

        // Sizes the status bar placeholder to the device's status bar height so the content starts
        // below it.
        status_bar.layoutParams.height = StatusBarHelper.getStatusBarHeight(requireActivity())

        setupScrollListeners()
        setupProgressContent()
        setupRefreshLayout()

        // Stays in the progress state until the presenter's result calls showContent or
        // hideLoading.
        progress_content.showProgress()

        // Example: "normal" shows both bars; "index_tab" hides both; "single_page" hides the
        // status bar and shows the title bar with a back action; any other value hides the status
        // bar and shows the title bar with empty left text.
        status_bar.setVisible(sourcePage == "normal")
        title_bar.setVisible(sourcePage != "index_tab")
        if (sourcePage == "single_page") {
            // The left text becomes one HTML-entity character, and tapping it calls onBackClick.
            title_bar.tvLeft.text = Html.fromHtml("&#xe6e3;")
            title_bar.setLeftTextAction {
                onBackClick()
            }
        } else {
            title_bar.tvLeft.text = ""
        }
    }

    override fun getPageTitle(): String {
        return "社区主页"
    }

    private fun setupScrollListeners() {
        val scrollView = nested_scroll_view
        // 监听布局绘制完成事件，获取滚动布局的高度
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Before layout the height is 0, so the listener stays registered until a real
                // height comes in.
                val height = nested_scroll_view?.height ?: 0
                if (height > 0) {
                    containerHeight = height
                    // 移除监听器避免重复回调
                    nested_scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // 动态设置 fragment_container 的高度
                    val fragmentContainer = fragment_container
                    // The container gets the viewport's height, so the flow fragment inside the
                    // scroll view fills the visible area.
                    fragmentContainer.layoutParams.height = height
                    fragment_container.requestLayout()
                }
            }
        })

        // Any offset above 0 shows the shadow; scrolling back to the top (scrollY 0) hides it.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            // scrollY: 当前垂直滚动位置
            if (scrollY > 0) {
                top_shadow.show();
            } else {
                top_shadow.hide();
            }
        })
        // A tracking event is sent at the start of each scroll; the end of a scroll does nothing.
        scrollView.addOnScrollStateListener(object : OnScrollStateListener {
            override fun onScrollStart() {
                trackScrollStart()
            }

            override fun onScrollEnd() {

            }
        })
    }

    private fun setupProgressContent() {
        val progressContent = progress_content
        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Switches the progress view back to loading before it asks for the configuration
                // again.
                onPageHidden()
                presenter.loadConfiguration()
            }
        })
    }

    private fun setupRefreshLayout() {
        // Load-more is off, so the only gesture is pull-to-refresh. showContent finishes the
        // refresh after a successful load.
        refresh_layout?.setEnableLoadMore(false)
        refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Unlike the retry path, this leaves the progress view as it is while reloading.
                presenter.loadConfiguration()
            }
        })
    }

    private fun trackScrollStart() {
        EventBuilder("NativeAppClick").apply {
            setEventName("页面滑动")
            setTitle("小视频主页")
            // Tags the scroll event with the current user's id from UserHelper.
            put("userId", UserHelper.getUser().userId)
        }.track3()
    }

    override fun createPresenter() = CommunityPresenter(this)

    /**
     * Null until the page has been hidden once, so the first show never triggers a reload.
     */
    private var loginState: Boolean? = null

    override fun onBeforeHideCompat() {
        super.onBeforeHideCompat()
        // Snapshot of the login state at hide time, compared against the state when the page is
        // shown again.
        this.loginState = this.isLoggedIn()
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        if (this.loginState == null) {
            return
        }

        // Example: hidden while logged out (false), shown after login (true), so the page reloads;
        // if the state is the same, nothing happens.
        if (this.isLoggedIn() != this.loginState) {
            this.refreshOnLoginChange()
        }
    }

    /**
     * Also called by the event-bus handler; it shows loading first, then reloads.
     */
    fun refreshOnLoginChange() {
        onPageHidden()
        presenter.loadConfiguration()
    }

    /**
     * Stores the configuration before building the fragment, because showFlowFragment dereferences
     * it with !!.
     */
    override fun onVideoConfigLoaded(data: VideoConfiguration, categoryId: Int) {
        configuration = data
        showFlowFragment(categoryId)
    }

    /**
     * Puts the progress view into its loading state.
     */
    override fun onPageHidden() {
        progress_content.showLoading()
    }

    /**
     * Called by the presenter right after onVideoConfigLoaded; it ends both the progress state and
     * any running pull-to-refresh.
     */
    override fun showContent() {
        progress_content.showContent()
        refresh_layout.finishRefresh()
    }

    /**
     * Puts the progress view into its error state, where the item click listener from
     * setupProgressContent can start a reload.
     */
    override fun hideLoading() {
        progress_content.showError()
    }

    private fun showFlowFragment(categoryId: Int) {
        // The category id from the configuration becomes the category position, unchecked.
        val category = VideoCategory(position = categoryId, checked = false)
        flowFragment = CommunityFlowFragment.newInstance(category, false, null, "", configuration!!)
        // Each successful load replaces the previous flow fragment under the same tag.
        FragmentHelper.replaceInContainerWithTagAndBackStack(childFragmentManager, flowFragment, "HomeFlowVideoFragment", false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any callbacks or messages still queued on this fragment's handler.
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * Any BoolHolder event reloads the page, whatever value it holds.
     */
    @Subscribe
    fun onLoginStatusChangedEvent(event: BoolHolder) {
        refreshOnLoginChange()
    }

}
