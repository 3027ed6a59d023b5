/*
 * Builds a quote detail screen for one plate stock: a title bar, a quote panel and a chart as
 * child fragments, a tab strip over a ViewPager, a watchlist button, a banner, a guess ranking and
 * entry points to posting and comments. onViewCreated resolves the Stock from the arguments,
 * builds every section and asks the presenter for the banner and the ranking, which come back
 * through showBanner and showGuessRanking. Each onResume opens a live socket subscription and an
 * HTTP detail request; onPause cancels the socket, and onDestroyView releases both along with the
 * handler and scroll listener. While the page scrolls, the tab strip's window position decides its
 * shadow and background. Orientation changes switch the chart between a fixed portrait height and
 * a near full-screen landscape layout.
 */
package com.brisazo.elderwand.quote.detail.plate

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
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
import com.lorneza.data.StockDetail
import com.lorneza.data.result.FdResult
import com.lorneza.httpprovider.HttpProvider
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brisazo.elderwand.httpprovider.data.AppBanner
import com.brisazo.elderwand.httpprovider.data.StockGuessRanking
import com.brisazo.elderwand.navigation.NavPage
import com.brisazo.elderwand.navigation.Router
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.event.listener.RefreshListener
import com.brisazo.elderwand.quote.analytics.toParams
import com.brisazo.elderwand.quote.detail.setting.ChartSettingActivity
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.event.EmptyHolder
import com.brisazo.elderwand.quote.support.event.SwitchHolder
import com.brisazo.elderwand.quote.support.tracking.FragmentUtils
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.support.widget.GuessUpDownView
import com.brisazo.elderwand.quote.view.QuoteTitleBar
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.visibleOrGone
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.UserModule
import com.belromex.skin.SkinConfig
import com.belromex.stock.chart.ChartFragment
import com.belromex.stock.chart.listener.ChartEventListener
import com.belromex.stock.chart.model.CategoryInfo
import com.belromex.stock.chart.model.LineType
import com.belromex.stock.chart.theme.ChartTheme
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Besides being the screen, it receives the presenter's results through PlateBannerView, the
 * chart's callbacks through ChartEventListener and page changes from its own ViewPager.
 */
