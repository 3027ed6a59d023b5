package com.brisazo.elderwand.quote.xuangu.zlzj.bk

import com.brisazo.elderwand.quote.support.tracking.showZlzjInstitutionTip
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJDPData
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentZlzjBkHomeBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.OptionalRefreshManager
import com.brisazo.elderwand.quote.support.event.listener.RefreshListener
import com.brisazo.elderwand.quote.support.tracking.DimenUtils
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.xuangu.zlzj.SectorType
import com.brisazo.elderwand.quote.xuangu.zlzj.ZJJGRKStockFragment
import com.brisazo.elderwand.quote.xuangu.zlzj.ZLZJStockListItemFragment
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setThrottleClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class BKZLZJHomeFragment : QBaseFragment<BKZLZJHomePresenter>(), BKZLZJHomeView,
    QuoteListenerManager.QuoteListener, RefreshListener,
    FragmentCallbacks<SimpleTabItem> {

    private var zlzjDpDataPeriod: ZLZJDPData? = null
    private var zlzjDpDataTotal: ZLZJDPData? = null
    private var bkStock: Stock? = null
    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null
    private var optionMode = 1
    private var selectorMode = 3
    private var refreshDisposable: Disposable? = null


    private val refreshHelper = QuoteListenerManager()

    override fun getSensorsTitle(): String = ""

    private var tabs = listOf(
            SimpleTabItem("institution", "机构"),
            SimpleTabItem("stock", "个股"))

    private val lifecycleHelper = EmptyListenerManager(listOf(OptionalRefreshManager()))

    private lateinit var binding: FragmentZlzjBkHomeBinding

    override fun getLayoutId() = R.layout.fragment_zlzj_bk_home

    private fun loadData() {
        if (optionMode == 1) {
            presenter.requestRealZlzjData()
        } else {
            presenter.requestTotalZlzjData(selectorMode)
        }
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        loadData()
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        refreshHelper.unregister()
        refreshDisposable?.dispose()
    }

    override fun createPresenter() = BKZLZJHomePresenter(this).apply {
        bkStock = this@BKZLZJHomeFragment.bkStock
    }


    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        refreshHelper.register()
        AnalyticsTracker.trackPageView(
            getSensorsTitle(),
            mapOf("bkname" to (bkStock?.name ?: ""))
        )
        // heartbeat report every 3 seconds while the page is visible
        refreshDisposable = io.reactivex.Flowable.interval(3, 3, TimeUnit.SECONDS)
            .subscribe {
                AnalyticsTracker.track(getSensorsTitle(), "", HashMap())
            }
        presenter.refreshIfRealDataReady()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showRealData(data: ZLZJDPData) {
        zlzjDpDataPeriod = data
        updateDotValues()
        binding.realTrendLineChart.setTrendData(data)
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        bkStock = requireArguments().getParcelable(BUNDLE_STOCK)
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun showTotalData(data: ZLZJDPData) {
        zlzjDpDataTotal = data
        updateDotValues()
        binding.totalTrendLineChart.setTrendData(data)
    }


    override fun getColumnIndexes() = intArrayOf(-1, -1)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentZlzjBkHomeBinding.bind(view)

        refreshHelper.addListener(this)

        lifecycleHelper.register()
        lifecycleHelper.addListener(this)

        initOptionalAction()

        initToolbar()

        adjustPagerHeight()

        initProgressRetry()

        bindOptionClicks()

        initMagicIndicator()

        initViewPager()

        updateOptionSelection(optionMode)

        updateSelectorSelection(selectorMode)

        updateTrendChartVisibility()

        bkStock?.let {

            updateOptionalState(it)

            val updatedStock = QuoteManager.getInstance().findStock(it)
            updateStockHeader(updatedStock)

            val stock = QuoteManager.getInstance().findStock(it)
            updateStockSummary(stock)
        }

        binding.cslStockContainer.setThrottleClick {
            bkStock?.let { stock ->
                startActivity(QotationDetailActivity.createIntent(requireActivity(), stock, null))
                AnalyticsTracker.track(getSensorsTitle(), "", mapOf("market" to stock.market.uppercase(Locale.getDefault()), "stockcode" to stock.getDisplayCode(), "stockname" to stock.name))
            }
        }
    }

    private fun initToolbar() {
        binding.titleBar.setLeftTextAction(View.OnClickListener {
            onBackClick()
        })
    }

    private fun initProgressRetry() {
        binding.progressContent.setProgressItemClickListener(object:ProgressContent.ProgressItemClickListener{
            override fun onProgressItemClick() {
                binding.progressContent.showLoading()
                loadData()
            }

        })
    }

    private fun initViewPager() {
        pagerAdapter = TabStatePagerAdapter(childFragmentManager, this)
        binding.viewPage.adapter = pagerAdapter
        pagerAdapter!!.setTabs(tabs)
    }

    /**
     * 刷新选中状态
     */
    private fun updateOptionSelection(mode: Int) {
        binding.tvOption1.isSelected = mode == binding.tvOption1.tag.toString().toInt()
        binding.tvOption2.isSelected = mode == binding.tvOption2.tag.toString().toInt()
        binding.llTotalSelectorContainer.setVisible(binding.tvOption2.isSelected)
    }

    private fun updateTrendChartVisibility() {
        if (optionMode == 1) {
            binding.totalTrendLineChart.hide()
            binding.tvTotalTrendLineChartLabelSzzs.text = bkStock.let { if (it != null) QuoteManager.getInstance().findStock(it).name else "--" }
            binding.tvTotalTrendLineChartLabelSzzs.hide()
            binding.tvTotalTrendLineChartLabelZljlr.hide()
            binding.realTrendLineChart.show()
        } else {
            binding.totalTrendLineChart.show()
            binding.tvTotalTrendLineChartLabelSzzs.show()
            binding.tvTotalTrendLineChartLabelZljlr.show()
            binding.realTrendLineChart.hide()
        }
    }

    private fun updateDotValues() {
        if (optionMode == 1) {
            binding.dot1.show()
            binding.dot2.show()
            binding.dot3.hide()
            binding.tvValue3.hide()
            binding.tvValueHint3.hide()
            binding.tvValueHint1.text = ""
            val inCapitalZlzj = zlzjDpDataPeriod?.inCapitalZlzj
            if (inCapitalZlzj == null) {
                binding.tvValue1.text = "--"
                binding.tvValue1.setTextColor(StockFormatter.getColorByValue(requireActivity(),0f))
            } else {
                binding.tvValue1.text = "${(StockFormatter.formatSignedPrice(inCapitalZlzj,false,2,true))}"
                binding.tvValue1.setTextColor(StockFormatter.getColorByValue(requireActivity(),inCapitalZlzj.toFloat()))
            }
            binding.tvValueHint2.text = bkStock.let { if (it != null) QuoteManager.getInstance().findStock(it).name else "--" }
            val szzs = zlzjDpDataPeriod?.szzs
            if (szzs?.isEmpty() == false) {
                val upDown = szzs.last().upDown
                binding.tvValue2.text = StockFormatter.formatPercent(upDown, false, 2, true)
                binding.tvValue2.setTextColor(StockFormatter.getColorByValue(requireActivity(),upDown.toFloat()))
            } else {
                binding.tvValue2.text = "--"
                binding.tvValue2.setTextColor(StockFormatter.getColorByValue(requireActivity(),0f))
            }
        } else {
            binding.dot1.hide()
            binding.dot2.hide()
            binding.dot3.hide()
            binding.tvValue3.show()
            binding.tvValueHint3.show()
            binding.tvValueHint1.text = ""
            val inCapitalAll = zlzjDpDataTotal?.inCapitalAll
            if (inCapitalAll == null) {
                binding.tvValue1.text = "--"
                binding.tvValue1.setTextColor(StockFormatter.getColorByValue(requireActivity(),0f))
            } else {
                binding.tvValue1.text = "${(StockFormatter.formatSignedPrice(kotlin.math.abs(inCapitalAll),false,2,false))}"
                binding.tvValue1.setTextColor(StockFormatter.getColorByValue(requireActivity(),1f))
            }
            binding.tvValueHint2.text = ""
            val outCapitalAll = zlzjDpDataTotal?.outCapitalAll
            if (outCapitalAll == null) {
                binding.tvValue2.text = "--"
                binding.tvValue2.setTextColor(StockFormatter.getColorByValue(requireActivity(),0f))
            } else {
                binding.tvValue2.text = "${(StockFormatter.formatSignedPrice(kotlin.math.abs(outCapitalAll),false,2,false))}"
                binding.tvValue2.setTextColor(StockFormatter.getColorByValue(requireActivity(),-1f))
            }
            binding.tvValueHint3.text = ""
            val inCapitalZlzj = zlzjDpDataTotal?.inCapitalZlzj
            if (inCapitalZlzj == null) {
                binding.tvValue3.text = "--"
                binding.tvValue3.setTextColor(StockFormatter.getColorByValue(requireActivity(),0f))
            } else {
                binding.tvValue3.text = "${(StockFormatter.formatSignedPrice(inCapitalZlzj,false,2,true))}"
                binding.tvValue3.setTextColor(StockFormatter.getColorByValue(requireActivity(),inCapitalZlzj.toFloat()))
            }
        }
    }

    private fun reportSwitchResult() {
        AnalyticsTracker.track(getSensorsTitle(), "", mapOf("switchresult" to if (optionMode == 1) "" else ""))
    }

    private fun bindOptionClicks() {
        binding.tvOption1.setThrottleClick {
            if (optionMode == 1) {
                return@setThrottleClick
            }
            optionMode = 1
            updateOptionSelection(optionMode)
            updateDotValues()
            updateTrendChartVisibility()

            presenter.requestRealZlzjData()
            reportSwitchResult()
        }
        binding.tvOption2.setThrottleClick {
            if (optionMode == 2) {
                return@setThrottleClick
            }
            optionMode = 2
            updateOptionSelection(optionMode)
            updateDotValues()
            updateTrendChartVisibility()

            presenter.requestTotalZlzjData(selectorMode)
            reportSwitchResult()
        }
        binding.tvSelector1.setThrottleClick {
            if (selectorMode == 1) {
                return@setThrottleClick
            }
            selectorMode = 1
            updateSelectorSelection(selectorMode)

            presenter.requestTotalZlzjData(selectorMode)
        }
        binding.tvSelector2.setThrottleClick {
            if (selectorMode == 2) {
                return@setThrottleClick
            }
            selectorMode = 2
            updateSelectorSelection(selectorMode)

            presenter.requestTotalZlzjData(selectorMode)
        }
        binding.tvSelector3.setThrottleClick {
            if (selectorMode == 3) {
                return@setThrottleClick
            }
            selectorMode = 3
            updateSelectorSelection(selectorMode)

            presenter.requestTotalZlzjData(selectorMode)
        }
    }

    /**
     * 刷新选中状态
     */
    private fun updateSelectorSelection(mode: Int) {
        binding.tvSelector1.isSelected = mode == binding.tvSelector1.tag.toString().toInt()
        binding.tvSelector2.isSelected = mode == binding.tvSelector2.tag.toString().toInt()
        binding.tvSelector3.isSelected = mode == binding.tvSelector3.tag.toString().toInt()
    }

    private fun initMagicIndicator() {
        val magicIndicatorCommonNavigator = CommonNavigator(activity)
        magicIndicatorCommonNavigator.isAdjustMode = true
        magicIndicatorCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = tabs.size

            override fun getIndicator(
                context: Context
            ): IPagerIndicator? {
                return LinePagerIndicator(context).apply {

                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = DimenUtils.dpToPx(3f).toFloat()
                    lineWidth = DimenUtils.dpToPx(24f).toFloat()
                    roundRadius = DimenUtils.dpToPx(3f).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    yOffset = DimenUtils.dpToPx(0f).toFloat()
                    setColors(Color.parseColor("#FC3D3D"))
                }
            }


            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val zlzjPageTabItemView = TabTitleView(context, context)
                zlzjPageTabItemView.titleView?.typeface = Typeface.DEFAULT_BOLD
                zlzjPageTabItemView.titleView?.text = tabs.getOrNull(index)?.name ?: ""
                zlzjPageTabItemView.iconView?.setVisible(tabs.getOrNull(index)?.id == "institution")
                zlzjPageTabItemView.titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                zlzjPageTabItemView.setOnClickListener(View.OnClickListener {
                    binding.viewPage.setCurrentItem(index)
                    AnalyticsTracker.track(getSensorsTitle(), "", mapOf("switchresult" to (tabs.getOrNull(index)?.name ?: "")))
                })
                zlzjPageTabItemView.iconView?.setThrottleClick {
                    requireActivity().showZlzjInstitutionTip()
                }
                return zlzjPageTabItemView
            }
        }
        binding.magicIndicator.setNavigator(magicIndicatorCommonNavigator)
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPage)
    }

    private fun adjustPagerHeight() {
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val scrollViewHeight = binding.nestedScrollView.height
                if (scrollViewHeight > 0) {
                    binding.viewPage.layoutParams.apply {
                        height = scrollViewHeight - requireActivity().dpToPx(44f)
                    }
                    binding.viewPage.requestLayout()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        binding.nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        binding.nestedScrollView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleHelper.unregister()
    }

    override fun wantsStockUpdate(stock: Stock) = this.bkStock?.let {
        it.marketCode.equals(stock.marketCode, ignoreCase = true)
    } ?: false

    override fun onStockUpdate(stock: Stock) {
        if (!isAdded) return
        val updatedStock = QuoteManager.getInstance().findStock(stock)
        updateStockHeader(updatedStock)
        updateStockSummary(stock)
    }

    private fun updateStockHeader(stock: Stock) {
        binding.tvStockName.text = stock.name
        val diffColor = StockFormatter.getLastDiffColor(requireActivity(),stock)
        binding.tvStockPrice.text = StockFormatter.formatLastPriceDefault(stock)
        binding.tvStockPrice.setTextColor(diffColor)
        binding.tvStockUpDownPercent.text = StockFormatter.formatChangePercentDefault(stock)
        binding.tvStockUpDownPercent.setTextColor(diffColor)

        binding.tvStockCode.text = stock.displayCode
    }

    override fun onRefresh() {
        bkStock?.let {
            updateOptionalState(it)
        }
    }

    override fun findFragment(
        tab: SimpleTabItem,
        position: Int
    ): Fragment {
        val sectorType = if (bkStock!!.code.startsWith("GN", ignoreCase = true)) SectorType.GN else SectorType.HY
        return when (tab.id) {
            "institution" -> {
                ZJJGRKStockFragment.newInstance(sectorType, bkStock)
            }

            "stock" -> {
                ZLZJStockListItemFragment.newInstance(sectorType, bkStock)
            }

            else -> {
                Fragment()
            }
        }
    }

    private fun initOptionalAction() {
        bkStock?.let { stock ->
            val clickHandler = OptionalClickHandler(stock)
            binding.tvOptionalAction.setThrottleClick { clickHandler(it) }
            updateOptionalState(stock)
        }
    }

    private fun updateStockSummary(stock: Stock) {
        updateNetFlowIn(stock)

        updateLimitCounts(stock)
    }

    private fun updateNetFlowIn(stock: Stock) {
        val context = context ?: return

        val netInflows = stock.fundFlow?.flowMainNetIn

        var color: Float
        val valueText: String
        if (netInflows == null) {
            valueText = "--"
            color = 0f
        } else {
            valueText = StockFormatter.formatAmount(netInflows)
            color = netInflows.toFloat()
        }
        binding.netFlowInValue.text = valueText
        binding.netFlowInValue.setTextColor(StockFormatter.getColorByValue(context, color))
    }

    private fun updateLimitCounts(stock: Stock) {
        val ztCount = stock.dynaQuotation?.sectorSort?.upLimitNum
        val dtCount = stock.dynaQuotation?.sectorSort?.dz
        val ztValue = "${ztCount?.toString() ?: "--"}家"
        val dtValue = "${dtCount?.toString() ?: "--"}家"
        binding.tvLimitUpNumber.text = ztValue
        binding.tvGrowUpNumber.text = dtValue
    }


    companion object {

        private const val BUNDLE_STOCK = "bk_stock"

        fun newInstance(bkStock: Stock): BKZLZJHomeFragment {
            val fragment = BKZLZJHomeFragment()
            val arguments = Bundle()
            arguments.putParcelable(BUNDLE_STOCK, bkStock)
            fragment.arguments = arguments
            return fragment
        }
    }

    private fun updateOptionalState(stock: Stock) {
        val added = StockWatchlist.containsStock(stock)
        with(binding.tvOptionalAction) {
            isSelected = added
            text = if (added) "已添加" else "+自选"
        }
    }

    private inner class OptionalClickHandler(private val stock: Stock) : Function1<View, Unit> {

        override fun invoke(v: View) {
            if (!StockWatchlist.containsStock(stock)) {
                QuoteManager.getInstance().navigateIfLoggedIn(requireActivity(),
                    object : ConfigCallback {
                        override fun onResult(
                            logged: Boolean,
                            customData: Map<Any?, Any?>?
                        ) {
                            if (logged) {
                                if (StockWatchlist.isUnderLimit()) {
                                    StockWatchlist.addNewStock(stock)
                                    ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
                                } else {
                                    ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                                }
                                updateOptionalState(stock)
                            }
                        }
                    })
                AnalyticsTracker.track(getSensorsTitle(), "", mapOf("market" to stock.market.uppercase(Locale.getDefault()), "stockcode" to stock.getDisplayCode(), "stockname" to stock.name))
            } else {
                StockWatchlist.removeStock(stock)
                ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_removed))
                updateOptionalState(stock)
            }
        }
    }



}
