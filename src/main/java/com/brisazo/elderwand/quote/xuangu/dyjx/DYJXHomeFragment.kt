/*
 * Fragment for a strategy stock-pool home page that works in one of two modes, DYJX or ZLZJZZ,
 * chosen by a fragment argument. It shows a header, an intro text, period buttons, profit figures,
 * a trend chart and a child stock-list fragment. onViewCreated wires the clicks, builds the
 * header, styles the title bar, sizes the list container after layout, attaches the list and asks
 * the presenter for data. The presenter answers through showHeader and showStrategyPoolTrend. The
 * trend is cached in trendData, so a period switch redraws the chart and profit figures without a
 * new request. Scrolling past a spacer switches the title bar between a transparent style and a
 * white style.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.lorneza.StockFormatter
import com.brisazo.elderwand.domainconfig.DomainKey
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyPoolTrend
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentDyjxHomeBinding
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.OptionalRefreshManager
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListenerManager
import com.brisazo.elderwand.quote.widget.QEllipsizeTextView
import com.brisazo.elderwand.quote.xuangu.dyjx.header.XuanGuTitleHeaderViewHolder
import com.brisazo.elderwand.quote.xuangu.zlzz.ZLZZHomeActivity
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.getDimenPx
import com.brisazo.vision.ktx.getStatusBarHeight
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.ktx.show
import com.brisazo.visionapp.router.AppNavigationModule
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Acts as the PoolTrendView for DYJXHomePresenter, which drives the loading, error, empty and
 * content states and delivers the header and trend data.
 */
class DYJXHomeFragment : QBaseFragment<DYJXHomePresenter>(), PoolTrendView {

    /**
     * Assigned in onViewCreated; every method that touches views assumes that has already
     * happened.
     */
    private lateinit var binding: FragmentDyjxHomeBinding

    /**
     * Set from arguments in onPreCreate; ZLZJZZ changes the titles, the share bill type, the
     * history and list strategy type, and the browse event name.
     */
    private var homeType: XuanGuHomeType = XuanGuHomeType.DYJX
    /**
     * Registered in onViewCreated, unregistered in onDestroyView, and also handed to the header
     * holder when it binds.
     */
    private var pluginHost: EmptyListenerManager = EmptyListenerManager(
        listOf(
            XuanGuFollowListenerManager(),
            OptionalRefreshManager()
        )
    )
    /**
     * Created in setupHeader; supplies the collapsed title for updateTitleStyle and receives the
     * list's update time.
     */
    private var headerHolder: XuanGuTitleHeaderViewHolder? = null

    /**
     * Reused across view recreation when the child fragment manager still holds it under its
     * class-name tag.
     */
    private var stockListFragment: DYJXStockListFragment? = null

    /**
     * Last trend received; updateTrendChart and updateProfitView both read it, so period switches
     * re-render without reloading.
     */
    private var trendData: StrategyPoolTrend? = null

    // "1" = one month, "2" = three months, "3" = one year
    private var period: String = "1"
    /**
     * Current title-bar style; lets updateTitleStyle ignore scroll events that do not change the
     * style.
     */
    private var titleBarColored: Boolean = false
    /**
     * Scroll view height minus the status bar and title bar, computed once after the first
     * non-zero layout.
     */
    private var contentHeight: Int = 0
    /**
     * Browse-event timer, created on each show and disposed on each hide.
     */
    private var timerDisposable: io.reactivex.disposables.Disposable? = null

    override fun getLayoutId(): Int = R.layout.fragment_dyjx_home

