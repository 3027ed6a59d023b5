/*
 * Loads and draws an intraday average-price chart and its volume chart for one stock at a time.
 * switchStock turns a Stock into a cached CategoryInfo and finds or creates the ChartDataProvider
 * for its id in a map shared by all instances. It then moves this helper's callbacks from the
 * previous provider to the new one, and requests go out only after resume() has run. Provider
 * callbacks are checked against currentCategory and feed refreshChart, which loads the same data
 * into both chart adapters. Hiding the loading indicator is posted to the main looper, and
 * release() detaches every shared provider and drops pending posts.
 */
package com.brisazo.elderwand.quote.optional.avgchart

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QuoteManager
import com.belromex.appframework.widget.ProgressContent
import com.belromex.stock.chart.listener.GestureDispatcher
import com.belromex.stock.chart.model.CategoryInfo
import com.belromex.stock.chart.model.FQType
import com.belromex.stock.chart.model.LineType
import com.belromex.stock.chart.model.QueryType
import com.belromex.stock.chart.model.QuoteData
import com.belromex.stock.chart.model.TimerAxis
import com.belromex.stock.chart.provider.ChartDataProvider
import com.belromex.stock.chart.provider.QuoteRequestCallback
import com.belromex.stock.chart.provider.QuoteUpdateListener
import com.belromex.stock.chart.view.AvgChartView
import com.belromex.stock.chart.view.AvgVolumnChartView
import com.belromex.stock.chart.view.adapter.AvgChartAdapter
import com.belromex.stock.chart.view.adapter.VolumeChartAdapter
import org.joda.time.DateTime

/**
 * 分时图及其成交量图的数据加载与展示
 */
