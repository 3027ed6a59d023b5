/*
 * Shows the quote detail page for one stock: a chart, a pankou child fragment, a tabbed pager, a
 * title bar, a watchlist button, a banner and an optional open-account card. newInstance puts the
 * Stock in the arguments. onCreateView reads it back, onViewCreated swaps in QuoteManager's copy,
 * then initView wires every view and child fragment before the presenter's banner result reaches
 * showBanner. onResume starts the socket subscription and an HTTP detail load, and onPause and
 * onDestroyView release them again. EventBus events, scroll position and orientation changes then
 * drive updates to the title bar, the sticky tab styling and the chart size.
 */
package com.brisazo.elderwand.quote.detail.td

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.lorneza.data.Stock
import com.lorneza.data.StockDetail
import com.lorneza.data.result.FdResult
import com.lorneza.httpprovider.HttpProvider
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.elderwand.httpprovider.data.AppBanner
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.detail.pankou.TDPankouFragment
import com.brisazo.elderwand.quote.detail.setting.ChartSettingActivity
import com.brisazo.elderwand.quote.dialog.ShortHintDialog
import com.brisazo.elderwand.quote.dialog.SimpleDialog
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.event.EmptyHolder
import com.brisazo.elderwand.quote.support.event.SwitchHolder
import com.brisazo.elderwand.quote.support.tracking.FragmentUtils
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.ktx.toParams
import com.brisazo.elderwand.quote.view.QuoteTitleBar
import com.brisazo.elderwand.quote.view.TitleBarListenerHelper
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.showIf
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.TradeModule
import com.brisazo.visionapp.router.UserModule
import com.belromex.skin.SkinConfig
import com.belromex.stock.chart.ChartFragment
import com.belromex.stock.chart.listener.ChartEventListener
import com.belromex.stock.chart.model.CategoryInfo
import com.belromex.stock.chart.model.LineType
import com.belromex.stock.chart.theme.ChartTheme
import kotlinx.android.synthetic.main.fragment_td_quotation.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * Receives presenter results through TDView and chart callbacks through ChartEventListener;
 * initChartFragment registers this fragment as the chart's listener.
 */
