/*
 * Shows a quote detail screen for one index stock, combining a chart, a pan-kou panel, a news
 * panel, a watchlist toggle and an optional banner. onViewCreated must resolve the stock first,
 * because every init step and listener after it reads that field. Live quotes are subscribed in
 * onResume and cancelled in onPause and onDestroyView, and matching StockEvents refresh the title
 * bar. The chart's canScroll callback and back presses switch the requested orientation, and
 * onConfigurationChanged then shows or hides the side panels and resizes the chart, keeping the
 * portrait top margin in savedTopMargin until portrait returns.
 */
package com.brisazo.elderwand.quote.detail

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.fc.nestedscrollview.FCNestedScrollView
import com.lorneza.data.Stock
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.AppBanner
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.analytics.toParams
import com.brisazo.elderwand.quote.detail.pankou.HKUSPanKouFragment
import com.brisazo.elderwand.quote.detail.setting.ChartSettingActivity
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.FragmentUtils
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.view.QuoteTitleBar
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.FragmentModule
import com.brisazo.visionapp.router.UserModule
import com.belromex.skin.SkinConfig
import com.belromex.stock.chart.ChartFragment
import com.belromex.stock.chart.listener.ChartEventListener
import com.belromex.stock.chart.model.CategoryInfo
import com.belromex.stock.chart.model.LineType
import com.belromex.stock.chart.theme.ChartTheme
import org.greenrobot.eventbus.Subscribe
import java.util.Locale

/**
 * Implements ChartEventListener so the chart child can call back into canScroll, onLineChanged and
 * onReset once initChart registers this fragment.
 */
class HKUSIndexFragment : QBaseFragment<QFragmentPresenter<*>>(), ChartEventListener {
    companion object {
        /**
         * The same key is used for the creation arguments and for the saved-state lookup in
         * readStockArguments.
         */
        const val KEY_HKUS_INDEX = "KEY_HKUS_INDEX"

        @JvmStatic
        fun newInstance(stock: Stock): HKUSIndexFragment {
            val args = Bundle()
            args.putParcelable(KEY_HKUS_INDEX, stock)
            val fragment = HKUSIndexFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in initChart, whether the chart child was just created or found again after
     * recreation.
     */
    private var chartFragment: ChartFragment? = null
    /**
     * Null until readStockArguments runs; onStockEvent and initNews dereference it with !!.
     */
    private var stock: Stock? = null
    private var banner: AppBanner? = null
    /**
     * Holds the banner request and is disposed only in onDestroyView.
     */
    private var bannerDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Replaced on each resume by subscribeQuotes and cancelled on pause and on view destruction.
     */
    private var quoteSubscription: SubscriptionGroup? = null
    // portrait top margin of the chart, kept while in landscape
    private var savedTopMargin: Int = 0

    override fun getLayoutId() = R.layout.fragment_hkus_index

    /**
     * A skin name equal to "dark" in any letter case selects the dark chart theme; a null skin or
     * any other name selects white, and both paths redraw the chart.
     */
    override fun onSkinChanged(skin: SkinConfig?) {
        super.onSkinChanged(skin)
        if (skin != null && skin.skinName.equals("dark", ignoreCase = true)) {
            ChartTheme.setMode(ChartTheme.ThemeMode.DARK)
            chartFragment?.refreshAll()
        } else {
            ChartTheme.setMode(ChartTheme.ThemeMode.WHITE)
            chartFragment?.refreshAll()
        }
    }

    /**
     * Any orientation other than portrait makes back request portrait and consume the event, so
     * the first back press leaves full screen instead of the screen.
     */
    override fun interceptBackPressed(): Boolean {
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return true
        }
        return super.interceptBackPressed()
    }

    /**
     * Type 1 requests landscape and every other value requests portrait; the result is always
     * true.
     */
    override fun canScroll(type: Int): Boolean {
        val orientation = if (type == 1) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity!!.requestedOrientation = orientation
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // The analytics event fires only when switching to landscape, not when returning to
            // portrait.
            AnalyticsTracker.track("行情详情页", "点击全屏", HashMap<String?, String?>())
        }
        return true
    }

