/*
 * Runs the home screen: a swipeable pager of column tabs with a tab strip, a status bar and a
 * search bar whose shared background follows each column's color, a floating banner, a purchase or
 * message-center corner button, and tracking events. Column data arrives from the presenter
 * through showColumns, which filters it and then calls setupTabs to build the tab strip and
 * bindColumns to build the pager, choose a tab and install the page listener. That listener,
 * applyTabPosition and the top-banner setters all share the mutable columns, selectedIndex and
 * pageBgColor fields. currentTabId and pendingTabId are one-shot hints that the next bindColumns
 * reads and then clears. The EventBus registration made in onViewCreated is paired with the
 * unregister in onDestroyView.
 */
package com.brisazo.vision.vsnapp.home

import android.animation.ArgbEvaluator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.brisazo.data.BannerType
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.CornerButtonType
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.HotSearch
import com.brisazo.data.main.MainColumn
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.ktx.StatusBarUtils
import com.brisazo.vision.ktx.clickThrottled
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.AppGlobalMessageListener
import com.brisazo.vision.vsnapp.InitHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.listener.GestureCallback
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.eventbus.PageType as EventPageType
import com.brisazo.vision.vsnapp.eventbus.SignalEvent
import com.brisazo.vision.vsnapp.eventbus.TypeEvent
import com.brisazo.vision.vsnapp.follow.FollowTabState
import com.brisazo.vision.vsnapp.home.placeholder.HomePlaceholder
import com.brisazo.vision.vsnapp.home.widght.TextRotator
import com.brisazo.vision.vsnapp.home.widght.TipTextStore
import com.brisazo.vision.vsnapp.ktx.formatBadgeCount
import com.brisazo.vision.vsnapp.ktx.toast
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.me.notice.NoticeActivity
import com.brisazo.vision.vsnapp.navigation.HomeCategory
import com.brisazo.vision.vsnapp.search.SearchActivity
import com.brisazo.vision.vsnapp.startup.AppRouter
import com.brisazo.vision.vsnapp.support.ActivityChannelHelper
import com.brisazo.vision.vsnapp.support.bannerToTrackingMap
import com.brisazo.vision.vsnapp.support.helper.GrayscaleViewHelper
import com.brisazo.vision.vsnapp.support.helper.GuideItem
import com.brisazo.vision.vsnapp.support.helper.GuideViewHelper
import com.brisazo.vision.vsnapp.support.helper.StatusBarHelper
import com.brisazo.vision.vsnapp.support.indicator.ColumnTabNavigator
import com.brisazo.vision.vsnapp.support.indicator.TabIndexHolder
import com.brisazo.vision.vsnapp.support.indicator.TabNavigatorAdapter
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.JumpNavigator
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.notification.FollowNotifier
import com.brisazo.vision.vsnapp.support.widget.VisionLinePagerIndicator
import com.brisazo.vision.vsnapp.utils.AppConfigPrefs
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.viewmodels.AdSlot
import com.brisazo.vision.vsnapp.viewmodels.AdvertiseViewModel
import com.belromex.appframework.LazyFragment.VisibilityReason
import com.belromex.appframework.widget.ProgressContent
import com.belromex.logutil.LogUtil
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.android.synthetic.main.fragment_home.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Serves as the pager adapter's FragmentCallbacks, so the adapter calls findFragment here to
 * create each tab's page.
 */
class HomeFragment : VisionBaseFragment<HomeFragmentPresenter>(), HomeView, FragmentCallbacks<TabItem> {

    private var pagerAdapter: TabStatePagerAdapter<TabItem>? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private var floatHelper: GuideViewHelper? = null
    private var navigator: CommonNavigator? = null

    /**
     * The filtered columns last bound to the pager. applyTopBanner and applyTopBannerColorConfig
     * change its elements in place, and the color code rereads them.
     */
    var columns: List<MainColumn>? = null
        private set
    /**
     * Sentinel meaning no tab is requested. Both tab-id fields fall back to it after bindColumns
     * has used them.
     */
    private val noTabId = -1
    /**
     * Column id to reselect on the next bind. It comes from the saved bundle or from
     * refreshTabIdOnLogin, and it outranks pendingTabId.
     */
    private var currentTabId: Int = noTabId
    private var pendingTabId: Int = noTabId
    /**
     * Previous filtered list, compared against the new one by hasColumnsChanged.
     */
    private var lastColumns: List<MainColumn>? = null
    private var searchHelper: TextRotator? = null


    private var placeholderView: View? = null

    private val handler = Handler()

    private val advertiseModel: AdvertiseViewModel by viewModels()