@NBSInstrumented
class PlateFragment : QBaseFragment<PlatePresenter>(), PlateBannerView,
    ChartEventListener, ViewPager.OnPageChangeListener {

    companion object {

        @JvmField
        val STOCK_ARG_KEY = "stock"

        @JvmStatic
        fun newInstance(stock: Stock, extras: HashMap<String, String>?): PlateFragment {
            val fragment = PlateFragment()
            val bundle = Bundle()
            bundle.putParcelable(STOCK_ARG_KEY, stock)
            bundle.putSerializable("key_extras", extras)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Assigned in onViewCreated; any member that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stock: Stock
    /**
     * Copied from stock at the end of onViewCreated and sent as QUERY_ID by the posting and
     * comment clicks; it stays empty until then.
     */
    private var symbol = ""
    private var chartFragment: ChartFragment? = null

    /**
     * Holds at most one pending detail request: loadStockDetail disposes it before starting
     * another, and onDestroyView disposes it.
     */
    private var quoteSubscription: Disposable? = null
    /**
     * Live quote subscription group. It is replaced on resume, pull-to-refresh and kick-out, and
     * cancelled on pause and view destruction.
     */
    private var socketSubscription: SubscriptionGroup? = null

    private var pagerAdapter: PlateAdapter? = null
    private val tabTitles = ArrayList<String>()

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. It runs
     * the delayed refresh finish and the kick-out work, and onDestroyView clears all of its
     * callbacks.
     */
    private var handler = Handler()
    /**
     * Kept in a field so that onDestroyView can remove the same instance that setupScrollListener
     * added.
     */
    private val scrollListener = NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
        updateStickyState()
    }
    /**
     * Tab key resolved to a page index by PlateAdapter.getTabPosition; the default applies unless
     * the extras name another.
     */
    private var selectedTab = "video"

    /**
     * Reused buffer for getLocationInWindow, so scroll events do not allocate a new array each
     * time.
     */
    private val stickyLocation = IntArray(2)
    /**
     * Chart container's portrait top margin, captured on the first switch to landscape and
     * restored on return; 0 means nothing is saved.
     */
    private var savedTopMargin = 0
    /**
     * Last banner passed to showBanner. The close and text click handlers read it for tracking and
     * for the jump URL.
     */
    private var banner: AppBanner? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment has no arguments, and !! throws if they lack a
        // Stock, so creating it through newInstance is required.
        val stock = requireArguments().getParcelable<Stock>(STOCK_ARG_KEY)!!
        this.stock = stock
        val extras = arguments!!.getSerializable("key_extras") as? HashMap<*, *>
        if (extras != null) {
            val selectedTab = extras["extra_key_selected_tab"] as String?
            if (selectedTab != null) {
                this.selectedTab = selectedTab
            }
        }

        val quoteManager = QuoteManager.getInstance()
        // If QuoteManager already holds a matching stock, that instance replaces the unparcelled
        // copy, so every later setup step works on it.
        val found = quoteManager.findStock(stock)
        if (found != null) {
            this.stock = found
        }

        // Every setup call below reads this.stock, so all of them must come after the lookup
        // above. Only click handlers read symbol, so assigning it last is enough.
        this.setupTitleBar()
        this.setupScrollListener()

        this.setupPankou()

        setupRefresh()

        setupChartFragment()
        this.setupViewPager()

        this.updateOpenAccountBar()

        this.bindOptionalButton()
        this.bindClickListeners()
        this.setupDanmu()

        symbol = this.stock.symbol

        // Both results arrive asynchronously through showBanner and showGuessRanking, which need
        // the view to still exist.
        presenter.loadBanners(this.stock)
        presenter.loadGuessRanking()

    }

    private fun setupRefresh() {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Only pull-to-refresh is used; loading more at the bottom is switched off.
        refreshLayout.setEnableLoadMore(false)
        // Pull-to-refresh renews the socket feed and the chart only for Hong Kong stocks with a
        // logged-in user, then asks the current tab to refresh if it implements RefreshListener. The
        // refresh indicator is closed after a fixed 1 second rather than when the data arrives.
        refreshLayout.setOnRefreshListener {
            if (stock.isHkExchange && !UserModule.getModule().isBanned()) {
                refreshSocketSubscription()

                // Found by its tag in the child manager, the same tag setupChartFragment uses when
                // adding it.
                val chartFragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.name) as? ChartFragment
                chartFragment?.refreshIfVisible()
            }

            val current = pagerAdapter?.currentFragment
            if (current is RefreshListener) {
                current.onRefresh()
            }
            // Looks the view up again because the fragment's view may be gone a second later;
            // onDestroyView also drops this callback.
            handler.postDelayed({
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            }, 1000)
        }

    }

    /**
     * A null banner hides the whole container; otherwise it is shown with the banner text. The
     * field is updated in both cases.
     */
    override fun showBanner(banner: AppBanner?) {
        this.banner = banner
        if (banner != null) {
            requireView().findViewById<ConstraintLayout>(R.id.csl_advertising_container).show()
            requireView().findViewById<TextView>(R.id.tv_advertising).text = banner.text
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.csl_advertising_container).hide()
        }
    }

    private fun setupScrollListener() {
        // Waits for a layout pass in which the scroll view has a real height, then gives the
        // sticky container that same height so the tabs and pager fill one viewport. Passes with
        // height 0 keep the listener. After the first non-zero pass it is removed, so later
        // layouts do not reset the size.
        requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val scrollViewHeight =
                    requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view).getHeight()
                if (scrollViewHeight != 0) {
                    val params =
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollViewHeight)
                    requireView().findViewById<ConstraintLayout>(R.id.ll_sticky_container).setLayoutParams(params)

                    // removeOnGlobalLayoutListener exists only from API 16, so older devices use
                    // the deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view).viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })

        // Every scroll change re-evaluates whether the tab strip has reached the title bar.
        requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view).addOnScrollChangeListener(scrollListener)
    }

    /**
     * The shadow and the solid indicator colour are used only when the first page is selected and
     * the strip is stuck under the title bar. Any other page or position gets the bottom-tab
     * drawable and no shadow. It returns early if the sticky container is missing.
     */
    private fun updateStickyState() {
        if (getStickyContainer() == null) return
        if (requireView().findViewById<ViewPager>(R.id.view_pager).getCurrentItem() == 0 && isStickyAtTop()) {
            showTopShadow()
            applyIndicatorColor()
        } else {
            hideTopShadow()
            setIndicatorBottomBackground()
        }
    }

    private fun updateOpenAccountBar() {
        // The open-account bar appears only for Hong Kong stocks when the user module does not
        // report a ban; every other case hides it.
        if (!UserModule.getModule().isBanned() && stock.isHkExchange) {
            showOpenAccountBar()
        } else {
            hideOpenAccountBar()
        }
    }

    /**
     * Runs after a kick-out and passes !isBanned to the chart as it stands. Non-Hong Kong stocks
     * leave the chart untouched.
     */
    private fun updateChartAccountState() {
        if (stock.isHkExchange) {
            val f = childFragmentManager.findFragmentByTag(ChartFragment::class.java.name) as? ChartFragment
            f?.setDetailDisabled(!UserModule.getModule().isBanned())
        }
    }

    /**
     * Only the five-day line is tracked; other line types and the string argument are ignored.
     */
    override fun onLineChanged(type: LineType?, str: String?) {
        if (type == LineType.avg5d) {
            AnalyticsTracker.track("行情详情页", "点击五日", HashMap())
        }
    }

    /**
     * Type codes are 2 for US, 1 for Hong Kong and 0 otherwise. US is checked first, so a stock
     * flagged as both gets 2. preClose is set only when statistics exist. ei comes from the stock,
     * falling back to its detail, and Integer.valueOf throws NumberFormatException on non-numeric
     * text; for example, "3" gives 3.
     */
    private fun buildCategoryInfo(): CategoryInfo {
        val categoryInfo = CategoryInfo()
        categoryInfo.setMarketCode(stock.market, stock.code)
        if (stock.isUsExchange) {
            categoryInfo.type = 2
        } else if (stock.isHkExchange) {
            categoryInfo.type = 1
        } else {
            categoryInfo.type = 0
        }
        if (stock.statistics != null) {
            categoryInfo.preClose = stock.statistics.preClosePrice.toFloat()
        }
        categoryInfo.setIsHkUsHsgt(true)
        categoryInfo.exchange = stock.exchange
        if (!stock.ei.isNullOrEmpty()) {
            categoryInfo.ei = Integer.valueOf(stock.ei)
        } else if (stock.stockDetail != null && !stock.stockDetail.ei.isNullOrEmpty()) {
            categoryInfo.ei = Integer.valueOf(stock.stockDetail.ei)
        }
        return categoryInfo
    }

    /**
     * A missing user id becomes an empty string, and the market is upper-cased with the default
     * locale, so "hk" becomes "HK".
     */
    private fun buildTrackParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["userId"] = UserModule.getModule().getUserId() ?: ""
        params["market"] = stock.market.uppercase(Locale.getDefault())
        params["stockcode"] = stock.code
        return params
    }

    /**
     * Called on each resume. A successful response with data stores the detail on the stock, moves
     * the chart to the detail's ei index and posts StockEvent code 6. This fragment's own
     * onStockEvent receives that event, sees the same market code and refreshes the title bar.
     * Failed responses and null data leave everything unchanged.
     */
    private fun loadStockDetail() {
        quoteSubscription?.dispose()

        quoteSubscription = HttpProvider.instance.quoteV2Api.getStockDetail("", stock.symbol, stock.exchange)
            .subscribeWith(object : ResultSubscriber<FdResult<StockDetail>>() {
                override fun onNext(t: FdResult<StockDetail>?) {
                    if (t != null && t.isSuccess) {
                        val detail = t.data ?: return
                        stock.setStockDetail(detail)

                        // Integer.valueOf throws when the detail's ei is non-numeric.
                        val ei = detail.ei
                        if (!ei.isNullOrEmpty()) {
                            chartFragment?.setDisplayIndex(Integer.valueOf(ei))
                        }

                        EventBus.getDefault().post(StockEvent(stock, 6))
                    }
                }
            })
    }

    /**
     * onHighlight calls this so that dragging the chart's highlight cannot trigger
     * pull-to-refresh; enableRefresh reverses it.
     */
    fun disableRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
    }

    fun enableRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }

    /**
     * The share, short and rz callbacks do nothing. Search calls navigateBack on the app
     * navigation module, and back goes through interceptBackPressed with its result unused.
     */
    private fun setupTitleBar() {
        refreshTitleBar()

        requireView().findViewById<QuoteTitleBar>(R.id.title_bar).setQuoteTitleBarListener(object : QuoteTitleBar.QuoteTitleBarListener {

            override fun onShareClicked() {

            }

            override fun onShortClicked() {

            }

            override fun onSearchClicked() {
                activity?.let { AppNavigationModule.getModule().navigateBack(it) }
            }

            override fun onBackClicked() {
                interceptBackPressed()
            }

            override fun onRzClicked() {
            }
        })

        // The safe call skips the step when the layout has no such container.
        requireView().findViewById<LinearLayout>(R.id.ll_sub_title_container)?.run {
            show()
        }
    }

    private fun setupViewPager() {
        // Tab pages live in the child fragment manager, so their lifetime follows this fragment.
        pagerAdapter = PlateAdapter(childFragmentManager, stock)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(this)

        val commonNavigator = CommonNavigator(activity)
        commonNavigator.isAdjustMode = true
        // The tab count always follows pagerAdapter and is 0 while it is null. Title views are
        // built per index from the adapter's page titles.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return pagerAdapter?.count ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.typeface = Typeface.DEFAULT_BOLD
                val title = pagerAdapter?.getPageTitle(index) ?: ""
                simplePagerTitleView.text = title
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                simplePagerTitleView.normalColor = Color.parseColor("#666666")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                // A tap sets the pager item, and the pager then reports it through onPageSelected
                // like a swipe.
                simplePagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = index
                }
                return simplePagerTitleView
            }


            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // Height, corner radius and vertical offset are all 3dp and the width is 24dp,
                // converted to pixels for the current density.
                indicator.lineHeight = DensityUtils.dp2px(context, 3f).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(context, 24f).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(context, 3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = DensityUtils.dp2px(context, 3f).toFloat()
                indicator.setColors(Color.parseColor("#ffd500"))
                return indicator
            }


        }

        requireView().findViewById<MagicIndicator>(R.id.pager_indicator).navigator = commonNavigator
        // Binding makes the indicator follow the pager's scroll offsets and selections.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.pager_indicator), requireView().findViewById<ViewPager>(R.id.view_pager))
        // 定位到默认tab
        val position = pagerAdapter?.getTabPosition(selectedTab) ?: 0
        requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = position
    }

    private fun setupPankou() {
        // After a recreation the child manager already holds the panel under this tag, so a second
        // copy is not added.
        if (childFragmentManager.findFragmentByTag(PlatePankouFragment::class.java.name) == null) {
            val pankouFragment = PlatePankouFragment.newInstance(stock)
            FragmentUtils.replaceFragmentWithOptions(childFragmentManager, R.id.pankou_container, pankouFragment, PlatePankouFragment::class.java.name, false, true)
        }
    }

    private fun setupChartFragment() {
        // A restored chart is reused, but categoryInfo is built either way because its type
        // decides setDetailDisabled below. The cast throws if the tag belongs to a fragment of
        // another class.
        var fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.name)
        val categoryInfo = buildCategoryInfo()
        if (fragment == null) {
            fragment = ChartFragment.newInstance(categoryInfo)
            FragmentUtils.replaceFragmentWithOptions(childFragmentManager, R.id.fl_chart_container, fragment,
                    ChartFragment::class.java.name, false, true)
        }
        chartFragment = fragment as ChartFragment

        chartFragment?.apply {
            // True only for a Hong Kong stock (type 1) whose user is not reported as banned.
            setDetailDisabled(
                categoryInfo.type == 1
                        && !UserModule.getModule().isBanned()
            )
            // Registered on new and restored charts alike, so chart callbacks reach onLineChanged,
            // canScroll, onReset and the highlight handlers here.
            setChartFragmentListener(this@PlateFragment)
        }
    }

    /**
     * Removing a stock needs no login. Adding goes through navigateIfLoggedIn and only runs once
     * the callback reports a login. Both paths show a toast, track the result ("否" on removal, "是"
     * on addition) and redraw the button.
     */
    private fun bindOptionalButton() {
        updateOptionalButton()
        requireView().findViewById<TextView>(R.id.tv_add_optional).setOnClickListener {
            if (StockWatchlist.containsStock(stock)) {
                StockWatchlist.removeStock(stock)
                val resources = QuoteManager.getAppContext().resources
                ToastUtils.showToast(resources.getString(R.string.text_removed))
                AnalyticsTracker.track(
                    "行情详情页",
                    "添加自选",
                    mapOf(
                        "market" to stock.getMarket().uppercase(Locale.getDefault()),
                        "stockcode" to stock.code,
                        "addresult" to "否"
                    )
                )
                updateOptionalButton()
            } else {
                // activity!! throws if the fragment is detached when the button is tapped.
                QuoteManager.getInstance().navigateIfLoggedIn(activity!!, ConfigCallback { isLogined, _ ->
                    if (isLogined) {
                        // When the watchlist is at its limit, a failure toast is shown and nothing
                        // is added or tracked.
                        if (!StockWatchlist.isUnderLimit()) {
                            ToastUtils.showToast(
                                QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed)
                            )
                            return@ConfigCallback
                        }
                        StockWatchlist.addNewStock(stock)

                        ToastUtils.showToast(
                            QuoteManager.getAppContext().resources.getString(R.string.text_added)
                        )

                        AnalyticsTracker.track(
                            "行情详情页",
                            "添加自选",
                            mapOf(
                                "market" to stock.getMarket().uppercase(Locale.getDefault()),
                                "stockcode" to stock.code,
                                "addresult" to "是"
                            )
                        )

                        updateOptionalButton()
                    }
                })
            }
        }
    }

    /**
     * isSelected drives the button's state-list styling, and the text switches between the added
     * and not-added labels.
     */
    private fun updateOptionalButton() {
        val tvAddOptional: TextView = requireView().findViewById(R.id.tv_add_optional)
        if (StockWatchlist.containsStock(stock)) {
            tvAddOptional.isSelected = true
            tvAddOptional.text = "已自选"
        } else {
            tvAddOptional.isSelected = false
            tvAddOptional.text = "+自选"
        }
    }

    /**
     * Shown only when QuoteManager is enabled, the stock is an A-share plate or stock, and the
     * manager's listener does not intercept. Runs on every resume, so these conditions are checked
     * again each time.
     */
    private fun updateRecordSameLayout() {
        val canvas = if (QuoteManager.enabled && (stock.isAPlate || stock.isAStock)) {
            if (QuoteManager.getInstance().listener.shouldIntercept()) {
                false
            } else {
                true
            }
        } else {
            false
        }
        requireView().findViewById<View>(R.id.layout_record_same).visibleOrGone(
            canvas
        )
    }

    private fun bindClickListeners() {
        // The listener reports back through the lambda; on success the entry hides itself.
        requireView().findViewById<View>(R.id.layout_record_same).setOnClickListener { view ->
            QuoteManager.getInstance().listener.onStockClick(activity, stock) { success ->
                if (success) {
                    view.visibleOrGone(false)
                }
            }
        }

        // Opens the posting page scoped to this plate, with symbol as QUERY_ID and KIND "sector",
        // then tracks the tap.
        requireView().findViewById<LinearLayout>(R.id.ll_publish).setOnClickListener {
            val params = HashMap<String, Any?>()
            params["QUERY_ID"] = symbol
            params["KIND"] = "sector"
            AppNavigationModule.getModule().navigateWithExtras(requireActivity(), params)
            AnalyticsTracker.track(
                "行情详情页",
                "点击输入框",
                buildTrackParams()
            )
        }

        // Opens the topic list for the same symbol and passes the stock name as its title.
        requireView().findViewById<ConstraintLayout>(R.id.ll_comment_container).setOnClickListener {

            val params = HashMap<String, Any>()
            params["QUERY_ID"] = symbol
            params["KIND"] = "sector"
            params["TITLE"] = stock.name
            Router.openPageWithParams(activity, NavPage.APP_QUOTATION_TOPIC_LIST, params)

            AnalyticsTracker.track(
                "行情详情页",
                "查看评论",
                buildTrackParams()
            )
        }

        // Closing only hides the container; the banner field stays set. Tracking happens only
        // while a banner exists.
        requireView().findViewById<IconFontView>(R.id.ifv_advertising_close).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.csl_advertising_container).hide()
            if (banner != null) {
                AnalyticsTracker.track(
                    "行情详情页",
                    "关闭推荐广告",
                    banner!!.toParams()
                )
            }
        }

        // Needs both an attached activity and a banner; otherwise the tap does nothing.
        requireView().findViewById<TextView>(R.id.tv_advertising).setOnClickListener {
            val activity = activity
            if (activity != null && banner != null) {
                AppNavigationModule.getModule().openUrl(activity, banner!!.jumpUrl)
                AnalyticsTracker.track(
                    "行情详情页",
                    "点击推荐广告",
                    banner!!.toParams()
                )
            }
        }
    }

    /**
     * Indexes at or above the page count are ignored; with no adapter the count is 0, so every
     * call is ignored.
     */
    fun setCurrentTab(index: Int) {
        if (index < (pagerAdapter?.count ?: 0)) {
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = index
        }
    }

    /**
     * Hidden when there is no ranking; otherwise shown and bound to the ranking and this stock.
     */
    override fun showGuessRanking(ranking: StockGuessRanking?) {
        requireView().findViewById<GuessUpDownView>(R.id.guess_up_down)
            .visibleOrGone(ranking != null)
        if (ranking != null) {
            requireView().findViewById<GuessUpDownView>(R.id.guess_up_down).bindRanking(ranking, stock)
        }
    }

    override fun onPageScrolled(i: Int, v: Float, i2: Int) {

    }

    /**
     * The instrumentation enter/exit calls bracket the handler. The adapter learns the new index,
     * the sticky state is rechecked because the shadow depends on page 0, and the switch is
     * reported with the page title.
     */
    override fun onPageSelected(i: Int) {
        NBSActionInstrumentation.onPageSelectedEnter(i, this)
        pagerAdapter?.setSelectedIndex(i)
        updateStickyState()

        val title = pagerAdapter?.getPageTitle(i) ?: ""
        QuoteEventTracker.reportStockTabSwitch(i, title, stock)
        NBSActionInstrumentation.onPageSelectedExit()
    }

    override fun onPageScrollStateChanged(i: Int) {

    }

    override fun onSkinChanged(skin: SkinConfig?) {
        super.onSkinChanged(skin)

        // A skin named "dark", in any letter case, selects the dark chart theme. Any other skin,
        // or null, selects white. Either way the chart repaints fully.
        if (skin != null && skin.skinName.equals("dark", ignoreCase = true)) {
            ChartTheme.setMode(ChartTheme.ThemeMode.DARK)
            chartFragment?.refreshAll()
        } else {
            ChartTheme.setMode(ChartTheme.ThemeMode.WHITE)
            chartFragment?.refreshAll()
        }
    }

    private fun applyIndicatorColor() {
        requireView().findViewById<MagicIndicator>(R.id.pager_indicator).setBackgroundColor(getSkinColor(R.color.ggt_bg_login_white))
    }

    private fun setIndicatorBottomBackground() {
        requireView().findViewById<MagicIndicator>(R.id.pager_indicator).setBackground(
            getSkinDrawable(R.drawable.ggt_bg_index_stock_fragment_bottom_tab)
        )
    }

    private fun getStickyContainer(): View? =
        requireView().findViewById<ConstraintLayout>(R.id.ll_sticky_container)

    /**
     * The early return avoids setting the same visibility again on every scroll event;
     * hideTopShadow does the same.
     */
    private fun showTopShadow() {
        if (requireView().findViewById<ImageView>(R.id.in_top_shadow).visibility == View.VISIBLE) return
        requireView().findViewById<ImageView>(R.id.in_top_shadow).visibility = View.VISIBLE
    }

    private fun hideTopShadow() {
        if (requireView().findViewById<ImageView>(R.id.in_top_shadow).visibility == View.INVISIBLE) return
        requireView().findViewById<ImageView>(R.id.in_top_shadow).visibility = View.INVISIBLE
    }

    /**
     * Null-safe because the layout may not contain the bar; it returns early if the bar is already
     * in the target state.
     */
    private fun showOpenAccountBar() {
        val v = requireView().findViewById<View>(R.id.layout_open_account)
        if (v != null && v.visibility == View.VISIBLE) {
            return
        }
        v?.visibility = View.VISIBLE
    }

    private fun hideOpenAccountBar() {
        val v = requireView().findViewById<View>(R.id.layout_open_account)
        if (v != null && v.visibility == View.GONE) {
            return
        }
        v?.visibility = View.GONE
    }

    /**
     * Compares the container's y in the window with the status bar plus the title bar's measured
     * height, allowing 2px of slack. For example, with a status bar of 72 and a title bar of 132
     * the limit is 206, so a top of 205 counts as stuck and 207 does not. It returns false when
     * the status bar height is unknown.
     */
    private fun isStickyAtTop(): Boolean {

        val stickyContainer = getStickyContainer() ?: return false
        stickyContainer.getLocationInWindow(stickyLocation)
        val top = stickyLocation[1]
        var systemBarTop = getStatusBarHeight()
        if (systemBarTop == -1) {
            return false
        }
        return top <= systemBarTop + requireView().findViewById<QuoteTitleBar>(R.id.title_bar).measuredHeight + 2
    }

    /**
     * Reads the platform's status_bar_height dimension and returns -1 when the resource id is not
     * found.
     */
    private fun getStatusBarHeight(): Int {
        val identifier = context!!.getResources().getIdentifier("status_bar_height", "dimen", "android")
        return if (identifier > 0) context!!.getResources().getDimensionPixelSize(identifier) else -1
    }

    private fun refreshTitleBar() {
        requireView().findViewById<QuoteTitleBar>(R.id.title_bar).setData(stock)
    }

    /**
     * In any non-portrait orientation, back only requests portrait and consumes the press; in
     * portrait it falls through to the base handling.
     */
    override fun interceptBackPressed(): Boolean {
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return true
        }
        return super.interceptBackPressed()
    }

    /**
     * A quoteId of 1 requests landscape, and any other value requests portrait. Only the landscape
     * request is tracked, and the method always returns true.
     */
    override fun canScroll(quoteId: Int): Boolean {
        val LANDSCAPE_MODE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val PORTRAIT_MODE = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val requestedOrientation = if (quoteId == 1) LANDSCAPE_MODE else PORTRAIT_MODE
        activity!!.requestedOrientation = requestedOrientation

        if (requestedOrientation == LANDSCAPE_MODE) {
            AnalyticsTracker.track("行情详情页", "点击全屏", HashMap())
        }
        return true
    }

    override fun onReset() {
        val intent = Intent(activity, ChartSettingActivity::class.java)
        startActivity(intent)

        AnalyticsTracker.track("行情详情页", "点击设置图标", HashMap())
    }

    override fun onHighlight() {
        disableRefresh()
    }

    override fun onHighlightCleared() {
        enableRefresh()
    }

    override fun onDrag() {}

    override fun onDragEnd() {}

    private fun applyPortraitLayout() {}

    private fun applyLandscapeLayout() {}

    /**
     * The first branch restores the portrait layout: it re-shows the panels, restores the bottom
     * action margin and chart height, and puts back savedTopMargin. The other branch hides those
     * panels and clears the bottom margin. It then stretches the chart to the screen height minus
     * 1dp and minus the landscape title bar height. For example, 1080px minus 3px minus 120px
     * gives 957px.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (activity!!.requestedOrientation == Configuration.ORIENTATION_PORTRAIT) {
            updateOpenAccountBar()
            requireView().findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_other_container).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_danmu_container).visibility = View.VISIBLE

            val quoteNestedScrollView = requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view)
            val params = quoteNestedScrollView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(
                0, 0, 0, resources
                    .getDimensionPixelOffset(R.dimen.quote_bottom_action_height)
            )

            val FlChartContainer = requireView().findViewById<FrameLayout>(R.id.fl_chart_container)
            val chartContainerParams = FlChartContainer?.layoutParams as ViewGroup.MarginLayoutParams
            chartContainerParams.height = resources.getDimensionPixelSize(R.dimen.quote_chart_height)
            // Restores the saved margin and then resets it to 0, so the next switch to landscape
            // captures a fresh value.
            chartContainerParams.setMargins(0, savedTopMargin, 0, 0)
            savedTopMargin = 0

            applyPortraitLayout()
        } else {
            requireView().findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_other_container).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_danmu_container).visibility = View.GONE

            val quoteNestedScrollView = requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view)
            val params = quoteNestedScrollView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(
                0, 0, 0, 0
            )
            hideOpenAccountBar()
            val divideHeight = DensityUtils.dp2px(context!!, 1f)
            val FlChartContainer = requireView().findViewById<FrameLayout>(R.id.fl_chart_container)
            val chartContainerParams = FlChartContainer?.layoutParams as ViewGroup.MarginLayoutParams
            val screenHeight = context!!.getResources().displayMetrics.heightPixels - divideHeight
            // Saved only when nothing is stored yet, so a repeated landscape pass does not
            // overwrite the portrait margin with the 1dp landscape value.
            if (savedTopMargin == 0) {
                savedTopMargin = chartContainerParams.topMargin
            }

            chartContainerParams.topMargin = divideHeight
            chartContainerParams.height = screenHeight - resources.getDimensionPixelOffset(R.dimen.quote_land_title_bar_height)

            applyLandscapeLayout()
        }
    }

    /**
     * Only enabled events act. They show the entry according to QuoteManager.enabled alone,
     * without the stock-type and intercept checks of updateRecordSameLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: SwitchHolder?) {
        if (event == null) return
        if (event.enabled) {
            requireView().findViewById<View>(R.id.layout_record_same).visibleOrGone(QuoteManager.enabled)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        if (stock != null) {
            val stock1 = event.stock
            if (stock1 != null) {
                if (TextUtils.equals(
                        stock1.getMarketCode().lowercase(Locale.getDefault()),
                        stock.marketCode.lowercase(Locale.getDefault()))
                ) {
                    refreshTitleBar()
                }
            }
        }
    }

    /**
     * With no thread mode set, EventBus delivers on the posting thread, so the work is posted to
     * the handler's looper before it touches views and subscriptions.
     */
    @Subscribe
    fun onKickOut(kickoutEvent: EmptyHolder) {
        handler.post {
            updateOpenAccountBar()
            updateChartAccountState()
            refreshSocketSubscription()
        }
    }

    private fun setupDanmu() {

    }

    override fun hideLoading() {

    }

    fun showLoading() {

    }

    /**
     * Each resume rechecks the record entry, opens a fresh socket subscription, reloads the detail
     * and rechecks the account bar, all inside the instrumentation resume bracket.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(PlateFragment::class.java.getName(), "com.brisazo.elderwand.quote.detail.plate.PlateFragment")
        super.onResume()

        updateRecordSameLayout()
        refreshSocketSubscription()
        loadStockDetail()
        updateOpenAccountBar()

        QuoteEventTracker.reportStockView(stock.getMarket(), stock.code)
        NBSFragmentSession.fragmentSessionResumeEnd(PlateFragment::class.java.getName(), "com.brisazo.elderwand.quote.detail.plate.PlateFragment")
    }

    /**
     * Only the socket feed stops on pause; a pending detail request keeps running until
     * onDestroyView.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(PlateFragment::class.java.getName(), isVisible())
        super.onPause()

        cancelSocketSubscription()
    }

    /**
     * The old group is cancelled before a new one is made, so only one subscription stays live.
     * Hong Kong stocks with an unbanned user use the single-delay subscription, and every other
     * case uses subscribeStock.
     */
    private fun refreshSocketSubscription() {
        socketSubscription?.cancelAll()
        socketSubscription =
            if (stock.isHkExchange && !UserModule.getModule().isBanned()) {
                StockRequests.subscribeStocksSingleDelay(listOf(stock))
            } else {
                StockRequests.subscribeStock(stock)
            }
    }

    private fun cancelSocketSubscription() {
        socketSubscription?.cancelAll()
    }

    /**
     * Releases both subscriptions, drops pending handler callbacks and detaches the scroll
     * listener, so none of them outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        socketSubscription?.cancelAll()
        quoteSubscription?.dispose()

        handler.removeCallbacksAndMessages(null)
        view?.findViewById<FCNestedScrollView>(R.id.nested_scroll_view)?.removeOnScrollChangeListener(scrollListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(PlateFragment::class.java.getName(), "com.brisazo.elderwand.quote.detail.plate.PlateFragment", container)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val v = inflater.inflate(R.layout.plate_fragment, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(PlateFragment::class.java.getName(), "com.brisazo.elderwand.quote.detail.plate.PlateFragment")
        return v
    }

    /**
     * Called by QBaseFragment to build the presenter that loadBanners and loadGuessRanking run on.
     */
    override fun createPresenter(): PlatePresenter {
        return PlatePresenter(this)
    }

    /**
     * The instrumentation calls here and in onStart and setUserVisibleHint only wrap the base
     * class calls and leave the fragment's behaviour unchanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(PlateFragment::class.java.getName())
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(PlateFragment::class.java.getName())
    }

    public override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PlateFragment::class.java.getName(), "com.brisazo.elderwand.quote.detail.plate.PlateFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(PlateFragment::class.java.getName(), "com.brisazo.elderwand.quote.detail.plate.PlateFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, PlateFragment::class.java.getName())
        super.setUserVisibleHint(isVisibleToUser)
    }

}
