/*
 * Loads the sector fund list for a plate, order and size and turns its entries into a deduplicated
 * stock list for the base presenter. The raw data is posted to the view under key_show_data, and
 * visible stocks are subscribed. When order is 0 the channel entries are also kept in channelList.
 * onStocksSubscribed gives them a second socket subscription, and unsubscribeStocks cancels it.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import com.lorneza.data.Stock
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJBKZJListData
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ZLZJStockListHomePresenter(view: ZLZJBkView) :
    StockSubscribeFragmentPresenter<ZLZJBkView>(view) {

    private var disposable: Disposable? = null
    private var socketSubscriber: SubscriptionGroup? = null
    /**
     * Only buildStockList fills this, and only when order is 0. It is cleared before each rebuild
     * so entries from an earlier response don't pile up.
     */
    private val channelList = mutableListOf<XuanGuHomeData.StockChannelDTOS>()

    fun requestBkList(plate: Int, order: Int, size: Int) {
        // Drops any request still running so a slower, earlier response can't overwrite this one.
        disposable?.dispose()
        disposable = ServiceProvider.getStockService()
            .getPlateStockAll(plate, order, size)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<ZLZJBKZJListData>>() {
                override fun onApiError(e: ApiException?) {
                    super.onApiError(e)
                    showError()
                }

                override fun onNext(t: Result<ZLZJBKZJListData>) {
                    if (t.isSuccess) {
                        val bkZJList = t.data
                        // A successful result with no data shows the empty state. A failed result
                        // or an API error shows the error state instead.
                        if (bkZJList == null) {
                            showEmpty()
                        } else {
                            postEvent("key_show_data", bkZJList)
                            channelList.clear()
                            setStocks(buildStockList(bkZJList, order))

                            subscribeVisibleStocks(true)
                        }
                    } else {
                        showError()
                    }
                }
            })
    }

    override fun onStocksSubscribed(stocks: List<Stock>) {
        super.onStocksSubscribed(stocks)

        if (channelList.isNotEmpty()) {
            // Builds a separate subscription group over the channel entries and stores it in
            // socketSubscriber. When channelList is empty, nothing extra is subscribed.
            socketSubscriber = StockRequests.subscribeStocks(channelList.map { StockConverter.fromChannel(it) })
        }
    }

    override fun unsubscribeStocks() {
        super.unsubscribeStocks()
        socketSubscriber?.cancelAll()
    }

    private fun buildStockList(bkZJList: ZLZJBKZJListData, order: Int): List<Stock> {
        val stocks = mutableListOf<Stock>()
        // Each entry adds its channel stock, then its plate stock if it has one. A null listAll
        // yields an empty list.
        bkZJList.listAll?.forEach {
            stocks.add(StockConverter.fromChannel(it))
            if (order == 0) {
                channelList.add(it)
            }

            val plateAndStocks = it.plateStock
            if (plateAndStocks != null) {
                stocks.add(StockConverter.fromPlateStock(plateAndStocks))
            }
        }

        // Keeps only the first stock for each lowercased marketCode, so the original order is
        // preserved. Example: entries A and B that both carry plate stock X give A, X, B, X, which
        // reduces to A, X, B.
        val stockKeys = hashSetOf<String>()
        val resultStockList = mutableListOf<Stock>()
        for (stock in stocks) {
            val key = stock.marketCode.toLowerCase()
            if (stockKeys.add(key)) {
                resultStockList.add(stock)
            }
        }
        return resultStockList
    }

    override fun dispatchEvent(event: String, vararg data: Any?) {
        super.dispatchEvent(event, *data)

        when (event) {
            "key_show_data" -> {
                // The as? cast turns a payload of another type into null, and showBkData accepts
                // null.
                view.showBkData(data[0] as? ZLZJBKZJListData)
            }
        }
    }
}