    /**
     * Passing this key to applyStatusBarColor makes it recolor without the URL check.
     */
    private val themeKey = "home_theme_id"
    private val logTag = "HomeFragment"
    /**
     * Written in onSaveInstanceState and read back in onPreCreate.
     */
    private val savedTabKey = "key_current_tab_id"

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun getPageTitle(): String = "首页"

    override fun createPresenter() = HomeFragmentPresenter(this)


    override fun onPreCreate(bundle: Bundle?) {
        // A missing bundle or a missing key both leave noTabId.
        currentTabId = bundle?.getInt(savedTabKey, noTabId) ?: noTabId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置灰度
        GrayscaleViewHelper.setGrayscale(view)
        // Sizes the spacer view to the real status bar height so the header sits below it.
        status_bar.layoutParams.height = StatusBarUtils.getStatusBarHeight(requireActivity())
        // The progress view stays up until showColumns shows content or empty, or hideLoading
        // shows the error.
        progress_content.showProgress()
        setupClickListeners()
        observeUnreadCount()

        // EventBus throws if the same subscriber registers twice, so this must stay paired with
        // the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        // Once the channel is reported as sent, the follow notifier is shown. When it finishes, it
        // marks the ad config as loaded and posts a HOME TypeEvent, which onFnGuideEndEvent turns
        // into ad enabling. Banners and home data are requested right away.
        ActivityChannelHelper.channelSentLiveData.observe(viewLifecycleOwner) {
            if (it == true) {
                FollowNotifier.show(requireActivity()) {
                    AdvertiseViewModel.setConfigLoaded(true)
                    EventBus.getDefault().post(TypeEvent(EventPageType.HOME))
                }
                presenter.setBannerEnabled(true)
                presenter.requestHomeData(false)
                presenter.loadBanner()
            }
        }

        // A null value is ignored, so only a real true or false changes the hot tab.
        AppGlobalMessageUtil.noticeVisible.observe(viewLifecycleOwner) {
            it?.let { isOpen -> setHotTabVisible(isOpen) }
        }

        // The value is cleared after the dialog is shown, because LiveData redelivers its last
        // value to a new observer and would otherwise show the ad again when the view is
        // recreated.
        advertiseModel.homeAd.observe(viewLifecycleOwner) {
            it?.let { it1 ->
                DialogHelper.showAd(requireActivity(), pageTitle, it1, AdSlot.HOME_AD)
                advertiseModel.homeAd.value = null
            }
        }

        // Cleared after showing, for the same redelivery reason as the home ad.
        advertiseModel.homeCourses.observe(viewLifecycleOwner) { it ->
            it?.let {
                DialogHelper.showCourse(requireActivity(), pageTitle, it)
                advertiseModel.homeCourses.value = null
            }
        }
    }

    /**
     * The home ad is requested before every show.
     */
    override fun onBeforeShow(visibleType: VisibilityReason) {
        super.onBeforeShow(visibleType)
        advertiseModel.loadHomeAd()
    }

    override fun onAfterShow(visibleType: VisibilityReason) {
        super.onAfterShow(visibleType)
        // Ads are enabled only after the config has been reported loaded. onBeforeHide disables
        // them again.
        advertiseModel.setAdsEnabled(AdvertiseViewModel.isConfigLoaded())
        // Banners reload only when the page comes back from a hidden state, not on its first
        // display.
        if (visibleType === VisibilityReason.ON_HIDDEN_CHANGED) {
            refreshPresenterData()
        }
        updateSearchText()
        searchHelper?.startIfReady()
    }

    /**
     * Stops ads and the search hint rotation while the page is off screen.
     */
    override fun onBeforeHide(visibleType: VisibilityReason) {
        super.onBeforeHide(visibleType)
        advertiseModel.setAdsEnabled(false)
        searchHelper?.cancelTicks()
    }

    /**
     * Teardown undoes what setup added: the bus subscription, the pager listener, the global tab
     * index (reset to -1), pending handler messages, search rotation and the floating view.
     * Removing the floating view sets floatHelper to null, so a new one is created later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        pageChangeListener?.let { home_view_pager.removeOnPageChangeListener(it) }
        TabIndexHolder.set(-1)
        handler.removeCallbacksAndMessages(null)
        resetSearchState()
        removeFloatView()
    }

    // ---------- 事件处理 ----------
    @Subscribe
    fun onFnGuideEndEvent(event: TypeEvent) {
        // Reacts only while this page is visible and only to the HOME event type.
        if (isFragmentVisible) {
            if (event.type === EventPageType.HOME) {
                advertiseModel.setAdsEnabled(AdvertiseViewModel.isConfigLoaded())
            }
        }
    }

    fun refreshPresenterData() {
        presenter?.loadBanner()
    }

    /**
     * 刷新当前页面
     */
    @Subscribe
    fun onRefreshPage(event: SignalEvent) {
        // Only a current child page that implements GestureCallback is refreshed, and the search
        // state is reset only in that case.
        pagerAdapter?.let {
            val fragment = it.currentFragment
            if (fragment != null && fragment is GestureCallback) {
                fragment.onRefreshed()
                resetSearchState()
            }
        }
    }