    /**
     * Branches on the requested orientation set by canScroll or interceptBackPressed, not on
     * newConfig.orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (activity!!.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            view?.findViewById<LinearLayout?>(R.id.ll_bottom_container)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout?>(R.id.ll_other_container)?.visibility = View.VISIBLE
            view?.findViewById<FrameLayout?>(R.id.pankou_container)?.visibility = View.VISIBLE
            val fcNestedScrollView = view?.findViewById<FCNestedScrollView?>(R.id.nested_scroll_view)
            val params1 = fcNestedScrollView?.layoutParams as ViewGroup.MarginLayoutParams
            // The bottom margin keeps the scroll content clear of the bottom action bar that is
            // shown again in portrait.
            params1.setMargins(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.quote_bottom_action_height))
            val layout = view?.findViewById<FrameLayout?>(R.id.fl_chart_container)
            val params2 = layout?.layoutParams as ViewGroup.MarginLayoutParams
            params2.height = resources.getDimensionPixelSize(R.dimen.quote_chart_height)
            // Restores the margin captured on entering landscape, then resets it to 0 so the next
            // landscape switch captures it again.
            params2.setMargins(0, savedTopMargin, 0, 0)
            savedTopMargin = 0
        } else {
            view?.findViewById<LinearLayout?>(R.id.ll_bottom_container)?.visibility = View.GONE
            view?.findViewById<LinearLayout?>(R.id.ll_other_container)?.visibility = View.GONE
            view?.findViewById<FrameLayout?>(R.id.pankou_container)?.visibility = View.GONE
            val fcNestedScrollView = view?.findViewById<FCNestedScrollView?>(R.id.nested_scroll_view)
            val params1 = fcNestedScrollView?.layoutParams as ViewGroup.MarginLayoutParams
            params1.setMargins(0, 0, 0, 0)
            // The chart fills the screen height minus a 1 dp divider and the landscape title bar;
            // for example 1080 px height, a 3 px divider and a 144 px bar give a 933 px chart.
            val dividerHeight = DensityUtils.dpToPx(context!!, 1f)
            val layout = view?.findViewById<FrameLayout?>(R.id.fl_chart_container)
            val params2 = layout?.layoutParams as ViewGroup.MarginLayoutParams
            val targetHeight = resources.displayMetrics.heightPixels - dividerHeight
            // Captured only while nothing is saved, so a second landscape change does not
            // overwrite the portrait margin with the divider value.
            if (savedTopMargin == 0) {
                savedTopMargin = params2.topMargin
            }
            params2.topMargin = dividerHeight
            params2.height = targetHeight - resources.getDimensionPixelOffset(R.dimen.quote_land_title_bar_height)
        }
    }

    /**
     * Stops the pending banner request and the live quote subscription together with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bannerDisposable?.dispose()
        quoteSubscription?.cancelAll()
    }

    override fun onPause() {
        super.onPause()
        quoteSubscription?.cancelAll()
    }

    /**
     * Subscribes on every resume because onPause cancels the subscription; the view report uses
     * empty strings when the stock is null.
     */
    override fun onResume() {
        super.onResume()
        subscribeQuotes()
        QuoteEventTracker.reportStockView(stock?.getMarket() ?: "", stock?.code ?: "")
    }

    /**
     * EventBus handler: only events whose marketCode matches this stock, ignoring case, refresh
     * the title bar, posted through the view so the update runs on its UI thread and is skipped
     * once the view is gone.
     */
    @Subscribe
    fun onStockEvent(event: StockEvent) {
        val eventStock = event.stock
        if (eventStock != null && eventStock.marketCode.equals(stock!!.marketCode, ignoreCase = true)) {
            view?.post { bindTitleBarData() }
        }
    }

    /**
     * Order matters: the stock is read before any init step uses it, and the banner request starts
     * last after its click handlers are bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readStockArguments(savedInstanceState)
        initTitleBar()
        initScrollListeners()
        initPanKou()
        initChart()
        initNews()
        bindClickListeners()
        bindAdvertisingClicks()
        loadBanner()
    }

    /**
     * A stock in saved state takes precedence over the creation arguments, and the result is then
     * replaced by QuoteManager.findStock.
     */
    private fun readStockArguments(savedInstanceState: Bundle?) {
        stock = if (savedInstanceState?.getParcelable<Stock?>(KEY_HKUS_INDEX) != null) {
            savedInstanceState.getParcelable(KEY_HKUS_INDEX)
        } else {
            arguments!!.getParcelable(KEY_HKUS_INDEX)
        }
        stock = QuoteManager.getInstance().findStock(stock)
    }

