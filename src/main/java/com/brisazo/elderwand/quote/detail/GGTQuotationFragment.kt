/*
 * Shows the quotation detail screen for one stock, with the layout, order-book child fragment and
 * chart category chosen by whether the Stock is A-share, Hong Kong or US. onPreCreate reads the
 * Stock from the arguments and swaps in QuoteManager's cached instance. onViewCreated then builds
 * the title bar, order-book fragment, chart fragment, tab pager and lazily inflated ViewStub
 * buttons. onResume re-subscribes to socket quotes and refetches detail and fundamental data;
 * these are written into the shared stock object and announced as StockEvent on EventBus. onPause
 * and onDestroyView cancel the subscription, disposables, handler callbacks and scroll listener.
 * The chart drives orientation changes, which resize its container.
 */
package com.brisazo.elderwand.quote.detail

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.lorneza.data.Stock
import com.lorneza.data.StockDetail
import com.lorneza.data.result.FdResult
import com.lorneza.data.result.FundamentalResult
import com.lorneza.httpprovider.HttpProvider
import com.lorneza.socketprovider.SocketManager
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.elderwand.httpprovider.data.AppBanner
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.detail.buyandsell.BuySellFragment
import com.brisazo.elderwand.quote.detail.ggt.GGTPresenter
import com.brisazo.elderwand.quote.detail.ggt.GGTView
import com.brisazo.elderwand.quote.detail.pankou.HKPankouFragment
import com.brisazo.elderwand.quote.detail.pankou.HSGTPankouFragment
import com.brisazo.elderwand.quote.detail.pankou.USPankouFragment
import com.brisazo.elderwand.quote.detail.setting.ChartSettingActivity
import com.brisazo.elderwand.quote.dialog.SimpleDialog
import com.brisazo.elderwand.quote.dialog.ShortHintDialog
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.event.EmptyHolder
import com.brisazo.elderwand.quote.support.event.SwitchHolder
import com.brisazo.elderwand.quote.support.tracking.FragmentUtils
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.analytics.toParams
import com.brisazo.elderwand.quote.view.QuoteTitleBar
import com.brisazo.elderwand.quote.widget.FixedIndicatorTabLayout
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.TradeModule
import com.brisazo.visionapp.router.UserModule
import com.brisazo.router.core.ConfigCallback
import com.belromex.skin.SkinConfig
import com.belromex.stock.chart.ChartFragment
import com.belromex.stock.chart.listener.ChartEventListener
import com.belromex.stock.chart.model.CategoryInfo
import com.belromex.stock.chart.model.LineType
import com.belromex.stock.chart.theme.ChartTheme
import io.reactivex.disposables.Disposable
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_ggt_quotation.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements GGTView so the presenter can deliver the banner, and ChartEventListener so the chart
 * can switch orientation, gate pull-to-refresh and open chart settings.
 */
@NBSInstrumented
class GGTQuotationFragment : QBaseFragment<GGTPresenter>(), GGTView, ChartEventListener {

    private var otherContainer: LinearLayout? = null
    /**
     * Assigned in onPreCreate before any view callback; every other method reads it, so touching
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var stock: Stock
    /**
     * Replaced on each refreshSocketSubscriptionNow after the previous one is cancelled, so at
     * most one subscription is live; cancelled again in onPause and onDestroyView.
     */
    private var socketSubscription: SubscriptionGroup? = null
    /**
     * Holds the subscriber object itself, disposed before each new detail request so only one is
     * in flight.
     */
    private var stockDetailDisposable: Disposable? = null
    private var fundamentalDisposable: Disposable? = null
    private var chartFragment: ChartFragment? = null
    /**
     * Null until setupViewPager runs; setCurrentPage treats null as zero pages.
     */
    private var adapter: GGTQuotationAdapter? = null
    /**
     * Last banner delivered by showBanner, possibly null; the close and click listeners read it
     * for navigation and tracking.
     */
    private var banner: AppBanner? = null
    private var tickDisposable: Disposable? = null
    private var quoteDisposable: Disposable? = null
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; its pending callbacks are cleared in onDestroyView.
     */
    private val handler = Handler()
    /**
     * Portrait top margin of the chart container kept while in landscape; 0 means nothing is
     * saved. Example: margin 48 is saved on entering landscape, restored on return to portrait,
     * and the field is reset to 0.
     */
    private var savedTopMargin: Int = 0
    /**
     * Non-null once its ViewStub has been inflated; that is the guard against inflating twice.
     * Nulled in onDestroyView so a new view hierarchy inflates its own stub.
     */
    private var examineView: View? = null
    private var tradeView: View? = null

