/*
 * Hosts the home screen's flow-video feed as a pager of category tabs, with an optional title bar
 * on top. Arguments supply the title, tracking parameters and two ad flags, and saved state
 * supplies the last three on recreation. Each time the fragment is about to be shown, it asks the
 * view model to load data. It then reacts to the observed page status and tab list. Arriving tabs
 * are filtered, the ad flags are applied only to the default tab, and the same list feeds both the
 * title indicator and the pager adapter. The pager adapter calls back into findFragment to build
 * one child fragment per tab.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import com.belromex.appframework.LazyFragmentPresenter
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.brisazo.data.FlowVideoTab
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.coreui.TabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentHomeFlowVideoMainBinding
import com.brisazo.vision.vsnapp.databinding.StubAppTitleBarBinding
import com.brisazo.vision.vsnapp.databinding.TitleViewFlowVideoBinding
import com.brisazo.vision.vsnapp.support.viewbinding.viewBinding
import com.brisazo.vision.vsnapp.support.widget.DisableScrollViewPager
import com.belromex.appframework.LazyFragment
import androidx.fragment.app.viewModels
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 主页 信息流视频
 */
class HomeFlowVideoMainFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(), FragmentCallbacks<HomeFlowVideoMainFragment.VideoTab> {

    /**
     * Nullable view binding; every use goes through a safe call or an early return, so calls made
     * while no view exists do nothing.
     */
    private val binding: FragmentHomeFlowVideoMainBinding? by viewBinding(FragmentHomeFlowVideoMainBinding::bind)
    private val viewModel by viewModels<HomeFlowMainModel>()
    private var showTitle: String? = null
    /**
     * Both ad flags reach only the tab marked default in bindTabs, and they are written to saved
     * state so they survive recreation.
     */
    private var hasFixedAd: Boolean = false
    private var hasVideoAd: Boolean = false
    /**
     * Created in setupViewPager with this fragment as its callbacks; while it is still null,
     * submitTabs skips setTabs.
     */
    private var tabAdapter: TabStatePagerAdapter<VideoTab>? = null
    /**
     * Starts empty until readArguments replaces it, and the same instance is handed to every child
     * fragment.
     */
    private var trackParams = HomeTrackParams()
    override fun getLayoutId(): Int = R.layout.fragment_home_flow_video_main

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Runs before onViewCreated, so showTitle is already known when setupTitleBar checks it.
        readArguments(savedInstanceState)
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Runs on every show, not only the first; results come back through the LiveData observed
        // in observeViewModel.
        viewModel.loadData()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitleBar()
        // The adapter is created before the observers are registered, so a delivered tab list
        // always finds a non-null tabAdapter.
        setupViewPager()
        observeViewModel()
    }

    override fun onPageHidden() {
        // Hiding the page puts the loading state back, and it stays until the next tab list
        // reaches bindTabs and hides it.
        showLoading()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // readArguments prefers this bundle over the arguments on recreation; showTitle is not
        // saved and is always read from the arguments.
        outState.putParcelable(KEY_TRACK_PARAMS, trackParams)
        outState.putBoolean(KEY_HAS_FIXED_AD, hasFixedAd)
        outState.putBoolean(KEY_HAS_VIDEO_AD, hasVideoAd)
    }
    fun showLoading() {
        binding?.content?.showLoading()
    }
    override fun hideLoading() {
        binding?.content?.hideLoading()
    }
    override fun showEmpty() {
        binding?.content?.showEmpty()
    }
    private fun observeViewModel() {
        // Observers are tied to the view lifecycle, so they are dropped when the view is destroyed
        // and added again with the next view.
        viewModel.pageStatus.observe(viewLifecycleOwner, Observer {
            showState(it)
        })
        viewModel.flowVideoTabs.observe(viewLifecycleOwner, Observer {
            bindTabs(it)
        })
    }

    private fun setupViewPager() {
        val viewPager = binding?.pager ?: return
        tabAdapter = TabStatePagerAdapter(childFragmentManager, this)
        viewPager.adapter = tabAdapter
    }

    private fun hasTitle(): Boolean {
        return !showTitle.isNullOrBlank()
    }

    private fun readArguments(savedInstanceState: Bundle?) {
        showTitle = arguments?.getString(KEY_SHOW_TITLE)
        // On first creation the saved bundle is null, so the arguments are read; after recreation
        // the saved bundle wins. For example, if arguments say hasFixedAd true and saved state
        // says false, the value after recreation is false. A missing key falls back to a new
        // HomeTrackParams or to false.
        trackParams = (savedInstanceState ?: arguments)?.getParcelable<HomeTrackParams>(KEY_TRACK_PARAMS)
            ?: HomeTrackParams()
        hasFixedAd = (savedInstanceState ?: arguments)?.getBoolean(KEY_HAS_FIXED_AD, false)
            ?: false
        hasVideoAd = (savedInstanceState ?: arguments)?.getBoolean(KEY_HAS_VIDEO_AD, false)
            ?: false
    }

    private fun setupTitleBar() {
        // A null or blank title leaves the stub uninflated, so no title bar is shown.
        if (hasTitle().not()) {
            return
        }

        val titleBarStub = binding?.stub ?: return
        val inflate = titleBarStub.inflate()
        val stubAppTitleBarBinding: StubAppTitleBarBinding = StubAppTitleBarBinding.bind(inflate)
        val titleBar = stubAppTitleBarBinding.titleBar
        val statusBarView = stubAppTitleBarBinding.separatorView
        val decorView: View = requireActivity().window.decorView
        val visibility = decorView.systemUiVisibility
        // When the window lays out behind the status bar, the separator view is resized to the
        // status bar height so the title bar sits below it; otherwise its height is left as laid
        // out.
        if ((visibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) > 0) { // 判断是否全屏
            val layoutParams = statusBarView.layoutParams
            layoutParams?.height = StatusBarHelper.getStatusBarHeight(requireActivity())
        }
        titleBar.setTitle(showTitle)
        // Uses title mode 0 when hosted by MainActivity and mode 2 in any other activity.
        if (requireActivity() is MainActivity) {
            titleBar.setTitleMode(0)
        } else {
            titleBar.setTitleMode(2)
        }
        titleBar.setLeftTextAction(View.OnClickListener { onBackClick() })
    }

    private fun bindTabs(tabList: List<FlowVideoTab>?) {
        // A null or empty list only clears the loading state; the indicator and pager keep
        // whatever tabs they already had.
        if (tabList.isNullOrEmpty()) {
            hideLoading()
            return
        }

        hideLoading()
        // Tabs with a null or empty name are dropped, and the flags are written onto the
        // FlowVideoTab objects themselves. For example, a list of A (default), B, and C (empty
        // name) yields A with this fragment's flags, B with both flags false, and no C.
        val tabs = tabList.mapNotNull { tab ->
            if (tab.name.isNullOrEmpty()) {
                return@mapNotNull null
            }
            if (tab.isDefault == true) {
                tab.hasFixedAd = hasFixedAd
                tab.showVideoAd = hasVideoAd
            } else {
                tab.hasFixedAd = false
                tab.showVideoAd = false
            }
            VideoTab(tab)
        }

        setupIndicator(tabs)
        submitTabs(tabs)
    }

    private fun submitTabs(tabList: List<VideoTab>) {
        val viewPager = binding?.pager ?: return
        // Setting the limit to the tab count keeps every tab's page alive, so 4 tabs gives a limit
        // of 4.
        viewPager.offscreenPageLimit = tabList.size
        tabAdapter?.setTabs(tabList)
    }

    private fun setupIndicator(tabList: List<VideoTab>) {
        val indicator = binding?.indicator ?: return
        val content = binding?.pager ?: return
        // With zero or one tab the indicator is hidden, but the pager still receives the list in
        // submitTabs.
        if (tabList.size <= 1) {
            indicator.hide()
            return
        }
        indicator.show()
        val commonNavigator = CommonNavigator(activity)
        // With adjust mode off, each title keeps its own width instead of the titles splitting the
        // bar evenly.
        commonNavigator.setAdjustMode(false)
        val navigatorAdapter = TabNavigatorAdapter(content)
        navigatorAdapter.setTabs(tabList)
        commonNavigator.adapter = navigatorAdapter
        indicator.navigator = commonNavigator
        // Links pager scrolling and selection to the indicator, which drives the title views'
        // onSelected and onDeselected callbacks.
        ViewPagerHelper.bind(indicator, content)
    }

    override fun findFragment(tab: VideoTab, position: Int): Fragment? {
        // Builds a new child each time the adapter asks, pairing the tab's data with the shared
        // tracking parameters.
        return HomeFlowVideoFragment.newInstance(trackParams, tab.getData())
    }

    override fun attachFragment(position: Int, fragment: Fragment) {
        super.attachFragment(position, fragment)
    }

    /**
     * Wraps a FlowVideoTab so the pager adapter can read its name and id; tabName falls back to an
     * empty string when the name is null.
     */
    class VideoTab(private val tabData: FlowVideoTab) : TabItem {
        override val tabName: String
            get() = tabData.name ?: ""

        override val tabId: String
            get() = tabData.categoryId.toString()

        fun getData(): FlowVideoTab {
            return tabData
        }
    }

    /**
     * Supplies the indicator's title views from the tab list; returning no indicator means no
     * underline is drawn, and tapping a title moves the pager to that position.
     */
    private class TabNavigatorAdapter(private val content: DisableScrollViewPager) : CommonNavigatorAdapter() {

        private var tabs: List<TabItem> = emptyList()

        fun setTabs(tabList: List<TabItem>) {
            tabs = tabList
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }

        override fun getTitleView(context: Context, position: Int): IPagerTitleView {
            val binding = FlowVideoTitleView(context, tabs, position)
            binding.setOnClickListener {
                content.currentItem = position
            }
            return binding
        }
    }

    /**
     * Tab title that inflates its own layout, takes its text from tabs[position], and switches
     * between a custom typeface when selected and the normal default when deselected.
     */
    class FlowVideoTitleView(context: Context, tabs: List<TabItem>, position: Int) : CommonPagerTitleView(context) {

        private lateinit var binding: TitleViewFlowVideoBinding

        private val paddingStart = context.dp2px(15F)
        private val paddingEnd = context.dp2px(8F)

        init {
            val view = context.inflate(R.layout.title_view_flow_video, this, false)
            binding = TitleViewFlowVideoBinding.bind(view)
            setContentView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            binding.titleText.text = tabs[position].tabName
            applyPadding(position, tabs)
            setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {

                override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                }

                override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                }

                override fun onSelected(index: Int, totalCount: Int) {
                    binding.titleText.isSelected = true
                    binding.titleText.typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    binding.titleText.isSelected = false
                    binding.titleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            })
        }

        private fun applyPadding(index: Int, tabs: List<TabItem>) {
            // The first tab gets 15dp at the start and 8dp at the end, middle tabs get 0 and 8dp,
            // and the last tab gets 0 and 15dp. For example, with three tabs: index 0 gives (15,
            // 8), index 1 gives (0, 8), and index 2 gives (0, 15). Index 0 is matched first, so a
            // single tab gets (15, 8).
            val startPadding = if (index == 0) {
                paddingStart
            } else {
                0
            }
            val endPadding = when (index) {
                0 -> paddingEnd
                tabs.size - 1 -> paddingStart
                else -> paddingEnd
            }
            setPadding(startPadding, paddingTop, endPadding, paddingBottom)
        }
    }

    companion object {
        /**
         * The title key is only read from the arguments; the other three keys are used both for
         * the arguments and for saved state.
         */
        private const val KEY_SHOW_TITLE = "key_show_title"
        private const val KEY_TRACK_PARAMS = "key_track_params"
        private const val KEY_HAS_FIXED_AD = "key_has_fixed_ad"
        private const val KEY_HAS_VIDEO_AD = "key_has_video_ad"

        /**
         * @param showTitle         传空时不显示标题栏
         */
        fun newInstance(showTitle: String? = null, trackParams: HomeTrackParams? = null, hasFixedAd: Boolean = false, hasVideoAd: Boolean = false): HomeFlowVideoMainFragment {
            val fragment = HomeFlowVideoMainFragment()
            val bundle = Bundle().apply {
                putString(KEY_SHOW_TITLE, showTitle)
                // A null trackParams is not stored at all, so readArguments falls back to a new
                // HomeTrackParams.
                if (trackParams != null) {
                    putParcelable(KEY_TRACK_PARAMS, trackParams)
                }
                putBoolean(KEY_HAS_FIXED_AD, hasFixedAd)
                putBoolean(KEY_HAS_VIDEO_AD, hasVideoAd)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