    /**
     * Titles for analytics and the header, chosen by homeType.
     */
    override fun getSensorsTitle(): String = if (homeType == XuanGuHomeType.ZLZJZZ) {
        "主力追踪"
    } else {
        "调研精选"
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // A missing argument, or one of another type, falls back to DYJX.
        homeType = arguments?.getSerializable("XUAN_GU_HOME_TYPE") as? XuanGuHomeType
            ?: XuanGuHomeType.DYJX
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentDyjxHomeBinding.bind(view)
        binding.titleBar.setLeftTextAction({ onBackClick() })
        // The click does nothing until the list fragment has current data to share.
        binding.toolBarShare.onSingleClick {
            stockListFragment?.getCurrentData()?.let {
                AppNavigationModule.getModule()
                    .navigateWithQuery(
                        requireActivity(),
                        mapOf(
                            "_isBill" to true,
                            "_billType" to if (homeType == XuanGuHomeType.ZLZJZZ) "zlzz" else "dyjx",
                            "_data" to it,
                            "url" to DomainManager.getPageDomain(DomainKey.SHARE_DZJY)
                        )
                    )
            }
        }
        // maxLines == 2 serves as the collapsed marker, so the button toggles between the two
        // states.
        binding.ifvExpand.setOnClickListener {
            if (binding.tvStrategyIntroDesc.maxLines == 2) {
                expandIntro()
            } else {
                collapseIntro()
            }
        }
        // When the description view reports ellipsizing, the intro is expanded.
        binding.tvStrategyIntroDesc.setEllipsizeListener(
            QEllipsizeTextView.EllipsizeListener { expandIntro() }
        )
        // Each option's tag holds its period code; the same tags are compared in
        // updateOptionSelection.
        binding.tvOption1.onSingleClick { setPeriod(it.tag.toString()) }
        binding.tvOption2.onSingleClick { setPeriod(it.tag.toString()) }
        binding.tvOption3.onSingleClick { setPeriod(it.tag.toString()) }
        binding.llHistoryStocks.onSingleClick {
            startActivity(
                HistoryStockListActivity.createIntent(
                    requireActivity(),
                    if (homeType == XuanGuHomeType.ZLZJZZ) StrategyType.ZLZZ else StrategyType.DYJX
                )
            )
        }
        // setupHeader runs first because updateTitleStyle and the list's page callback both read
        // headerHolder.
        setupHeader()
        // force = true applies the initial style even though titleBarColored already equals the
        // requested value.
        updateTitleStyle(force = true, active = titleBarColored)
        applyTopInsets()
        setupProgressContent()
        setupScrollListener()
        updateOptionSelection()
        setupStockList()
        AnalyticsTracker.trackPageView(getSensorsTitle())
        pluginHost.register()
        QuoteManager.getInstance().sendFollowStatus(XuanGuHomeType.CDFT.value)
        // Runs last, after the retry listener and the list are in place.
        loadPoolData()
    }

