/*
 * Builds the ETF quote detail screen around one Stock: a title bar, a pankou child fragment, a
 * chart child fragment, a tabbed ViewPager, a watchlist toggle and an advertising banner. The
 * stock comes in as an argument and is resolved in onPreCreate, and the setup steps in
 * onViewCreated then read it. A live quote subscription is opened in onResume, cancelled in
 * onPause and onDestroyView, and matching StockEvents delivered on the main thread redraw the
 * title bar. A scroll listener swaps the shadow and tab background once the pager reaches the
 * title bar. Chart callbacks switch the screen orientation, and onConfigurationChanged then relays
 * out the chart container.
 */
package com.brisazo.elderwand.quote.detail.etf

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.fc.nestedscrollview.FCNestedScrollView
import com.lorneza.data.Stock
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.elderwand.httpprovider.data.AppBanner
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.analytics.toParams
import com.brisazo.elderwand.quote.detail.pankou.ETFPankouFragment
import com.brisazo.elderwand.quote.detail.setting.ChartSettingActivity
import com.brisazo.elderwand.quote.dialog.ShortHintDialog
import com.brisazo.elderwand.quote.dialog.SimpleDialog
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.FragmentUtils
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.view.QuoteTitleBar
import com.brisazo.elderwand.quote.widget.FixedIndicatorTabLayout
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.TradeModule
import com.brisazo.visionapp.router.UserModule
import com.belromex.skin.SkinConfig
import com.belromex.stock.chart.ChartFragment
import com.belromex.stock.chart.listener.ChartEventListener
import com.belromex.stock.chart.model.CategoryInfo
import com.belromex.stock.chart.model.LineType
import com.belromex.stock.chart.theme.ChartTheme
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * ETF详情页
 */
class ETFQuotationFragment : QBaseFragment<ETFPresenter>(), ETFView, ChartEventListener {
    companion object {
        const val STOCK_ARG_KEY = "stock"
        const val LOG_TAG = "GGTQuotationFragment"

        /**
         * Stores the stock as a Parcelable under STOCK_ARG_KEY, which is the key onPreCreate reads
         * back and requires to be non-null.
         */
        @JvmStatic
        fun newInstance(stock: Stock): ETFQuotationFragment {
            val fragment = ETFQuotationFragment()
            val args = Bundle()
            args.putParcelable(STOCK_ARG_KEY, stock)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in setupViewPager, so it stays null before the view is created; setPagerItem treats
     * that null as a page count of 0.
     */
    private var pagerAdapter: ETFQuotationAdapter? = null
    /**
     * Ignores the scroll offsets it receives and re-measures the pager container's window position
     * on every scroll. The early return keeps it quiet once the fragment has no view or the
     * container is missing.
     */
    private val scrollChangeListener = NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
        if (view?.findViewById<ConstraintLayout>(R.id.ll_view_page_container) == null) {
            return@OnScrollChangeListener
        }
        val location = IntArray(2)
        val pageContainer = requireView().findViewById<ConstraintLayout>(R.id.ll_view_page_container) as ViewGroup
        //获取控件在当前窗口内的绝对坐标
        pageContainer.getLocationInWindow(location)
        // Index 1 of getLocationInWindow is the y coordinate; only the vertical position decides
        // the overlap.
        val locationY = location[1]
        // With the pager pinned under the title bar, the shadow appears and the tab strip gets a
        // solid colour; otherwise the skin drawable is restored.
        if (isTitleBarOverlapping(locationY)) {
            showInTopShadow()
            setTabLayoutColor()
        } else {
            hideInTopShadow()
            setTabLayoutDrawableBackground()
        }
    }
    /**
     * Only used to delay finishRefresh; onDestroyView clears its pending messages.
     */
    private var handler = Handler()

    /**
     * A value of 0 means "nothing saved". The first landscape layout stores the chart container's
     * top margin here, and the next portrait layout restores it and sets it back to 0.
     */
    private var originalTopMargin = 0 // 用于在横竖屏之间切换时保存topMargin的值

    override fun createPresenter(): ETFPresenter {
        return ETFPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_etf_quotation
    }
    /**
     * Each of these view helpers returns quietly when the fragment has no view or the widget is
     * absent, because the scroll listener can fire at any time.
     */
    private fun setTabLayoutColor() {
        if (view?.findViewById<FixedIndicatorTabLayout>(R.id.tab_layout) == null) return;
        val tabLayout = requireView().findViewById<FixedIndicatorTabLayout>(R.id.tab_layout)
        //设置tabLayout的背景色
        tabLayout.setBackgroundColor(getSkinColor(R.color.ggt_bg_login_white))
    }

    /**
     * Skin lookup means the background follows the current theme instead of a fixed colour.
     */
    private fun setTabLayoutDrawableBackground() {
        if (view?.findViewById<FixedIndicatorTabLayout>(R.id.tab_layout) == null) return
        val tabLayout = requireView().findViewById<FixedIndicatorTabLayout>(R.id.tab_layout)
        tabLayout.background = getSkinDrawable(R.drawable.ggt_bg_index_stock_fragment_bottom_tab)
    }

    private fun hideInTopShadow() {
        if (view?.findViewById<ImageView>(R.id.in_top_shadow) != null) {
            val inTopShadow = requireView().findViewById<ImageView>(R.id.in_top_shadow)
            // Visibility is only written when it changes, since this runs on every scroll event.
            if (inTopShadow.visibility != View.INVISIBLE) inTopShadow.visibility = View.INVISIBLE
        }
    }

    private fun showInTopShadow() {
        if (view?.findViewById<ImageView>(R.id.in_top_shadow) != null) {
            val inTopShadow = requireView().findViewById<ImageView>(R.id.in_top_shadow)
            if (inTopShadow.visibility != View.VISIBLE) inTopShadow.visibility = View.VISIBLE
        }
    }

    private fun isTitleBarOverlapping(locationY: Int): Boolean {
        // The threshold is status bar + measured title bar + 2px. For example, a 60px status bar
        // and a 132px title bar give 194, so a container at y=190 overlaps and one at y=200 does
        // not. A status bar height of -1, meaning the resource was not found, disables the overlap
        // state entirely.
        if (statusBarHeight != -1 && locationY <= statusBarHeight + requireView().findViewById<QuoteTitleBar>(R.id.title_bar).measuredHeight + 2) return true
        return false
    }


    /**
     * Pull-to-refresh stays off while the chart shows a highlight; onHighlightCleared turns it
     * back on.
     */
    override fun onHighlight() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // The stock argument is required; a missing argument throws here. A cached instance from
        // QuoteManager replaces it when available, so the page starts from the fullest known
        // data.
        stock = requireArguments().getParcelable(STOCK_ARG_KEY)!!
        // findStock returns null when no cached instance exists, in which case the argument object
        // is kept.
        val findStock = QuoteManager.getInstance().findStock(stock)
        findStock?.let { stock = it }
    }