    // -1 when the system status bar dimension is not found
    private fun getStatusBarHeight(): Int {
        val resources = context!!.resources
        // Looks up the platform's own status bar dimension by name; a zero identifier means it
        // does not exist.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else -1
    }

    /**
     * Builds analytics parameters; the market is upper-cased with the default locale, and any
     * missing value becomes an empty string.
     */
    private fun collectStatisticsParams(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["userId"] = UserModule.getModule().getUserId() ?: ""
        map["market"] = stock?.market?.uppercase(Locale.getDefault()) ?: ""
        map["stockcode"] = stock?.code ?: ""
        return map
    }

    /**
     * Writes the visibility only when it differs, so repeated scroll callbacks cause no extra
     * work.
     */
    private fun setCutLineHidden() {
        val lineView: View? = view?.findViewById(R.id.v_cut_line)
        if (lineView != null && lineView.visibility != View.INVISIBLE) {
            lineView.visibility = View.INVISIBLE
        }
    }

    private fun setTopShadowHidden() {
        val shadowView: ImageView? = view?.findViewById(R.id.in_top_shadow)
        if (shadowView != null && shadowView.visibility != View.INVISIBLE) {
            shadowView.visibility = View.INVISIBLE
        }
    }

    /**
     * True when y is at or above the bottom of the status bar plus the measured title bar; for
     * example with a 72 px status bar and a 144 px title bar, y of 216 or less counts. Always
     * false when the status bar height is unknown.
     */
    private fun checkTitleBarReached(y: Int): Boolean {
        val status = getStatusBarHeight()
        if (status != -1) {
            val quoteTitleBar = view?.findViewById<QuoteTitleBar>(R.id.title_bar)
            if (y <= status + quoteTitleBar?.measuredHeight!!) {
                return true
            }
        }
        return false
    }

    /**
     * Label and selected state follow watchlist membership; called at bind time and after every
     * successful add or remove.
     */
    private fun refreshOptionalButton() {
        val tvAddOptional = view?.findViewById<TextView>(R.id.tv_add_optional)
        if (StockWatchlist.containsStock(stock)) {
            tvAddOptional?.isSelected = true
            tvAddOptional?.text = "已自选"
        } else {
            tvAddOptional?.isSelected = false
            tvAddOptional?.text = "+自选"
        }
    }

    /**
     * Both handlers do nothing beyond hiding the container while no banner has loaded; the text
     * click opens the banner's jumpUrl only when an activity is attached.
     */
    private fun bindAdvertisingClicks() {
        view?.findViewById<IconFontView>(R.id.ifv_advertising_close)?.setOnClickListener {
            view?.findViewById<ConstraintLayout?>(R.id.csl_advertising_container)?.hide()
            banner?.let {
                AnalyticsTracker.track("行情详情页", "关闭推荐广告", it.toParams())
            }
        }
        view?.findViewById<TextView>(R.id.tv_advertising)?.setOnClickListener {
            activity?.let { activity ->
                banner?.let {
                    AppNavigationModule.getModule().openUrl(activity, it.jumpUrl)
                    AnalyticsTracker.track("行情详情页", "点击推荐广告", it.toParams())
                }
            }
        }
    }