    @Subscribe
    fun onSwitchEnv(event: HomePlaceholder) {
        // Reloads home data without forcing, the same call that the channel and login paths use.
        presenter.requestHomeData(false)
    }

    /**
     * Read once by the next bindColumns. A restored currentTabId wins over it, and it wins over
     * the column marked default.
     */
    fun setPendingTab(tabId: Int) {
        pendingTabId = tabId
    }

    /** 统一计算渐变/纯色背景颜色 */
    fun computeBlendedColor(
        cols: List<MainColumn>?,
        position: Int,
        offset: Float
    ): Int {
        // Interpolates ARGB between this column's background and the next one's, using the scroll
        // offset. A missing or blank color, or the last page having no next column, falls back to
        // white. For example, position 0 with "FF0000", a blank next color and an offset of 0.5
        // gives a color roughly halfway between red and white. The hex strings come without a
        // leading '#'. Color.parseColor throws IllegalArgumentException on text it can't parse.
        if (cols == null || position >= cols.size) return Color.WHITE

        val currentBg = cols[position].getRealBgColor()
        val nextBg = if (position + 1 < cols.size) cols[position + 1].getRealBgColor() else null

        val from = if (!currentBg.isNullOrBlank()) Color.parseColor("#$currentBg") else Color.WHITE
        val to = if (!nextBg.isNullOrBlank()) Color.parseColor("#$nextBg") else Color.WHITE
        return ArgbEvaluator().evaluate(offset, from, to) as Int
    }

    /**
     * 设置状态栏、指示器与搜索栏的背景色
     */
    fun applyStatusBarColor(color: Int, key: String?) {
        // Recolors the status bar, tab strip and search bar only for the theme key, or when the
        // key matches the selected column's URL through matchesCurrentUrl.
        if (key == themeKey || matchesCurrentUrl(key)) {
            status_bar?.setBackgroundColor(color)
            home_magic_indicator?.setBackgroundColor(color)
            search_layout.setBackgroundColor(color)
        }
    }

    /**
     * Only child pages that implement CornerButtonProvider are told the new background color.
     */
    private fun refreshCurrentPage(bgColor: Int) {
        (pagerAdapter?.currentFragment as? CornerButtonProvider)?.onTabSelected(bgColor)
    }

    private fun hideFollowTab() {
        // Hides the follow tab's dot by its view tag and records the time through FollowTabState.
        this@HomeFragment.view?.findViewWithTag<View>("follow_tab_home")?.hide(true)
        FollowTabState.recordFollowTabTime()
    }

    // ---------- 状态更新 ----------

    override fun onPageKeyLoaded() {
        // On login, remembers the tab, reloads data and banners, and loads the course ad.
        super.onPageKeyLoaded()
        refreshTabIdOnLogin()
        LogUtil.logWithTag(logTag, "===onAppLogin")
        advertiseModel.loadHomeCourseAd()
    }

    private fun refreshTabIdOnLogin() {
        // Stores the current tab's tabNumber so the reload's bindColumns reselects the same
        // column. Without an adapter it stores noTabId.
        currentTabId = pagerAdapter?.getTab(home_view_pager.currentItem)?.tabNumber ?: noTabId
        presenter?.requestHomeData(false)
        presenter?.loadBanner()
    }

    override fun onPageKeyCleared() {
        super.onPageKeyCleared()
        refreshTabIdOnLogin()
    }

    /**
     * A restore request is accepted only once tabs exist.
     */
    override fun shouldRestoreState(): Boolean {
        return (pagerAdapter?.count ?: 0) > 0
    }

