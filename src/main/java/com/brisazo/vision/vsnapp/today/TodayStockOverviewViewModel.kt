/*
 * Backs a today overview screen that combines a must-read list and event markers fetched over HTTP
 * with live minute quotes for three fixed indices pushed over a socket. loadData fetches both HTTP
 * results in turn, groups the list into day sections, turns events into per-index minute-offset
 * markers, and publishes them through LiveData along with a loading, empty, content or error
 * state. setRealtimeEnabled(true) registers quoteListener and rebuilds the subscriptions. Each
 * accepted minute push is merged into avgDataMap under its lowercase market code, and the whole
 * map is posted on avgLiveData. The same lowercase keys index both the cached series and the event
 * markers.
 */
package com.brisazo.vision.vsnapp.today

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorneza.app.stock.protobuf.BaseProto
import com.lorneza.app.stock.protobuf.MsgIDProto
import com.lorneza.data.FdzqQuotation
import com.lorneza.data.Stock
import com.lorneza.socketprovider.LogUtil
import com.lorneza.socketprovider.SocketManager
import com.lorneza.socketprovider.SocketRequest
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.QuotationObserver
import com.google.gson.Gson
import com.brisazo.data.today.TodayEventChart
import com.brisazo.data.today.TodayReadMustData
import com.brisazo.data.today.TodayShareType
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.support.coroutine.withApi
import com.brisazo.vision.vsnapp.today.chart.TodayEventRenderer
import com.belromex.mvpframework.livedata.DelayLiveData
import com.belromex.mvvmframework.LifecycleViewModel
import com.belromex.stock.chart.adjust.ChartDataBuilder
import com.belromex.stock.chart.adjust.QuoteSeriesUtil
import com.belromex.stock.chart.model.LineType
import com.belromex.stock.chart.model.QuoteData
import kotlinx.coroutines.launch
import org.joda.time.LocalDateTime
import org.joda.time.Minutes
import org.joda.time.format.DateTimeFormat

class TodayStockOverviewViewModel : LifecycleViewModel() {

    /**
     * Used only to serialize incoming minute data for the debug log.
     */
    private var gson = Gson()

    /** Socket 订阅组，用于管理实时行情订阅 */
    private var stockSubscription: SubscriptionGroup? = null

    /** 三大指数股票列表 */
    private val stocks = listOf(
        Stock().apply { name = "上证指数"; market = "sh"; symbol = "000001" },
        Stock().apply { name = "深证成指"; market = "sz"; symbol = "399001" },
        Stock().apply { name = "创业板指"; market = "sz"; symbol = "399006" }
    )

    /** 分时均线数据缓存，按 marketCode 存储 */
    private var avgDataMap: MutableMap<String, List<QuoteData>> = mutableMapOf(
        "sh000001" to listOf(),
        "sz399001" to listOf(),
        "sz399006" to listOf()
    )

    /** 分时均线数据 LiveData */
    val avgLiveData: DelayLiveData<MutableMap<String, List<QuoteData>>> =
        DelayLiveData<MutableMap<String, List<QuoteData>>>()

    /** 事件图标 LiveData */
    val eventChartData: MutableLiveData<MutableMap<String, MutableList<TodayEventRenderer.EventMarker>>> =
        MutableLiveData()

    /** 今日必读列表数据 LiveData */
    val todayReadMustData: MutableLiveData<List<TodayReadMustData>> =
        MutableLiveData()

    /**
     * Holds the minute-line requests for the three indices, separate from stockSubscription, which
     * holds the group built by StockRequests.subscribeStocks.
     */
    private var quoteSubscription: SubscriptionGroup? = null

    private fun subscribeStockQuotes() {
        // The earlier group is cancelled before being replaced, so repeated calls do not leave old
        // minute requests running beside the new ones.
        quoteSubscription?.cancelAll()
        quoteSubscription = SubscriptionGroup().apply {
            stocks.forEach { stock ->
                add(StockRequests.requestMin(stock, true, null))
            }
        }
    }