    /**
     * The publish click proceeds only when marketCode is not blank, and a null stock code aborts
     * the click through the labelled return before navigation.
     */
    private fun bindClickListeners() {
        refreshOptionalButton()
        view?.findViewById<LinearLayout>(R.id.ll_publish)?.setOnClickListener {
            if (!stock?.marketCode?.lowercase(Locale.getDefault()).isNullOrBlank()) {
                val map = HashMap<String, Any?>()
                map["QUERY_ID"] = stock?.code ?: return@setOnClickListener
                map["KIND"] = "gIndex"
                AppNavigationModule.getModule().navigateWithExtras(requireActivity(), map)
                AnalyticsTracker.track("行情详情页", "点击输入框", collectStatisticsParams())
            }
        }
        // Removing happens immediately, while adding goes through navigateIfLoggedIn and runs only
        // when its callback reports true.
        view?.findViewById<TextView>(R.id.tv_add_optional)?.setOnClickListener {
            if (StockWatchlist.containsStock(stock)) {
                StockWatchlist.removeStock(stock)
                ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_removed))
                val params = collectStatisticsParams()
                params["addresult"] = "否"
                AnalyticsTracker.track("行情详情页", "添加自选", params)
                refreshOptionalButton()
            } else {
                QuoteManager.getInstance().navigateIfLoggedIn(
                    activity!!,
                    ConfigCallback { r, _ ->
                        if (r) {
                            // Over the watchlist limit nothing is added and the button stays
                            // unchanged; only a failure toast is shown.
                            if (StockWatchlist.isUnderLimit()) {
                                StockWatchlist.addNewStock(stock)
                                ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
                                val params = collectStatisticsParams()
                                params["addresult"] = "是"
                                AnalyticsTracker.track("行情详情页", "添加自选", params)
                                refreshOptionalButton()
                            } else {
                                ToastUtils.showToast(
                                    QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed)
                                )
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Reuses a chart child found by its class-name tag, so recreation does not add a second chart;
     * a new chart gets category type 1 for a Hong Kong index and 2 otherwise.
     */
    private fun initChart() {
        var fragment: Fragment? = childFragmentManager.findFragmentByTag(ChartFragment::class.java.name)
        if (fragment == null) {
            val category = CategoryInfo()
            setChartCategory(category)
            category.type = if (stock?.isHKIndex == true) 1 else 2
            category.setIsHkUsHsgt(true)
            fragment = ChartFragment.newInstance(category)
            FragmentUtils.replaceFragmentWithOptions(
                childFragmentManager,
                R.id.fl_chart_container,
                fragment,
                ChartFragment::class.java.name,
                false,
                true
            )
        }
        // The cast relies on this tag being used only for ChartFragment.
        chartFragment = fragment as ChartFragment
        chartFragment?.setChartFragmentListener(this)
    }

    /**
     * Like the chart, the pan-kou child is added only when no fragment with this tag exists yet.
     */
    private fun initPanKou() {
        val tag = HKUSPanKouFragment::class.java.name
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            FragmentUtils.replaceFragmentWithOptions(
                childFragmentManager,
                R.id.pankou_container,
                HKUSPanKouFragment.newInstance(stock),
                tag,
                false,
                true
            )
        }
    }

    private fun initScrollListeners() {
        // Sizes the news container to the scroll view's height, then removes itself so it runs
        // once; layout passes reporting zero height keep it registered.
        view?.findViewById<FCNestedScrollView>(R.id.nested_scroll_view)?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val scrollViewHeight =
                        view?.findViewById<FCNestedScrollView?>(R.id.nested_scroll_view)?.height
                    if (scrollViewHeight != 0) {
                        view?.findViewById<FrameLayout>(R.id.fl_news_container)?.layoutParams?.height =
                            scrollViewHeight!!
                        view?.findViewById<FrameLayout>(R.id.fl_news_container)?.requestLayout()
                        val fcNestedScrollView = view?.findViewById<FCNestedScrollView>(R.id.nested_scroll_view)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            fcNestedScrollView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        } else {
                            fcNestedScrollView?.viewTreeObserver?.removeGlobalOnLayoutListener(this)
                        }
                    }
                }
            })
        // On every scroll the page container's window y is compared with the title bar bottom:
        // reaching it shows the top shadow and hides the cut line, leaving it does the reverse.
        view?.findViewById<NestedScrollView>(R.id.nested_scroll_view)?.setOnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int ->
            val containerView =
                view?.findViewById<ConstraintLayout?>(R.id.ll_view_page_container)
                    ?: return@setOnScrollChangeListener
            val location = IntArray(2)
            containerView.getLocationInWindow(location)
            if (checkTitleBarReached(location[1])) {
                setTopShadowVisible()
                setCutLineHidden()
            } else {
                setTopShadowHidden()
                setCutLineVisible()
            }
        }
    }

    /**
     * The news fragment comes from FragmentModule; when it returns null no news panel is added.
     */
    private fun initNews() {
        val f = FragmentModule.getModule().createFragmentFromData(stock!!)
        f?.let {
            FragmentUtils.replaceFragment(childFragmentManager, R.id.fl_news_container, it)
        }
    }

    /**
     * Back in the title bar goes through interceptBackPressed, so in landscape it only rotates
     * back to portrait.
     */
    private fun initTitleBar() {
        bindTitleBarData()
        view?.findViewById<QuoteTitleBar>(R.id.title_bar)?.setQuoteTitleBarListener(object : QuoteTitleBar.QuoteTitleBarListener {
            override fun onSearchClicked() {
                activity?.let {
                    AppNavigationModule.getModule().navigateBack(it)
                }
            }

            override fun onBackClicked() {
                this@HKUSIndexFragment.interceptBackPressed()
            }

            override fun onShareClicked() {
            }

            override fun onShortClicked() {
            }

            override fun onRzClicked() {
            }
        })
    }

    /**
     * Called at setup and from onStockEvent to push the current stock into the title bar.
     */
    private fun bindTitleBarData() {
        view?.findViewById<QuoteTitleBar>(R.id.title_bar)?.setData(stock)
    }

    /**
     * The request runs on the io scheduler and delivers on the main thread; only a successful
     * result updates the banner, and an empty list hides it because getOrNull(0) yields null.
     */
    private fun loadBanner() {
        bannerDisposable = ServiceProvider.getUltronService().getBanners(QuoteManager.getStockCategory(stock))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<List<AppBanner>>>() {
                override fun onNext(t: Result<List<AppBanner>>) {
                    if (t.isSuccess) {
                        showBanner(t.data.getOrNull(0))
                    }
                }
            })
    }

    /**
     * The banner is kept for the click handlers in bindAdvertisingClicks; null hides the
     * container.
     */
    private fun showBanner(banner: AppBanner?) {
        this.banner = banner
        if (banner != null) {
            view?.findViewById<ConstraintLayout?>(R.id.csl_advertising_container)?.show()
            view?.findViewById<TextView?>(R.id.tv_advertising)?.text = banner.text
        } else {
            view?.findViewById<ConstraintLayout?>(R.id.csl_advertising_container)?.hide()
        }
    }

    private fun setChartCategory(category: CategoryInfo) {
        // Passes the market and code, either of which may be null when the stock is missing.
        category.setMarketCode(stock?.market, stock?.code)
    }

    private fun setCutLineVisible() {
        val lineView: View? = view?.findViewById(R.id.v_cut_line)
        if (lineView != null && lineView.visibility != View.VISIBLE) {
            lineView.visibility = View.VISIBLE
        }
    }

    private fun setTopShadowVisible() {
        val shadowView: ImageView? = view?.findViewById(R.id.in_top_shadow)
        if (shadowView != null && shadowView.visibility != View.VISIBLE) {
            shadowView.visibility = View.VISIBLE
        }
    }

    /**
     * Cancels the previous group before replacing it, so this fragment never keeps two quote
     * subscriptions.
     */
    private fun subscribeQuotes() {
        quoteSubscription?.cancelAll()
        quoteSubscription = StockRequests.subscribeStock(stock)
    }

    override fun onLineChanged(type: LineType?, code: String?) {
        // Only the five-day average line is tracked; other line types and the code are ignored.
        if (type == LineType.avg5d) {
            AnalyticsTracker.track("行情详情页", "点击五日", HashMap<String?, String?>())
        }
    }

    override fun onHighlight() {}

    override fun onHighlightCleared() {}

    override fun onDrag() {}

    override fun onDragEnd() {}

    /**
     * The chart's reset callback opens the chart settings screen and tracks the click.
     */
    override fun onReset() {
        startActivity(Intent(activity, ChartSettingActivity::class.java))
        AnalyticsTracker.track("行情详情页", "点击设置图标", HashMap<String?, String?>())
    }
}
