package com.brisazo.vision.vsnapp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.LaunchMessage
import com.brisazo.data.live.MegaGift
import com.brisazo.data.main.HomeBottomIconData
import com.brisazo.data.main.QuotationCategory
import com.brisazo.elderwand.navigation.NavManager
import com.brisazo.elderwand.quote.quote.QuoteMainFragment
import com.brisazo.vision.coreui.FragmentSwitcher
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.getPref
import com.brisazo.vision.ktx.isViewVisible
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatUtil
import com.brisazo.vision.vsnapp.common.comment.VideoPager
import com.brisazo.vision.vsnapp.eventbus.EnabledStateEvent
import com.brisazo.vision.vsnapp.eventbus.HomeBottomIconsEvent
import com.brisazo.vision.vsnapp.eventbus.LiveHbAmountBestEvent
import com.brisazo.vision.vsnapp.eventbus.MegaGiftEvent
import com.brisazo.vision.vsnapp.eventbus.SignalEvent
import com.brisazo.vision.vsnapp.eventbus.TimeEvent
import com.brisazo.vision.vsnapp.live.LiveHomeFragment
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.openinstall.VisionWakeUpAdapter
import com.brisazo.vision.vsnapp.support.helper.AppEstimateHelper
import com.brisazo.vision.vsnapp.support.helper.BottomIconRepository
import com.brisazo.vision.vsnapp.support.helper.GrayscaleViewHelper
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.helper.isSameData
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.JumpNavigator
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.navigation.getJumpMessage
import com.brisazo.vision.vsnapp.support.navigation.getPageType
import com.brisazo.vision.vsnapp.support.navigation.isSameTabGroup
import com.brisazo.vision.vsnapp.support.notification.PushDialogData
import com.brisazo.vision.vsnapp.support.popwindow.LiveHbAmountBestPopWindow
import com.brisazo.vision.vsnapp.support.popwindow.LiveMessagePopWindow
import com.brisazo.vision.vsnapp.support.popwindow.PushMessagePopWindow
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AdvertisementDialog
import com.brisazo.vision.vsnapp.support.widget.BottomTabView
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.brisazo.vision.vsnapp.utils.ClipboardHelper
import com.brisazo.vision.vsnapp.utils.RedDotHelper
import com.brisazo.vision.vsnapp.utils.RedDotType
import com.tencent.liteav.demo.play.SeamlessViewHelper
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.logutil.LogUtil
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主容器活动
 */