    /**
     * 实时行情数据监听
     * 处理分时线数据推送
     */
    private val quoteListener: QuotationObserver = object : QuotationObserver() {
        /**
         * 处理分钟线数据
         * @param stock 股票信息
         * @param minDatas 分钟数据列表
         */
        override fun onQuotations(stock: Stock, minDatas: List<FdzqQuotation>) {
            super.onQuotations(stock, minDatas)

            LogUtil.logIfDebug {
                LogUtil.log(
                    "TodayStockOverviewViewModel",
                    "onMinDatas: ${gson.toJson(minDatas)}"
                )
            }

            // 转换为 QuoteData 列表
            val mins = ChartDataBuilder.toQuoteDataList(minDatas)
            ChartDataBuilder.scaleVolumes(mins)
            // The newest point is flagged as the live quote price, and only when the converted
            // list has at least one element.
            if (!mins.isNullOrEmpty()) {
                mins.last().quotePrice = true
            }

            // Lowercased because the avgDataMap keys and the event-marker keys are all lowercase.
            val marketCode = stock.marketCode.toLowerCase()
            // Falls back to 0 when the stock or its statistics are not known to QuoteManager,
            // which triggers the fallback below.
            var preClose = (QuoteManager.getInstance().findStock(stock)?.statistics?.preClosePrice ?: 0.0).toFloat()
            // 合并历史数据与最新数据
            val datas = QuoteSeriesUtil.mergeHistoryWithLatest(
                LineType.avg,
                avgDataMap[marketCode],
                mins
            )
            // When no previous close is available, the latest merged close stands in so every
            // point shares a usable base; an empty merged list keeps the unknown value.
            if (preClose <= 0) {
                preClose = datas.lastOrNull()?.close ?: preClose
            }
            // 设置前收盘价
            datas.forEach {
                // Every merged point receives the same base and overwrites whatever preClose it
                // carried before.
                it.preClose = preClose
            }
            // 更新缓存
            avgDataMap[marketCode] = datas
            // 发送更新
            avgLiveData.postValue(avgDataMap)
        }

        /**
         * 判断请求是否有效
         * 只接受三大指数的分钟线数据
         */
        override fun accepts(request: SocketRequest, message: BaseProto.BaseMsg): Boolean {
            // Only minute-line responses pass; every other message ID is rejected.
            if (message.head.msgID == MsgIDProto.EnumMsgID.Msg_Quotation_RspMin) {
                val extra = request.extra
                if (extra !is Stock) {
                    return false
                }
                // Matching is case-insensitive, so a request for "SH000001" is accepted for the
                // "sh000001" index.
                val find = stocks.firstOrNull {
                    it.marketCode.equals(extra.marketCode, true)
                }
                return find != null
            }
            return false
        }
    }


    /**
     * 加载数据
     * @param isLoad 是否显示加载动画
     */
    fun loadData(isLoad: Boolean = true) {
        viewModelScope.launch {
            if (isLoad) {
                showLoading()
            }

            // 依次加载今日必读和事件图标数据
            val result = withApi {
                // If this call yields null, the coroutine ends here without requesting events or
                // changing the view state.
                HttpApiFactory.columnApi.getTodayReadMust()
            } ?: return@launch

            // Runs only after the must-read call returns; a null result here is tolerated and
            // leads to an empty marker map.
            val eventChartResult = withApi {
                HttpApiFactory.columnApi.getTodayEventChart()
            }


            if (result.isSuccess) {
                var sectionId = 0L
                var lastDay: String? = null
                val todayList = result.data ?: emptyList()
                // Section IDs increase each time the day text changes from the previous item, so
                // days A, A, B, A get IDs 1, 1, 2, 3; only neighbouring items share a section.
                todayList.forEach { each ->
                    if (each.dayTimeAndWeek != lastDay) {
                        lastDay = each.dayTimeAndWeek
                        each.sectionId = ++sectionId
                    } else {
                        each.sectionId = sectionId
                    }
                }
                todayReadMustData.value = todayList
                val todayEventChart = eventChartResult?.data ?: emptyList()
                eventChartData.value = buildEventChartMap(todayEventChart)
                // Empty versus content depends only on the must-read list; event markers are
                // published either way.
                if (result.data.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    showContent()
                }
            } else {
                // On failure neither LiveData is updated, so observers keep their previous values.
                showError()
            }
        }
    }

