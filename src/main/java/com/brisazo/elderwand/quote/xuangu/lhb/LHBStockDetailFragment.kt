package com.brisazo.elderwand.quote.xuangu.lhb

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStockDetail
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.SalesDailyDataType
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.chart.LHBStockRankingKLineChart
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.OptionalRefreshManager
import com.brisazo.elderwand.quote.support.event.listener.RefreshListener
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.elderwand.quote.xuangu.lhb.salesDetail.SalesDepartDetailActivity
import com.brisazo.elderwand.quote.xuangu.search.StockSearchActivity
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.stock.chart.model.QuoteData
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_lhb_stock_detail.*
import org.joda.time.DateTimeComparator
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

class LHBStockDetailFragment : QBaseFragment<LHBStockDetailPresenter>(), LHBStockDetailView,
    QuoteListenerManager.QuoteListener, RefreshListener {

    companion object {
        fun newInstance(stock: LHBStock, tradeDay: String?) = LHBStockDetailFragment().apply {
            arguments = Bundle().apply {
                putString("TRADE_DAY", tradeDay)
                putParcelable("LHB_STOCK", stock)
            }
        }
    }

    private var lhbStock: LHBStock? = null
    private var tradeDay: String? = null
    private var tradeDays: List<LocalDateTime> = emptyList()
    private var buyAdapter: LHBStockDetailAdapter? = null
    private var sellAdapter: LHBStockDetailAdapter? = null
    private var refreshTimer: Disposable? = null
    private val tracker: QuoteListenerManager = QuoteListenerManager()
    private val dataLoader:EmptyListenerManager = EmptyListenerManager(listOf(OptionalRefreshManager()))

    private fun findNextDate(): String? {
        return if (tradeDay.isNullOrBlank()) {
            tradeDays.lastOrNull()
        } else {
            val date =
                LocalDateTime.parse(tradeDay, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
            tradeDays.firstOrNull {
                DateTimeComparator.getDateOnlyInstance().compare(it.toDateTime(), date.toDateTime()) > 0
            }
        }?.toString("yyyy-MM-dd HH:mm:ss")
    }

    private fun findPrevDate(): String? {
        return if (tradeDay.isNullOrBlank()) {
            tradeDays.firstOrNull()
        } else {
            val date =
                LocalDateTime.parse(tradeDay, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
            tradeDays.findLast {
                DateTimeComparator.getDateOnlyInstance().compare(it.toDateTime(),  date.toDateTime())< 0
            }
        }?.toString("yyyy-MM-dd HH:mm:ss")
    }

    private fun setupBuyList() {
        buyAdapter =
            LHBStockDetailAdapter().apply { dataType = SalesDailyDataType.BUY }
        buy_recycler_view.layoutManager = LinearLayoutManager(activity)
        buy_recycler_view.adapter = buyAdapter
        buyAdapter!!.onItemClick = {
            activity?.let { activity ->
                activity.startActivity(
                    SalesDepartDetailActivity.createIntent(
                        activity,
                        it.boCode.toIntOrNull() ?: 0
                    )
                )
            }
            AnalyticsTracker.track(
                getSensorsTitle(),
                "",
                mapOf("SalesDepartmentname" to it.salesDepartmentName,
                    "purchase" to ""))
        }
    }

    private fun setupSellList() {
        sellAdapter =
            LHBStockDetailAdapter().apply { dataType = SalesDailyDataType.SELL }
        sell_recycler_view.layoutManager = LinearLayoutManager(activity)
        sell_recycler_view.adapter = sellAdapter
        sellAdapter!!.onItemClick = {
            activity?.let { activity ->
                activity.startActivity(
                    SalesDepartDetailActivity.createIntent(
                        activity,
                        it.boCode.toIntOrNull() ?: 0
                    )
                )
            }
            AnalyticsTracker.track(
                getSensorsTitle(),
                "",
                mapOf("SalesDepartmentname" to it.salesDepartmentName,
                    "purchase" to "",
                ))
        }
    }

    private fun setupSearch(){
        ll_search_container.throttleClick {
            requireActivity().startActivityForResult(
                StockSearchActivity.createIntent(requireActivity(), XuanGuHomeType.LHB),
                1000
            )
        }
    }

    private fun bindStockInfo() {
        tv_stock_name.text = lhbStock!!.instName
        tv_stock_code.text = lhbStock!!.instrumentID
        if (lhbStock!!.toStock().isKCStock) {
            iv_stock_label.show()
            iv_stock_label.setImageResource(R.mipmap.ggt_item_label_kc)
        } else {
            iv_stock_label.hide()
        }
        updateStockQuote(lhbStock!!.toStock())
        updateOptionalState(lhbStock!!.toStock())

        v_block_stock.throttleClick {
            startActivity(
                QotationDetailActivity.createIntent(
                    requireActivity(),
                    lhbStock!!.toStock(),
                    null
                )
            )
        }

        tv_optional_action.throttleClick {
            lhbStock?.let { lhb ->
                val stock = lhb.toStock()
                if (!StockWatchlist.containsStock(stock)) {
                    QuoteManager.getInstance().navigateIfLoggedIn(
                        requireActivity(),
                        object : ConfigCallback {
                            override fun onResult(isSuccess: Boolean, bundle: Map<Any?, Any?>?) {
                                if (isSuccess) {
                                    if (StockWatchlist.isUnderLimit()) {
                                        StockWatchlist.addNewStock(stock)
                                        ToastUtils.showToast(
                                            QuoteManager.getAppContext().resources.getString(
                                                R.string.text_added
                                            )
                                        )
                                    } else {
                                        ToastUtils.showToast(
                                            QuoteManager.getAppContext().resources.getString(
                                                R.string.add_stock_failed
                                            )
                                        )
                                    }
                                    updateOptionalState(stock)
                                }
                            }
                        }
                    )
                    AnalyticsTracker.track(
                        getSensorsTitle(),
                        "",
                        mapOf("market" to stock.market.toUpperCase(),
                            "stockcode" to stock.displayCode,
                            "stockname" to stock.name))
                } else {
                    StockWatchlist.removeStock(stock)
                    ToastUtils.showToast(
                        QuoteManager.getAppContext().resources.getString(R.string.text_removed)
                    )
                    updateOptionalState(stock)
                }
            }

        }
    }

    private fun updateOptionalState(stock: Stock) {
        val contains = StockWatchlist.containsStock(stock)
        tv_optional_action.isSelected = contains
        tv_optional_action.text = if (contains) "已添加" else "+自选"
    }

    private fun updateNavButtons() {
        val nowDate = tradeDay
        if (nowDate.isNullOrBlank()) {
            tv_pre_action.isEnabled = false
            ifv_pre_action.isEnabled = tv_pre_action.isEnabled
            tv_next_action.isEnabled = false
            ifv_next_action.isEnabled = tv_next_action.isEnabled
        } else {
            val date  =  LocalDateTime.parse(tradeDay, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
            val firstDate =  tradeDays.firstOrNull()
            val lastDate = tradeDays.lastOrNull()
            tv_pre_action.isEnabled = firstDate != null && DateTimeComparator.getDateOnlyInstance().
            compare(date.toDateTime(), firstDate.toDateTime()) > 0
            ifv_pre_action.isEnabled = tv_pre_action.isEnabled
            tv_next_action.isEnabled = lastDate != null && DateTimeComparator.getDateOnlyInstance().
            compare(date.toDateTime(),lastDate.toDateTime()) < 0
            ifv_next_action.isEnabled = tv_next_action.isEnabled
        }
    }

    override fun getColumnIndexes(): IntArray = intArrayOf(-1, -1)

    override fun onStockUpdate(updated: Stock) {
        updateStockQuote(updated)
    }

    override fun wantsStockUpdate(stock: Stock): Boolean {
        return lhbStock?.let {
            stock.marketCode.equals(
                it.toStock().marketCode,
                ignoreCase = true
            )
        } ?: false
    }

    private fun updateStockQuote(stock: Stock) {
        val updatedStock = QuoteManager.getInstance().findStock(stock)
        tv_stock_percent.text = StockFormatter.formatChangePercentDefault(updatedStock)
        tv_stock_price.text = StockFormatter.formatLastPriceDefault(updatedStock)
        val diffValueColor = StockFormatter.getLastDiffColor(requireActivity(), updatedStock)
        tv_stock_percent.setTextColor(diffValueColor)
        tv_stock_price.setTextColor(diffValueColor)
    }

    override fun createPresenter() = LHBStockDetailPresenter(this).apply {
        lhbStock = this@LHBStockDetailFragment.lhbStock
        lhbStock?.let {
            setStocks(listOf(it.toStock()))
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_lhb_stock_detail

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        refreshTimer?.dispose()
        tracker.unregister()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        tracker.register()
        AnalyticsTracker.trackPageView(
            getSensorsTitle(),
            mapOf("market" to (lhbStock?.exchangeID ?: ""),
                "stockcode" to (lhbStock?.instrumentID ?: ""),
                "stockname" to (lhbStock?.instName ?: "")))
        // 页面可见期间每 3 秒上报一次
        refreshTimer = Flowable.interval(3L, 3L, TimeUnit.SECONDS).subscribe(Consumer<Long> {
            AnalyticsTracker.track(getSensorsTitle(), "", HashMap())
        })
    }

    override fun showError() {
        progress_content.showContent()
        ranking_progress_content.showError()
    }

    override fun showContent() {
        progress_content.showContent()
        ranking_progress_content.showContent()
    }

    override fun showEmpty() {
        progress_content.showContent()
        ranking_progress_content.showEmpty()
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun showDates(dates: List<LocalDateTime>?) {
        tradeDays = dates ?: emptyList()
        fl_chart_view.setRankingDates(dates ?: emptyList())
    }

    override fun showQuotes(quote: List<QuoteData>?) {
        fl_chart_view.setData(quote ?: emptyList())
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        lhbStock = arguments?.getParcelable(
            "LHB_STOCK"
        )
        tradeDay = arguments?.getString("TRADE_DAY")
    }

    override fun showStockDetail(tradeDay: String?, detail: LHBStockDetail?) {
        if (tradeDay.isNullOrBlank()) {
            fl_chart_view.setSelectedDate(null)
        } else {
            this.tradeDay = tradeDay
            val date = LocalDateTime.parse(tradeDay, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
            tv_date.text = date.toString("yyyy-MM-dd")
            fl_chart_view.setSelectedDate(date)
        }
        if (detail == null) {
            tv_reason.text = ""
            tv_drj.text = "--"
            tv_drzf.text = "--"
            tv_drjcje.text = "--"
            tv_drjmr.text = "--"
        } else {
            tv_reason.text = "${detail.ms}"
            tv_drj.text =
                StockFormatter.formatNumber(detail.closePrice, false, 2)
            tv_drj.setTextColor(
                StockFormatter.getColorByValue(
                    requireActivity(),
                    (detail.upDown * 100.0).toFloat()
                )
            )
            tv_drzf.text = StockFormatter.formatPercentDefault(
                detail.upDown * 100.0,
                false,
                2
            )
            tv_drzf.setTextColor(
                StockFormatter.getColorByValue(
                    requireActivity(),
                    (detail.upDown * 100.0).toFloat()
                )
            )
            tv_drjcje.text = StockFormatter.formatAmountOrDash(detail.turnoverValue, false)
            tv_drjcje.setTextColor(
                StockFormatter.getColorByValue(
                    requireActivity(),
                    detail.turnoverValue.toFloat()
                )
            )
            tv_drjmr.text = StockFormatter.formatAmountOrDash(detail.netPurchases, false)
            tv_drjmr.setTextColor(
                StockFormatter.getColorByValue(
                    requireActivity(),
                    detail.netPurchases.toFloat()
                )
            )
        }
        updateNavButtons()
        sellAdapter?.items = detail?.tiersDailySellData?.details ?: emptyList()
        buyAdapter?.items = detail?.tiersDailyBuyData?.details ?: emptyList()
    }

    override fun onRefresh() {
        lhbStock?.let {
            updateOptionalState(it.toStock())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataLoader.unregister()
        tracker.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (lhbStock == null) {
            activity?.finish()
            return
        }
        setupBuyList()
        setupSellList()
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                presenter.loadDetail(tradeDay)
            }
        })
        ranking_progress_content.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                presenter.loadDetail(tradeDay)
            }
        })
        setupSearch()
        bindStockInfo()
        updateNavButtons()
        tv_pre_action.throttleClick {
            presenter.loadDetail(findPrevDate())
        }
        tv_next_action.throttleClick {
            presenter.loadDetail(findNextDate())
        }
        showLoading()
        presenter.loadDetail(tradeDay)
        tracker.addListener(this)
        dataLoader.addListener(this)
        dataLoader.register()
    }

    override fun getSensorsTitle(): String = "龙虎榜个股详情"
}