    /**
     * Resolves the target tab in order. The "股民说" subtitle uses the stored project id. Otherwise
     * the url is parsed as a numeric tab id, and a non-numeric url hits the caught exception and
     * becomes -1. When an id is found, only tabNumber matching is tried, even if no tab matches.
     * Only without an id is the first tab whose URL routes to the target page type used. For
     * example, url "12" selects the tab with tabNumber 12, while a null url with target HOT
     * selects the first HOT tab. If nothing is found, the pager stays where it is.
     */
    override fun onRestoreState(data: Parcelable) {
        if (data !is HomeCategory) {
            return
        }
        val tabs = pagerAdapter?.tabs ?: return
        var targetIndex = -1
        var goToTabId = -1
        if (data.subtitle == "股民说"){
            goToTabId = AppConfigPrefs.gmsProjectId
        } else {
            try {
                goToTabId = data.url?.toInt() ?: -1
            } catch (e: Exception) {
                e.printStackTrace()
                goToTabId = -1
            }
        }
        var exact = false
        if (goToTabId != -1) {
            exact = true
            targetIndex = tabs.indexOfFirst { tab -> tab.tabNumber == goToTabId }
        }
        if (!exact && data.target != null && data.target != PageType.UN_KNOW) {
            targetIndex = tabs.indexOfFirst { tab ->
                val jumpMessage = BrisazoUrlRouter.getJumpMessage(tab.tabUrl)
                jumpMessage?.type == data.target
            }
        }
        if (targetIndex > -1) {
            home_view_pager.currentItem = targetIndex
        }
    }

    /**
     * The adapter calls this to create each page from the tab's URL. The listed page types get
     * tracking params naming their category and the bottom navigation. These are stored only if
     * the created fragment already has arguments.
     */
    override fun findFragment(tab: TabItem, position: Int): Fragment? {
        val fragment = JumpNavigator.createCategoryFragment(
            tab.tabUrl,
            tab.tabId,
            tab.tabName,
            tab.isPinned
        )
        if (fragment is ForTeachHomeFragment
            || fragment is HotTopicFragment
            || fragment is HomeTopicFragment
            || fragment is AlmightyTopicFragment
        ) {
            val params = HomeTrackParams()
            params.category = tab.tabName
            params.bottomNavigation = "首页"
            fragment.arguments?.putParcelable("key_home_track_params", params)
        }
        return fragment
    }

    /**
     * Index and parsed background of the selected column, reused by the top-banner setters,
     * matchesCurrentUrl and refreshPageColor.
     */
    private var selectedIndex = 0
    private var pageBgColor: Int = Color.WHITE
    /**
     * Applies one selection: it stores the index, parses the column color (blank becomes white),
     * restyles the titles and the underline, sets the status bar style, and passes the color to
     * the current page. It does nothing while there are no columns.
     */
    private fun applyTabPosition(currentIndex: Int) {
        val cols = columns
        if (cols.isNullOrEmpty()) return

        selectedIndex = currentIndex
        // 更新背景色
        val realBgColor = cols[currentIndex].getRealBgColor()
        pageBgColor = if (realBgColor.isNullOrBlank()) Color.WHITE else Color.parseColor("#$realBgColor")

        // 更新 Tab 样式
        updateTabNavigatorSelection(currentIndex)
        updatePagerIndicator()
        setStatusBarStyle(pageBgColor)
        refreshCurrentPage(pageBgColor)
    }

    /**
     * 底部下横线
     */
    private fun updatePagerIndicator() {
        val indicator = navigator?.pagerIndicator
        // A white page gets a yellow underline, and a colored page gets a white underline.
        val color = if (pageBgColor == Color.WHITE) Color.parseColor("#ffd500") else Color.WHITE
        if (indicator is VisionLinePagerIndicator) {
            indicator.paint?.color = color
            indicator.invalidate()
            indicator.setColors(color)
        }
    }

    /**
     * 头部Tab
     */
    private fun updateTabNavigatorSelection(index: Int) {
        // Publishes the selected index globally. onDestroyView resets it to -1.
        TabIndexHolder.set(index)
        // Every title view is told whether it is selected, along with the total title count.
        navigator?.titleContainer?.let { titleContainer ->
            val tabCount = titleContainer.childCount
            for (i in 0..tabCount) {
                if (i != index) {
                    val tab = navigator?.titleContainer?.getChildAt(i)
                    when (tab) {
                        is IPagerTitleView -> {
                            tab.onDeselected(i, tabCount)
                        }
                    }
                } else {
                    val tab = navigator?.titleContainer?.getChildAt(i)
                    when (tab) {
                        is IPagerTitleView -> {
                            tab.onSelected(i, tabCount)
                        }
                    }
                }
            }
        }
    }

    private fun setStatusBarStyle(bgColor: Int) {
        val activity = activity
        activity?.let {
            // Pure white selects the light status bar style. Any other color selects the
            // transparent one.
            if (bgColor == Color.WHITE) {
                StatusBarHelper.applyLightStatusBar(it)
            } else {
                StatusBarHelper.applyTransparentStatusBar(it)
            }
        }
    }

    /**
     * 切换 Tab 类型（控制 Float）
     */
    private fun dispatchTabType(pageType: PageType?) {
        // The floating banner hides on HOT tabs. On other tabs it reappears only if tips are still
        // enabled.
        if (pageType == PageType.HOT) {
            pauseFloat()
        } else {
            resumeFloat()
        }
    }