    /**
     * The presenter gets the homeType value held when it is created.
     */
    override fun createPresenter(): DYJXHomePresenter = DYJXHomePresenter(this).apply {
        this.homeType = this@DYJXHomeFragment.homeType
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Stops the browse events while hidden; onAfterShow starts a new timer.
        timerDisposable?.dispose()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Reports a browse event every 3 seconds while the page is visible
        timerDisposable = io.reactivex.Flowable.interval(3, 3, TimeUnit.SECONDS).subscribe {
            AnalyticsTracker.track(
                getSensorsTitle(),
                if (homeType == XuanGuHomeType.ZLZJZZ) {
                    "主力追踪浏览"
                } else {
                    "调研精选浏览"
                },
                hashMapOf()
            )
        }
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pluginHost.unregister()
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun hideLoading() {
        // Ending the loading state shows the content view.
        binding.progressContent.showContent()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    /**
     * Each header delivery resets the intro to collapsed and makes links in the brief clickable.
     */
    override fun showHeader(headerDto: HeaderDto) {
        headerHolder?.bind(headerDto)
        binding.tvStrategyIntroDesc.text = headerDto.brief
        binding.tvStrategyIntroLogicDesc.text = headerDto.logic
        binding.tvStrategyIntroDesc.movementMethod =
            LinkMovementMethod.getInstance()
        collapseIntro()
    }

    override fun showStrategyPoolTrend(data: StrategyPoolTrend) {
        // Cached before rendering, so later period switches can redraw from it.
        trendData = data
        updateTrendChart()
        updateProfitView()
    }

    private fun collapseIntro() {
        // Swaps the icon-font glyph on the toggle and hides the group with the extra intro views.
        binding.ifvExpand.text = "\uE6D9"
        binding.tvStrategyIntroDesc.maxLines = 2
        binding.groupIntro.hide()
    }

    private fun expandIntro() {
        // Unlimited lines show the full brief; the group with the extra intro views becomes
        // visible.
        binding.ifvExpand.text = "\uE6E1"
        binding.tvStrategyIntroDesc.maxLines = Integer.MAX_VALUE
        binding.groupIntro.show()
    }

    private fun applyTopInsets() {
        // The status-bar height is added as top padding to both the title bar and the share
        // button, so their content sits below the status bar.
        val statusBarHeight = requireActivity().getStatusBarHeight()
        binding.titleBar.setPadding(0, statusBarHeight, 0, 0)
        binding.toolBarShare.setPadding(
            requireActivity().dp2px(15f),
            statusBarHeight,
            requireActivity().dp2px(16f),
            0
        )
    }

    private fun setupScrollListener() {
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val contentViewHeight = binding.nestedScrollView.height
                // Layout can run before the view has a height, so the listener waits for a
                // positive value. Example: height 2000, status bar 60, title bar 132 gives
                // contentHeight 1808. The container then gets 1808 minus 40dp, which is 1688 at
                // density 3.
                if (contentViewHeight > 0) {
                    contentHeight = contentViewHeight -
                        requireActivity().getStatusBarHeight() -
                        requireActivity().getDimenPx(R.dimen.title_bar_height)
                    binding.stockFragmentContainer.layoutParams.height =
                        contentHeight - requireActivity().dp2px(40f)
                    if (Build.VERSION.SDK_INT >= 16) {
                        // Removing the listener makes the sizing run only once.
                        binding.nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        binding.nestedScrollView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })
        // The title style turns white once scrollY reaches the top of the spacer view and turns
        // back when scrolling above it.
        binding.nestedScrollView.addOnScrollChangeListener { _, _, scrollY, _, _ ->
            updateTitleStyle(false, scrollY >= binding.space.top)
        }
    }

    private fun setupProgressContent() {
        // The retry action of the progress view repeats the pool request for the current period.
        binding.progressContent.setProgressItemClickListener(ProgressContent.ProgressItemClickListener {
            loadPoolData()
        })
    }

    private fun setupHeader() {
        headerHolder = XuanGuTitleHeaderViewHolder.create(binding.vhTitleHeader) {
            it.bind(homeType, getSensorsTitle(), pluginHost)
        }
        // Relies on create returning a holder; the `!!` throws if it does not.
        binding.vhTitleHeader.bind(headerHolder!!)
    }

    private fun loadPoolData() {
        // The period string is sent as an integer, so "1" becomes 1.
        showLoading()
        presenter.loadData(period.toInt())
    }

    private fun setupStockList() {
        val tag = DYJXStockListFragment::class.java.name
        if (stockListFragment == null) {
            // A list fragment restored by the child fragment manager is looked up by tag first, so
            // a second copy is not added.
            stockListFragment = childFragmentManager.findFragmentByTag(tag) as? DYJXStockListFragment
        }
        if (stockListFragment == null) {
            stockListFragment = DYJXStockListFragment.createInstance(
                if (homeType == XuanGuHomeType.ZLZJZZ) StrategyType.ZLZZ else StrategyType.DYJX
            )
            FragmentHelper.replaceFragmentWithOptions(
                childFragmentManager,
                R.id.stock_fragment_container,
                stockListFragment,
                tag,
                false,
                false,
                true
            )
        }
        // The page callback is attached to both a newly created and a restored list fragment.
        stockListFragment?.setPageCallback { count, updateTs ->
            binding.tvStockPoolSize.text = "当前股池 ${count}只"
            headerHolder?.setUpdateTime(updateTs)
        }
    }

    /**
     * The title comes from period, and any unknown code is treated as one month.
     */
    private fun updateProfitView() {
        binding.tvProfitTitle.text = when (period) {
            "1" -> "近1月收益"
            "2" -> "近3月收益"
            "3" -> "近1年收益"
            else -> "近1月收益"
        }

        // Without trend data only the title is updated.
        trendData?.let { data ->
            val value = when (period) {
                "1" -> data.oneMonthCumreturn.also { binding.tvProfitTitle.text = "近1月收益" }
                "2" -> data.threeMonthCumreturn.also { binding.tvProfitTitle.text = "近3月收益" }
                "3" -> data.yearCumreturn.also { binding.tvProfitTitle.text = "近1年收益" }
                else -> data.oneMonthCumreturn.also { binding.tvProfitTitle.text = "近1月收益" }
            }
            if (value == null) {
                binding.tvProfitValue.text = "--"
            } else {
                // Ratios are scaled by 100; for example 0.1234 is shown with two decimals as 12.34
                // percent, and the text color is picked from the scaled value.
                binding.tvProfitValue.text =
                    StockFormatter.formatPercentDefault(value * 100, true, 2)
                binding.tvProfitValue.setTextColor(
                    StockFormatter.getColorByValue(
                        requireActivity(),
                        value.toFloat() * 100
                    )
                )
            }

            // Total return uses the same scaling and coloring, and a null value shows "--".
            data.allCumreturn?.let { value ->
                binding.tvTotalProfitValue.text =
                    StockFormatter.formatPercentDefault(value * 100, true, 2)
                binding.tvTotalProfitValue.setTextColor(
                    StockFormatter.getColorByValue(
                        requireActivity(),
                        value.toFloat() * 100
                    )
                )
            } ?: run {
                binding.tvTotalProfitValue.text = "--"
            }

            // Drawdown is shown as a magnitude, so -0.085 becomes 8.50 percent, without a
            // value-based color.
            data.maxDrawdown?.let { value ->
                binding.tvMaxDownValue.text =
                    StockFormatter.formatPercent(abs(value) * 100, true, 2, false)
            } ?: run {
                binding.tvMaxDownValue.text = "--"
            }

            // Win rate is scaled by 100 like the others, and null shows "--".
            data.winRate?.let {
                binding.tvWinRate.text = StockFormatter.formatPercent(it * 100, true, 2, false)
            } ?: run {
                binding.tvWinRate.text = "--"
            }
        }
    }

    /**
     * Returns early when the style is unchanged, unless forced.
     */
    private fun updateTitleStyle(force: Boolean, active: Boolean) {
        if (!force && titleBarColored == active) {
            return
        }
        titleBarColored = active
        if (active) {
            // Only DYJXHomeActivity and ZLZZHomeActivity hosts get their status bar recolored;
            // other hosts keep their own.
            if (requireActivity() is DYJXHomeActivity) {
                (requireActivity() as? DYJXHomeActivity)?.setStatusColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.color_white
                    )
                )
            } else if (requireActivity() is ZLZZHomeActivity) {
                (requireActivity() as? ZLZZHomeActivity)?.applyStatusBarColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.color_white
                    )
                )
            }
            // The white style shows the header title with dark text and icons.
            binding.titleBar.setTitle(headerHolder?.title)
            binding.titleBar.setLeftTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.quote_detail_black
                )
            )
            binding.toolBarShare.setTextColor(
                ContextCompat.getColor(requireActivity(), R.color.quote_detail_black)
            )
            binding.titleBar.setTitleBarBgColor(
                ContextCompat.getColor(requireActivity(), R.color.color_white)
            )
        } else {
            if (requireActivity() is DYJXHomeActivity) {
                (requireActivity() as? DYJXHomeActivity)?.setStatusColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        android.R.color.transparent
                    )
                )
            } else if (requireActivity() is ZLZZHomeActivity) {
                (requireActivity() as? ZLZZHomeActivity)?.applyStatusBarColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        android.R.color.transparent
                    )
                )
            }
            // The transparent style clears the title and uses white text over the header.
            binding.titleBar.setTitle("")
            binding.titleBar.setLeftTextColor(
                ContextCompat.getColor(requireActivity(), R.color.color_white)
            )
            binding.toolBarShare.setTextColor(
                ContextCompat.getColor(requireActivity(), R.color.color_white)
            )
            binding.titleBar.setTitleBarBgColor(
                ContextCompat.getColor(requireActivity(), android.R.color.transparent)
            )
        }
    }

    /**
     * Works on a copy of trendData and returns early when no trend has arrived yet.
     */
    private fun updateTrendChart() {
        var s = trendData?.copy()
        if (s == null) {
            return
        }
        // Period "1" keeps the last 20 points and "2" the last 60; for example, 250 points with
        // period "2" leave 60. Any other code keeps the whole series, and takeLast returns every
        // point when there are fewer.
        if (period == "1") {
            s.trends = s.trends.takeLast(20)
            s.klines = s.klines.takeLast(20)
        } else if (period == "2") {
            s.trends = s.trends.takeLast(60)
            s.klines = s.klines.takeLast(60)
        } else {
            s.trends = s.trends
            s.klines = s.klines
        }

        // Convert each ratio to a percentage change relative to the base point
        rebaseOnFirst(s.trends)
        rebaseOnFirst(s.klines)
        binding.trendLineChart.setTrendData(s)
    }

    /**
     * Rebases every point on the first one, so the series starts at 0 and shows percent change.
     * Example: first ratio 1.25 and a later ratio 1.50 give (1.50 - 1.25) * 100 / 1.25 = 20. An
     * empty series is left as it is.
     */
    private fun rebaseOnFirst(points: List<StrategyPoolTrend.Trend>) {
        // A null first ratio, which includes an empty list, leaves the series untouched.
        val first = points.firstOrNull()?.ratio ?: return
        points.forEach {
            it.ratio = (it.ratio - first) * 100 / first
        }
    }

    private fun updateOptionSelection() {
        // Exactly one option is selected when period matches one of the three tags.
        binding.tvOption1.isSelected = (period == binding.tvOption1.tag.toString())
        binding.tvOption2.isSelected = (period == binding.tvOption2.tag.toString())
        binding.tvOption3.isSelected = (period == binding.tvOption3.tag.toString())
    }

    /**
     * Choosing the current period again is ignored. A new period updates the selection, the profit
     * view and the chart from cached data, without a new request.
     */
    private fun setPeriod(p: String) {
        if (period != p) {
            period = p
            updateOptionSelection()
            updateProfitView()
            updateTrendChart()
        }
    }

    companion object Factory {
        /**
         * The type is stored in arguments so it is available again when the fragment is recreated.
         */
        fun newInstance(xuanGuHomeType: XuanGuHomeType): DYJXHomeFragment {
            val fragment = DYJXHomeFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("XUAN_GU_HOME_TYPE", xuanGuHomeType)
            }
            return fragment
        }
    }
}
