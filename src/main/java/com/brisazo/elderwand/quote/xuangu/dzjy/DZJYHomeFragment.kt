/*
 * Shows a block-trade page with a header, a trend summary with chart, and a three-tab strip that
 * swaps ranking fragments in one container. Setup runs in onViewCreated: it reads an optional
 * trade_time argument, builds the FragmentSwitcher and wires the toolbar, header, scrolling and
 * retry. Each time the page is shown, the presenter is asked to load data. The presenter calls
 * back into the show* methods and setTradeDate. setTradeDate builds the tab indicator and selects
 * the first tab, and the ranking fragments read tradeTime when they are created. selectedIndex is
 * shared between tab clicks and the share action, and the title bar switches between transparent
 * and opaque as the scroll position crosses the space view.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.elderwand.domainconfig.DomainKey
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYTrend
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentDzjyHomeBinding
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListenerManager
import com.brisazo.elderwand.quote.support.tracking.DimenUtils
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.elderwand.quote.xuangu.lhb.viewholder.XuanGuTitleHeaderViewHolder
import com.brisazo.elderwand.quote.xuangu.search.StockSearchActivity
import com.brisazo.vision.coreui.FragmentSwitcher
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.dimenPx
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.UserModule
import com.lorneza.StockFormatter
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.joda.time.LocalDateTime

class DZJYHomeFragment : QBaseFragment<DZJYHomePresenter>(), DZJYOverviewView,
    FragmentSwitcher.SwitchListener {

    private lateinit var binding: FragmentDzjyHomeBinding
    /**
     * Date the page works with: null when none was passed, set from the argument or by the
     * presenter, then sent to loadData and formatted as yyyy-MM-dd into the stock and HY ranking
     * fragments, or as an empty string when null.
     */
    private var tradeTime: LocalDateTime? = null
    /**
     * Position in tabs of the selected tab; the share action indexes tabs with it, so it must stay
     * within 0..2.
     */
    private var selectedIndex = 0
    /**
     * Browse-tracking subscription, created in onAfterShow and disposed in onBeforeHide.
     */
    private var timerDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Last style applied to the title bar; applyTitleBarStyle compares against it so scroll events
     * only restyle on a change.
     */
    private var titleBarOpaque = false
    private lateinit var fragmentSwitcher: FragmentSwitcher
    /**
     * Null until setupTitleHeader runs, so its users go through safe calls.
     */
    private var headerViewHolder: XuanGuTitleHeaderViewHolder? = null

    /**
     * Each id is both a FragmentSwitcher key and a case in createFragment, and list order gives
     * the indicator positions, so these three places must agree.
     */
    private val tabs = listOf(
        SimpleTabItem("stock_ranking", "个股榜单"),
        SimpleTabItem("hy_ranking", "行业榜单"),
        SimpleTabItem("sales_ranking", "营业部榜单")
    )

    /**
     * Registered in onViewCreated, unregistered in onDestroyView, and also handed to the header
     * view holder.
     */
    private val dataLoader = EmptyListenerManager(listOf(XuanGuFollowListenerManager()))

    override fun createPresenter(): DZJYHomePresenter = DZJYHomePresenter(this)

    /**
     * Called with the trade date the presenter settles on. The indicator is rebuilt and the first
     * tab is forced, and selectedIndex is reset to match, so the share action reads the first tab.
     */
    override fun setTradeDate(tradeTime: LocalDateTime?) {
        this.tradeTime = tradeTime
        // setupTabIndicator is only called here, so the tab strip has no navigator until the
        // presenter reports a date.
        setupTabIndicator()
        selectedIndex = 0
        // tradeTime is assigned before switching, so a fragment created by this switch receives
        // the new date.
        fragmentSwitcher.switchTo(tabs[0].id)
        binding.magicIndicator.onPageSelected(0)
    }

    override fun onBeforeShow(type: LazyFragment.VisibilityReason) {
        super.onBeforeShow(type)
        // Every show, not only the first, puts up the loading state and reloads with the current
        // tradeTime.
        showLoading()
        presenter.loadData(tradeTime)
    }

    override fun onBeforeHide(visibilityReason: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibilityReason)
        // Stops the periodic browse events while hidden; onAfterShow starts a new subscription on
        // the next show.
        timerDisposable?.dispose()
    }

    override fun onAfterShow(type: LazyFragment.VisibilityReason) {
        super.onAfterShow(type)
        AnalyticsTracker.trackPageView(getSensorsTitle())

        // Reports a browse event every 3 seconds while the page is visible
        timerDisposable = io.reactivex.Flowable.interval(3L, 3L, TimeUnit.SECONDS).subscribe {
            AnalyticsTracker.track(getSensorsTitle(), "大宗交易浏览", hashMapOf())
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_dzjy_home

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun hideLoading() {
        binding.progressContent.hideLoading()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    /**
     * Always returns two zeros, i.e. [0, 0].
     */
    override fun getColumnIndexes(): IntArray = IntArray(2) { 0 }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the register call in onViewCreated.
        dataLoader.unregister()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentDzjyHomeBinding.bind(view)

        // The key may hold null, because newInstance stores whatever it gets; null or blank leaves
        // tradeTime null.
        val tradeTimeArg = arguments?.getString("trade_time")
        if (!tradeTimeArg.isNullOrBlank()) {
            // Covers the whole trading day
            tradeTime = LocalDateTime.parse(tradeTimeArg).withTime(23, 59, 59, 999)
        }

        fragmentSwitcher =
            FragmentSwitcher(childFragmentManager, R.id.dzjy_fragment_container, tabs.map { it.id }, this)

        setupToolBar()
        setupTitleHeader()
        setupScrollLayout()
        setupProgressRetry()
        // forceRefresh is true because titleBarOpaque already starts false, and a normal call
        // would skip the initial transparent styling.
        applyTitleBarStyle(true, titleBarOpaque)

        dataLoader.register()
        QuoteManager.getInstance().sendFollowStatus(XuanGuHomeType.DZJY.value)
    }

    /**
     * Called with a tab id when the switcher needs that tab's fragment. Both ranking-list tabs get
     * the same date string, the sales tab takes no date, and an unknown id gives null.
     */
    override fun createFragment(tab: String): Fragment? {
        return when (tab) {
            "stock_ranking" -> DZJYStockRankingFragment.newInstance(
                ListType.STOCK,
                tradeTime?.toString("yyyy-MM-dd") ?: ""
            )
            "hy_ranking" -> DZJYStockRankingFragment.newInstance(
                ListType.HY,
                tradeTime?.toString("yyyy-MM-dd") ?: ""
            )
            "sales_ranking" -> DZJYSalesRankingFragment.newInstance()
            else -> null
        }
    }

    override fun showHeader(headerDto: HeaderDto) {
        headerViewHolder?.bind(headerDto)
    }

    override fun showTrends(trends: List<DZJYTrend>) {
        // Only the last trend fills the labels, while the whole list goes to the chart; an empty
        // list shows placeholder text and an empty chart.
        val lastTrend = trends.lastOrNull()
        if (lastTrend == null) {
            binding.tvLabel1.text = "上证指数 --"
            binding.tvLabel2.text = "大宗成交总额 --"
        } else {
            binding.tvLabel1.text = SpannableString("上证指数 ${StockFormatter.formatNumber(lastTrend.close, false, 2)}").apply {
                // Offset 4 is the end of the four-character label, so the colour covers the space
                // and the formatted value up to the end; offset 6 below does the same for the
                // six-character label.
                SpanUtils.setColorSpan(this, 4, length, Color.parseColor("#F03030"))
            }
            binding.tvLabel2.text = SpannableString("大宗成交总额 ${StockFormatter.formatAmount(lastTrend.dealTurnover)}").apply {
                SpanUtils.setColorSpan(this, 6, length, Color.parseColor("#F03030"))
            }
        }

        binding.trendLineChart.setTrendData(trends)
    }

    override fun getSensorsTitle(): String = "大宗交易页"

    private fun setupProgressRetry() {
        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            // Retry runs the same loading-then-load sequence as onBeforeShow.
            override fun onProgressItemClick() {
                showLoading()
                presenter.loadData(tradeTime)
            }
        })
    }

    /**
     * forceRefresh bypasses the change check; otherwise nothing happens unless isOpaque differs
     * from the stored style. Opaque means a white status bar and title bar, black text and the
     * header's title. Transparent means a clear background, white text and an empty title.
     */
    private fun applyTitleBarStyle(forceRefresh: Boolean, isOpaque: Boolean) {
        if (forceRefresh || titleBarOpaque != isOpaque) {
            titleBarOpaque = isOpaque
            if (isOpaque) {
                (requireActivity() as? DZJYHomeActivity)?.setStatusBarColorRes(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.color_white
                    )
                )
                // The title comes from the header holder and is null if that holder was never set
                // up.
                binding.titleBar.setTitle(headerViewHolder?.getTitle())
                binding.titleBar.setLeftTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.quote_detail_black
                    )
                )
                binding.toolBarShare.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.quote_detail_black
                    )
                )
                binding.titleBar.setTitleBarBgColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.color_white
                    )
                )
            } else {
                (requireActivity() as? DZJYHomeActivity)?.setStatusBarColorRes(
                    ContextCompat.getColor(
                        requireActivity(),
                        android.R.color.transparent
                    )
                )
                binding.titleBar.setTitle("")
                binding.titleBar.setLeftTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.color_white
                    )
                )
                binding.toolBarShare.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.color_white
                    )
                )
                binding.titleBar.setTitleBarBgColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        android.R.color.transparent
                    )
                )
            }
        }
    }

    private fun setupToolBar() {
        val statusBarHeight = DensityUtils.statusBarHeight(requireActivity())
        // Top padding of the status bar height keeps the title bar and share button contents below
        // the status bar.
        binding.titleBar.setPadding(0, statusBarHeight, 0, 0)

        binding.toolBarShare.setPadding(
            DensityUtils.dpToPx(requireActivity(), 15f),
            statusBarHeight,
            DensityUtils.dpToPx(requireActivity(), 16f),
            0
        )

        binding.titleBar.setLeftTextAction(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackClick()
            }
        })

        binding.toolBarShare.throttleClick {
            // Only an already created fragment for the selected tab is used. If none is cached,
            // nothing is shared and no click is tracked. If one is cached, the click is tracked
            // even when its data is null and no navigation happens.
            fragmentSwitcher.findCachedFragment<Fragment>(tabs[selectedIndex].id)?.let { fragment ->
                if (fragment is DZJYStockRankingFragment) {
                    // A null result skips navigation; the share page URL comes from DomainManager
                    // under SHARE_DZJY.
                    fragment.getDistinctMarketStocks()?.let {
                        AppNavigationModule.getModule().navigateWithQuery(
                            requireActivity(),
                            hashMapOf(
                                "_isBill" to true,
                                "_billType" to "dzjy_stock_ranking",
                                "_data" to it,
                                "url" to DomainManager.getPageDomain(DomainKey.SHARE_DZJY)
                            ))
                    }
                } else if (fragment is DZJYSalesRankingFragment) {
                    fragment.getTop10Data()?.let {
                        AppNavigationModule.getModule().navigateWithQuery(
                            requireActivity(),
                            hashMapOf(
                                "_isBill" to true,
                                "_billType" to "dzjy_sales_ranking",
                                "_data" to it,
                                "url" to DomainManager.getPageDomain(DomainKey.SHARE_DZJY)
                            ))
                    }
                }
                AnalyticsTracker.track(
                    getSensorsTitle(),
                    "点击分享",
                    hashMapOf(
                        "userId" to (UserModule.getModule().getUserId() ?: ""),
                        "nickname" to (UserModule.getModule().getUserName() ?: "")
                    )
                )
            }
        }

        binding.llSearchContainer.throttleClick {
            startActivity(
                StockSearchActivity.createIntent(
                    requireActivity(),
                    XuanGuHomeType.DZJY,
                    true
                )
            )
            AnalyticsTracker.track(getSensorsTitle(), "点击搜索", hashMapOf())
        }
    }

    private fun setupScrollLayout() {
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = binding.nestedScrollView.height
                if (height > 0) {
                    // The container height is the scroll view's height minus the status bar, the
                    // title bar and 40dp. For example, 2000 − 80 − 140 − 120 (40dp at 3x density)
                    // = 1660 px.
                    binding.dzjyFragmentContainer.layoutParams.height = (height - DensityUtils.statusBarHeight(
                        requireActivity()
                    ) - requireActivity().dimenPx(R.dimen.title_bar_height) - DensityUtils.dpToPx(
                        requireActivity(),
                        40f
                    ))

                    // The listener stays attached until a positive height is seen, then removes
                    // itself, so the resize happens once.
                    binding.dzjyFragmentContainer.requestLayout()
                    // Below JELLY_BEAN only the older removeGlobalOnLayoutListener name exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        binding.nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        binding.nestedScrollView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })

        binding.nestedScrollView.setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The bar becomes opaque once scrollY reaches the space view's top. With top =
                // 600, a scrollY of 599 stays transparent and 600 turns opaque.
                applyTitleBarStyle(false, scrollY >= binding.space.top)
            }
        })
    }

    private fun setupTitleHeader() {
        // The holder is created with a setup call that gives it the page type, tracking title and
        // dataLoader, and view.bind attaches it to the header view.
        headerViewHolder = binding.vhTitleHeader.let { view ->
            val holder = XuanGuTitleHeaderViewHolder.create(view) {
                setup(XuanGuHomeType.DZJY, getSensorsTitle(), dataLoader)
            }
            view.bind(holder)
            holder
        }
    }

    private fun setupTabIndicator() {
        // Adjust mode spreads the three titles evenly across the full width instead of sizing them
        // to their text.
        binding.magicIndicator.setNavigator(CommonNavigator(activity).apply {
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = tabs.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView =
                    SimplePagerTitleView(context).apply {
                        typeface = Typeface.DEFAULT_BOLD
                        text = tabs.getOrNull(index)?.name ?: ""
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        setNormalColor(Color.parseColor("#666666"))
                        setSelectedColor(Color.parseColor("#333333"))
                        setOnClickListener {
                            // selectedIndex is updated here and reset in setTradeDate, and the share
                            // action reads it to find the current fragment.
                            selectedIndex = index
                            // No ViewPager drives the indicator, so after switching fragments it
                            // is told the page was selected, and a scroll with offset 0 snaps the
                            // line under the tapped title.
                            fragmentSwitcher.switchTo(tabs[index].id)
                            binding.magicIndicator.onPageSelected(index)
                            binding.magicIndicator.onPageScrolled(index, 0f, 0)
                            AnalyticsTracker.track(
                                getSensorsTitle(),
                                "点击一级tab",
                                hashMapOf("indexname" to (tabs.getOrNull(index)?.name ?: ""))
                            )
                        }
                    }

                override fun getIndicator(context: Context): IPagerIndicator? =
                    LinePagerIndicator(context).apply {
                        // MODE_EXACTLY draws the line at the fixed 24dp lineWidth rather than the
                        // title's width.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        lineHeight = DimenUtils.dpToPx(3f).toFloat()
                        lineWidth = DimenUtils.dpToPx(24f).toFloat()
                        roundRadius = DimenUtils.dpToPx(3f).toFloat()
                        startInterpolator = AccelerateInterpolator()
                        endInterpolator = DecelerateInterpolator(2.0f)
                        yOffset = DimenUtils.dpToPx(0f).toFloat()
                        setColors(Color.parseColor("#ffd500"))
                    }
            }
        })
    }

    companion object {
        /**
         * A null tradeTime is stored as is and ignored in onViewCreated, leaving the date to the
         * presenter.
         */
        fun newInstance(tradeTime: String?): DZJYHomeFragment {
            val fragment = DZJYHomeFragment()
            fragment.arguments = Bundle().apply { putString("trade_time", tradeTime) }
            return fragment
        }
    }
}