    /**
     * Replaced on each subscribeQuote call after the previous group is cancelled, and cancelled
     * again on pause and on view destruction.
     */
    private var quoteSubscription: SubscriptionGroup? = null


    /**
     * Selected state and label track watchlist membership. It runs once at setup and again after
     * each successful add or remove, so the button reflects the state just written.
     */
    private fun updateAddOptionalButton() {
        if (StockWatchlist.containsStock(stock)) {
            requireView().findViewById<TextView>(R.id.tv_add_optional).isSelected = true
            requireView().findViewById<TextView>(R.id.tv_add_optional).text = "已自选"
        } else {
            requireView().findViewById<TextView>(R.id.tv_add_optional).isSelected = false
            requireView().findViewById<TextView>(R.id.tv_add_optional).text = "+自选"
        }
    }

    /**
     * Stays 0 until onViewCreated fills it in, and becomes -1 when the platform dimension is not
     * found.
     */
    private var statusBarHeight = 0

    private fun isAStockTradable(): Boolean {
        // A-share trading requires the stock to be an A-share and the trade module to report a
        // non-blank broker id.
        return stock.isAStock && !TradeModule.getModule().getBrokerId().isNullOrBlank()
    }

    private fun isOtherTradeAvailable(): Boolean {
        return false
    }

