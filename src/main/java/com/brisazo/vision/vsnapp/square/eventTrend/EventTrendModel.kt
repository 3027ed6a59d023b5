/*
 * Loads pages of an event's info flow and publishes each successful response, plus a list of
 * related stocks, through two LiveData keys. `currentPage` holds the last page that loaded
 * successfully, so a load-more requests the page after it. `showStocks` points the quote
 * subscriber at the limited stock list. When the only stock is a plate, it instead subscribes that
 * plate for two follow-up stocks and republishes when they arrive. `reload`, `stop` and
 * `onDestroy` control the shared subscriber.
 */
package com.brisazo.vision.vsnapp.square.eventTrend

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.data.square.EventTrend
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.limit
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.ktx.convertToVisionStock
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.belromex.mvvmframework.LifecycleViewModel
import kotlinx.coroutines.launch

/**
 * 事件驱动页面的数据
 */
class EventTrendModel : LifecycleViewModel() {


    /**
     * Pages are numbered from 1.
     */
    private val firstPage = 1
    /**
     * Starts at 1, so `isFirstPage` is true before any load.
     */
    private var currentPage = firstPage
    private val quoteSubscriber = QuoteSubscriber()

    fun getEventFlowLiveData(): MutableLiveData<EventTrend> = getLiveData("getEventFlowLiveData")

    fun getStockLiveData(): MutableLiveData<List<VisionStock>> = getLiveData("getStockLiveData")

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        // Destruction both unsubscribes the socket and clears subscriptions, while `stop` only
        // unsubscribes the socket.
        quoteSubscriber.unsubscribeSocket()
        quoteSubscriber.clearSubscriptions()
    }

    fun isFirstPage(): Boolean = currentPage == firstPage

    /**
     * 获取事件资讯流
     * @param eventId 事件ID
     * @param isLoadMore  是否是加载更多
     */
    fun loadInfoFlowOfEventTrend(eventId: Int, isLoadMore: Boolean) {
        viewModelScope.launch {
            // An exception from the request is surfaced only for a first-page load, like other errors.
            runCatching {
                // A refresh always asks for page 1. With `currentPage` at 3, a load-more asks for
                // 4, and a failed request leaves `currentPage` at 3 so the next attempt repeats
                // page 4.
                val nextPage = if (isLoadMore) currentPage + 1 else firstPage
                val result = ApiManager.gpActivitiesApi.getInfoFlowOfEventTrend(eventId, nextPage)
                if (result.isSuccess) {
                    currentPage = nextPage
                    getEventFlowLiveData().value = result.data
                    showStocks(result.data?.relatedStock)
                } else {
                    // Failed load-more requests are silent, so content already shown stays.
                    if (!isLoadMore) showError()
                }
            }.onFailure {
                if (!isLoadMore) showError()
            }
        }
    }

    private fun showStocks(stocks: List<VisionStock>?) {
        // A null list subscribes an empty list.
        val firstThreeStocks = stocks?.limit(3) ?: emptyList()
        quoteSubscriber.subscribeVisionStocks(firstThreeStocks)
        when {

            stocks.isNullOrEmpty() -> {
                getStockLiveData().value = emptyList()
            }

            // Two or more stocks are published as is, with no plate check.
            stocks.size > 1 -> {
                getStockLiveData().value = stocks
            }

            else -> {
                val firstStock = stocks[0]
                val fdStock = firstStock.convertToFdStock()
                // A single plate first shows three slots, with two blank stocks as placeholders.
                if (fdStock.isAPlate) {
                    //不是个股 补充显示订阅返回的前两只股票
                    getStockLiveData().value = listOf(
                        firstStock, VisionStock(), VisionStock()
                    )
                    // The subscription made above is dropped before the plate is subscribed for
                    // two stocks.
                    quoteSubscriber.unsubscribeSocket()
                    quoteSubscriber.clearSubscriptions()
                    quoteSubscriber.subscribeWithCallback(fdStock, 2) { fdStocks: List<Stock> ->
                        getStockLiveData().value = listOf(
                            firstStock,
                            fdStocks.getOrNull(0)?.convertToVisionStock(),
                            fdStocks.getOrNull(1)?.convertToVisionStock()
                        ).filterNotNull()
                    }
                } else {
                    getStockLiveData().value = stocks
                }
            }
        }
    }

    fun reload() {
        // Subscriptions are cleared before `resubscribe` is called.
        quoteSubscriber.clearSubscriptions()
        quoteSubscriber.resubscribe()
    }

    fun stop() {
        quoteSubscriber.unsubscribeSocket()
    }
}