    fun showContentEmpty() {
        progress_content.showEmpty()
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun hideLoading() {
        // Does nothing once the fragment is detached. If tabs are already shown, it keeps them and
        // only toasts the service error. With no tabs, it shows the error view, whose retry click
        // issues a forced request.
        this.context ?: return
        if ((pagerAdapter?.count ?: 0) > 0) {
            showContent()
            toast(R.string.toast_service_error)
            return
        }
        progress_content.showError()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    /**
     * Rebuilds the pager for a new column list and selects the restored, pending or default tab.
     */
    private fun bindColumns(columns: List<MainColumn>) {
        this.columns = columns

        // The pending id is resolved and cleared. If it is absent, the first column with isDefault
        // true is picked during mapping. For example, with pending id 7 missing and the first
        // default column at index 2, finalIndex becomes 2.
        var finalIndex = columns.indexOfFirst { it.id == pendingTabId }
        pendingTabId = noTabId

        // 1) 把栏目数据转换成 Tab 实体
        val tabs = columns.mapIndexed { idx, column ->
            if (finalIndex == -1 && (column.isDefault == true)) {
                finalIndex = idx
            }
            TabItem(
                column.id,
                column.name.orEmpty(),
                column.jumpUrl.orEmpty(),
                column.isDefault ?: false
            )
        }
        // 2) 重新创建适配器
        pagerAdapter = TabStatePagerAdapter(childFragmentManager, this)
        // 3) 设置 ViewPager 的 adapter 与 tabs
        // ✅ 设置 ViewPager 预加载页完全等于页面数量
        home_view_pager.offscreenPageLimit = tabs.size
        home_view_pager.adapter = pagerAdapter
        pagerAdapter?.setTabs(tabs)
        // 4) 恢复之前选中的栏目，否则选中默认栏目
        val index = columns.indexOfFirst { it.id == currentTabId }
        currentTabId = noTabId
        val target = if (index != noTabId) index else finalIndex
        if (target > noTabId) {
            home_view_pager?.currentItem = target
        }

        // 5) 记录当前选中位置
        pagerAdapter?.setSelectedIndex(home_view_pager.currentItem)

        // 6) 设置页面滚动与选中监听，驱动固定色或渐变背景
        pageChangeListener?.let { home_view_pager.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // 渐变色
                val blended = computeBlendedColor(this@HomeFragment.columns, position, positionOffset)
                applyStatusBarColor(blended, themeKey)
            }

            // On selection it updates the adapter index, tracks the click, applies colors, handles
            // tab-specific flags and the floating banner, and then updates the corner button.
            override fun onPageSelected(position: Int) {
                pagerAdapter?.setSelectedIndex(position)
                val item = pagerAdapter?.getTab(position)
                trackTabClick(item)
                applyTabPosition(position)

                // 区分跳转类型
                val jumpMessage = BrisazoUrlRouter.getJumpMessage(item?.tabUrl)
                val pageType = jumpMessage?.type
                pageType?.let { type ->
                    when (type) {
                        PageType.FOLLOW -> {
                            // Opening the follow tab hides its dot.
                            hideFollowTab()
                        }
                        PageType.HOT -> {
                            // Opening the hot tab clears the global notice flag. The noticeVisible
                            // observer then hides the hot tab's marker.
                            val value = AppGlobalMessageUtil.noticeVisible.value
                            if (value == true) {
                                AppGlobalMessageUtil.noticeVisible.value = false
                            }
                        }
                        else -> {}
                    }
                }
                dispatchTabType(pageType)
                // 更新购买/消息按钮
                updateCornerButton()
                refreshHelper.onJumpMessage(jumpMessage)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }

        home_view_pager.addOnPageChangeListener(pageChangeListener!!)
        // Setting currentItem earlier ran before this listener was attached, so the initial tab's
        // styling is applied directly here.
        applyTabPosition(home_view_pager.currentItem)
    }

    /**
     * 根据当前页切换购买按钮与消息按钮
     */
    fun updateCornerButton() {
        // Pages that declare the purchase type show the purchase button. All other pages,
        // including a missing one, show the message-center button.
        val fragment = pagerAdapter?.currentFragment
        when (fragment) {
            is CornerButtonProvider ->
                if (fragment.getCornerButtonType() == CornerButtonType.PURCAHSE_BUTTON) {
                    showPurchaseButton()
                } else {
                    showSignButton()
                }

            else -> showSignButton()
        }
    }

    override fun showColumns(columns: List<MainColumn>) {
        // Keeps only columns with a non-empty URL that routes to a tab-root page type.
        val filteredColumns = columns.filter {
            !it.jumpUrl.isNullOrEmpty() && BrisazoUrlRouter.getPageType(it.jumpUrl).isTabRoot
        }
        // The change check feeds only the log line. The tabs are rebuilt either way.
        val needRefresh = hasColumnsChanged(filteredColumns)
        trackColumnsShown(filteredColumns)
        LogUtil.logWithTag(logTag, "===showColumn, needRefresh: $needRefresh")
        // Stored before the empty check, so the next comparison also sees an empty result.
        lastColumns = filteredColumns
        // If filtering leaves nothing, the empty view is shown and the pager is not touched.
        if (filteredColumns.isEmpty()) {
            showContentEmpty()
            return
        }
        // The tab strip must exist before bindColumns, because applyTabPosition restyles the
        // navigator's titles.
        setupTabs(filteredColumns)
        bindColumns(filteredColumns)
        showContent()
        restorePendingState()
        observeFollowLogin()
    }

    /**
     * 关注 Tab 红点显示
     */
    private fun observeFollowLogin() {
        // The follow dot follows the global flag, except on first use, where the flag is ignored.
        AppGlobalMessageUtil.dotVisible.observe(viewLifecycleOwner) { dotVisible ->
            if (FollowTabState.isFirstUse()) {
                return@observe
            }
            dotVisible?.let {
                if (it) {
                    this@HomeFragment.view?.findViewWithTag<View>("follow_tab_home")?.show()
                } else {
                    this@HomeFragment.view?.findViewWithTag<View>("follow_tab_home")?.hide(true)
                }
            }
        }
    }

    /**
     * Copies the banner's navigation colors onto the column whose id equals navigationId and marks
     * it as banner-configured. A null navigationId matches no column. The colors are reapplied
     * only when jumpUrl matches the selected column.
     */
    fun applyTopBanner(
        jumpUrl: String?,
        navigationId: Int?,
        topBanner: NLiveBanner?
    ) {
        val bgColor = topBanner?.navigationInfo?.bgColor
        val textSelected = topBanner?.navigationInfo?.textSelected
        val textUnselected = topBanner?.navigationInfo?.textUnselected
        columns?.firstOrNull { it -> navigationId != null && it.id == navigationId }?.apply {
            bgColorByTopBanner = bgColor
            textSelectedColor = textSelected
            textUnselectedColor = textUnselected
            isUserTopBannerColorConfig = true
        }

        if (matchesCurrentUrl(jumpUrl)) {
            applyTabPosition(selectedIndex)
            applyStatusBarColor(pageBgColor, themeKey)
        }
    }

    /**
     * Sets only the banner-config flag on the matching column, then reapplies the colors on the
     * same URL condition.
     */
    fun applyTopBannerColorConfig(jumpUrl: String?, navigationId: Int?, hasBanner: Boolean) {
        // 更新 Column 数据
        columns?.firstOrNull { it -> navigationId != null && it.id == navigationId }?.apply {
            isUserTopBannerColorConfig = hasBanner
        }

        if (matchesCurrentUrl(jumpUrl)) {
            applyTabPosition(selectedIndex)
            applyStatusBarColor(pageBgColor, themeKey)
        }
    }

    /**
     * A substring test on the selected column's URL. For example, jumpUrl "42" matches a URL
     * containing "id=42".
     */
    private fun matchesCurrentUrl(jumpUrl: String?): Boolean {
        return columns?.get(selectedIndex)?.jumpUrl?.contains("id=${jumpUrl}") == true
    }

    // 刷新当前页的颜色
    fun refreshPageColor() {
        // Passes the current background to the current page again without recomputing it.
        refreshCurrentPage(pageBgColor)
    }

    /**
     * Builds the tab strip: ColumnTabNavigator creates the title views from the columns, and
     * CommonNavigator hosts them without adjust mode.
     */
    private fun setupTabs(columns: List<MainColumn>) {
        val tabNavigator = ColumnTabNavigator().apply { updateColumns(columns) }

        val adapter: TabNavigatorAdapter = object : TabNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val attachView = super.getTitleView(context, index)
                if (attachView is View) {
                    // Tapping a title switches the pager, which then fires onPageSelected.
                    attachView.setOnClickListener {
                        home_view_pager.currentItem = index
                    }
                }
                return attachView
            }
        }

        adapter.setTabFactory(tabNavigator)
        navigator = CommonNavigator(activity).apply {
            setAdapter(adapter)
            isAdjustMode = false
        }

        home_magic_indicator.navigator = navigator

        val titleLayout = navigator?.titleContainer
        titleLayout?.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // The divider between titles is transparent. Its width gives the navigator's item spacing.
        titleLayout?.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth() = tabNavigator.itemSpacing
        }
        // Forwards pager scroll and selection to the indicator so the underline follows swipes.
        ViewPagerHelper.bind(home_magic_indicator, home_view_pager)
    }

    /**
     * 热门一级页面，tab是否需要隐藏
     */
    private fun setHotTabVisible(visible: Boolean) {
        // Shows or hides the hot tab marker by its view tag.
        view?.findViewWithTag<View>("hot_tab_home")?.setVisible(visible)

        // 记录话题最新时间
        val serverTime = AppGlobalMessageListener.lastServerTime
        // Stores the latest topic time only when a server time is known.
        if (serverTime != null) {
            AppUtil.saveTopicLastedStartAt(VisionApplication.getInstance(), serverTime)
        }
    }



    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        pagerAdapter?.let {
            // Saves the current tab's id, skipping the save when there is no tab. The tabId string
            // must be numeric, because Integer.parseInt throws NumberFormatException otherwise.
            val id = it.getTab(home_view_pager.currentItem)?.tabId ?: return@let
            outState.putInt(savedTabKey, Integer.parseInt(id))
        }

    }

    private fun setupClickListeners() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retrying from the error view forces the home data request.
                presenter.requestHomeData(true)
            }
        })
        sign_layout.setOnClickListener {
            // Opens the message center after the login check and tracks the click.
            openNoticeAfterLogin()
            EventBuilder("NativeAppClick").apply {
                setEventName("点击消息中心")
                setTitle("首页")
                track()
            }
        }

        // If logged in, it opens the purchased list. If not, it shows the login dialog. Rapid
        // repeat taps are throttled.
        tv_purchase.clickThrottled {
            if (UserHelper.isLogin()) {
                AppRouter.openPurchasedList(activity)
            } else {
                LoginDialogFragment.showLoginFragment(childFragmentManager)
            }
        }
        resetPlaceholder()
    }

    /**
     * Null hot-search names become empty strings. The text rotator is created once and then only
     * given new texts.
     */
    override fun showHotSearch(hotSearch: List<HotSearch>) {
        val list = mutableListOf<String>()
        hotSearch.forEach { list.add(it.name ?: "") }
        if(searchHelper == null) {
            searchHelper = TextRotator(home_search_tv)
        }
        searchHelper?.setTexts(list)
        updateSearchText()
        searchHelper?.startIfReady()

        home_search_layout.setOnClickListener {
            // The search page opens with the hint currently displayed, or an empty string.
            val text = searchHelper?.getDisplayedText() ?: ""
            val intent = SearchActivity.createIntent(requireActivity(), text)
            requireActivity().startActivity(intent)
            trackSearchClick()
        }
    }

    private fun trackSearchClick() {
        TrackHelper.trackNativeAppClick(pageTitle, "点击搜索按钮")
    }

    /**
     * Stops the rotation and resets the shared hint index to 0.
     */
    private fun resetSearchState() {
        searchHelper?.cancelTicks()
        TipTextStore.index = 0
    }

    private fun updateSearchText() {
        home_search_tv.text = searchHelper?.getCurrentText()
    }

    private fun openNoticeAfterLogin() {
        LoginHelper.ensureLoginClick(this) {
            // The notice page opens only if the fragment is still attached when the login check
            // completes.
            val activity = activity ?: return@ensureLoginClick
            startActivity(NoticeActivity.createIntent(activity))
        }
    }

    /**
     * With tips disabled, the floating view is removed entirely. A banner without an image only
     * hides it and keeps the helper for later. Otherwise the banner is shown.
     */
    override fun showLiveBanner(banner: NLiveBanner) {
        if (!AppUtil.isTipsEnabled()) {
            removeFloatView()
            return
        }
        if (banner.image.isNullOrBlank()) {
            pauseFloat()
            return
        } else {
            showFloatBanner(banner)
        }
    }

    /**
     * The first call creates the floating helper in the root layout. Later calls only rebind the
     * new banner. In every case it is shown and its exposure is tracked.
     */
    private fun showFloatBanner(banner: NLiveBanner) {
        activity?.let { activity ->
            val currentFloatHelper = floatHelper
            if (currentFloatHelper == null) {
                floatHelper = GuideViewHelper().apply {
                    // Closing the float disables tips, so resumeFloat and showLiveBanner keep it
                    // away afterwards.
                    dismissCallback = {
                        AppUtil.disableTips()
                        removeFloatView()
                    }
                    val container = home_root_rl
                    create(
                        activity,
                        container,
                        GuideItem(banner.image, banner),
                        60f, 60f,
                        15f, 35f,
                        layoutRes = R.layout.home_float_layout,
                        clickListener = {
                            item ->
                            (item?.payload as? NLiveBanner)?.let {
                                // A click records the banner, tracks it and routes its URL. An
                                // unknown page type also starts an update check before launching.
                                InitHelper.uploadDouyinRecord(bannerType = BannerType.SUSPENSION, bannerId = it.id?.toString())
                                trackFloatClick(it)
                                val jumpMessage = BrisazoUrlRouter.getJumpMessage(it.jumpUrl)
                                jumpMessage?.let { it1 ->
                                    if (it1.type == PageType.UN_KNOW) {
                                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                    }
                                    val intent = Intent()
                                    intent.putExtra("JumpMessage", it1)
                                    // CHOICE pages also get empty tracking params.
                                    if (it1.type == PageType.CHOICE) {
                                        intent.putExtra("key_home_track_params", HomeTrackParams())
                                    }
                                    NotificationCenter.launch(activity, VisionNavigator.buildIntent(activity, intent))
                                }
                            }
                        }
                    )
                }
            } else {
                currentFloatHelper.bind(GuideItem(banner.image, banner))
            }
            floatHelper?.show()
            trackFloatExposure(banner)
        }
    }

    private fun pauseFloat() {
        // Hides the float but keeps the helper, so resumeFloat can show it again.
        floatHelper?.hide()
    }

    private fun resumeFloat() {
        if (AppUtil.isTipsEnabled()) {
            floatHelper?.show()
        }
    }

    private fun removeFloatView() {
        // Detaches the view and drops the helper, so the next banner builds a new one.
        floatHelper?.removeFrom(home_root_rl)
        floatHelper = null
    }
    // ---------- 统计 ----------
    private fun trackColumnsShown(columns: List<MainColumn>) {
        // Blank names are skipped. For example, "A", "", "B" gives "A,B".
        val names = columns.filterNot { it.name.isNullOrBlank() }
            .joinToString(",") { it.name!! }

        val arguments = mapOf(
            Pair("switchresult", names),
            Pair("userId", UserHelper.getUser().userId),
        )
        TrackHelper.trackAutoAppClick(pageTitle, "分类页显示", arguments)
    }

    private fun trackFloatClick(banner: NLiveBanner) {
        EventBuilder("NativeAppClick").apply {
            setTitle(pageTitle)
            setEventName("点击悬浮球")
            put("advertid", banner.id)
            putAll(bannerToTrackingMap(banner))
            track()
        }
    }

    private fun trackFloatExposure(banner: NLiveBanner) {
        EventBuilder("AutoAppClick").apply {
            setTitle(pageTitle)
            setEventName("广告显示在屏幕上")
            put("componenttitle", "悬浮球")
            putAll(bannerToTrackingMap(banner))
            track()
        }
    }

    private fun trackTabClick(item: TabItem?) {
        item?.let {
            EventBuilder("NativeAppClick").apply {
                setTitle(pageTitle)
                setEventName("点击切换tab")
                put("switchresult", it.tabName)
                put("categoryid", it.tabId)
                track()
            }
        }
    }

    fun showPurchaseButton() {
        tv_purchase.show()
        sign_layout.hide()
    }

    fun showSignButton() {
        sign_layout.show()
        tv_purchase.hide()
    }


    private fun resetPlaceholder() {
        ensurePlaceholderHidden()
        hidePlaceholder()
    }

    private fun ensurePlaceholderHidden() {
        placeholderView?.let {

        }
    }

    private fun hidePlaceholder() {
        placeholderView?.show()
    }

    private fun observeUnreadCount() {
        AppGlobalMessageUtil.messageCenterCount.observe(viewLifecycleOwner) { count ->
            LogUtil.log("未读消息数量为$count")
            // The badge is visible only for a positive count and shows formatBadgeCount's text.
            unread_tv.setVisible(count > 0)
            unread_tv.text = formatBadgeCount(count)
        }
    }

    /**
     * Exposes the floating helper to the base fragment. It is null while no float exists.
     */
    override fun getPageHelper(): GuideViewHelper? = floatHelper

    /**
     * Reports a change when no previous list exists, when the sizes differ, or when any position
     * differs in id or updatedAt. For example, [1,2] followed by [2,1] counts as changed, because
     * order matters.
     */
    private fun hasColumnsChanged(columns: List<MainColumn>): Boolean {
        val last = lastColumns
        if (last.isNullOrEmpty()) {
            return true
        }
        if (last.size != columns.size) {
            return true
        }
        val lastSize = last.size
        for (index in 0 until lastSize) {
            if (last[index].id != columns[index].id ||
                last[index].updatedAt != columns[index].updatedAt
            ) {
                return true
            }
        }
        return false
    }
}