    /**
     * 设置实时行情订阅状态
     * @param enabled 是否启用实时订阅
     */
    fun setRealtimeEnabled(enabled: Boolean) {
        if (enabled) {
            // The listener is registered before the requests are sent, so pushes that arrive early
            // are not missed.
            SocketManager.getFdInstance().addDataListener(quoteListener)
            resubscribe()
        } else {
            quoteSubscription?.cancelAll()
            stockSubscription?.cancelAll()
            SocketManager.getFdInstance().sendRequest(quoteListener)
        }
    }

    override fun onCleared() {
        // Both subscription groups are cancelled before the base class is cleared.
        quoteSubscription?.cancelAll()
        stockSubscription?.cancelAll()
        SocketManager.getFdInstance().sendRequest(quoteListener)
        super.onCleared()
    }

    /**
     * 重新订阅行情数据
     */
    private fun resubscribe() {
        // Replaces the index subscription first, then rebuilds the minute-line requests through
        // subscribeStockQuotes.
        stockSubscription?.cancelAll()
        stockSubscription = StockRequests.subscribeStocks(stocks)
        subscribeStockQuotes()
    }

    /**
     * 构建事件图标数据
     * @param list 事件图表数据列表
     * @return 按股票分类的事件标记集合
     */
    private fun buildEventChartMap(list: List<TodayEventChart>): MutableMap<String, MutableList<TodayEventRenderer.EventMarker>> {
        // Keys appear in the order an index first receives a marker, and an index with no markers
        // has no key at all.
        val map = LinkedHashMap<String, MutableList<TodayEventRenderer.EventMarker>>()
        list.forEach { chart ->
            try {
                // A time that does not match this pattern throws, and the catch below skips that
                // single event.
                val dataTime = LocalDateTime.parse(chart.applyTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
                val startTime  = dataTime.withTime(9, 30, 0, 0)
                val restStartTime = dataTime.withTime(11, 30, 0, 0)
                val restEndTime = dataTime.withTime(13, 0, 0, 0)
                val closeTime = dataTime.withTime(15, 0, 0, 0)
                // The index counts trading minutes from 9:30 with the lunch break removed. For
                // example, 10:00 gives 30, 11:30 gives 120, 13:10 gives 10 + 120 = 130 and 15:00
                // gives 240, while 9:00, 12:00 and 15:30 are skipped.
                val index = when {
                    dataTime.isBefore(startTime) -> return@forEach
                    dataTime.isAfter(closeTime) -> return@forEach
                    dataTime.isAfter(restStartTime) -> if (dataTime.isAfter(restEndTime)) {
                        Minutes.minutesBetween(restEndTime, dataTime).minutes +
                                Minutes.minutesBetween(startTime, restStartTime).minutes
                    } else {
                        return@forEach
                    }
                    else -> Minutes.minutesBetween(startTime, dataTime).minutes
                }
                if (index >= 0) {
                    // A null shareIndex adds no markers. Share types other than SH, SZ and CY map
                    // to null and are ignored.
                    chart.shareIndex?.forEach { type ->
                        val targetList = when (type) {
                            TodayShareType.SH -> map.getOrPut("sh000001") { mutableListOf() }
                            TodayShareType.SZ -> map.getOrPut("sz399001") { mutableListOf() }
                            TodayShareType.CY -> map.getOrPut("sz399006") { mutableListOf() }
                            else -> null
                        }
                        // Each marker uses a fixed colour and keeps a reference to its source
                        // event.
                        targetList?.add(
                            TodayEventRenderer.EventMarker(
                                index,
                                Float.NaN,
                                Color.parseColor("#F5222D"),
                                chart
                            )
                        )
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return map
    }
}
