/*
 * Runs a course screen with a rotating hot-search hint on top and a swipeable row of course tabs
 * below, where each tab page is built from its link. Once the view exists, the view model's page
 * status, hot-search list and course tabs are observed. Tab data drives both the indicator strip
 * and the pager, which are bound so swipes and title taps stay in step. The selected tab's name
 * lives in currentTabName, goes into the saved state and is read back in onPreCreate, so the same
 * tab is reselected when tabs load again. The hint rotation is paused when the fragment is hidden
 * and resumed when it is shown.
 */
package com.brisazo.vision.vsnapp.course

import com.belromex.appframework.LazyFragmentPresenter
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.brisazo.data.CourseTab
import com.brisazo.data.main.HotSearch
import com.brisazo.data.main.MainColumn
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.setDebouncedClickListener
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentCourseMainBinding
import com.brisazo.vision.vsnapp.home.TabItem
import com.brisazo.vision.vsnapp.home.widght.TextRotator
import com.brisazo.vision.vsnapp.home.widght.TipTextStore
import com.brisazo.vision.vsnapp.search.SearchActivity
import com.brisazo.vision.vsnapp.support.indicator.ColumnTabNavigator
import com.brisazo.vision.vsnapp.support.indicator.TabNavigatorAdapter
import com.brisazo.vision.vsnapp.support.navigation.JumpNavigator
import com.brisazo.vision.vsnapp.support.viewbinding.viewBinding
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.mvvmframework.LazyViewModel
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CourseMainFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(), FragmentCallbacks<TabItem> {

    /**
     * Every use goes through a safe call, so work that arrives while the binding is null is
     * skipped.
     */
    private val binding: FragmentCourseMainBinding? by viewBinding(FragmentCourseMainBinding::bind)

    // The model is bound to the view lifecycle as soon as it is first created
    private val viewModel: CourseMainModel by LazyViewModel {
        createViewModelLazy(
            CourseMainModel::class,
            { viewModelStore },
            { defaultViewModelCreationExtras }
        ).apply {
            value.observeLifecycle(
                viewLifecycleOwner
            )
        }
    }
    private var pagerAdapter: TabStatePagerAdapter<TabItem>? = null
    /**
     * A null value, or a name no longer among the tabs, makes setupPager fall back to the first
     * page.
     */
    private var currentTabName: String? = null
    private var courseTabs: List<CourseTab>? = null
    private var navigator: CommonNavigator? = null
    /**
     * Created on the first hot-search list and dropped in onDestroyView, because it wraps a text
     * view of that binding.
     */
    private var hotSearchWidget: TextRotator? = null

    /**
     * Keeps the adapter's selected index and currentTabName in step with the page the user lands
     * on, and tracks each switch. setupPager removes it and then adds it again, so repeated tab
     * loads never register it twice.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            pagerAdapter?.setSelectedIndex(position)
            val tab = pagerAdapter?.getTab(position)
            currentTabName = tab?.tabName
            trackCategoryClick(tab)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_course_main

    /**
     * The same title is sent as the page name in trackCategoryClick.
     */
    override fun getPageTitle(): String = "课程页"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupViews()
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // With no saved bundle the name stays null and the first tab is chosen.
        currentTabName = savedInstanceState?.getString(KEY_CURRENT_TAB_NAME)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopHotSearch()
        hotSearchWidget = null
        // The listener is tied to the old view's pager, so it is detached together with that view.
        binding?.viewPager?.removeOnPageChangeListener(pageChangeListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CURRENT_TAB_NAME, currentTabName)
    }

    fun showLoading() {
        binding?.progressContent?.showProgress()
    }

    override fun hideLoading() {
        super.hideLoading()
        binding?.progressContent?.showEmpty()
    }

    override fun showEmpty() {
        super.showEmpty()
        binding?.progressContent?.showContent()
    }

    // ERROR from showState: the retry hint, whose tap reloads the tabs.
    override fun showError() {
        super.showError()
        binding?.progressContent?.showError()
    }

    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        // A loaded page key and a cleared one both trigger a fresh tab load.
        viewModel.loadTabs()
    }

    override fun onPageKeyCleared() {
        super.onPageKeyCleared()
        viewModel.loadTabs()
    }

    // LOADING from showState (VisionBaseFragment.showState) arrives here: show the progress.
    override fun onPageHidden() {
        showLoading()
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // A full reload is requested each time before the fragment becomes visible.
        viewModel.loadAll()
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Pauses the hint rotation while hidden; onAfterShow resumes it after refreshing the shown
        // text.
        hotSearchWidget?.cancelTicks()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        refreshHotSearchText()
        hotSearchWidget?.startIfReady()
    }

    override fun findFragment(tab: TabItem, position: Int): Fragment? {
        return JumpNavigator.createFragment(tab.tabUrl)
    }

    private fun setupViews() {
        binding?.statusView?.let { view ->
            val params = view.layoutParams
            // Sizes the placeholder to the status bar height so the content below starts under the
            // bar.
            params.height = StatusBarHelper.getStatusBarHeight(requireActivity())
            view.setBackgroundColor(Color.WHITE)
        }
        binding?.searchContainer?.setDebouncedClickListener {
            // Searches with the hint currently shown, or an empty keyword when no hint list has
            // arrived yet.
            val keyword = hotSearchWidget?.getDisplayedText().orEmpty()
            requireActivity().startActivity(SearchActivity.createIntent(requireActivity(), keyword))
        }
        binding?.progressContent?.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                viewModel.loadTabs()
            }
        })
    }

    private fun observeViewModel() {
        viewModel.pageStatus.observe(viewLifecycleOwner, Observer { state ->
            showState(state)
        })
        viewModel.getHotSearchLiveData().observe(viewLifecycleOwner, Observer { hotSearch ->
            if (hotSearch != null) {
                updateHotSearchList(hotSearch)
            }
        })
        viewModel.getCourseTabsLiveData().observe(viewLifecycleOwner, Observer { tabs ->
            handleCourseTabs(tabs)
        })
    }

    private fun handleCourseTabs(tabs: List<CourseTab>?) {
        // Tabs with a null or empty link are dropped. For example, three tabs where one has an
        // empty link give two pages. If none remain, or tabs is null, hideLoading puts the
        // progress view into its empty state and the pager is left as it was. Otherwise showEmpty
        // switches the progress view to its content.
        val filtered = tabs?.filter { !it.link.isNullOrEmpty() }
        if (filtered.isNullOrEmpty()) {
            hideLoading()
            return
        }
        showEmpty()
        // Every column gets id 0; the indicator uses only the name and the jump url.
        val mainColumns = filtered.map { tab ->
            MainColumn(
                id = 0,
                name = tab.title,
                jumpUrl = tab.link
            )
        }
        setupIndicator(mainColumns)
        setupPager(filtered)
    }

    private fun setupIndicator(mainColumns: List<MainColumn>) {
        val tabNavigator = ColumnTabNavigator()
        tabNavigator.updateColumns(mainColumns)
        val adapter = object : TabNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // A tap on a title moves the pager, and that move fires pageChangeListener as a
                // swipe would.
                val badge = super.getTitleView(context, index)
                if (badge is View) {
                    badge.setOnClickListener {
                        binding?.viewPager?.currentItem = index
                    }
                }
                return badge
            }
        }
        adapter.setTabFactory(tabNavigator)
        navigator = CommonNavigator(activity)
        navigator?.adapter = adapter
        // Adjust mode is off, so titles keep their own widths instead of being stretched to fill
        // the strip.
        navigator?.setAdjustMode(false)
        binding?.magicIndicator?.navigator = navigator
        val layout = navigator?.titleContainer
        layout?.showDividers = 2
        // The divider has no colour of its own, so it adds only a gap of itemSpacing between
        // titles.
        layout?.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {
                return tabNavigator.itemSpacing
            }
        }
        // Lets the indicator follow the pager's scroll and selection.
        ViewPagerHelper.bind(binding?.magicIndicator, binding?.viewPager)
    }

    private fun setupPager(tabs: List<CourseTab>) {
        courseTabs = tabs
        val tabItems = tabs.mapIndexed { index, tab ->
            TabItem(
                tabNumber = index,
                name = tab.title.orEmpty(),
                tabUrl = tab.link.orEmpty()
            )
        }
        pagerAdapter = TabStatePagerAdapter(childFragmentManager, this)
        val viewPager = binding?.viewPager ?: return
        viewPager.apply {
            // The limit equals the tab count, so every tab page stays alive once it has been
            // created. With five tabs, all five are kept.
            offscreenPageLimit = tabItems.size
            adapter = pagerAdapter
        }
        pagerAdapter?.setTabs(tabItems)
        var targetIndex = 0
        if (!currentTabName.isNullOrEmpty()) {
            // indexOfFirst gives -1 when the saved name is missing, and this is raised to 0. For
            // example, a saved "Art" with tabs ["Math","Art"] gives 1, while a saved "Music" gives
            // 0.
            targetIndex = tabItems.indexOfFirst { it.name == currentTabName }.coerceAtLeast(0)
        }
        viewPager.setCurrentItem(targetIndex)
        // Setting the selection directly covers the case where setCurrentItem lands on the page
        // that is already current and reports no page selection.
        pagerAdapter?.setSelectedIndex(targetIndex)
        viewPager.removeOnPageChangeListener(pageChangeListener)
        viewPager.addOnPageChangeListener(pageChangeListener)
        // The name is re-read from the adapter's tab at targetIndex, so the saved state matches
        // the page that is actually shown.
        currentTabName = pagerAdapter?.getTab(targetIndex)?.tabName
    }

    private fun updateHotSearchList(hotSearch: List<HotSearch>) {
        // Null names become empty strings, so the hint list keeps one entry per item.
        val list = hotSearch.map { it.name.orEmpty() }
        if (hotSearchWidget == null) {
            hotSearchWidget = TextRotator(binding?.textView)
        }
        hotSearchWidget?.setTexts(list)
        refreshHotSearchText()
        hotSearchWidget?.startIfReady()
    }

    /**
     * Besides stopping the ticks, this resets the shared TipTextStore index to 0.
     */
    private fun stopHotSearch() {
        hotSearchWidget?.cancelTicks()
        TipTextStore.index = 0
    }

    private fun refreshHotSearchText() {
        // When no widget exists yet, the text is set to null.
        binding?.textView?.text = hotSearchWidget?.getCurrentText()
    }

    private fun trackCategoryClick(tab: TabItem?) {
        // The category name is null when no tab exists at the selected position.
        val payload = hashMapOf<String, Any?>(
            "categoryname" to tab?.tabName
        )
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击切换分类", payload)
    }

    companion object {
        /**
         * The bundle key under which the selected tab name is saved and read back.
         */
        private const val KEY_CURRENT_TAB_NAME: String = "key_current_tab_name"

        fun newInstance(): CourseMainFragment = CourseMainFragment()
    }
}
