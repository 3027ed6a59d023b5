package com.brisazo.elderwand.quote.xuangu.cdft

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStockStrategy
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.chart.data.SelectRange
import com.brisazo.elderwand.quote.chart.data.StrategyInfo
import com.brisazo.elderwand.quote.databinding.FragmentCdftStockDetailBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.OptionalRefreshManager
import com.brisazo.elderwand.quote.support.event.listener.RefreshListener
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.xuangu.search.StockSearchActivity
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isVisibleNow
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.belromex.appframework.LazyFragment
import com.belromex.stock.chart.model.QuoteData
import io.reactivex.disposables.Disposable
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import java.util.concurrent.TimeUnit
import kotlin.math.max

class CDFTStockDetailFragment : QBaseFragment<CDFTStockDetailPresenter>(), CDFTStrategyView,
    QuoteListenerManager.QuoteListener,
    RefreshListener {


    private lateinit var stock: Stock
    private lateinit var binding: FragmentCdftStockDetailBinding

    private val quoteSubscriber = QuoteListenerManager()
    private val stockSubscriber = EmptyListenerManager(
        listOf(
            OptionalRefreshManager()
        )
    )
    private var adapter: CDFTStockDetailAdapter? = null

    private fun setupProgressRetry() {
        binding.progressContent.setProgressItemClickListener {
            onPageHidden()
            presenter.loadStrategy(stock.market, stock.code)
        }
    }


    private fun setupRecyclerView() {
        adapter = CDFTStockDetailAdapter(stock.market, stock.code)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
    }

    private fun setupSearchEntry() {
        binding.llSearchContainer.onClick {
            requireActivity().startActivityForResult(
                StockSearchActivity.createIntent(
                    requireActivity(),
                    XuanGuHomeType.CDFT
                ), 1000
            )
        }
    }

    private fun setupFoldAction() {
        binding.tvFoldAction.onClick {
            binding.flTodayKlineChart.setVisible(!binding.flTodayKlineChart.isVisibleNow())
            updateFoldState()
        }
        updateFoldState()
    }

    private fun updateFoldState() {
        if (binding.flTodayKlineChart.isVisibleNow()) {
            binding.ifvFoldAction.text = ""
            binding.tvFoldAction.text = "收起"
        } else {
            binding.ifvFoldAction.text = ""
            binding.tvFoldAction.text = "展开"
        }
    }

    private fun bindStrategyStats(strategy: CDFTStockStrategy) {
        if (strategy.winRate == null) {
            binding.tvHistoryWinValue.text = "--"
        } else {
            binding.tvHistoryWinValue.text =
                StockFormatter.formatPercent((strategy.winRate * 100), false, 2, false)
        }

        binding.tvInNumValue.text = (strategy.tradeNum?.toString() ?: "--")

        if (strategy.maxReturn == null || strategy.maxReturn <= 0) {
            binding.tvMaxUpDownValue.setTextColor(
                StockFormatter.getColorByValue(
                    binding.tvMaxUpDownValue.context,
                    0F
                )
            )
            binding.tvMaxUpDownValue.text =
                if (strategy.maxReturn == null) "--" else "0.00%"
        } else {
            binding.tvMaxUpDownValue.setTextColor(
                StockFormatter.getColorByValue(
                    binding.tvMaxUpDownValue.context,
                    strategy.maxReturn.toFloat() * 100
                )
            )
            binding.tvMaxUpDownValue.text =
                StockFormatter.formatPercent((strategy.maxReturn * 100), false, 2, true)
        }


        if (strategy.avgRetun == null) {
            binding.tvAvgUpDownValue.text = "--"
            binding.tvAvgUpDownValue.setTextColor(
                StockFormatter.getColorByValue(
                    binding.tvAvgUpDownValue.context,
                    0F
                )
            )
        } else {
            binding.tvAvgUpDownValue.text =
                StockFormatter.formatPercent((strategy.avgRetun * 100), false, 2, true)
            binding.tvAvgUpDownValue.setTextColor(
                StockFormatter.getColorByValue(
                    binding.tvAvgUpDownValue.context,
                    strategy.avgRetun.toFloat() * 100
                )
            )
        }

        binding.tvUpNumValue.text = (strategy.upNum?.toString() ?: "--")

        if (strategy.minReturn == null || strategy.minReturn >= 0) {
            binding.tvMaxDownValue.setTextColor(
                StockFormatter.getColorByValue(
                    binding.tvMaxDownValue.context,
                    0F
                )
            )
            binding.tvMaxDownValue.text =
                if (strategy.minReturn == null) "--" else "0.00%"
        } else {
            binding.tvMaxDownValue.setTextColor(
                StockFormatter.getColorByValue(
                    binding.tvMaxDownValue.context,
                    strategy.minReturn.toFloat() * 100.0F
                )
            )
            binding.tvMaxDownValue.text =
                StockFormatter.formatPercent((strategy.minReturn * 100), false, 2, true)
        }
    }

    private fun updateOptionalState(stock: Stock) {
        val optional = StockWatchlist.containsStock(stock)

        binding.tvOptionalAction.isSelected = optional
        binding.tvOptionalAction.text = if (optional) {
            "已添加"
        } else {
            "+自选"
        }
    }

    private fun setupOptionalAction() {
        binding.tvOptionalAction.onClick {
            if (!StockWatchlist.containsStock(stock)) {
                QuoteManager.getInstance().navigateIfLoggedIn(requireActivity()) { checkResult, reason ->
                    if (checkResult) {
                        if (!StockWatchlist.isUnderLimit()) {
                            ToastUtils.showToast(
                                QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed)
                            )
                        } else {
                            StockWatchlist.addNewStock(stock)
                            ToastUtils.showToast(
                                QuoteManager.getAppContext().resources.getString(R.string.text_added)
                            )
                        }
                        updateOptionalState(stock)
                    }
                }
                AnalyticsTracker.track(
                    getSensorsTitle(), "", mapOf(
                        "market" to stock.market.toUpperCase(),
                        "stockcode" to stock.displayCode,
                        "stockname" to stock.name
                    )
                )
            } else {
                StockWatchlist.removeStock(stock)
                ToastUtils.showToast(
                    QuoteManager.getAppContext().resources.getString(R.string.text_removed)
                )
                updateOptionalState(stock)
            }
        }
        updateOptionalState(stock)
    }

    private fun bindStockHeader(stock: Stock) {
        binding.tvStockName.text = stock.name
        binding.tvStockCode.text = stock.displayCode
        if (stock.isKCStock) {
            binding.ivStockLabel.show()
            binding.ivStockLabel.setImageResource(StockListUtils.getMarketLabelRes(stock))
        } else {
            binding.ivStockLabel.hide()
        }
    }


    private fun bindStockPrice(stock: Stock) {
        binding.tvStockName.text = stock.name

        val textColor = StockFormatter.getLastDiffColor(requireActivity(), stock)
        binding.tvStockPrice.text = StockFormatter.formatLastPriceDefault(stock)
        binding.tvStockPrice.setTextColor(textColor)
        binding.tvStockUpDownPercent.text = StockFormatter.formatChangePercentDefault(stock)
        binding.tvStockUpDownPercent.setTextColor(textColor)
    }


    override fun wantsStockUpdate(stock: Stock): Boolean {
        return this.stock.marketCode.equals(stock.marketCode, ignoreCase = true)
    }

    override fun onStockUpdate(stock: Stock) {
        val updatedStock = QuoteManager.getInstance().findStock(stock)
        bindStockPrice(updatedStock)
    }

    private fun bindInStrategy(strategy: CDFTStockStrategy) {
        if (strategy.inDate <= 0) {
            binding.cslInStrategyFoldContainer.hide()
            binding.flTodayKlineChart.hide()
        } else {
            binding.cslInStrategyFoldContainer.show()
            binding.flTodayKlineChart.show()

            binding.tvInDate.text = "" + LocalDateTime(strategy.inDate * 1000)
                .toString("yyyy-MM-dd")
            binding.tvInPrice.text =
                "" + StockFormatter.formatNumber(strategy.inPrice, false, 2)


            val tradingDay = QuoteManager.getInstance().findStock(stock).dynaQuotation?.tradingDay ?: 0L
            val current = System.currentTimeMillis() / 1000
            // 不早于当前日期
            val max = max(tradingDay, current)

            val strategyInfo = StrategyInfo(
                stock.market, stock.code,
                SelectRange(DateTime(strategy.inDate * 1000), DateTime(max * 1000))
            )
            binding.todayStrategyKlineChart.setStrategyInfo(strategyInfo)
        }
        updateFoldState()

    }

    private var refreshDisposable: Disposable? = null
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        quoteSubscriber.unregister()
        refreshDisposable?.dispose()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        quoteSubscriber.register()
        // Reports a tracking event every 3 seconds while the page is visible
        refreshDisposable = io.reactivex.Flowable.interval(3, 3, TimeUnit.SECONDS).subscribe {
            AnalyticsTracker.track(getSensorsTitle(), "", hashMapOf())
        }
    }

    override fun getSensorsTitle(): String {
        return "超跌反弹个股详情"
    }

    override fun getLayoutId(): Int = R.layout.fragment_cdft_stock_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentCdftStockDetailBinding.bind(view)

        stock = QuoteManager.getInstance().findStock(requireArguments().getParcelable("stock")!!)

        binding.cslStockContainer.onClick {
            startActivity(
                QotationDetailActivity.createIntent(
                    requireActivity(),
                    stock,
                    null
                )
            )
            AnalyticsTracker.track(
                getSensorsTitle(), "", mapOf(
                    "market" to stock.market.toUpperCase(),
                    "stockcode" to stock.displayCode,
                    "stockname" to stock.name
                )
            )
        }

        setupSearchEntry()
        setupProgressRetry()
        setupFoldAction()
        setupRecyclerView()
        setupOptionalAction()

        bindStockHeader(stock)
        bindStockPrice(stock)


        quoteSubscriber.addListener(this)
        stockSubscriber.addListener(this)
        stockSubscriber.register()

        onPageHidden()

        presenter.setStocks(listOf(stock))
        presenter.loadStrategy(stock.market, stock.code)
        AnalyticsTracker.trackPageView(
            getSensorsTitle(), mapOf(
                "market" to stock.market.toUpperCase(),
                "stockcode" to stock.displayCode,
                "stockname" to stock.name
            )
        )
    }

    override fun showStrategy(strategy: CDFTStockStrategy?) {
        if (strategy == null) {
            binding.cslInStrategyFoldContainer.hide()
            binding.flTodayKlineChart.hide()
        } else {
            bindStrategyStats(strategy)
            bindInStrategy(strategy)
            adapter?.setDetails(strategy.details ?: listOf())
        }

        if ((adapter?.itemCount ?: 0) > 0) {
            binding.strategyProgressContent.showContent()
        } else {
            binding.strategyProgressContent.showEmpty()
            binding.strategyProgressContent.findViewById<TextView>(R.id.tv_empty_hint)?.let {
                it.text = "该个股未有历史入选记录"
            }
        }
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun onPageHidden() {
        binding.progressContent.showProgress()
    }

    override fun showQuoteData(todayQuoteData: QuoteData) {
        binding.todayStrategyKlineChart.setTodayQuote(todayQuoteData)
    }

    override fun getColumnIndexes(): IntArray {
        return intArrayOf(-1, -1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stockSubscriber.unregister()
        quoteSubscriber.release()
    }

    override fun onRefresh() {
        updateOptionalState(stock)
    }

    companion object FACTORY {
        fun newInstance(stock: Stock): CDFTStockDetailFragment {
            val fragment = CDFTStockDetailFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("stock", stock)
            }
            return fragment
        }
    }

    override fun createPresenter(): CDFTStockDetailPresenter = CDFTStockDetailPresenter(this)
}
