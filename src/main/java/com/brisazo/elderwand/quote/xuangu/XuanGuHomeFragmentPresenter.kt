/*
 * Loads the stock-picking home page through ServiceProvider, hands the result to the view, and
 * drives quote subscriptions for the stocks it shows. A successful response goes from loadHomeData
 * through an event that dispatchEvent routes to the view. It then goes into getAllStocks, which
 * gathers and deduplicates stocks for the base subscription, and into getHotStocks, which feeds
 * the plate subscription. While gathering, collectDataStocks fills zlzjStocks, which
 * onStocksSubscribed reads to open an extra socket that unsubscribeStocks cancels. The pending
 * request lives in disposable and is dropped on a new load or on fragment stop.
 */
package com.brisazo.elderwand.quote.xuangu

import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeResult
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.vision.ktx.safeTake
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class XuanGuHomeFragmentPresenter(view: XuanGuHomeView) : StockSubscribeFragmentPresenter<XuanGuHomeView>(view) {

    private var disposable: Disposable? = null
    /**
     * Raw channel stocks from ZLZJ sections, kept unconverted so onStocksSubscribed can subscribe
     * them as their own group.
     */
    private var zlzjStocks = mutableListOf<XuanGuHomeData.StockChannelDTOS>()
    /**
     * Extra subscription opened for zlzjStocks, kept so unsubscribeStocks can cancel it alongside
     * the base subscriptions.
     */
    private var quoteSocket: SubscriptionGroup? = null

    fun loadHomeData() {
        val subscriber = object : ResultSubscriber<Result<XuanGuHomeResult>>() {
            override fun onNext(t: Result<XuanGuHomeResult>) {
                // A non-success result only switches to the error state and leaves existing
                // subscriptions untouched, as does an API error below.
                if (t.isSuccess) {
                    postEvent("showXuanGuHomeDatas", t.data)
                    // getAllStocks must run before the subscribe calls below, because it also
                    // refills zlzjStocks while building the deduplicated list.
                    setStocks(getAllStocks(t.data))
                    showContent()
                    subscribeVisibleStocks(true)
                    // The plate subscription gets only hot-topic plates, in response order and
                    // without deduplication.
                    subscribePlateStocks(getHotStocks(t.data), true, 4, 2)
                } else {
                    showError()
                }
            }

            override fun onApiError(e: ApiException?) {
                super.onApiError(e)
                showError()
            }
        }
        // Dropping the previous request first means that, when loadHomeData is called again before
        // a response arrives, only the latest load can reach the view.
        disposable?.dispose()
        ServiceProvider.getStockService().getStocksPage()
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(subscriber)
        disposable = subscriber
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "showXuanGuHomeDatas" -> {
                // The payload is read by position, so the result must stay the first argument
                // posted under this key in loadHomeData.
                view.showHomeData(data[0] as XuanGuHomeResult)
            }
        }
    }

    /**
     * 获取所有的股票(只去重)
     */
    private fun getAllStocks(result: XuanGuHomeResult): List<Stock> {
        zlzjStocks.clear()
        val stockList = arrayListOf<Stock>()
        for (xuanGuData in result.partHot) {
            stockList.addAll(collectDataStocks(xuanGuData))
        }
        for (xuanGuData in result.partOrgan) {
            stockList.addAll(collectDataStocks(xuanGuData))
        }
        for (xuanGuData in result.partStrategy) {
            stockList.addAll(collectDataStocks(xuanGuData))
        }

        // Keeps the first stock for each case-insensitive marketCode, so section order (hot,
        // organ, strategy) decides which entry survives. For example, "AB1" in partHot and "ab1"
        // in partStrategy leave only the partHot entry.
        var marketCodes = mutableSetOf<String>()
        var uniqueStockList = arrayListOf<Stock>()
        for (stock in stockList) {
            if (marketCodes.add(stock.marketCode.toLowerCase())) {
                uniqueStockList.add(stock)
            }
        }
        return uniqueStockList
    }

    /**
     * Flattens one section into Stock values in a fixed order: topic plates, then channel stocks,
     * then stockNorthDTOS stocks, then the northDay1, northDay5 and northDay20 lists. Duplicates
     * are left in for getAllStocks to remove.
     */
    private fun collectDataStocks(xuanGuData: XuanGuHomeData): List<Stock> {
        var stockList = arrayListOf<Stock>()
        // Each nullable part is checked before iteration, so a section missing a part simply
        // contributes nothing from it.
        if (xuanGuData.hotTopics != null) {
            for (topic in xuanGuData.hotTopics) {
                topic.plate?.let { stockList.add(StockConverter.fromTopicStock(it)) }
            }
        }
        if (xuanGuData.stockDetailDTOS != null) {
            for (stock in xuanGuData.stockDetailDTOS) {
                stockList.add(StockConverter.fromChannelStock(stock))
                // In a ZLZJ section a stock contributes both itself and, when present, its
                // plateStock converted by fromZLZJStock.
                if (xuanGuData.type == XuanGuHomeType.ZLZJ) {
                    // zlzjStocks is cleared in getAllStocks before each load, so loading again
                    // does not append the same stocks a second time.
                    this.zlzjStocks.add(stock)
                    stock.plateStock?.let { stockList.add(StockConverter.fromZLZJStock(it)) }
                }
            }
        }
        if (xuanGuData.stockNorthDTOS != null) {
            for (northDto in xuanGuData.stockNorthDTOS) {
                if (northDto.stockDetailDTOS != null) {
                    for (stock in northDto.stockDetailDTOS) {
                        stockList.add(StockConverter.fromChannelStock(stock))
                    }
                }
            }
        }
        if (xuanGuData.northDay1 != null) {
            xuanGuData.northDay1.holdList?.let {
                // From each of holdList, ratioList, cjlList and zjlList, only what safeTake(3)
                // returns is converted, and a null list or null result adds nothing. The same
                // pattern repeats for northDay5 and northDay20.
                it.safeTake(3)?.forEach { stock ->
                    stockList.add(StockConverter.fromChannelStock(stock))
                }
            }
            xuanGuData.northDay1.ratioList?.let {
                it.safeTake(3)?.forEach { stock ->
                    stockList.add(StockConverter.fromChannelStock(stock))
                }
            }
            xuanGuData.northDay1.cjlList?.let {
                it.safeTake(3)?.forEach { stock ->
                    stockList.add(StockConverter.fromChannelStock(stock))
                }
            }
            xuanGuData.northDay1.zjlList?.let {
                it.safeTake(3)?.forEach { stock ->
                    stockList.add(StockConverter.fromChannelStock(stock))
                }
            }
        }
        if (xuanGuData.northDay5 != null) {
            xuanGuData.northDay5.holdList?.let {
                it.safeTake(3)?.forEach { stock ->
                    stockList.add(StockConverter.fromChannelStock(stock))
                }
            }
            xuanGuData.northDay5.ratioList?.let {
                it.safeTake(3)?.forEach { stock ->
                    stockList.add(StockConverter.fromChannelStock(stock))
                }
            }
            xuanGuData.northDay5.cjlList?.let {
                it.safeTake(3)?.forEach { stock ->
                    stockList.add(StockConverter.fromChannelStock(stock))
                }
            }
            xuanGuData.northDay5.zjlList?.let {
                it.safeTake(3)?.forEach { stock ->
                    stockList.add(StockConverter.fromChannelStock(stock))
                }
            }
        }
        if (xuanGuData.northDay20 != null) {
            xuanGuData.northDay20.holdList?.let {
                it.safeTake(3)?.forEach { stock ->
                    stockList.add(StockConverter.fromChannelStock(stock))
                }
            }
            xuanGuData.northDay20.ratioList?.let {
                it.safeTake(3)?.forEach { stock ->
                    stockList.add(StockConverter.fromChannelStock(stock))
                }
            }
            xuanGuData.northDay20.cjlList?.let {
                it.safeTake(3)?.forEach { stock ->
                    stockList.add(StockConverter.fromChannelStock(stock))
                }
            }
            xuanGuData.northDay20.zjlList?.let {
                it.safeTake(3)?.forEach { stock ->
                    stockList.add(StockConverter.fromChannelStock(stock))
                }
            }
        }
        return stockList
    }

    /**
     * Collects only topic plates from partHot, with no deduplication; unlike getAllStocks, it
     * leaves zlzjStocks alone.
     */
    private fun getHotStocks(result: XuanGuHomeResult): List<Stock> {
        val stockList = arrayListOf<Stock>()
        for (xuanGuData in result.partHot) {
            xuanGuData.hotTopics?.let {
                for (topic in xuanGuData.hotTopics) {
                    topic.plate?.let { stockList.add(StockConverter.fromTopicStock(it)) }
                }
            }
        }
        return stockList
    }

    override fun onStocksSubscribed(stocks: List<Stock>) {
        super.onStocksSubscribed(stocks)
        // 资金最强专用
        if (zlzjStocks.isNotEmpty()) {
            // The raw ZLZJ stocks are converted again and opened as a separate StockRequests
            // group; each call replaces quoteSocket with the new group.
            quoteSocket = StockRequests.subscribeStocks(zlzjStocks.map { StockConverter.fromChannelStock(it) })
        }
    }

    override fun unsubscribeStocks() {
        super.unsubscribeStocks()
        // Cancels the ZLZJ group along with the base subscriptions handled by super.
        quoteSocket?.cancelAll()
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Drops any pending home request so its response is not handled after the fragment stops.
        disposable?.dispose()
    }
}
