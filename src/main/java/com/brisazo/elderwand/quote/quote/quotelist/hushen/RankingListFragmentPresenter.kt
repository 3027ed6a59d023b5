/*
 * Loads the ranking for the fragment's industry and passes it to the view, then adds fund-flow or
 * base-price subscriptions for certain sort fields. loadRanking disposes of any earlier request,
 * tells the view which sort is active and fetches instruments for a built ranking Industry. It
 * turns them into Stock objects and, on the main thread, stores them, posts "showData" and
 * subscribes the visible stocks. dispatchEvent turns the showData and showSortType events into
 * RankingListView calls.
 */
package com.brisazo.elderwand.quote.quote.quotelist.hushen

import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Industry
import com.lorneza.data.Instrument
import com.lorneza.data.Stock
import com.lorneza.socketprovider.MarketDataFetcher
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RankingListFragmentPresenter(view: RankingListView) :
    StockSubscribeFragmentPresenter<RankingListView>(view) {

    private var subscription: Disposable? = null
    var industry: Industry? = null

    /**
     * Price sorting ignores the industry's field; target sorting uses its sortField, and the null
     * check in loadRanking runs before this call.
     */
    private fun buildRankingIndustry(sortType: RankingListSortType, descending: Boolean): Industry = when (sortType) {
        RankingListSortType.PRICE -> Industry.buildARanking(Industry.SORT_PRICE, descending)
        else -> Industry.buildARanking(industry!!.sortField, descending)
    }

    private var stockList: SubscriptionGroup? = null

    /**
     * Net inflow adds one fund-flow request per stock; 5-day and yearly change add one base-price
     * request each; other fields add nothing. unsubscribeStocks cancels the group.
     */
    override fun onStocksSubscribed(stocks: List<Stock>) {
        super.onStocksSubscribed(stocks)
        if (industry?.sortField == Industry.SORT_NETBIGIN) {
            stockList = SubscriptionGroup().apply {
                stocks.forEach { stock ->
                    add(
                        StockRequests.requestFundFlow(stock, true, null))
                }
            }
        } else if (industry?.sortField == Industry.SORT_UPDOWN5D || industry?.sortField == Industry.SORT_UpDownYear) {
            stockList = SubscriptionGroup().apply {
                stocks.forEach { stock ->
                    add(
                        StockRequests.requestBasePrice(stock, null))
                }
            }
        }
    }

    override fun unsubscribeStocks() {
        super.unsubscribeStocks()
        stockList?.cancelAll()
    }

    fun loadRanking(sortType: RankingListSortType, descending: Boolean) {
        if (industry == null) {
            showEmpty()
            return
        }
        dispatchIfCreated("showSortType", sortType, descending)
        showLoading()

        // Dropping the previous request keeps a slower earlier response from replacing the list
        // for the new sort.
        subscription?.dispose()
        val ranking: Industry = buildRankingIndustry(sortType, descending)
        // Requests positions 0 to 49 of the ranking; an absent result becomes an empty list, which
        // leads to the empty state.
        val rankSingle =
            MarketDataFetcher.fetchIndustryInstruments(ranking, 0, 49)
                .map { op ->
                    val list = op.orNull()

                    (list ?: ArrayList<Instrument>()).map { ins ->
                        Stock().apply {
                            exchange = industry?.exchange ?: ""
                            symbol =
                                ins.codeMarket.substring(0, ins.codeMarket.indexOf(".")) // 使用codeMarket的code
                            market = ins.codeMarket.substring(ins.codeMarket.indexOf(".") + 1) // 使用codeMarket的market
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())

        subscription = rankSingle.subscribeWith(object : ResultSubscriber<List<Stock>>() {
            override fun onNext(stocks: List<Stock>) {
                if (stocks.isEmpty()) showEmpty() else {
                    // Stocks are stored before showData reaches the view, and the subscription
                    // comes last so it covers the rows just filled.
                    setStocks(stocks)
                    postEvent("showData", stocks)

                    showContent()

                    // 填充数据后订阅
                    subscribeVisibleStocks(true)
                }
            }
        })

    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        subscription?.dispose()
    }

    /**
     * Argument positions match the calls in loadRanking: the list first for showData, then sort
     * type followed by direction for showSortType.
     */
    override fun dispatchEvent(event: String, vararg data: Any?) {
        super.dispatchEvent(event, *data)
        when (event) {
            "showData" -> {
                view.showStocks(data[0] as List<Stock>)
            }
            "showSortType" -> {
                view.setSortType(data[0] as RankingListSortType, data[1] as Boolean)
            }
        }
    }
}