    override fun onPreCreate(createdState: Bundle?) {
        super.onPreCreate(createdState)
        // requireArguments and the !! throw when the fragment was not built through newInstance or
        // the parcel lacks a Stock.
        stock = requireArguments().getParcelable<Stock>(ARG_STOCK)!!
        // When QuoteManager already knows this stock, its instance replaces the parcelled copy, so
        // updates made elsewhere land on the same object.
        QuoteManager.getInstance().findStock(stock)?.let {
            this.stock = it
        }
    }


    override fun createPresenter(): GGTPresenter {
        return GGTPresenter(this)
    }

    /**
     * Only A-share stocks with a non-null, non-blank broker id count as tradable; every other
     * market returns false.
     */
    private fun isTradeEnabled(): Boolean {
        if (stock.isAStock()) {
            val brokerId = TradeModule.getModule().getBrokerId()
            return !(brokerId == null || brokerId.isBlank())
        }
        return false
    }

    override fun onHighlight() {
        // Pull-to-refresh stays disabled while the chart shows a highlight and is re-enabled when
        // it clears.
        refreshLayout.setEnableRefresh(false)
    }

    override fun onHighlightCleared() {
        refreshLayout.setEnableRefresh(true)
    }

    override fun onDrag() {

    }

    override fun onDragEnd() {

    }

    /**
     * Index 1 requests landscape and any other index requests portrait; the method always returns
     * true. The resulting configuration change is handled in onConfigurationChanged.
     */
    override fun canScroll(index: Int): Boolean {
        val i = if (index == 1) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        activity!!.requestedOrientation = i

        if (i == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            AnalyticsTracker.track("行情详情页", "点击全屏", HashMap<String, Any>())
        }
        return true
    }

    /**
     * In landscape, back only returns the activity to portrait and consumes the press; in portrait
     * the base class decides.
     */
    override fun interceptBackPressed(): Boolean {
        val rc = resources.configuration
        if (rc.orientation != Configuration.ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return true
        }
        return super.interceptBackPressed()
    }

