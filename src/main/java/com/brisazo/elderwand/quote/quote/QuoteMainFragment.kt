/*
 * Hosts the quote screen: a tab title bar bound to a view pager, with each page built from its tab
 * id by findFragment. onViewCreated drops tabs that config hides, picks a starting tab, then wires
 * the adapter and title bar to the trimmed list. selectedIndex is shared state: title clicks and
 * selectTab write it, and onAfterShowCompat moves the pager back to it whenever the fragment is
 * shown again. Show and hide callbacks observe a live data from AppActionModule and switch it
 * active or inactive.
 */
package com.brisazo.elderwand.quote.quote

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.optional.OptionalStockListFragment
import com.brisazo.elderwand.quote.optional.OptionalStockHelper
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.quote.quotelist.QuoteListMainFragment
import com.brisazo.elderwand.quote.setting.OptionalStockSettingActivity
import com.brisazo.elderwand.quote.support.tracking.QuoteConfig
import com.brisazo.elderwand.quote.view.OptionalTitleBar
import com.brisazo.elderwand.quote.xuangu.XuanGuHomeFragment
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.visionapp.router.AppActionModule
import com.brisazo.visionapp.router.AppNavigationModule
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.appframework.widget.TitleBar
import com.belromex.appframework.livedata.SwitchMutableLiveData
import com.belromex.simulated.trading.TradingMainFragment
import kotlinx.android.synthetic.main.fragment_quote_main.*
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class QuoteMainFragment : QLazyFragment<LazyFragmentPresenter<*>>(),
    FragmentCallbacks<SimpleTabItem> {

    companion object {
        /**
         * Keyed by the full four-tab order, not by the trimmed list, so callers keep fixed
         * numbers. For example, with "xuangu" hidden, index 3 still means "simulate", which
         * selectTab then finds at pager position 2.
         */
        private val tabIds = mapOf(0 to "optional", 1 to "market", 2 to "xuangu", 3 to "simulate")
    }

    /**
     * Position in the trimmed tabs list. It stays null until a tab is chosen, so a value set by
     * selectTab before the view exists is kept.
     */
    private var selectedIndex: Int? = null
    /**
     * Mutable because hidden tabs are removed in onViewCreated. The order left after removal sets
     * the pager positions.
     */
    private var tabs = mutableListOf(
        SimpleTabItem("optional", "自选"),
        SimpleTabItem("market", "市场"),
        SimpleTabItem("xuangu", "选股"),
        SimpleTabItem("simulate", "模拟")
    )
    private lateinit var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>

    private var switchLiveData: SwitchMutableLiveData<Any>? = null
    override fun useStatusBar() = false

    override fun getLayoutId(): Int = R.layout.fragment_quote_main

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sizes the spacer view to the system status bar height.
        status_bar.layoutParams.height = DensityUtils.getStatusBarHeight(requireActivity())

        title_bar.setTitleBarBgColor(resources.getColor(R.color.color_white))

        setupTitleBar()

        // Removal runs before the adapter is set up, so the pager and title bar only see the shown
        // tabs. A second run is harmless, because firstOrNull finds nothing to remove.
        if (!QuoteConfig.isXuanGuShown(QuoteManager.getAppContext())) {
            tabs.firstOrNull { it.id == "xuangu" }?.let {
                tabs.remove(it)
            }
        }
        if (!QuoteConfig.isSimulateTradingShown(QuoteManager.getAppContext())) {
            tabs.firstOrNull { it.id == "simulate" }?.let {
                tabs.remove(it)
            }
        }
        if (selectedIndex == null) {
            // 有自选默认显示自选，没有自选要显示选股
            selectedIndex = if (StockWatchlist.filterByMarket(StockWatchlist.MarketFilter.ALL)
                    .isNullOrEmpty()
            ) {
                // Gives -1 when the "xuangu" tab was removed above.
                tabs.indexOfFirst { it.id == "xuangu" }
            } else {
                0
            }
            // For example, an empty watchlist with "xuangu" hidden gives -1, which falls back to
            // position 0.
            if (selectedIndex!! < 0) {
                selectedIndex = 0 // default tab is "自选"
            }
        }

        // Init view pager
        pagerAdapter = TabStatePagerAdapter<SimpleTabItem>(childFragmentManager, this)
        vp_quote_main.apply {
            // Keeps every page alive instead of recreating it on swipe; with four tabs the limit
            // is 4.
            offscreenPageLimit = tabs.size
            adapter = this@QuoteMainFragment.pagerAdapter
        }

        pagerAdapter.setTabs(tabs)

        // Binds the title bar to the pager, so a title tap and a swipe stay in step.
        title_bar.setItems(vp_quote_main, tabs)

        // getOrNull avoids a crash if the stored index is past the end of the trimmed list.
        tabs.getOrNull(selectedIndex ?: 0)?.let {
            updateLeftTitle(it.id)
        }
    }

    private fun setupTitleBar() {
        title_bar.apply {
            // Tracking runs first, and nothing happens if the fragment is no longer attached.
            setRightTextAction(View.OnClickListener {
                // 前往搜索页面
                activity?.let {
                    trackSearch()
                    AppNavigationModule.getModule().navigateBack(it)
                }
            })
            // Casts the host to BaseActivity, so any other host activity would throw here.
            if ((activity as BaseActivity<*>).isBackInterceptable) {
                hideLeftContainer()
            } else {
                setLeftMode(TitleBar.MODE_TEXT)
            }

            // Posts an OptionalStockHelper event before it opens the settings screen.
            setLeftTextAction(View.OnClickListener {
                EventBus.getDefault().post(OptionalStockHelper())
                openOptionalSettings()
                AnalyticsTracker.track("我的自选页", "点击设置", HashMap())
            })

            setOnTitleSelectedListener(object : OptionalTitleBar.OnTitleSelectedListener {
                override fun onTitleSelected(index: Int, title: SimpleTabItem) {
                    trackTabChange(index)

                    // Stored so that onAfterShowCompat returns to this tab after the fragment is
                    // hidden and shown.
                    this@QuoteMainFragment.selectedIndex = index

                    // Reset the left title when switching tab.
                    updateLeftTitle(title.id)
                }
            })
        }
    }

    private fun trackSearch() {
        AnalyticsTracker.track("行情页", "搜索", HashMap())
    }

    private fun trackTabChange(index: Int) {
        // An out-of-range index is tracked with an empty name.
        val tabName = tabs.getOrNull(index)?.name ?: ""
        AnalyticsTracker.track("行情页", "点击切换tab", hashMapOf("switchresult" to tabName))
    }

    private fun updateLeftTitle(tabId: String) {
        if (tabId == "optional") {
            // Only the watchlist tab shows an enabled edit label; every other tab blanks the label
            // and disables it.
            titleBar.setLeftText(getString(R.string.quote_edit))
            titleBar.tvLeft.isEnabled = true
        } else {
            titleBar.setLeftText("")
            titleBar.tvLeft.isEnabled = false
        }
    }

    fun openOptionalSettings() {
        // Returns quietly when the fragment is detached.
        val act = activity ?: return
        act.startActivity(Intent(act, OptionalStockSettingActivity::class.java))
    }

    override fun findFragment(tab: SimpleTabItem, index: Int): Fragment? {
        // Any unknown id gets an empty Fragment, so the adapter always receives a page.
        return when (tab.id) {
            "optional" -> OptionalStockListFragment()
            "market" -> QuoteListMainFragment()
            "xuangu" -> XuanGuHomeFragment()
            "simulate" -> TradingMainFragment()
            else -> Fragment()
        }
    }

    fun selectTab(index: Int) {
        // The index uses the tabIds numbering. An unmapped index, or a tab removed by config,
        // makes this a no-op.
        val id = tabIds[index]
        if (id.isNullOrBlank()) {
            return
        }
        val selectedIdx= tabs.indexOfFirst { it.id == id }
        if (selectedIdx == -1) {
            return
        }
        // While hidden, it only stores the position; onAfterShowCompat applies it on the next
        // show.
        if (isVisible) {
            vp_quote_main.currentItem = selectedIdx
            this.selectedIndex = selectedIdx
        } else {
            this.selectedIndex = selectedIdx
        }
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Observes on viewLifecycleOwner, so the observer is removed with the view. Each non-null
        // value opens a dialog over the host activity.
        switchLiveData = AppActionModule.getModule().observeState(this) as SwitchMutableLiveData<Any>?
        switchLiveData?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                AppActionModule.getModule().showDialog(requireActivity(), "行情页", it, 3)
            }
        })
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Pauses the live data while the screen is hidden; onAfterShow turns it back on.
        switchLiveData?.setActive(false)
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        // Safe call, because the view may already be gone; a null index falls back to the first
        // tab.
        vp_quote_main?.apply {
            currentItem = selectedIndex ?: 0
        }
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        switchLiveData?.setActive(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