class AvgChartHelper(private val context: Context,avgChartGestureListener: GestureDispatcher) : QuoteRequestCallback,
    QuoteUpdateListener {
    private var avgChartView: AvgChartView<AvgChartAdapter>? = null
    private var volumeChartView: AvgVolumnChartView<VolumeChartAdapter>? = null
    private var avgAdapter: AvgChartAdapter = AvgChartAdapter(context)
    private var volumeAdapter: VolumeChartAdapter = VolumeChartAdapter(context)
    /**
     * Cache filled by topCategoryInfo, keyed by lowercased market plus code, so each stock is
     * converted once per helper.
     */
    private val categoryInfos = mutableMapOf<String, CategoryInfo>()
    /**
     * Used to post StopLoadingTask so hideLoading runs on the main looper whichever thread
     * delivers the callback.
     */
    private var mainHandler = Handler(Looper.getMainLooper())
    private var progressContent: ProgressContent? = null
    private var currentCategory: CategoryInfo? = null
    private var gestureListener: GestureDispatcher = avgChartGestureListener
    private val timerAxis: TimerAxis

    companion object {
        /**
         * Lives in the companion object, so providers keyed by category id are shared by every
         * AvgChartHelper instance and outlive any one of them.
         */
        private var providers: MutableMap<String, ChartDataProvider> = mutableMapOf()
    }

    init {
        // Builds a trade time from these duration values and today's date, registers it under the
        // name "AvgChartHelper" and reads it back, so each new instance rebuilds the same named
        // axis. Both adapters then share this axis and the avg line type.
        val tradeTime = TimerAxis.TradeTime.Builder().duration(
            arrayOf(
                930L,
                1130L,
                1300L,
                1500L
            )
        ).tradeDate(DateTime.now()).build()

        TimerAxis.build(
            "AvgChartHelper",
            tradeTime
        )
        timerAxis = TimerAxis.getTimerAxis("AvgChartHelper")
        avgAdapter.timerAxis = timerAxis
        volumeAdapter.timerAxis = timerAxis
        avgAdapter.lineType = LineType.avg
        volumeAdapter.lineType = LineType.avg
    }

    /**
     * Set only by resume(). While it is false, switchStock picks a category and provider but
     * attaches no callbacks and sends no request.
     */
    private var resumed: Boolean = false

    private fun topCategoryInfo(stock: Stock): CategoryInfo {
        //根据code生成对应的类型;股票，港股等
        val key = stock.market + stock.code
        if (categoryInfos[key.toLowerCase()] != null) {
            return categoryInfos[key.toLowerCase()]!!
        }

        return CategoryInfo().apply {
            setMarketCode(stock.market, stock.code)
            // The flags are tested in the order US, HK, TD, so a stock with more than one flag
            // gets the first match: 2, 1, 3, else 0.
            val type = when {
                stock.isUsExchange -> {
                    2
                }
                stock.isHkExchange -> {
                    1
                }
                stock.isTD -> {
                    3
                }
                else -> {
                    0
                }
            }


            this.type = type

            //昨收
            stock.statistics?.let {
                preClose = it.preClosePrice.toFloat()
            }
            setIsHkUsHsgt(false)

            this.exchange = stock.exchange ?: null

            //交易所代码
            when {
                !stock.ei.isNullOrEmpty() -> {
                    this.ei = stock.ei.toInt()

                }
                stock.stockDetail?.ei?.isNotEmpty() == true -> {
                    this.ei = stock.stockDetail.ei.toInt()
                }
            }

        }.also {
            categoryInfos[key.toLowerCase()] = it
        }
    }

    private fun getDefaultFqType(): FQType {
        return FQType.BFQ
    }

    /**
     * Reuses the provider stored for this category id. A new provider is set to the avg line type
     * and refreshLatest is called on it before it is stored.
     */
    private fun clientModel(topCategoryInfo: CategoryInfo): ChartDataProvider {
        val categoryId = topCategoryInfo.id
        return if (providers[categoryId] != null) {
            providers[categoryId]!!
        } else {
            ChartDataProvider(topCategoryInfo).apply {
                setLineType(LineType.avg)

                refreshLatest()

            }.also {
                providers[categoryId] = it
            }
        }


    }


    /**
     * Clears both listener slots before calling loadNext, so this helper is no longer registered
     * on the provider.
     */
    private fun removeRequestCallback(model: ChartDataProvider) {
        model.requestCallback = null
        model.setQuoteUpdateListener(null)
        model.loadNext()
    }

    /**
     * Registers this helper for request results and for live updates, then calls refreshAll.
     */
    private fun addRequestCallback(model: ChartDataProvider) {
        model.requestCallback = this
        model.setQuoteUpdateListener(this)
        model.refreshAll()

    }

    /**
     * Each guard returns quietly: no current category, a key for another category, no provider, or
     * no avg data yet. The bar width comes from the preBaseline of the QuoteManager copy of the
     * stock, and both adapters load the same data list.
     */
    private fun refreshChart(key: String) {
        val category = currentCategory ?: return
        if (category.id != key) return
        val model = providers[key] ?: return
        val datas = model.getQuoteData(LineType.avg, getDefaultFqType())
            ?: return
        val stock = QuoteManager.getInstance().findStock(category.stock)
        volumeAdapter.setBarWidth(StockFormatter.getPreBaseline(stock).toFloat())
        avgAdapter.loadAvg(datas, category, LineType.avg)
        volumeAdapter.loadAvg(datas, category, LineType.avg)
    }

    override fun onQuoteDataReceived(
        quoteDataList: List<QuoteData>?,
        categoryId: String,
        lineType: LineType,
        queryType: QueryType,
        fqType: FQType
    ) {
        // Drops results for any category but the current one, such as late replies after a switch.
        if (currentCategory?.id != categoryId) return
        progressContent?.let {
            mainHandler.post(StopLoadingTask(it))
        }
        refreshChart(categoryId)
    }

    override fun onQuoteUpdated(categoryId: String, quoteData: QuoteData) {
        if (categoryId == currentCategory?.id) {
            refreshChart(categoryId)
        }
    }

    override fun onRefreshRequested() {

    }

    override fun isActive(): Boolean {
        return true
    }

    /**
     * Replacing the view removes the gesture listener from the old one. The adapter is attached
     * later by switchStock, and only if the view has none.
     */
    fun setAvgChartView(view: AvgChartView<AvgChartAdapter>?) {
        if (avgChartView != view) {
            avgChartView?.setOnChartGestureListener(null)
        }
        avgChartView = view
        view?.setOnChartGestureListener(gestureListener)
    }

    fun setVolumeChartView(view: AvgVolumnChartView<VolumeChartAdapter>?) {
        if (volumeChartView != view) {
            volumeChartView?.setOnChartGestureListener(null)
        }
        volumeChartView = view
        view?.setOnChartGestureListener(gestureListener)

        // Unlike the avg view, the volume view gets its adapter right away.
        view?.setChartAdapter(volumeAdapter)
    }

    fun setProgressContent(progressContent: ProgressContent) {
        this.progressContent = progressContent
    }

    fun switchStock(stock: Stock) {
        val topCategoryInfo = topCategoryInfo(stock)
        // Switching to the category already shown does nothing, so no new request is made.
        if (currentCategory?.id == topCategoryInfo.id) {
            return
        }


        currentCategory?.apply {
            if (id != topCategoryInfo.id) {
                val model = providers[id]
                if (model != null) {
                    removeRequestCallback(model)
                }
            }
        }

        currentCategory = topCategoryInfo

        // The adapter and this category are handed over only when the view has no adapter yet. A
        // view that already has one keeps it, and the new category reaches it through loadAvg in
        // refreshChart.
        val avgView = avgChartView
        if (avgView != null && avgView.adapter == null) {
            avgAdapter.categoryInfo = topCategoryInfo
            avgView.setChartAdapter(avgAdapter)
        }

        val volumeView = volumeChartView
        if (volumeView != null && volumeView.adapter == null) {
            volumeAdapter.categoryInfo = topCategoryInfo
            volumeView.setChartAdapter(volumeAdapter)
        }


        val model = clientModel(topCategoryInfo)


        // The loading indicator shows only when the provider has no avg data yet; cached data is
        // drawn without it.
        if (model.getDataCount(LineType.avg, getDefaultFqType()) == 0) {
            progressContent?.showLoading()
        }
        if (resumed) {
            addRequestCallback(model)
            model.requestData(LineType.avg, QueryType.NORMAL, getDefaultFqType())
        }

    }

    /**
     * Goes over the shared companion map, so providers registered by any instance are detached and
     * get loadPrevious, not only this helper's.
     */
    fun release() {
        mainHandler.removeCallbacksAndMessages(null)
        providers.values.forEach {
            removeRequestCallback(it)
            it.loadPrevious()
        }
    }

    fun resume() {
        this@AvgChartHelper.resumed = true

        // Reattaches only the current category's provider and requests its avg data. Nothing
        // happens if switchStock has not been called yet.
        currentCategory?.id?.let { key ->
            providers[key]?.let {
                addRequestCallback(it)
                it.requestData(LineType.avg, QueryType.NORMAL, getDefaultFqType())

            }
        }
    }

    override fun onLoadFailed(
        categoryId: String,
        lineType: LineType,
        queryType: QueryType,
        fqType: FQType
    ) {
        // A failure for any category other than the current one is ignored.
        if (currentCategory?.id != categoryId) return
        // Only a failed NORMAL query stops loading.
        if (queryType == QueryType.NORMAL) {
            progressContent?.let {
                mainHandler.post(StopLoadingTask(it))
            }
        }
    }

    override fun onCacheCleared(categoryId: String, lineType: LineType, fqType: FQType) {

    }

    /**
     * Keeps the ProgressContent set when the task was posted, so a later setProgressContent does
     * not change which indicator it hides.
     */
    private class StopLoadingTask(private val progressContent: ProgressContent) : Runnable {
        override fun run() {
            progressContent.hideLoading()
        }
    }
}