    fun setCurrentPage(pos: Int) {
        // Positions at or beyond the page count are ignored, and before setupViewPager every call
        // is ignored because the count is taken as 0.
        if (pos < (adapter?.count ?: 0)) {
            view_page.currentItem = pos
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Branches on the orientation this fragment requested, not on newConfig.orientation.
        val resRoot = activity!!.requestedOrientation
        if (resRoot == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Portrait restores the side panels, the bottom action-bar margin, the fixed chart
            // height and the saved top margin.
            ll_other_container?.visibility = View.VISIBLE
            ll_danmu_container?.visibility = View.VISIBLE
            pankou_container?.visibility = View.VISIBLE
            val bottomLayoutParams = nested_scroll_view.layoutParams as ViewGroup.MarginLayoutParams
            bottomLayoutParams.setMargins(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.quote_bottom_action_height))

            val lp = fl_chart_container?.layoutParams as ViewGroup.MarginLayoutParams
            lp.height = resources.getDimensionPixelSize(R.dimen.quote_chart_height)
            lp.setMargins(0, savedTopMargin, 0, 0)

            // Cleared so the next switch to landscape records a fresh top margin.
            savedTopMargin = 0
            onLandscapeLayoutReady()
        } else{
            // Landscape hides the side panels and lets the chart fill the display height.
            ll_other_container?.visibility = View.GONE
            ll_danmu_container?.visibility = View.GONE
            pankou_container?.visibility = View.GONE
            val bottomLayoutParams = nested_scroll_view.layoutParams as ViewGroup.MarginLayoutParams
            bottomLayoutParams.setMargins(0, 0, 0, 0)

            val statusBarHeight = DensityUtils.dp2px(context!!, 1.0f)
            val lp = fl_chart_container?.layoutParams as ViewGroup.MarginLayoutParams
            // Example: 1080 px display height, a 1dp offset of 3 px and a 120 px land title bar
            // give a chart height of 1080 - 3 - 120 = 957.
            val landHeight = context!!.resources.displayMetrics.heightPixels - statusBarHeight
            // Saved only once per landscape stay, so repeated landscape events don't overwrite the
            // portrait margin with the 1dp landscape value.
            if (savedTopMargin == 0) {
                savedTopMargin = lp.topMargin
            }
            lp.topMargin = statusBarHeight
            lp.height = landHeight - resources.getDimensionPixelOffset(R.dimen.quote_land_title_bar_height)
            onPortraitLayoutReady()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Both layouts are read through synthetic properties imported from fragment_ggt_quotation,
        // so the HK/US layout must reuse those ids for the lookups to find its views.
        return if (stock.isAStock()) {
            inflater.inflate(R.layout.fragment_ggt_quotation, container, false)

        } else {
            inflater.inflate(R.layout.fragment_ggt_hkus_quotation, container, false)

        }
    }

    private val statusBarHeight: Int
        get() {
            // Reads the platform status_bar_height dimen by name and returns -1 when it is absent;
            // isTitleBarVisibleAt treats -1 as not visible.
            var statusBarHeight = -1
            val resourceId = context!!.resources.getIdentifier(
                "status_bar_height", "dimen", "android"
            )
            if (resourceId > 0) {
                statusBarHeight = context!!.resources.getDimensionPixelSize(resourceId)
            }
            return statusBarHeight
        }

    override fun onDestroyView() {
        super.onDestroyView()
        socketSubscription?.cancelAll()
        stockDetailDisposable?.dispose()
        fundamentalDisposable?.dispose()
        tickDisposable?.dispose()
        quoteDisposable?.dispose()
        // Drops pending delayed finishRefresh and kick-out runnables so they cannot run against
        // the destroyed view.
        handler.removeCallbacksAndMessages(null)
        nested_scroll_view?.removeOnScrollChangeListener(scrollListener)
        // Nulled so the inflate guards let the next view hierarchy inflate its own stubs.
        examineView = null
        tradeView = null
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so visibility, the live subscription cancelled in onPause, and
        // detail data are rebuilt each time the screen returns.
        updateRecordSameVisibility()
        refreshSocketSubscriptionNow()
        requestStockDetail()
        updateBuySellVisibility()
        QuoteEventTracker.reportStockView(stock.getMarket(), stock.getCode())
    }

    private fun updateRecordSameVisibility() {
        val recordSame = view!!.findViewById<View>(R.id.layout_record_same)
        // Requires QuoteManager.enabled, an A-share stock or plate, and a listener that is not
        // intercepting; any failing condition hides the view.
        val keyboardEnabled =
            QuoteManager.enabled && (stock.isAPlate() || stock.isAStock()) && !QuoteManager.getInstance().listener.shouldIntercept()
        recordSame.setViewVisible(keyboardEnabled)
    }

    private fun refreshSocketSubscriptionNow() {
        socketSubscription?.cancelAll()
        // Hong Kong stocks for non-members go through subscribeStocksSingleDelay; all other cases
        // use subscribeStock.
        socketSubscription = if (stock.isHkExchange() && !UserModule.getModule().isMember()) {
            StockRequests.subscribeStocksSingleDelay(listOf(stock))
        } else {
            StockRequests.subscribeStock(stock)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title bar is set up first; order-book choice is Hong Kong, then US, else the A-share
        // HSGT fragment.
        setupTitleBar()
        if (stock.isHkExchange()) {
            showHkPankou()
        } else if (stock.isUsExchange()) {
            showUsPankou()
        } else {
            showHsgtPankou()
        }
        setupRefreshLayout()
        setupScrollListener()
        setupChartFragment()
        updateBuySellVisibility()
        setupViewPager()
        bindOptionalButton()
        bindClickListeners()
        updateTradeVisibility()
        updateExamineVisibility()
        showSmartRefreshPlaceholder()

        view.findViewById<TextView>(R.id.tv_real_time_quote_tips)?.setViewVisible(
            SocketManager.getFdInstance().monitor?.matches(stock) == true
        )
        presenter.loadBanners(stock)
    }

    private fun showSmartRefreshPlaceholder() {
    }

    private fun setupRefreshLayout() {
        // Load-more is off; refresh only re-subscribes and reloads the chart for Hong Kong
        // non-members. In every case the spinner is closed after one second.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            if (stock.isHkExchange() && !UserModule.getModule().isMember()) {
                refreshSocketSubscriptionNow()
                val fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.name)
                (fragment as? ChartFragment)?.refreshAll()
            }
            handler.postDelayed({
                // Safe call because the synthetic view can be null if the view is gone by then.
                refreshLayout?.finishRefresh()
            }, 1000L)
        }
    }

    private fun updateTradeVisibility() {
        // When trading is unavailable and the stub was never inflated, tradeView is null and
        // nothing happens.
        if (!isTradeEnabled() && !isFallbackTradeAvailable()) {
            tradeView?.hideView()
            return
        }
        inflateTradeView()
        tradeView?.showView()
    }

    private fun isFallbackTradeAvailable(): Boolean {
        return false
    }

    private fun inflateTradeView() {
        // A ViewStub leaves the hierarchy once inflated, so a second lookup would return null;
        // this guard makes the method idempotent.
        if (tradeView != null) return
        // 交易按钮使用 ViewStub 联结
        val trade = view!!.findViewById<ViewStub>(R.id.ll_trade_container)
        tradeView = trade.inflate()
        tradeView?.setOnClickListener {
            // Only A-share stocks act on the click, and a null broker id ignores it. Tracking
            // casts the host to QBaseActivity, so any other host throws ClassCastException.
            if (stock.isAStock()) {
                val brokerId = TradeModule.getModule().getBrokerId()
                if (brokerId == null) {
                    return@setOnClickListener
                }
                AppNavigationModule.getModule().openPage(activity!!, brokerId)
                AnalyticsTracker.track(
                    (activity as QBaseActivity<*>).getSensorsTitle(),
                    "交易",
                    mapOf(
                        "market" to stock.getMarket().uppercase(Locale.getDefault()),
                        "stockcode" to stock.getCode()
                    )
                )
            }
        }
    }

    private fun updateExamineVisibility() {
        // Only A-share stocks show the examine entry; others hide it only if it was inflated
        // before.
        if (stock.isAStock()) {
            inflateExamineStock()
            examineView?.showView()
        } else {
            examineView?.hideView()
        }
    }

    private fun inflateExamineStock() {
        // Same one-shot ViewStub guard as inflateTradeView.
        if (examineView != null) return

        //核心判读使用ViewStub懒加载
        val examine = view!!.findViewById<ViewStub>(R.id.ll_examine_stock_container)
        examineView = examine.inflate()
        examineView?.setOnClickListener {
            AppNavigationModule.getModule().navigateWithData(activity!!, stock)
            val market = stock.market.uppercase(Locale.getDefault())
            val code = stock.getDisplayCode()
            QuoteEventTracker.reportDiagnoseClick(market, code)
        }
    }

    private fun bindClickListeners() {
        val keyboard = view!!.findViewById<View>(R.id.layout_record_same)
        keyboard.setOnClickListener { clicked ->
            QuoteManager.getInstance().listener.onStockClick(activity, stock, HideViewOnTrue(clicked))
        }

        val publish = view!!.findViewById<LinearLayout>(R.id.ll_publish)
        publish.setOnClickListener {
            val bundle = HashMap<String, Any?>()
            bundle.put("QUERY_ID", stock.getDisplayCode())
            bundle.put("MARKET", stock.market)
            // Hong Kong and US stocks are sent as one KIND and all other markets as another.
            if (stock.isHkExchange() || stock.isUsExchange()) {
                bundle.put("KIND", "gStock")
            } else {
                bundle.put("KIND", "stock")
            }
            AppNavigationModule.getModule().navigateWithExtras(requireActivity(), bundle)
            AnalyticsTracker.track("行情详情页", "点击输入框", buildRequestParams())
        }

        var close = view!!.findViewById<IconFontView?>(R.id.ifv_advertising_close)
        close?.setOnClickListener {
            var advertising =
                requireView().findViewById<ConstraintLayout>(R.id.csl_advertising_container)
            advertising.hideView()
            // The container is hidden even without a banner; tracking needs one.
            if (banner != null) {
                AnalyticsTracker.track("行情详情页","关闭推荐广告", banner!!.toParams())
            }
        }
        var ad = view!!.findViewById<TextView>(R.id.tv_advertising)
        ad?.setOnClickListener {
            // Nothing happens without an attached activity or a banner.
            var activity = activity ?: return@setOnClickListener
            banner?.let {
                AppNavigationModule.getModule().openUrl(activity, it.jumpUrl)
                AnalyticsTracker.track("行情详情页","点击推荐广告", banner!!.toParams())
            }
        }
    }
    override fun showBanner(band: AppBanner?) {
        // Stored even when null, so later clicks on the advertising view do nothing.
        banner = band
        if (band != null) {
            csl_advertising_container?.showView()
            tv_advertising?.text = band.text
        } else {
            csl_advertising_container?.hideView()
        }
    }

    private fun buildRequestParams() = HashMap<String, String>().apply {
        // A missing user id is sent as an empty string.
        put("userId", UserModule.getModule().getUserId() ?: "")
        put("market", stock.market.uppercase(Locale.getDefault()))
        put("stockcode", stock.getCode())
    }


    private fun onLandscapeLayoutReady() {}

    private fun onPortraitLayoutReady() {}

    private fun requestStockDetail() {
        // Disposing the previous request before starting a new one keeps repeated onResume calls
        // from stacking subscriptions.
        stockDetailDisposable?.dispose()
        val detailSubscriber = object : ResultSubscriber<FdResult<StockDetail>>() {
            override fun onNext(result: FdResult<StockDetail>?) {
                if (result != null && result.isSuccess && result.data != null) {
                    stock.setStockDetail(result.data)
                    // The ei value reaches the chart only when it parses as an Int; a non-numeric
                    // or missing value is skipped.
                    stock.stockDetail?.ei?.toIntOrNull()?.let { chartFragment?.setDisplayIndex(it) }
                    // onStockEvent receives this for the current stock and refreshes the title bar
                    // with the new detail.
                    EventBus.getDefault().post(StockEvent(stock, 6))
                }
            }
        }
        HttpProvider.instance.quoteV2Api
            .getStockDetail("", stock.symbol, stock.exchange)
            .subscribe(detailSubscriber)
        // The subscriber itself is stored as the handle that the next call and onDestroyView
        // dispose.
        stockDetailDisposable = detailSubscriber

        // Fundamentals are fetched independently of the detail request; either may arrive first,
        // and each posts its own StockEvent.
        fundamentalDisposable?.dispose()
        val fundamentalSubscriber = object : ResultSubscriber<FdResult<FundamentalResult>>() {
            override fun onNext(result: FdResult<FundamentalResult>?) {
                if (result != null && result.isSuccess) {
                    stock.setFundamental(result.data.data)
                    EventBus.getDefault().post(StockEvent(stock, 6))
                }
            }
        }
        HttpProvider.instance.quoteV2Api
            .getFundamental(stock.market, stock.getCode())
            .subscribe(fundamentalSubscriber)
        fundamentalDisposable = fundamentalSubscriber
    }

    private fun bindOptionalButton() {
        updateOptionalButton()
        view!!.findViewById<TextView>(R.id.tv_add_optional).setOnClickListener {
            // Removal happens at once. Adding first goes through navigateIfLoggedIn and proceeds
            // only on success and while the watchlist is under its limit, otherwise a failure
            // toast is shown.
            if (StockWatchlist.containsStock(stock)) {
                StockWatchlist.removeStock(stock)

                ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_removed))
                val eventMap = mapOf("market" to stock.getMarket().uppercase(Locale.getDefault()),
                    "stockcode" to stock.getCode(),
                    "addresult" to "否"
                )
                AnalyticsTracker.track("行情详情页", "添加自选", eventMap)
                updateOptionalButton()
            } else {
                QuoteManager.getInstance().navigateIfLoggedIn(activity!!, ConfigCallback { success, _ ->
                    if (success) {
                        if (StockWatchlist.isUnderLimit()) {
                            StockWatchlist.addNewStock(stock)
                            ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
                            val eventMap = mapOf("market" to stock.getMarket().uppercase(Locale.getDefault()),
                                "stockcode" to stock.getCode(),
                                "addresult" to "是"
                            )
                            AnalyticsTracker.track("行情详情页", "添加自选", eventMap)
                            updateOptionalButton()
                        } else {
                            ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                        }
                    }
                })
            }
        }
    }

    private fun updateOptionalButton() {
        // Selected state and label are both derived from watchlist membership, so this is called
        // after every add or remove.
        if (StockWatchlist.containsStock(stock)) {
            view!!.findViewById<TextView>(R.id.tv_add_optional).isSelected = true
            view!!.findViewById<TextView>(R.id.tv_add_optional).text = "已自选"
        } else {
            view!!.findViewById<TextView>(R.id.tv_add_optional).isSelected = false
            view!!.findViewById<TextView>(R.id.tv_add_optional).text = "+自选"
        }
    }

    private fun setupViewPager() {
        adapter = GGTQuotationAdapter(childFragmentManager, stock)
        view!!.findViewById<ViewPager>(R.id.view_page).adapter = adapter
        // Keeps every page alive, so switching tabs never destroys page fragments.
        view!!.findViewById<ViewPager>(R.id.view_page).offscreenPageLimit = adapter!!.count
        // Titles are set before setupWithViewPager so the tab layout has labels when it binds to
        // the pager.
        view!!.findViewById<FixedIndicatorTabLayout>(R.id.tab_layout).setTitles(adapter!!.getTitles())
        view!!.findViewById<ViewPager>(R.id.view_page).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                QuoteEventTracker.reportStockTabSwitch(position, adapter!!.getTabTitle(position), stock)
            }
        })
        view!!.findViewById<FixedIndicatorTabLayout>(R.id.tab_layout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.view_page))
    }

    private fun showBuySellFragment() {
        // The tag lookup keeps a second fragment from being added when the child fragment manager
        // restored one.
        if (childFragmentManager.findFragmentByTag(BuySellFragment::class.java.name) == null) {
            var fragment = BuySellFragment.newInstance(stock)
            FragmentUtils.replaceFragmentWithOptions(
                childFragmentManager, R.id.fl_buy_sell_container, fragment, BuySellFragment::class.java.name,
                false, true
            )
        }
    }

    private fun showFinanceTip() {
        val context = context ?: return
        val builder = SimpleDialog(context)
        builder.setTitleText(context.resources.getString(R.string.can_do_can_finance))
        builder.setCancelable(false)
        // Formats stock.stockDetail.loanRate into the finance_tip string; the dialog has only a
        // close button because the right text is empty.
        builder.setContent(String.format(context.resources.getString(R.string.finance_tip), stock.stockDetail.loanRate))
        builder.setLeftText(context.resources.getString(R.string.close))
        builder.setLeftTextColor(getSkinColor(R.color.ggt_stock_red_color))
        builder.setRightText("")
        builder.show()
    }

    private fun updateBuySellVisibility() {
        view?.findViewById<FrameLayout>(R.id.fl_buy_sell_container)?.visibility = View.GONE
        if (view?.findViewById<FrameLayout>(R.id.fl_buy_sell_container)?.visibility == View.VISIBLE) {
            showBuySellFragment()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: SwitchHolder?) {
        // A null event is ignored, and only an enabling event changes the view; disabling leaves
        // visibility as it is.
        if (event == null ) return
        if (event.enabled) {
            val keyboard = view!!.findViewById<View>(R.id.layout_record_same)
            keyboard.setViewVisible(QuoteManager.enabled)
        }
    }

    private fun setTabBarBottomDrawable() {
        var tabLayout = view?.findViewById<FixedIndicatorTabLayout>(R.id.tab_layout) ?: return
        // Used when the pager container is below the title bar; setTabBarWhite is used when it
        // reaches it.
        tabLayout.background = getSkinDrawable(R.drawable.ggt_bg_index_stock_fragment_bottom_tab)
    }

    private fun updateTitleBarData() {
        view!!.findViewById<QuoteTitleBar>(R.id.title_bar).setData(stock)
    }


    private fun setupScrollListener() {
        // Waits for the first layout with a real height, then sizes the pager container to exactly
        // one viewport of the scroll view and removes itself, so it runs once.
        nested_scroll_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = nested_scroll_view.height
                if (height > 0) {
                    // Replacing the params with LinearLayout.LayoutParams assumes the container's
                    // parent is a LinearLayout.
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        height
                    )
                    ll_view_page_container.layoutParams = layoutParams

                    //注销"观察者"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        nested_scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        nested_scroll_view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }

                }
            }
        })

        // The same property instance is removed in onDestroyView.
        nested_scroll_view?.addOnScrollChangeListener(scrollListener)
    }

    private fun isTitleBarVisibleAt(scrollY: Int): Boolean {
        val statusBarHeight = this.statusBarHeight
        // Example: a 72 px status bar and a 132 px title bar give 206; a window Y of 200 counts as
        // visible and 210 does not. A -1 status bar height always gives false.
        return statusBarHeight != -1 && scrollY <= statusBarHeight + title_bar.measuredHeight + 2
    }

    private fun showTopShadowView() {
        // Checks before writing avoid redundant visibility changes on every scroll event.
        if (in_top_shadow == null) return
        if (in_top_shadow.visibility != View.VISIBLE) {
            in_top_shadow.visibility = View.VISIBLE
        }
    }

    private fun hideTopShadow() {
        if (in_top_shadow == null) {
            return
        }
        if (in_top_shadow.visibility != View.INVISIBLE) {
            // INVISIBLE keeps the shadow's space, so hiding it does not shift the layout.
            in_top_shadow.visibility = View.INVISIBLE
        }
    }

    /**
     * Declared as a property so onDestroyView can remove this exact instance.
     */
    private val scrollListener = NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
        if (ll_view_page_container == null) {
            return@OnScrollChangeListener
        }
        val location = IntArray(2)
        // Uses the container's window position rather than scrollY, so the test follows where the
        // tab bar actually sits on screen.
        ll_view_page_container!!.getLocationInWindow(location)
        if (isTitleBarVisibleAt(location[1])) {
            showTopShadowView()
            setTabBarWhite()
        } else {
            hideTopShadow()
            setTabBarBottomDrawable()
        }
    }

    private fun setTabBarWhite() {
    if (view?.findViewById<FixedIndicatorTabLayout>(R.id.tab_layout) == null) {
    return
}
    // Uses the skin colour so the white bar follows theme changes.
    view!!.findViewById<FixedIndicatorTabLayout>(R.id.tab_layout).setBackgroundColor(getSkinColor(R.color.ggt_bg_login_white))
}

    /****************************************标题栏****************************************/

    private fun setupTitleBar() {
        // Fills the bar from stock before wiring listeners; updateTitleBarData is called again
        // when a matching StockEvent arrives.
        updateTitleBarData()
        view!!.findViewById<QuoteTitleBar>(R.id.title_bar).apply {
            setQuoteTitleBarListener(object : QuoteTitleBar.QuoteTitleBarListener {

                override fun onShortClicked() {
                    showLoadingDialog()
                }

                override fun onSearchClicked() {
                    val activity = activity
                    if (activity != null) {
                        AppNavigationModule.getModule().navigateBack(activity)
                    }
                }

                override fun onBackClicked() {
                    // Reuses the landscape-to-portrait rule; the return value is ignored.
                    interceptBackPressed()
                }

                override fun onShareClicked() {
                }

                override fun onRzClicked() {
                    // Shows the finance dialog built in showFinanceTip.
                    showFinanceTip()
                }
            })
        }
    }


    /***************************************************图表*****************************************************/

    private fun setupChartFragment() {
        // After recreation, the chart fragment restored under its tag is reused; otherwise a new
        // one is added to fl_chart_container.
        val findFragmentByTag = childFragmentManager.findFragmentByTag(ChartFragment::class.java.name)
        val categoryInfo = buildChartCategoryInfo()
        val fragment = findFragmentByTag ?: ChartFragment.newInstance(categoryInfo).also { chartFragment ->
            FragmentUtils.replaceFragmentWithOptions(
                childFragmentManager, R.id.fl_chart_container, chartFragment, ChartFragment::class.java.name,
                false, true
            )
        }
        // Throws ClassCastException if another fragment type holds this tag.
        chartFragment = fragment as ChartFragment
        // Type 1 is the Hong Kong category from buildChartCategoryInfo, so detail is disabled only
        // for Hong Kong stocks viewed by non-members.
        chartFragment?.setDetailDisabled(categoryInfo.type == 1 && !UserModule.getModule().isMember())
        // The listener is set on both reused and new instances.
        chartFragment!!.setChartFragmentListener(this)
    }

    private fun buildChartCategoryInfo(): CategoryInfo {
        val categoryInfo = CategoryInfo()
        categoryInfo.setMarketCode(stock.market, stock.getCode())
        when {
            // US maps to 2, Hong Kong to 1, and every other market to 0.
            stock.isUsExchange() -> categoryInfo.type = 2
            stock.isHkExchange() -> categoryInfo.type = 1
            else -> categoryInfo.type = 0
        }

        // preClose is left unset when statistics are missing.
        if (stock.statistics != null) {
            categoryInfo.preClose = stock.statistics.preClosePrice.toFloat()
        }
        categoryInfo.setIsHkUsHsgt(true)
        categoryInfo.exchange = stock.exchange
        // The stock's own ei wins over the detail's. Integer.valueOf throws NumberFormatException
        // on non-numeric text here, unlike the toIntOrNull parse in requestStockDetail.
        if (!stock.ei.isNullOrEmpty()) {
            categoryInfo.ei = Integer.valueOf(stock.ei)
        } else if (stock.stockDetail != null && !stock.stockDetail.ei.isNullOrEmpty()) {
            categoryInfo.ei = Integer.valueOf(stock.stockDetail.ei)
        }
        return categoryInfo
    }


    private fun updateChartDelayTip() {
        // Only Hong Kong stocks are gated; the flag follows current membership, so it updates
        // after a kick-out.
        if (stock.isHkExchange()) {
            val fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.name)
            val chartFragment = fragment as? ChartFragment
            chartFragment?.setDetailDisabled(!UserModule.getModule().isMember())
        }
    }

    private fun cancelSocketSubscription() {
        // The field keeps its cancelled group; the next refreshSocketSubscriptionNow cancels it
        // again before replacing it.
        socketSubscription?.cancelAll()
    }

    /**
     * The default EventBus thread mode delivers on the posting thread, so the work is posted to
     * the handler's looper before touching views.
     */
    @Subscribe
    fun onKickOut(kickoutEvent: EmptyHolder) {
        handler.post(object :Runnable{
            override fun run() {
                // Membership may have changed, so chart gating and the subscription type are
                // recomputed.
                updateBuySellVisibility()
                updateChartDelayTip()
                refreshSocketSubscriptionNow()
            }

        })
    }


    override fun onPause() {
        super.onPause()
        // Live quotes stop while the screen is paused; onResume subscribes again.
        cancelSocketSubscription()

    }


    /*************************************盘口区*********************************************/

    private fun showUsPankou() {// 美股盘口
        // Each order-book method checks its own tag before adding, so a fragment restored by the
        // child fragment manager is not duplicated.
        val usPankouFragment = childFragmentManager.findFragmentByTag(USPankouFragment::class.java.name)
        if (usPankouFragment == null) {
            val newFragment = USPankouFragment.newInstance(stock)
            FragmentUtils.replaceFragmentWithOptions(
                childFragmentManager, R.id.pankou_container, newFragment, USPankouFragment::class.java.name,
                false, true)
        }
    }

    private fun showHkPankou() {// 港股盘口
        // Same guard as showUsPankou, for Hong Kong stocks.
        val hkPankouFragment = childFragmentManager.findFragmentByTag(HKPankouFragment::class.java.name)
        if (hkPankouFragment == null) {
            val newFragment = HKPankouFragment.newInstance(stock)
            FragmentUtils.replaceFragmentWithOptions(childFragmentManager, R.id.pankou_container, newFragment, HKPankouFragment::class.java.name,
                false, true)
        }
    }

    private fun showHsgtPankou() {// A股盘口
        // Fallback for stocks that are neither Hong Kong nor US.
        val hsgtPankouFragment = childFragmentManager.findFragmentByTag(HSGTPankouFragment::class.java.name)
        if (hsgtPankouFragment == null) {
            val newFragment = HSGTPankouFragment.newInstance(stock)
            FragmentUtils.replaceFragmentWithOptions(
                childFragmentManager,
                R.id.pankou_container,
                newFragment,
                HSGTPankouFragment::class.java.name,
                false,
                true
            )
        }
    }

    private fun showLoadingDialog() {
        // Without an attached context nothing is shown.
        val context = context ?: return
        ShortHintDialog(context).show()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        Log.d(TAG, "onStockEvent")
        val updateStock = event.stock
        if (updateStock != null) {
            // Market codes are compared case-insensitively with the default locale; events for
            // other stocks are ignored.
            val eventMarketCode = updateStock.getMarketCode().lowercase(Locale.getDefault())
            val currentMarketCode = stock.getMarketCode().lowercase(Locale.getDefault())
            if (TextUtils.equals(eventMarketCode, currentMarketCode)) {
                updateTitleBarData()
            }
        }
    }

    override fun onSkinChanged(skin: SkinConfig?) {
        super.onSkinChanged(skin)
        // A skin named dark, in any case, selects the dark chart theme, and everything else,
        // including null, selects white. ChartTheme.setMode is called on the class, so the chart
        // is refreshed afterwards.
        if (skin != null && skin.skinName.equals("dark", ignoreCase = true)) {
            ChartTheme.setMode(ChartTheme.ThemeMode.DARK)
            chartFragment?.refreshAll()
        } else {
            ChartTheme.setMode(ChartTheme.ThemeMode.WHITE)
            chartFragment?.refreshAll()
        }
    }

    override fun onReset() {
        // Triggered from the chart's settings icon.
        val intent = Intent(getActivity(), ChartSettingActivity::class.java)
        startActivity(intent)
        AnalyticsTracker.track("行情详情页", "点击设置图标", HashMap<String, Any>())
    }

    override fun onLineChanged(type: LineType?, secondType: String?) {
        if (secondType != null && secondType.contains("KP")) {
            otherContainer?.visibility = View.GONE
        } else {
            otherContainer?.visibility = View.GONE
        }
        // Only the five-day line is tracked.
        if (type == LineType.avg5d){
            AnalyticsTracker.track("行情详情页", "点击五日", HashMap<String, Any>())
        }
    }

    companion object {

        const val TAG = "GGTQuotationFragment"
        /**
         * Shared by newInstance and onPreCreate.
         */
        const val ARG_STOCK = "stock"

        @JvmStatic
        fun newInstance(stock: Stock): GGTQuotationFragment {
            val fragment = GGTQuotationFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }
}