    private fun getStatusBarHeight(): Int {
        var result = -1
        // getIdentifier returns 0 for an unknown name, which leaves the result at -1. context!!
        // throws if the fragment is detached, so this is only called from onViewCreated.
        val resourceId = context!!.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            val sizeOne = context!!.resources.getDimensionPixelSize(resourceId)
            result = sizeOne
        }
        return result
    }

    private var bottomContainer: LinearLayout? = null
    private var aStockView: View? = null
    private var tradeView: View? = null
    private var usHkView: View? = null

    /**
     * The advertising click handlers do nothing while this is null.
     */
    private var banner: AppBanner? = null

    private lateinit var stock: Stock
    /**
     * Chart setup: type is fixed at 4, and preClose is copied only when statistics exist. ei
     * prefers stock.ei and falls back to stockDetail.ei. For example, stock.ei "" with
     * stockDetail.ei "3" gives ei=3. When both are empty, ei keeps the CategoryInfo default, and a
     * non-numeric ei makes toInt throw NumberFormatException.
     */
    private fun buildCategoryInfo(): CategoryInfo {

        val categoryInfo = CategoryInfo()
        categoryInfo.setMarketCode(stock.market, stock.code)
        categoryInfo.type = 4
        stock.statistics?.let {
            categoryInfo.preClose = it.preClosePrice.toFloat()
        }

        categoryInfo.setIsHkUsHsgt(false)
        categoryInfo.exchange = stock.exchange
        if (!stock.ei.isNullOrEmpty()) {
            categoryInfo.ei = stock.ei.toInt()
        } else if (stock.stockDetail?.ei.isNullOrEmpty().not()) {
            categoryInfo.ei = stock.stockDetail.ei.toInt()
        }
        return categoryInfo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupNestedScrollView, because the scroll listener's overlap check reads
        // statusBarHeight.
        statusBarHeight = getStatusBarHeight()
        setupTitleBar()
        setupPankouFragment()
        setupRefresh()
        setupNestedScrollView()
        setupChartFragment()
        setupViewPager()
        setupAddOptionalButton()
        setupAdvertisingViews()
        updateTradeView()
        updateAStockView()
        updateUsHkView()
    }

    /**
     * The close icon hides the whole banner container even when no banner is set, and it logs an
     * event only if one is. The text opens banner.jumpUrl only while the fragment is attached to
     * an activity.
     */
    private fun setupAdvertisingViews() {
        requireView().findViewById<IconFontView>(R.id.ifv_advertising_close)?.setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.csl_advertising_container).hide()
            banner?.let {
                AnalyticsTracker.track("行情详情页", "关闭推荐广告", it.toParams())
            }
        }

        requireView().findViewById<TextView>(R.id.tv_advertising)?.setOnClickListener {
            val activity = activity
            if (activity != null) {
                banner?.let {
                    AppNavigationModule.getModule().openUrl(activity, it.jumpUrl)
                    AnalyticsTracker.track("行情详情页", "点击推荐广告", it.toParams())
                }
            }
        }
    }

    private fun setupAddOptionalButton() {
        updateAddOptionalButton()
        // Removal happens immediately with no login check, while adding goes through
        // navigateIfLoggedIn first. Both paths log the same event name, with addresult set to "否"
        // or "是".
        requireView().findViewById<TextView>(R.id.tv_add_optional).setOnClickListener {
            if (StockWatchlist.containsStock(stock)) {
                StockWatchlist.removeStock(stock)
                ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_removed))
                AnalyticsTracker.track("行情详情页", "添加自选",
                    hashMapOf("market" to stock.getMarket().uppercase(Locale.getDefault()), "stockcode" to stock.code, "addresult" to "否")
                )
                updateAddOptionalButton()
            } else {
                // activity!! throws if the click arrives after the fragment is detached. A
                // callback with success=false does nothing at all.
                QuoteManager.getInstance().navigateIfLoggedIn(activity!!, object : ConfigCallback {
                    override fun onResult(success: Boolean, params: Map<Any?, Any?>?) {
                        if (success) {
                            // When the watchlist is full, the stock is not added and the button is
                            // left unchanged; only the failure toast is shown.
                            if (StockWatchlist.isUnderLimit()) {
                                StockWatchlist.addNewStock(stock)
                                ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
                                AnalyticsTracker.track("行情详情页", "添加自选",
                                    hashMapOf("market" to stock.getMarket().uppercase(Locale.getDefault()), "stockcode" to stock.code, "addresult" to "是")
                                )
                                updateAddOptionalButton()
                            } else {
                                ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                            }
                        }
                    }
                })
            }
        }
    }

    private fun setupRefresh() {
        // Load-more is turned off, so only the pull-down refresh gesture applies on this screen.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) as SmartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Only HK stocks viewed by non-members are re-subscribed and have their chart
                // refreshed here; for everyone else a pull only shows the spinner.
                if (stock.isHkExchange && !UserModule.getModule().isMember()) {
                    subscribeQuote()
                    val fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.name)
                    (fragment as? ChartFragment)?.refreshIfVisible()
                }
                // The spinner always closes after 1000ms. The view?. lookup skips this if the view
                // is gone, and onDestroyView also removes the pending runnable.
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let {
                            it.finishRefresh()
                        }
                    }
                }, 1000)
            }
        })
    }

    private fun setupNestedScrollView() {
        // The listener keeps firing until the scroll view has a non-zero height, then fixes the
        // pager container to exactly that height and unregisters itself. Because of that, later
        // size changes do not resize the container.
        requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val nestedScrollViewHeight = requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view).height
                if (nestedScrollViewHeight > 0) {
                    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nestedScrollViewHeight)
                    requireView().findViewById<ConstraintLayout>(R.id.ll_view_page_container).layoutParams = layoutParams
                    // removeOnGlobalLayoutListener exists from API 16; older devices use the older
                    // removeGlobalOnLayoutListener name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view).viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })
        // Registered after the layout listener and removed again in onDestroyView.
        requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view)?.addOnScrollChangeListener(scrollChangeListener)
    }


    /**
     * Back goes through interceptBackPressed, so in landscape the first back press returns to
     * portrait instead of leaving the page. The search button calls navigateBack rather than
     * opening a search.
     */
    private fun setupTitleBar() {
        refreshTitleBarData()
        requireView().findViewById<QuoteTitleBar>(R.id.title_bar).setQuoteTitleBarListener(object : QuoteTitleBar.QuoteTitleBarListener {
            override fun onSearchClicked() {
                val activity = activity
                if (activity != null) {
                    AppNavigationModule.getModule().navigateBack(activity)
                }
            }

            override fun onShortClicked() {
                showInfoDialog()
            }

            override fun onBackClicked() {
                interceptBackPressed()
            }

            override fun onShareClicked() {
            }

            override fun onRzClicked() = showFinanceDialog()

        })
    }

    private fun setupViewPager() {
        pagerAdapter = ETFQuotationAdapter(childFragmentManager, stock)
        requireView().findViewById<ViewPager>(R.id.view_page).adapter = pagerAdapter
        // An offscreen limit equal to the page count keeps every tab's fragment alive once
        // created.
        requireView().findViewById<ViewPager>(R.id.view_page).offscreenPageLimit = pagerAdapter!!.count
        requireView().findViewById<FixedIndicatorTabLayout>(R.id.tab_layout).setTitles(pagerAdapter!!.titles)
        requireView().findViewById<ViewPager>(R.id.view_page).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Reports each tab switch with its position and title, using the fragment's stock.
                QuoteEventTracker.reportStockTabSwitch(position, pagerAdapter!!.titleAt(position), stock)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        requireView().findViewById<FixedIndicatorTabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.view_page))
    }

    /**
     * Positions at or beyond the page count are ignored. For example, with 3 pages, 3 is dropped
     * and 2 is selected. Before setupViewPager the count is 0, so every call is ignored.
     */
    fun setPagerItem(position: Int) {
        val count = pagerAdapter?.count ?: 0
        if (position < count) {
            requireView().findViewById<ViewPager>(R.id.view_page).currentItem = position
        }
    }

    /**
     * The content is the finance_tip string formatted with stockDetail.loanRate. The dialog cannot
     * be cancelled by touching outside it, and only the left close button has text.
     */
    private fun showFinanceDialog() {
        context?.let {
            val financeDialog = SimpleDialog(it).apply {
                setTitleText(it.resources.getString(R.string.can_do_can_finance))
                setCancelable(false)
                setContent(String.format(it.resources.getString(R.string.finance_tip), stock.stockDetail.loanRate))
                setLeftText(it.resources.getString(R.string.close))
                setLeftTextColor(getSkinColor(R.color.ggt_stock_red_color))
                setRightText("")
            }
            financeDialog.show()
        }
    }

    /**
     * Either created here or recovered from childFragmentManager by its class-name tag;
     * onSkinChanged uses it to redraw.
     */
    private var chartFragment: ChartFragment? = null

    private fun setupChartFragment() {
        // After the fragment is recreated, the child fragment manager may already hold the chart
        // under its tag. In that case it is reused rather than added a second time.
        val fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.name)
        val categoryInfo = buildCategoryInfo();
        if (fragment == null) {
            chartFragment = ChartFragment.newInstance(categoryInfo)
            FragmentUtils.replaceFragmentWithOptions(childFragmentManager, R.id.fl_chart_container, chartFragment!!, ChartFragment::class.java.name, false, true)
        } else {
            chartFragment = fragment as ChartFragment
        }
        // With the type of 4 that buildCategoryInfo sets, this condition is false, so the detail
        // view is never disabled here. The listener is attached on both the new and the reused
        // path.
        chartFragment?.setDetailDisabled(categoryInfo.type == 1 && !UserModule.getModule().isMember())
        chartFragment?.setChartFragmentListener(this)
    }

    private fun showInfoDialog() {
        context?.let {
            ShortHintDialog(it).show()
        }
    }

    private fun setupPankouFragment() {
        // The pankou fragment is added only when no fragment with its tag exists yet.
        val fragment = childFragmentManager.findFragmentByTag(ETFPankouFragment::class.java.name)
        if (fragment == null) {
            FragmentUtils.replaceFragmentWithOptions(childFragmentManager, R.id.pankou_container, ETFPankouFragment.newInstance(stock), ETFPankouFragment::class.java.name, false, true)
        }
    }

    /**
     * Each update method shows or hides its view from the stock and the trade module state; the ?.
     * calls do nothing while the view is null.
     */
    private fun updateAStockView() {
        if (stock.isAStock) {
            initAStockView()
            aStockView?.show()
        } else {
            aStockView?.hide()
        }
    }

    private fun updateUsHkView() {
        // The US/HK view requires a US or HK exchange together with a non-blank trade token.
        val usHkAvailable = (stock.isUsExchange || stock.isHkExchange) && !TradeModule.getModule().getTradeToken().isNullOrBlank()
        if (usHkAvailable) {
            initUsHkView()
            usHkView?.show()
        } else {
            usHkView?.hide()
        }
    }

    private fun updateTradeView() {
        val tradeAvailable = isAStockTradable() || isOtherTradeAvailable()
        if (tradeAvailable) {
            initTradeView()
            tradeView?.show()
        } else {
            tradeView?.hide()
        }
    }

    private fun initTradeView() {

    }

    private fun initUsHkView() {

    }

    private fun initAStockView() {

    }

    /**
     * In any orientation other than portrait, back forces portrait and is consumed by returning
     * true; only in portrait does it fall through to the base handling.
     */
    public override fun interceptBackPressed(): Boolean {
        val mConfiguration = this.resources.configuration //获取设置的配置信息
        val orientation = mConfiguration.orientation //获取屏幕方向
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return true
        }
        return super.interceptBackPressed()
    }

    override fun canScroll(orientation: Int): Boolean {
        // Toggles orientation: portrait requests landscape, which is also logged as a full-screen
        // click, and anything else requests portrait. It always returns true.
        val requested = if (orientation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity!!.requestedOrientation = requested
        if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            AnalyticsTracker.track("行情详情页", "点击全屏", hashMapOf())
        }
        return true
    }

    override fun onHighlightCleared() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }

    override fun onDrag() {
    }

    override fun onDragEnd() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The branch is chosen by the activity's requested orientation, which interceptBackPressed
        // and canScroll set, rather than by newConfig.
        if (activity!!.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requireView().findViewById<LinearLayout>(R.id.ll_other_container)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_danmu_container)?.visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.VISIBLE
            val scrollView = requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view)
            val scrollViewLp = scrollView.layoutParams as ViewGroup.MarginLayoutParams
            // In portrait, the bottom margin leaves room for the bottom action bar, and the chart
            // gets its fixed portrait height.
            scrollViewLp.setMargins(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.quote_bottom_action_height))

            val chartFrontContainer = requireView().findViewById<FrameLayout>(R.id.fl_chart_container)
            val chartContainer = chartFrontContainer?.layoutParams as ViewGroup.MarginLayoutParams

            chartContainer.height = resources.getDimensionPixelSize(R.dimen.quote_chart_height)
            // Restores the margin saved by the landscape branch, then marks the slot empty. If
            // portrait arrives first, this sets a top margin of 0.
            chartContainer.setMargins(0, originalTopMargin, 0, 0)
            originalTopMargin = 0
        } else {
            // Landscape hides the other containers so the chart can take the screen.
            requireView().findViewById<LinearLayout>(R.id.ll_other_container)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_danmu_container)?.visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.GONE
            val scrollView = requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view)
            val scrollViewLp = scrollView.layoutParams as ViewGroup.MarginLayoutParams
            scrollViewLp.setMargins(0, 0, 0, 0)

            // This local is 1dp converted to pixels and shadows the statusBarHeight field.
            val statusBarHeight = DensityUtils.dp2px(context!!, 1f)
            val chartFrontContainer = requireView().findViewById<FrameLayout>(R.id.fl_chart_container)
            val chartContainer = chartFrontContainer?.layoutParams as ViewGroup.MarginLayoutParams

            // For example, with heightPixels 1080 and 1dp = 3px, windowHeight is 1077; with a
            // 120px landscape title bar, the chart height becomes 957.
            val windowHeight = context!!.resources.displayMetrics.heightPixels - statusBarHeight
            // 保存原来的topMargin,仅在第一次调用的时候保存
            if (originalTopMargin == 0) {
                originalTopMargin = chartContainer.topMargin
            }
            chartContainer.topMargin = statusBarHeight
            chartContainer.height = windowHeight - resources.getDimensionPixelOffset(R.dimen.quote_land_title_bar_height)

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the quote stream, drops any pending finishRefresh and detaches the scroll
        // listener, so none of them reach a view that is being torn down.
        quoteSubscription?.cancelAll()
        handler.removeCallbacksAndMessages(null)
        view?.findViewById<FCNestedScrollView>(R.id.nested_scroll_view)?.removeOnScrollChangeListener(scrollChangeListener)
        aStockView = null
        tradeView = null
        usHkView = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so quotes only stream while the page is in the foreground.
        unsubscribeQuote()
    }

    override fun onResume() {
        super.onResume()
        subscribeQuote()
        // Every resume counts as a new stock view in the tracker, not just the first one.
        QuoteEventTracker.reportStockView(stock.getMarket(), stock.code)
    }

    private fun subscribeQuote() {

        // Cancelling first keeps at most one subscription group from this fragment active. HK
        // stocks for non-members use subscribeStockSingle, and all others use subscribeStock.
        quoteSubscription?.cancelAll()
        quoteSubscription = if (stock.isHkExchange && !UserModule.getModule().isMember()) {
            StockRequests.subscribeStockSingle(stock)
        } else {
            StockRequests.subscribeStock(stock)
        }
    }

    private fun unsubscribeQuote() {
        quoteSubscription?.cancelAll()
    }

    /**
     * Runs on the main thread. Market codes are compared after lowercasing, so "HK02800" and
     * "hk02800" match, and events with a null stock are ignored. The title bar is redrawn from the
     * fragment's own stock; the event's stock is only used to decide whether to redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        Log.d(LOG_TAG, "onStockEvent")
        event.stock?.let {
            if (TextUtils.equals(it.marketCode.lowercase(Locale.getDefault()), stock.marketCode.lowercase(Locale.getDefault()))) {
                refreshTitleBarData()
            }
        }
    }

    private fun refreshTitleBarData() {
        requireView().findViewById<QuoteTitleBar>(R.id.title_bar).setData(stock)
    }

    /**
     * The skin name is matched against "dark" ignoring case; any other name, or a null config,
     * selects the white chart theme. The chart is redrawn in both cases.
     */
    override fun onSkinChanged(skinConfig: SkinConfig?) {
        super.onSkinChanged(skinConfig)
        if (skinConfig != null && skinConfig.skinName.equals("dark", true)) {
            ChartTheme.setMode(ChartTheme.ThemeMode.DARK)
            chartFragment?.refreshAll()
        } else {
            ChartTheme.setMode(ChartTheme.ThemeMode.WHITE)
            chartFragment?.refreshAll()
        }
    }

    override fun onLineChanged(currentTab: LineType?, fuquan: String?) {
        // Both branches hide bottomContainer.
        if (fuquan?.startsWith("KP") == true) {
            bottomContainer?.visibility = View.GONE
        } else {
            bottomContainer?.visibility = View.GONE
        }

        //行情详情页→点击五日
        if (currentTab == LineType.avg5d) {
            // Only the five-day line tab is tracked; other line or fuquan changes send no event.
            AnalyticsTracker.track("行情详情页", "点击五日", hashMapOf())
        }
    }

    override fun onReset() {
        // Opens the chart settings screen and logs the tap on the settings icon.
        startActivity(Intent(activity, ChartSettingActivity::class.java))
        AnalyticsTracker.track("行情详情页", "点击设置图标", hashMapOf())
    }

}