@NBSInstrumented
class TDQuotationFragment : QBaseFragment<TDPresenter>(), TDView,
    ChartEventListener {

    /**
     * Set in onCreateView from the arguments and possibly replaced in onViewCreated; reading it
     * before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var stock: Stock
    /**
     * The active socket subscription group; refreshQuoteSubscription cancels it before replacing
     * it, so at most one group is live.
     */
    private var quoteTask: SubscriptionGroup? = null
    /**
     * The in-flight stock detail request; loadStockDetail disposes it before starting another, so
     * an older response cannot overwrite a newer one.
     */
    private var stockDetailDisposable: io.reactivex.disposables.Disposable? = null
    private var chartFragment: ChartFragment? = null
    private var pendingDisposable: io.reactivex.disposables.Disposable? = null
    private var subscriptionDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * The last banner given to showBanner; both banner click handlers do nothing except hide the
     * banner when this is null.
     */
    private var banner: AppBanner? = null
    private var subContainer: LinearLayout? = null
    /**
     * Created in initViewPager; selectPage treats a null adapter as having zero pages.
     */
    private var pagerAdapter: TDQuotationAdapter? = null
    /**
     * The view inflated from the open-account ViewStub; it stays null when no account id is
     * available and is cleared in onDestroyView.
     */
    private var openAccountView: View? = null
    /**
     * Chart container top margin saved on entering landscape and restored on returning to
     * portrait; 0 means nothing is saved yet.
     */
    private var savedTopMargin = 0
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment;
     * onDestroyView removes all its pending callbacks.
     */
    private val handler = Handler()

    /**
     * @param offset 容器在窗口中的纵坐标
     */
    private fun checkTitleBarCovering(offset: Int): Boolean {
        // True once the container's window y is at or above the bottom of the status bar plus the
        // title bar, with 2 px of slack; e.g. status 60 and title 120 make any offset up to 182
        // count as covered. An unknown status bar height (-1) never counts as covered.
        val statusBarHeight = statusBarHeight
        if (statusBarHeight == -1) return false
        return offset <= statusBarHeight + title_bar.measuredHeight + 2
    }


    private fun updateChartLoginState() {
        if (stock.isHkExchange) {
            val chartFragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.name)
            (chartFragment as? ChartFragment)
                ?.setDetailDisabled(UserModule.getModule().isBanned())
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
     * is absent, which yields -1 here, and the context!! throws if the fragment is detached.
     */
    private val statusBarHeight: Int
        get() {
            val resId =
                context!!.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resId > 0) {
                context!!.resources.getDimensionPixelSize(resId)
            } else -1
        }

    /**
     * Runs on every scroll change and switches between sticky styling (shadow shown, white tab
     * background) and normal styling; it stops early when the synthetic view lookup returns null
     * because the view is gone.
     */
    private val nestedScrollChangeListener = NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
        //移动过程中判断顶部吸附情况
        val scrollContainer = ll_view_page_container ?: return@OnScrollChangeListener
        val array = IntArray(2)
        scrollContainer.getLocationInWindow(array)
        if (checkTitleBarCovering(array[1])) {
            //吸顶
            showTopShadowView()
            setTabLayoutWhiteBackground()
        } else {
            //未到达吸顶
            hideTopShadowView()
            setTabLayoutDrawableBackground()
        }
    }

    /**
     * Builds the chart's description of the current stock; the result feeds
     * ChartFragment.newInstance and the detail-disabled check in initChartFragment.
     */
    private fun buildCategoryInfo(): CategoryInfo {
        val categoryInfo = CategoryInfo()
        categoryInfo.setMarketCode(stock.market, stock.code)
        // The first matching flag wins, so a stock flagged both US and HK gets type 2; a stock
        // with none of the three flags gets 0.
        when {
            stock.isUsExchange -> categoryInfo.type = 2
            stock.isHkExchange -> categoryInfo.type = 1
            stock.isTD -> categoryInfo.type = 3
            else -> categoryInfo.type = 0
        }
        // preClose is left at its default when no statistics have arrived yet.
        stock.statistics?.let {
            categoryInfo.preClose = it.preClosePrice.toFloat()
        }
        categoryInfo.setIsHkUsHsgt(false)
        categoryInfo.exchange = stock.exchange
        // The stock's own ei is preferred and the detail's ei is only a fallback; toInt throws
        // NumberFormatException on non-numeric text.
        if (!stock.ei.isNullOrEmpty()) {
            categoryInfo.ei = stock.ei.toInt()
        } else if (stock.stockDetail != null && !stock.stockDetail.ei.isNullOrEmpty()) {
            categoryInfo.ei = stock.stockDetail.ei.toInt()
        }
        return categoryInfo
    }

    /**
     * Tracking parameters for the publish click; a null user id becomes an empty string, and
     * market is upper-cased with the default locale.
     */
    private fun buildTrackParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["userId"] = UserModule.getModule().getUserId() ?: ""
        params["market"] = stock.market.uppercase(Locale.getDefault())
        params["stockcode"] = stock.code
        return params
    }

    /**
     * Fetches fresh StockDetail over HTTP; the subscriber is kept as the disposable, so dispose
     * cancels delivery to onNext.
     */
    private fun loadStockDetail() {
        stockDetailDisposable?.dispose()
        val subscriber = object : ResultSubscriber<FdResult<StockDetail>>() {
            // A failed result, null result or null data leaves the stock and the chart untouched.
            override fun onNext(t: FdResult<StockDetail>?) {
                if (t != null && t.isSuccess && t.data != null) {
                    stock.setStockDetail(t.data)
                    // stockDetail was just replaced with t.data, so ei is read from the fresh
                    // detail. An empty or null ei leaves the display index as it was.
                    if (!stock.stockDetail.ei.isNullOrEmpty()) chartFragment?.setDisplayIndex(stock.stockDetail.ei.toInt())
                    //通知其他界面股票详情已更新
                    EventBus.getDefault().post(StockEvent(stock, 6))
                }
            }
        }
        // Uses the symbol and exchange of the stock as it is at call time, which after
        // onViewCreated may be QuoteManager's copy.
        HttpProvider.instance.quoteV2Api.getStockDetail("", stock.symbol, stock.exchange)
            .subscribeWith(subscriber)
        stockDetailDisposable = subscriber
    }

    /**
     * No-op chart callback; dragging needs no handling on this page.
     */
    override fun onDrag() {

    }

    override fun onDragEnd() {

    }

    /**
     * 吸顶后 tab 栏使用白色背景
     */
    private fun setTabLayoutWhiteBackground() {
        // The synthetic lookup returns null after the view is destroyed, so the method returns
        // instead of throwing.
        tab_layout ?: return
        tab_layout.setBackgroundColor(getSkinColor(R.color.ggt_bg_login_white))
    }

    /**
     * 隐藏标题栏下面的阴影
     */
    private fun hideTopShadowView() {
        val topShadowView = in_top_shadow ?: return
        // Checking first avoids setting visibility again on every scroll event while the state is
        // unchanged.
        if (topShadowView.visibility != View.INVISIBLE) {
            topShadowView.visibility = View.INVISIBLE
        }
    }

    /**
     * 显示标题栏下面的阴影
     */
    private fun showTopShadowView() {
        val topShadowView = in_top_shadow ?: return
        if (topShadowView.visibility != View.VISIBLE) {
            topShadowView.visibility = View.VISIBLE
        }
    }

    /**
     * 未吸顶时 tab 栏使用 drawable 背景
     */
    private fun setTabLayoutDrawableBackground() {
        tab_layout ?: return
        tab_layout.background = getSkinDrawable(R.drawable.ggt_bg_index_stock_fragment_bottom_tab)
    }

    /**
     * A skin named "dark" in any case selects the dark chart theme, while any other name or a null
     * config selects white; either way an existing chart is fully redrawn.
     */
    override fun onSkinChanged(config: SkinConfig?) {
        super.onSkinChanged(config)
        if (config != null && config.skinName.equals("dark", ignoreCase = true)) {
            ChartTheme.setMode(ChartTheme.ThemeMode.DARK)
            if (chartFragment != null) {
                chartFragment!!.refreshAll()
            }
        } else {
            ChartTheme.setMode(ChartTheme.ThemeMode.WHITE)
            if (chartFragment != null) {
                chartFragment!!.refreshAll()
            }
        }
    }

    /**
     * Called from onResume, the kick-out event and pull-to-refresh; a banned user viewing an HK
     * stock gets the single-subscription variant, and everyone else gets the normal subscription.
     */
    private fun refreshQuoteSubscription() {
        quoteTask?.cancelAll()
        quoteTask = if (stock.isHkExchange && UserModule.getModule().isBanned()) {
            StockRequests.subscribeStockSingle(stock)
        } else {
            StockRequests.subscribeStock(stock)
        }
    }

    /**
     * 取消行情订阅
     */
    private fun cancelQuoteSubscription() {
        // Only cancels; the reference stays so the next refreshQuoteSubscription can cancel it
        // again before replacing it.
        quoteTask?.cancelAll()
    }

    private fun bindTitleBarData() {
        title_bar.setData(stock)
    }

    /**
     * Empty hook called at the end of the landscape branch of onConfigurationChanged.
     */
    private fun onLandscapeLayoutApplied() {}

    /**
     * Empty hook called at the end of the portrait branch of onConfigurationChanged.
     */
    private fun onPortraitLayoutApplied() {}

    override fun createPresenter(): TDPresenter {
        return TDPresenter(this)
    }

    /**
     * While the chart reports a highlight, pull-to-refresh is turned off; onHighlightCleared turns
     * it back on.
     */
    override fun onHighlight() {
        refreshLayout.setEnableRefresh(false)
    }

    override fun onHighlightCleared() {
        refreshLayout.setEnableRefresh(true)
    }

    /**
     * An index at or beyond the page count is ignored, and with no adapter every index is ignored
     * because the count falls back to 0.
     */
    fun selectPage(index: Int) {
        if (index < (pagerAdapter?.count ?: 0)) {
            view_page.currentItem = index
        }
    }

    /**
     * In landscape, back only requests portrait and consumes the event; in portrait the base class
     * decides. The title bar's back button also routes through here.
     */
    override fun interceptBackPressed(): Boolean {
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return true
        }
        return super.interceptBackPressed()
    }

    /**
     * Fragment 内部横竖屏切换
     */
    override fun canScroll(direction: Int): Boolean {
        // Direction 1 requests landscape and records a full-screen tracking event; any other value
        // requests portrait. It always returns true.
        val requestOrientation =
            if (direction == 1) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity!!.requestedOrientation = requestOrientation
        if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            AnalyticsTracker.track("行情详情页", "点击全屏", HashMap<String, Any>())
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The arguments must hold a Stock under ARG_STOCK, as newInstance guarantees; otherwise
        // the !! throws.
        stock = requireArguments().getParcelable<Stock>(ARG_STOCK)!!
        return inflater.inflate(R.layout.fragment_td_quotation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //更新下stock的属性
        val s: Stock? = QuoteManager.getInstance().findStock(stock)
        // When QuoteManager has no matching stock, the argument copy is kept. This must run before
        // initView, because every init step reads stock.
        if (s != null) {
            stock = s
        }
        // The banner is requested only after the views exist, because showBanner writes to the
        // banner container.
        initView()
        presenter.loadBanner(stock)
    }

    /**
     * Each step reads the stock settled in onViewCreated; initChartFragment sets the chartFragment
     * field that skin changes and detail loads use later.
     */
    private fun initView() {
        initTitleBar()
        initPankouFragment()
        initSmartRefreshLayout()
        initNestedScrollView()
        initChartFragment()
        initViewPager()
        //初始化自选button相关
        initOptionalButton()
        //初始化记同向和发表按钮
        initRecordSameAndPublish()
        initOpenAccountCard()
        initAdvertisingView()
    }

    /**
     * Closing hides the banner at once but tracks only when a banner is set; tapping the text
     * opens jumpUrl only when both an activity and a banner are present.
     */
    private fun initAdvertisingView() {
        ifv_advertising_close?.setOnClickListener {
            csl_advertising_container.hide()
            if (banner != null) {
                AnalyticsTracker.track("行情详情页", "关闭推荐广告", banner!!.toParams())
            }
        }
        tv_advertising?.setOnClickListener {
            activity?.let {
                if (banner != null) {
                    AppNavigationModule.getModule().openUrl(it, banner!!.jumpUrl)
                    AnalyticsTracker.track("行情详情页", "点击推荐广告", banner!!.toParams())
                }
            }
        }
    }

    /**
     * A null banner hides the container; a non-null one shows it with the banner's text.
     */
    override fun showBanner(banner: AppBanner?) {
        this.banner = banner
        if (banner != null) {
            csl_advertising_container?.show()
            tv_advertising?.text = banner.text
        } else {
            csl_advertising_container?.hide()
        }
    }

    /**
     * The value checked here comes from getAccountId; a null or blank value hides any existing
     * card and skips inflation.
     */
    private fun initOpenAccountCard() {
        val openAccountUrl = TradeModule.getModule().getAccountId()
        if (openAccountUrl.isNullOrBlank()) {
            openAccountView?.hide()
            return
        }
        inflateOpenAccountView()
        openAccountView?.show()
    }

    private fun inflateOpenAccountView() {
        // ViewStub.inflate works only once, because the stub removes itself from its parent; that
        // holds here since initOpenAccountView runs once per view through initView.
        val viewStub = requireView().findViewById<ViewStub>(R.id.ll_open_account_container)
        openAccountView = viewStub.inflate()
        openAccountView?.setOnClickListener {
            // The account id is read again at click time rather than captured, so the page opened
            // follows the current value.
            val accountInfo = TradeModule.getModule().getAccountId()
            if (accountInfo != null) {
                activity?.let {
                    AppNavigationModule.getModule().openWebPage(it, accountInfo)
                }
            }
        }
    }

    private fun initPankouFragment() {
        val tag = TDPankouFragment::class.java.name

        // Looking up by tag first means a restored child fragment is reused instead of being added
        // a second time.
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            val fragment = TDPankouFragment.newInstance(stock)
            FragmentUtils.replaceFragmentWithOptions(
                childFragmentManager,
                R.id.pankou_container,
                fragment,
                tag,
                false,
                true
            )
        }

    }

    private fun initTitleBar() {
        bindTitleBarData()
        // Back goes through interceptBackPressed so a landscape chart returns to portrait; the
        // search button calls navigateBack.
        title_bar.setQuoteTitleBarListener(object : QuoteTitleBar.QuoteTitleBarListener {
            override fun onShareClicked() {
                TitleBarListenerHelper.onShareListenerSet(this)
            }

            override fun onBackClicked() {
                interceptBackPressed()
            }

            override fun onShortClicked() {
                showQuoteDialog()
            }

            override fun onRzClicked() {
                showFinanceDialog()
            }

            override fun onSearchClicked() {
                activity?.let {
                    AppNavigationModule.getModule().navigateBack(it)
                }
            }
        })
    }

    /**
     * Formats the detail's loanRate into the finance_tip text; the dialog's left button is
     * labelled close and uses the skin's red colour.
     */
    private fun showFinanceDialog() {
        context?.let {
            val dialog = SimpleDialog(it)
            dialog.setTitleText(it.resources.getString(R.string.can_do_can_finance))
            dialog.setCancelable(false)
            val content = String.format(
                it.resources.getString(R.string.finance_tip),
                stock.stockDetail.loanRate
            )
            dialog.setContent(content)
            dialog.setLeftText(it.resources.getString(R.string.close))
            dialog.setLeftTextColor(getSkinColor(R.color.ggt_stock_red_color))
            dialog.setRightText("")
            dialog.show()
        }
    }

    private fun showQuoteDialog() {
        context?.let {
            ShortHintDialog(it).show()
        }
    }

    /**
     * Reuses a chart restored under its class-name tag or creates one from the category info.
     * Either way the field, the disabled state and the listener are set again, so a restored chart
     * also calls back into this fragment.
     */
    private fun initChartFragment() {
        var fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.name)
        val info = buildCategoryInfo()
        if (fragment == null) {
            fragment = ChartFragment.newInstance(info)
            FragmentUtils.replaceFragmentWithOptions(
                childFragmentManager,
                R.id.fl_chart_container,
                fragment,
                ChartFragment::class.java.name,
                false,
                true
            )
        }
        val chartFragment = fragment as ChartFragment
        this.chartFragment = chartFragment
        // Type 1 is what buildCategoryInfo assigns to HK stocks, so an HK stock viewed by a banned
        // user gets the detail disabled and any other stock does not.
        chartFragment.setDetailDisabled(info.type == 1 && UserModule.getModule().isBanned())
        chartFragment.setChartFragmentListener(this)
    }

    /**
     * Load-more is off. Only a banned user on an HK stock gets a resubscription and a chart
     * refresh; for everyone the spinner stops after 1000 ms. The null-check covers a view
     * destroyed within that second, and onDestroyView also drops the callback.
     */
    private fun initSmartRefreshLayout() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            if (stock.isHkExchange && UserModule.getModule().isBanned()) {
                //港股单独处理一次
                refreshQuoteSubscription()
                (childFragmentManager.findFragmentByTag(ChartFragment::class.java.name) as? ChartFragment)?.refreshIfVisible()
            }
            handler.postDelayed({
                refreshLayout?.finishRefresh()
            }, 1000)
        }
    }

    private fun initNestedScrollView() {
        // Sizes the pager container to the scroll view's height so the pager fills one screen once
        // it sticks under the title bar; a zero height skips this pass and waits for the next
        // layout.
        nested_scroll_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //让 viewPager 容器的高度与 nested_scroll_view 的高度一致
                val height = nested_scroll_view.height
                if (height == 0) {
                    return
                }
                val linearParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                ll_view_page_container.layoutParams = linearParams
                // The listener removes itself after the first sized pass; the removal method has a
                // different name before API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    nested_scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    nested_scroll_view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        })
        // Removed again in onDestroyView so the listener does not outlive the view.
        nested_scroll_view?.setOnScrollChangeListener(nestedScrollChangeListener)
    }

    /**
     * An offscreen limit equal to the page count keeps every page alive while tabs switch; each
     * selected page reports its position and title to QuoteEventTracker.
     */
    private fun initViewPager() {
        pagerAdapter = TDQuotationAdapter(childFragmentManager, stock)
        view_page.adapter = pagerAdapter
        view_page.offscreenPageLimit = pagerAdapter!!.count
        tab_layout.setTitles(pagerAdapter!!.getTabTitles())
        view_page.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                val title = pagerAdapter!!.getTabTitle(position)
                QuoteEventTracker.reportStockTabSwitch(position, title, stock)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Runs after the adapter is set, so the tabs bind to the populated pager.
        tab_layout.setupWithViewPager(view_page)
    }


    /**
     * Both the selected state and the label follow current watchlist membership, so the method is
     * called again after every add or remove.
     */
    private fun updateOptionalButton() {
        if (StockWatchlist.containsStock(stock)) {
            tv_add_optional.isSelected = true
            tv_add_optional.text = "已自选"
        } else {
            tv_add_optional.isSelected = false
            tv_add_optional.text = "+自选"
        }
    }

    /**
     * Removing happens at once with no login check. Adding first goes through navigateIfLoggedIn
     * and then the watchlist limit. Both paths record the same tracking event and differ only in
     * the addresult value.
     */
    private fun initOptionalButton() {
        updateOptionalButton()
        tv_add_optional.setOnClickListener {
            //处理自选事件
            if (StockWatchlist.containsStock(stock)) {
                //删除自选
                StockWatchlist.removeStock(stock)
                ToastUtils.showToast(
                    QuoteManager.getAppContext().resources.getString(R.string.text_removed)
                )
                AnalyticsTracker.track(
                    "行情详情页",
                    "添加自选",
                    hashMapOf(
                        "market" to stock.getMarket().uppercase(Locale.getDefault()),
                        "stockcode" to stock.code,
                        "addresult" to "否"
                    )
                )
                //取消自选后处理
                updateOptionalButton()
            } else {
                //添加自选
                QuoteManager.getInstance().navigateIfLoggedIn(activity!!, object : ConfigCallback {
                    // A failed login leaves the watchlist and the button unchanged.
                    override fun onResult(loginSuccess: Boolean, map: Map<Any?, Any?>?) {
                        if (!loginSuccess) {
                            return
                        }
                        if (StockWatchlist.isUnderLimit()) {
                            StockWatchlist.addNewStock(stock)
                            ToastUtils.showToast(
                                QuoteManager.getAppContext().resources.getString(R.string.text_added)
                            )
                            AnalyticsTracker.track(
                                "行情详情页",
                                "添加自选",
                                hashMapOf(
                                    "market" to stock.getMarket().uppercase(Locale.getDefault()),
                                    "stockcode" to stock.code,
                                    "addresult" to "是"
                                )
                            )
                            //添加自选后处理
                            updateOptionalButton()
                        } else {
                            // With the watchlist at its limit, the stock is not added and the
                            // button keeps its unselected state.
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
     * 更新记同向显示状态
     */
    private fun updateRecordSameVisibility() {
        // Visible only when QuoteManager.enabled is true, the stock is an A-plate or A-stock, and
        // the listener does not intercept; it is recomputed on every resume.
        val layoutRecordSame = layout_record_same
        val showRecordSame = if (QuoteManager.enabled) {
            (stock.isAPlate || stock.isAStock) && !QuoteManager.getInstance().listener.shouldIntercept()
        } else {
            false
        }
        layoutRecordSame.showIf(showRecordSame)

    }

    private fun initRecordSameAndPublish() {
        // The listener reports a boolean; true hides the clicked view, and false leaves it shown.
        layout_record_same.setOnClickListener { view ->
            //登录判断后更新视图
            QuoteManager.getInstance().listener.onStockClick(activity, stock) {
                if (it)
                    view.showIf(false)
            }
        }
        // Passes the stock's code and market with KIND set to "gold" to the navigation module,
        // then tracks the click with buildTrackParams.
        ll_publish.setOnClickListener {
            val map = HashMap<String, Any?>()
            map["QUERY_ID"] = stock.code
            map["MARKET"] = stock.market
            map["KIND"] = "gold"
            AppNavigationModule.getModule().navigateWithExtras(
                this.requireActivity(),
                map
            )
            AnalyticsTracker.track("行情详情页", "点击输入框", buildTrackParams())
        }
    }

    /**
     * Without a threadMode, EventBus delivers on the posting thread, so the work is posted to
     * handler's looper before it touches the chart and the subscription.
     */
    @Subscribe
    fun onKickOut(kickoutEvent: EmptyHolder) {
        handler.post {
            updateChartLoginState()
            refreshQuoteSubscription()
        }
    }

    /**
     * Paired with onResume, which subscribes again; quotes stream only while the fragment is
     * resumed.
     */
    override fun onPause() {
        super.onPause()
        cancelQuoteSubscription()
    }


    /**
     * Every resume resubscribes, reloads the stock detail and reports a view, so returning from
     * another screen refreshes both quotes and detail.
     */
    override fun onResume() {
        super.onResume()
        updateRecordSameVisibility()
        refreshQuoteSubscription()
        loadStockDetail()
        QuoteEventTracker.reportStockView(stock.getMarket(), stock.code)
    }

    /**
     * Releases everything tied to the view. Removing handler callbacks stops a pending
     * finishRefresh or kick-out task from running on destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        quoteTask?.cancelAll()
        stockDetailDisposable?.dispose()
        pendingDisposable?.dispose()
        subscriptionDisposable?.dispose()
        handler.removeCallbacksAndMessages(null)
        nested_scroll_view?.removeOnScrollChangeListener(nestedScrollChangeListener)
        openAccountView = null
    }

    /**
     * Only enabled holders act, showing the record-same layout exactly when QuoteManager.enabled
     * is true; a disabled holder leaves the layout as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(holder: SwitchHolder?) {
        if (holder == null)
            return
        if (holder.enabled) {
            layout_record_same.showIf(QuoteManager.enabled)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        Log.d(TAG, "onStockEvent")
        event.stock?.let {
            if (it.marketCode.lowercase(Locale.getDefault()) == stock.marketCode.lowercase(Locale.getDefault())) {
                bindTitleBarData()
            }
        }
    }

    /**
     * The chart's reset callback opens the chart settings screen and records the click.
     */
    override fun onReset() {
        //跳转到看板设置
        startActivity(Intent(activity, ChartSettingActivity::class.java))
        AnalyticsTracker.track("行情详情页", "点击设置图标", HashMap<String, Any>())
    }

    override fun onLineChanged(type: LineType?, lineName: String?) {
        if (lineName?.startsWith("KP") == true) {
            subContainer?.visibility = View.GONE
        } else {
            subContainer?.visibility = View.GONE
        }
        // Only the five-day average line records a tracking event.
        if (type == LineType.avg5d) AnalyticsTracker.track("行情详情页", "点击五日", HashMap())
    }

    /**
     * The branch follows the activity's requested orientation rather than newConfig, so it matches
     * what canScroll or interceptBackPressed last asked for.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (activity!!.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // 切换竖屏时，相关容器显示，恢复底部操作栏高度的 margin
            ll_other_container?.visibility = View.VISIBLE
            ll_danmu_container?.visibility = View.VISIBLE
            pankou_container?.visibility = View.VISIBLE
            // Portrait restores the bottom margin that leaves room for the bottom action bar.
            val scrollParam = nested_scroll_view.layoutParams as ViewGroup.MarginLayoutParams
            scrollParam.setMargins(
                0,
                0,
                0,
                resources.getDimensionPixelOffset(R.dimen.quote_bottom_action_height)
            )

            val chartParam = fl_chart_container?.layoutParams as ViewGroup.MarginLayoutParams
            chartParam.height = resources.getDimensionPixelSize(R.dimen.quote_chart_height)
            // Restores the top margin saved on entering landscape; clearing it afterwards lets the
            // next landscape switch capture it again.
            chartParam.setMargins(0, savedTopMargin, 0, 0)
            savedTopMargin = 0

            onPortraitLayoutApplied()
        } else {
            // 切换横屏时，相关容器隐藏，去掉底部 margin，图表高度铺满屏幕
            ll_other_container?.visibility = View.GONE
            ll_danmu_container?.visibility = View.GONE
            pankou_container?.visibility = View.GONE
            val scrollParam = nested_scroll_view.layoutParams as ViewGroup.MarginLayoutParams
            scrollParam.setMargins(0, 0, 0, 0)

            // For example, heightPixels 1080, 1 dp = 3 px and a landscape title bar of 132 px give
            // a chart height of 1080 - 3 - 132 = 945.
            val padding = DensityUtils.dpToPx(context!!, 1.0f)
            val chartParam = fl_chart_container?.layoutParams as ViewGroup.MarginLayoutParams
            val h = context!!.resources.displayMetrics.heightPixels
            val height = h - padding
            // Saving only when empty stops a repeated landscape event from overwriting the saved
            // margin with the 1 dp padding set below.
            if (savedTopMargin == 0) {
                savedTopMargin = chartParam.topMargin
            }
            chartParam.topMargin = padding
            chartParam.height = height - resources.getDimensionPixelOffset(R.dimen.quote_land_title_bar_height)

            onLandscapeLayoutApplied()
        }
    }

    /**
     * TAG labels log output; ARG_STOCK is the bundle key shared by newInstance and onCreateView.
     */
    companion object {
        const val TAG = "TDQuotationFragment"
        const val ARG_STOCK = "stock"

        @JvmStatic
        fun newInstance(stock: Stock): TDQuotationFragment {
            val fragment = TDQuotationFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }
}