@NBSInstrumented
class MainActivity : VisionBaseActivity<MainPresenter>(), MainView,
    FragmentSwitcher.SwitchListener {

    /**
     * KEY_CURRENT_TAB stores the selected tab across recreation; NAVIGATE_TYPE and NAVIGATE_DATA
     * are the intent extras that ask this screen to open a given tab with optional payload.
     */
    companion object {
        private const val KEY_CURRENT_TAB = "KEY_CURRENT_TAB"
        private const val TAG = "MainActivity"
        private const val NAVIGATE_TYPE = "navigateType"
        private const val NAVIGATE_DATA = "navigateData"
    }

    /**
     * Created once by setupPager and retagged on later rebuilds; selectTab dereferences it with
     * !!, so setupPager must run before any tab is selected.
     */
    private var tabPager: FragmentSwitcher? = null
    /**
     * Holds the list currently shown in the tab bar; onTabSelected and showHomeBottomIconList
     * compare it with fresher lists to decide whether to rebuild.
     */
    private lateinit var homeBottomIconDataList: List<HomeBottomIconData>
    /**
     * Changed by setupTabs and handleFullScreenTab, so it always names the last full-screen tab;
     * web and deep-link tabs open another screen without changing it.
     */
    private var currentTabData: HomeBottomIconData? = null
    /**
     * Set only when the list has an odd size, to the item shown in the center slot;
     * handleFullScreenTab compares against it to decide the center view's selected state.
     */
    private var centerTabData: HomeBottomIconData? = null
    /**
     * Listeners are added per tab view in bindTabView and removed before a layout rebuild; it is
     * registered in onResume, unregistered in onPause and destroyed in onDestroy.
     */
    private val tabStatusHelper = StockUpdateDispatcher()
    /**
     * isPlaying starts true here so that the first tab selection in onCreate is not reported as a
     * user tab switch; trackTitle keeps the title of the page being left.
     */
    private var tabSwitchTracker = TrackState()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(MainActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        VisionApplication.getInstance().setActivityIndex(taskId)
        val manager = NavManager.getInstance()
        manager.taskId = taskId
        // Consumed by recordTabChange on the initial selectTab call from setupTabs.
        tabSwitchTracker.isPlaying = true

        val icons = BottomIconRepository.getIconsWithStock()
        var initData: Parcelable? = null
        // A fresh launch picks the first icon whose page type is in the same tab group as the
        // NAVIGATE_TYPE extra, for example a QUOTATION request matching a ROOT_QUOTATION tab if
        // isSameTabGroup groups them. A restored launch reuses the saved tab instead; either
        // result may be null, in which case setupTabs falls back to the first tab.
        val tab: HomeBottomIconData? = if (savedInstanceState == null) {
            initData = intent.getParcelableExtra(NAVIGATE_DATA)
            val navigateType = intent.getSerializableExtra(NAVIGATE_TYPE) as? PageType
            icons.firstOrNull {
                val msg = getJumpMessage(it.jumpUrl)
                val type = msg?.type
                msg != null && type != null && isSameTabGroup(type, navigateType)
            }
        } else savedInstanceState.getParcelable(KEY_CURRENT_TAB)

        // Must run before the observers below, because updateChatBadge walks the tab views that
        // setupTabs creates.
        setupTabs(icons, tab, initData)
        observeLogin()
        InitHelper.onAppForeground(applicationContext)
        EventBus.getDefault().register(this)
        ClipboardHelper.updatePrivacyAgreed(getPref("key_is_agree_privacy_v2", false))
        VisionWakeUpAdapter.registerInstallCallback()

        // Each true value triggers one message-list load and is then reset to false, so the
        // observer reacts once per connection signal instead of on every redelivery.
        AppGlobalMessageUtil.connectedState.observe(this, Observer {
            if (it == true) {
                AppGlobalMessageUtil.loadMessageList()
                AppGlobalMessageUtil.connectedState.value = false
            }
        })

        // Any change to the message-center count is pushed into the CHAT_LIST tab's red-point
        // counter.
        AppGlobalMessageUtil.messageCenterCount.observe(this, Observer { updateChatBadge() })
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Refreshes group-chat unread counts and notice chats through GroupChatUtil; nothing in this
     * class calls it.
     */
    fun resetGroupChat() {
        GroupChatUtil.fetchUnreadCounts()
        GroupChatUtil.fetchNoticeChats()
    }

    /**
     * Lets GrayscaleViewHelper supply inflated views first, which is what setGrayscale in
     * selectTab later acts on; the default inflation is used when the helper returns null.
     */
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        return GrayscaleViewHelper.createView(name, context, attrs)
            ?: super.onCreateView(name, context, attrs)
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MainActivity::class.java.name);
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 初始化底部Tab并选中指定Tab，找不到时选中第一个
     */
    private fun setupTabs(
        tabs: List<HomeBottomIconData>,
        tab: HomeBottomIconData?,
        navigateData: Parcelable? = null
    ) {
        // Both the local list and the repository cache are replaced before the views are rebuilt,
        // so later comparisons in onTabSelected see the new list.
        this.homeBottomIconDataList = tabs
        BottomIconRepository.cachedIcons = tabs
        // Matching is by page type rather than by object identity, so a tab from an older list
        // still finds its counterpart in the new one. With no match it falls back to tabs[0], so
        // the list must not be empty.
        val tabType =  getJumpMessage(tab?.jumpUrl)?.type
        currentTabData = tabs.firstOrNull {
            tabType != null && getJumpMessage(it.jumpUrl)?.type == tabType
        } ?: tabs[0]

        // Order matters: views are rebuilt first, then the pager gets its tags, and only then can
        // selectTab switch to a fragment.
        rebuildTabs(tabs)
        setupPager(tabs)
        selectTab(currentTabData!!, navigateData)
        val jumpType = getJumpMessage(currentTabData!!.jumpUrl)?.type
        tabSwitchTracker.trackTitle = getTitleForNavigateType(jumpType)
    }

    /**
     * Lays out tab views around the center slot csl_center_tab, which always stays in
     * ll_tab_container. For five tabs, centerIndex is 2 and the children end up as tab0, tab1,
     * center, tab3, tab4. For four tabs, centerIndex is -1 and all four are appended after the
     * hidden center view.
     */
    private fun rebuildTabs(tabs: List<HomeBottomIconData>) {
        val tabCount = tabs.size
        // 奇数个Tab时，正中间的一个使用中心Tab展示
        val hasCenter = tabCount % 2 == 1
        val centerIndex = if (hasCenter) tabs.size / 2 else -1
        val childCount = ll_tab_container.childCount
        // The child count includes the center view, and a change in whether a center is needed
        // also forces a rebuild.
        val isLayoutChanged = tabs.size != childCount || hasCenter != csl_center_tab.isViewVisible()

        // Before old tab views are dropped, they are detached from tabStatusHelper so it stops
        // updating views that are no longer shown.
        if (isLayoutChanged) {
            ll_tab_container.children.forEach {
                if (it is BottomTabView) tabStatusHelper.removeListener(it)
            }
            // 只保留中心Tab，移除其余旧Tab
            val centerPosition = ll_tab_container.indexOfChild(csl_center_tab)
            if (centerPosition > 0) ll_tab_container.removeViews(0, centerPosition)
            if (centerPosition < childCount - 1) {
                ll_tab_container.removeViews(1, ll_tab_container.childCount - 1)
            }
        }

        csl_center_tab.setViewVisible(hasCenter)
        // The center item gets no BottomTabView; its icon and click handler are bound on the
        // center slot itself, and centerTabData remembers it for selection checks.
        tabs.forEachIndexed { index, data ->
            if (index == centerIndex) {
                centerTabData = data
                updateCenterTabIcon(data)
                csl_center_tab.setOnClickListener {
                    onTabSelected(it, data)
                }
            } else {
                // When reusing views, the child index is index itself if a center exists, since
                // the center fills the gap. Without a center it is index + 1, because the hidden
                // center view sits at position 0.
                val tabView =
                    if (isLayoutChanged) createTabView() else ll_tab_container.getChildAt(if (hasCenter) index else index + 1) as BottomTabView
                // Tabs before the center are inserted at their own index, ahead of the center
                // view. Tabs after it, and every tab when there is no center, are appended at the
                // end.
                if (isLayoutChanged) {
                    if (index < centerIndex) {
                        ll_tab_container.addView(tabView, index)
                    } else {
                        ll_tab_container.addView(tabView)
                    }
                }
                bindTabView(tabView, data)
            }
        }
    }

    /**
     * Each tab takes an equal share of the row width through weight 1 and zero width. Clipping is
     * turned off so badges or animations may draw outside the tab bounds.
     */
    private fun createTabView(): BottomTabView {
        val tabView = BottomTabView(this)
        tabView.clipChildren = false
        tabView.clipToPadding = false
        val params = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply { weight = 1f }
        tabView.layoutParams = params
        return tabView
    }

    /**
     * Binding also attaches the view to tabStatusHelper and sets its click handler, so it is
     * called for both newly created and reused views.
     */
    private fun bindTabView(tabView: BottomTabView, data: HomeBottomIconData) {
        tabView.data = data
        tabStatusHelper.addListener(tabView)
        // The ad image follows the repository's badge-change check; updateTabBadge hides it again
        // once the tab is selected.
        if (BottomIconRepository.hasBadgeChanged(data))
            tabView.showAdImage()
        else tabView.hideAdImage()
        tabView.setRedPointVisible(false)

        // Only MINE and CHAT_LIST tabs show red points; the reset just above clears any point left
        // on a reused view that now holds another page type.
        when (getJumpMessage(data.jumpUrl)?.type) {
            PageType.MINE -> tabView.setRedPointVisible(RedDotHelper.hasRedDot(RedDotType.TAB_ME))
            PageType.CHAT_LIST -> tabView.setRedPointCount(AppGlobalMessageUtil.messageCenterCount.value ?: 0)
            else -> Unit
        }

        tabView.setOnClickListener { onTabSelected(it, data) }
    }

    /**
     * Handles taps on both tab views and the center slot.
     */
    private fun onTabSelected(view: View, data: HomeBottomIconData) {
        val currentIcons = BottomIconRepository.getCurrentIcons()
        // If the repository's icons differ from those shown, the bar is rebuilt before anything is
        // selected. The tapped item's index in the old list picks the tab in the new list; an
        // index past the end gives null, and setupTabs then selects the first tab.
        if (BottomIconRepository.isIconListChanged(
                currentIcons,
                homeBottomIconDataList
            )
        ) {
            // The rebuild passes no navigate data, and the tapped tab is only selected if the new
            // list still holds an item of its page type.
            val newCurrentIndex = homeBottomIconDataList.indexOfFirst { it.isSameData(data) }
            setupTabs(currentIcons, currentIcons.getOrNull(newCurrentIndex))
        } else {
            val type = getJumpMessage(data.jumpUrl)?.type
            // A repeated tap on the current HOME or INDEX tab posts the reselect signal here,
            // unless it is a BottomTabView with refresh enabled. That case is handled in
            // handleFullScreenTab, which also starts the refresh animation.
            if (currentTabData == data && (type == PageType.HOME || type == PageType.INDEX) &&
                (view !is BottomTabView || data.enableRefresh != true)
            ) {
                postTabReselected(view)
            }
            selectTab(data, null)
        }
        // Runs after every tap, whether the bar was rebuilt or a tab was selected.
        presenter.startQuotePolling()
    }

    /**
     * Only a view that is already selected counts as reselected; the SignalEvent itself carries no
     * tab information.
     */
    private fun postTabReselected(view: View) {
        if (view.isSelected) EventBus.getDefault().post(SignalEvent())
    }

    /**
     * Tracking runs before the switch, so the event reports the page being left, and the badge is
     * cleared for the new tab.
     */
    private fun selectTab(data: HomeBottomIconData, initData: Parcelable?) {
        recordTabChange(data)
        updateTabBadge(data)

        // Full-screen page types switch the fragment inside this activity. If no fragment exists
        // for the tag, the method returns early, skipping the grayscale update below.
        if (getPageType(data.jumpUrl).isFullScreen) {
            // 找不到对应的Fragment时直接结束
            if (!handleFullScreenTab(data, initData)) return
        } else {
            when (data.jumpUrl) {
                null -> Unit
                else -> if (data.jumpUrl!!.startsWith("brisazo://"))
                    handleBrisazoJump(data)
                else if (data.jumpUrl!!.startsWith("http://") || data.jumpUrl!!.startsWith("https://"))
                    handleSchemaJump(data)
                else Unit
            }
        }

        // Grayscale is applied to the bottom area only while a HOME or INDEX page is shown and is
        // turned off for any other selection.
        val pageType = getJumpMessage(data.jumpUrl)?.type
        GrayscaleViewHelper.setGrayscale(cl_bottom, pageType == PageType.HOME || pageType == PageType.INDEX)
    }

    /**
     * Returns false when the switcher has no cached fragment for the tab's tag after switching,
     * which makes selectTab stop.
     */
    private fun handleFullScreenTab(data: HomeBottomIconData, initData: Parcelable?): Boolean {
        this.currentTabData = data

        // The non-BottomTabView child is the center slot; its selected state is set before
        // updateCenterTabIcon runs, because that method picks the chosen or default icon from
        // iv_tab3's selected state.
        ll_tab_container.children.forEach { view ->
            if (view !is BottomTabView) {
                view.isSelected = data.isSameData(centerTabData)
                centerTabData?.let { updateCenterTabIcon(it) }
                return@forEach
            }
            // A tab that is already selected and tapped again with refresh enabled posts the
            // reselect signal and starts its refresh animation, before the selected flags are set
            // for the new choice.
            val matchCurrent = data.isSameData(view.data)
            if (view.isSelected && matchCurrent) {
                if (view.data?.enableRefresh == true) {
                    postTabReselected(view)
                    view.startRefreshAnim(view.isSelected)
                }
            }
            view.isSelected = matchCurrent
        }

        // Uses the same jumpUrl-or-empty mapping as setupPager, so the tag matches the one the
        // pager was given for this tab.
        val tag = currentTabData?.jumpUrl ?: ""
        tabPager!!.switchTo(tag, true)

        // Every branch applies the same status bar style; they differ only in how initData reaches
        // the fragment. A QuotationCategory with a type selects that sub-tab by index, and other
        // types pass the payload to restoreState.
        val fragment = tabPager!!.findCachedFragment<Fragment>(tag) ?: return false
        when (getJumpMessage(data.jumpUrl)?.type) {
            PageType.LIVE_HALL -> {
                applyStatusBarStyle()
                (fragment as? LiveHomeFragment)?.restoreState(initData)
            }

            PageType.ROOT_QUOTATION, PageType.QUOTATION -> {
                applyStatusBarStyle()
                if (initData is QuotationCategory && initData.type != null) {
                    (fragment as? QuoteMainFragment)?.selectTab(initData.type!!.index)
                }
            }

            else -> {
                applyStatusBarStyle()
                (fragment as? VisionBaseFragment<*>)?.restoreState(initData)
            }
        }
        return true
    }

    /**
     * Wraps the parsed JumpMessage in an intent and starts whatever VisionNavigator resolves from
     * it; a URL that does not parse does nothing.
     */
    private fun handleBrisazoJump(data: HomeBottomIconData) {
        val msg = getJumpMessage(data.jumpUrl)
        msg?.let {
            // An UN_KNOW page type also triggers an app update status query, with
            // AppUpdateNotifier as the callback, before the navigation runs.
            if (it.type == PageType.UN_KNOW)
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            val intent = Intent().apply { putExtra("JumpMessage", msg) }
            val intents = VisionNavigator.resolve(this@MainActivity, intent)
            NotificationCenter.startActivity(this@MainActivity, intents)
        }
    }

    /**
     * The caller only reaches this for http or https URLs, so the !! on jumpUrl holds here.
     */
    private fun handleSchemaJump(data: HomeBottomIconData) {
        val intent = Intent(this, WebViewActivity::class.java)
        val webViewData = WebViewData.Builder(data.jumpUrl!!).canShowH5Title(true).build()
        intent.putExtra(WebViewActivity.webDataKey, webViewData)
        startActivity(intent)
    }

    /**
     * Clears the ad image on the first tab whose page type is in the same group as the selected
     * one, then records the selected item's non-blank badge keyed by its page type name.
     */
    private fun updateTabBadge(data: HomeBottomIconData) {
        val msg = getJumpMessage(data.jumpUrl)
        val targetType = msg?.type

        // A selected item whose URL does not parse to a type matches no view, so no ad image is
        // hidden.
        ll_tab_container.children.firstOrNull { view ->
            view is BottomTabView && targetType != null &&
                isSameTabGroup(targetType, getJumpMessage(view.data?.jumpUrl)?.type)
        }?.let { (it as? BottomTabView)?.hideAdImage() }

        // Blank or null badges are not saved, so any previously stored value for that type is
        // kept.
        val badge = data.badge?.takeIf { it.isNotBlank() }
        if (badge != null) {
            val key = targetType?.name ?: ""
            BottomIconRepository.saveBadgeUrl(key, badge)
        }
    }

    /**
     * Reports a tab switch under the title of the page being left, then updates trackTitle to the
     * new page for the next report.
     */
    private fun recordTabChange(data: HomeBottomIconData) {
        // The first call after onCreate only clears the flag, so the initial selection is never
        // reported.
        if (tabSwitchTracker.isPlaying) {
            tabSwitchTracker.isPlaying = false
            return
        }

        val msg = getJumpMessage(data.jumpUrl)
        val targetType = msg?.type

        val desc = data.desc ?: ""
        // The switch result sent with the event is the selected item's desc, or an empty value
        // when desc is null.
        trackTabSwitch(
            title = tabSwitchTracker.trackTitle,
            buttonName = "点击切换tab",
            extarParams = hashMapOf("switchresult" to desc)
        )
        // For example, moving from a HOME tab to a LIVE_HALL tab reports the home title, then
        // stores the live hall title for the next switch.
        tabSwitchTracker.trackTitle = getTitleForNavigateType(targetType)
    }

    /**
     * Only intents that carry NAVIGATE_TYPE change the tab; any other new intent is ignored here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (hasNavigateExtra(intent)) handleNavigateIntent(intent)
    }

    private fun hasNavigateExtra(intent: Intent?): Boolean =
        intent?.hasExtra(NAVIGATE_TYPE) ?: false

    /**
     * Both extras are stripped from the intent before navigating, so a later hasNavigateExtra
     * check on this same intent returns false. A value that is not a PageType leaves the intent
     * unchanged and does nothing.
     */
    private fun handleNavigateIntent(intent: Intent?) {
        intent?.getSerializableExtra(NAVIGATE_TYPE)
            ?.let { it as? PageType}
            ?.let { type ->
                intent.apply {
                    removeExtra(NAVIGATE_TYPE)
                    val data = getParcelableExtra<Parcelable>(NAVIGATE_DATA)
                    removeExtra(NAVIGATE_DATA)
                    navigateToType(type, data)
                }
            }
    }

    /**
     * Picks the first displayed tab in the same group as the requested type and passes the payload
     * to selectTab; with no such tab nothing happens.
     */
    private fun navigateToType(navigateType: PageType, data: Parcelable?) {
        homeBottomIconDataList.firstOrNull { isSameTabGroup(navigateType, getJumpMessage(it.jumpUrl)?.type) }
            ?.let { selectTab(it, data) }
    }

    /**
     * Maps page types to tracking titles; null and unlisted types share the home title.
     */
    private fun getTitleForNavigateType(type: PageType?)= when (type) {
            PageType.LIVE_HALL -> "直播大厅"
            PageType.ROOT_QUOTATION, PageType.QUOTATION -> "股谈页"
            PageType.MINE -> "用户中心"
            else -> "首页"
        }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MainActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reregisters tabStatusHelper each time the screen returns to the foreground, pairing with
     * unregister in onPause.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MainActivity::class.java.name)
        super.onResume()
        LogUtil.i(TAG, "===onResume")
        tabStatusHelper.register()
        //重启后销毁剩下的视频seamless view
        val seamlessView = SeamlessViewHelper.getInstance().removeSystemDestroiedSeamlessView()
        if (seamlessView is SuperPlayerView) {
            seamlessView.release()
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Stops tab status updates while the screen is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        tabStatusHelper.unregister()
        LogUtil.i(TAG, "===life onPause")
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MainActivity::class.java.name)
        super.onStop()
        LogUtil.i(TAG, "===life onStop")
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MainActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Releases shared state owned by this screen: EventBus registration, LiveData observers, video
     * pager flags, counters and the dialog reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i(TAG, "===onDestroy")
        tabStatusHelper.destroy()

        // isFinishing separates a user-ended screen from one the system destroys. The
        // system-destroyed seamless view is picked up and released in onResume after recreation.
        if (isFinishing) {
            SeamlessViewHelper.getInstance().onActivityDestroy(this)
        } else {
            SeamlessViewHelper.getInstance().onDestroyedBySystem(this)
        }

        VideoPager.resetFlag()
        VideoPager.clearShared()
        EventBus.getDefault().unregister(this)
        AppEstimateHelper.resetCounters()
        AppGlobalMessageUtil.connectedState.removeObservers(this)
        AppGlobalMessageUtil.messageCenterCount.removeObservers(this)
        loadingDialog3?.dismiss()
        loadingDialog3 = null
    }

    /**
     * The saved tab is read back in onCreate and matched by page type against the fresh icon list.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_CURRENT_TAB, currentTabData)
        LogUtil.i(TAG, "===onSaveInstanceState")
    }

    /**
     * The placeholder shows until Glide finishes loading the chosen or default icon.
     */
    private fun updateCenterTabIcon(data: HomeBottomIconData) {
        val image = if (iv_tab3.isSelected) {
            BottomIconRepository.getChosenTabIcon(data)
        } else {
            BottomIconRepository.getDefaultTabIcon(data)
        }

        GlideApp.with(iv_tab3)
            .load(image)
            .placeholder(R.mipmap.icon_tab_center_placeholder)
            .into(iv_tab3)
    }

    private fun observeLogin() {
        LoginHelper.fetchUserInfo(MainUserPresenter(this))
    }

    /**
     * Both switcher callbacks only delegate to the interface defaults.
     */
    override fun onTabUnselected(tag: String?) {
        super<FragmentSwitcher.SwitchListener>.onTabUnselected(tag)
    }

    override fun onTabSelected(tag: String) {
        super<FragmentSwitcher.SwitchListener>.onTabSelected(tag)
    }

    /**
     * Tags are the tabs' jumpUrl values set in setupPager, so the fragment is built from the tab's
     * URL.
     */
    override fun createFragment(tag: String): Fragment? {
        return JumpNavigator.createFragmentFromUrl(this@MainActivity, tag)
    }

    override fun isBackInterceptable(): Boolean = true
    override fun allowBackPress(): Boolean = true

    /**
     * Both page-key callbacks refresh the MINE red point and the chat counter, then reload bottom
     * icons; they differ only in the flag passed to loadBottomIcons.
     */
    override fun onPageKeyCleared() {
        super.onPageKeyCleared()
        updateMeTabRedPoint()
        updateChatBadge()
        presenter.loadBottomIcons(false)
    }

    override fun onPageKeyEntered() {
        super.onPageKeyEntered()

        updateMeTabRedPoint()
        updateChatBadge()
        presenter.loadBottomIcons(true)
    }

    /**
     * Refreshes the MINE red point only when RedDotHelper reports that the event time touches the
     * TAB_ME type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRedPointEvent(event: TimeEvent) {
        if (RedDotHelper.containsAny(event.timeMillis, RedDotType.TAB_ME)) {
            updateMeTabRedPoint()
        }
    }

    override fun createPresenter() = MainPresenter(this)

    /**
     * Shows nothing for a null message, a null text or a jumpUrl that does not parse; the inner
     * return exits this whole method. Any exception while building or showing the pop-up is logged
     * and swallowed.
     */
    override fun showLaunchMessage(msg: LaunchMessage?) {
        if(msg == null) return
        try {
            val data = getJumpMessage(msg.jumpUrl)?.let { jumpMessage ->
                PushDialogData(
                    msg.title,
                    msg.text ?: return,
                    jumpMessage
                )
            } ?: return
            PushMessagePopWindow.show(main_container, data)
        } catch (e: Exception) {
            LogUtil.e(TAG, "showLaunchMessage error: ", e)
        }
    }

    /**
     * Forwards icon lists posted on the bus to the presenter, which reports back through the
     * MainView callbacks below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeBottomTabChangedEvent(event: HomeBottomIconsEvent) {
        presenter.notifyHomeBottomIcons(event.homeBottomIcons)
    }

    /**
     * Only the selected tab with refresh enabled shows or hides its refresh UI, following the
     * event's enabled flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeBottomTabRefreshUIEvent(event: EnabledStateEvent) {
        ll_tab_container.children.forEach { view ->
            if (view is BottomTabView && view.isSelected && view.data?.enableRefresh == true) {
                view.setRefreshUIVisible(event.enabled)
            }
        }
    }

    /**
     * The pop-up anchors to the first child of the content root of the top activity, which need
     * not be this one. Nothing is shown when there is no top activity or the content root is
     * empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveHbAmountBestEvent(event: LiveHbAmountBestEvent) {
        val topActivity = VisionApplication.getInstance().getTopActivity()
                ?: return
        val decorView: ViewGroup? = topActivity.findViewById(android.R.id.content)
        val contentView: View? = decorView?.getChildAt(0)

        if (contentView != null) {
            LiveHbAmountBestPopWindow.show(contentView, event.hbAmountBest)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveMegaGiftTipEvent(event: MegaGiftEvent) {
        showMegaGiftPopup(event.megaGift ?: return)
    }

    /**
     * Rebuilds only when the new list differs from the shown one. The current tab keeps its
     * position: its index in the old list selects the item at the same index in the new list, and
     * -1 or an index past the end gives null, so setupTabs selects the first tab.
     */
    override fun showHomeBottomIconList(data: List<HomeBottomIconData>) {
        val needUpdate = BottomIconRepository.isIconListChanged(data, homeBottomIconDataList)
        if (!needUpdate) return

        val newIndex = if (currentTabData != null) homeBottomIconDataList.indexOfFirst { it.isSameData(currentTabData) } else -1
        val matchedTab: HomeBottomIconData? = data.getOrNull(newIndex)

        setupTabs(data, matchedTab)
    }

    /**
     * Replaces each shown item's badge with the matching server item's badge, or an empty badge
     * when there is no match or the list is null.
     */
    override fun showHomeBottomIcons(data: List<HomeBottomIconData>?) {
        homeBottomIconDataList.forEach { homeTabData ->
            val matched = data?.firstOrNull { it.isSameData(homeTabData) }
            homeTabData.badge = matched?.badge ?: ""
        }

        // This pass only shows ad images for views whose badge changed; it hides none.
        ll_tab_container.children.forEach { view ->
            if (view is BottomTabView) {
                if (BottomIconRepository.hasBadgeChanged(view.data))
                    view.showAdImage()
            }
        }
    }

    /**
     * Sets the counter on the first CHAT_LIST tab to the message-center count, using 0 when the
     * count has no value; without such a tab nothing happens.
     */
    private fun updateChatBadge() {
        ll_tab_container.children.firstOrNull {
            it is BottomTabView && getJumpMessage(it.data?.jumpUrl)?.type == PageType.CHAT_LIST
        }?.let {
            (it as? BottomTabView)?.setRedPointCount(AppGlobalMessageUtil.messageCenterCount.value ?: 0)
        }
    }

    /**
     * Sets the red point on the first MINE tab from the TAB_ME red-dot state.
     */
    private fun updateMeTabRedPoint() {
        val targetType = PageType.MINE
        ll_tab_container.children.firstOrNull {
            it is BottomTabView && getJumpMessage(it.data?.jumpUrl)?.type == targetType
        }?.let {
            (it as? BottomTabView)?.setRedPointVisible(
                RedDotHelper.hasRedDot(RedDotType.TAB_ME)
            )
        }
    }

    /**
     * Uses the same anchoring as onLiveHbAmountBestEvent: the first child of the top activity's
     * content root, if there is one.
     */
    private fun showMegaGiftPopup(megaGift: MegaGift) {
        val topActivity = VisionApplication.getInstance().getTopActivity()
            ?: return
        val decorView: ViewGroup? = topActivity.findViewById(android.R.id.content)
        val contentView: View? = decorView?.getChildAt(0)

        if (contentView != null) {
            LiveMessagePopWindow.show(contentView, megaGift)
        }
    }

    /**
     * A null title is sent as an empty title.
     */
    private fun trackTabSwitch(
        title: String?,
        buttonName: String,
        extarParams: HashMap<String, String>
    ) {
        TrackHelper.trackNativeAppClick(title ?: "", buttonName, extarParams)
    }

    /**
     * Clears the status bar color, then picks flags by API level. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
     * only takes effect from Marshmallow, so older versions get a layout-stable fullscreen layout
     * with a fixed status bar color instead.
     */
    @Suppress("DEPRECATION")
    private fun applyStatusBarStyle() {
        setStatusBarColor(0)

        // The name reflects the API check only: true means Marshmallow or later, which selects the
        // light status bar branch.
        val isLightStatusBar = StatusBarHelper.isMarshmallowOrLater
        if (!isLightStatusBar) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            StatusBarHelper.setStatusBarColorRes(this, R.color.status_light_color_lollipop)
        } else {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * Dismissed and cleared in onDestroy; nothing in this class assigns a dialog to it.
     */
    private var loadingDialog3: AdvertisementDialog? = null

    /**
     * Maps each tab to its jumpUrl, using an empty tag when the URL is null.
     */
    private fun setupPager(data: List<HomeBottomIconData>) {
        val tags = data.map { it.jumpUrl ?: "" }
        // The switcher is created once with this activity as listener; later rebuilds only replace
        // its tags, so cached fragments stay under the same switcher.
        if (tabPager == null)
            tabPager = FragmentSwitcher(supportFragmentManager, R.id.fl_container, tags, this)
        else tabPager!!.setTags(tags)
    }
}
