/*
 * Loads the instruments of one sector, sorted by a chosen field and direction, turns them into
 * Stock objects for the view, and keeps live quote requests for the stocks that are subscribed.
 * loadSortedData builds a request from industry, sortType and sortAscending and fetches the list.
 * InstrumentLoadObserver converts the result and posts it as a "showData" event, which
 * dispatchEvent passes to the view. industry must be assigned before the presenter is shown,
 * because the request getter and refreshSectorCache both read it. The fetch is disposed when the
 * view becomes invisible, and the SubscriptionGroup is cancelled and replaced each time stocks are
 * resubscribed.
 */
package com.brisazo.elderwand.quote.quote.quotelist.plate

import com.lorneza.data.Industry
import com.lorneza.data.Instrument
import com.lorneza.data.Stock
import com.lorneza.socketprovider.MarketDataFetcher
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.OptionalResultSubscriber
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PlateListPresenter(view: PlateListView, sortType: SortType) :
        StockSubscribeFragmentPresenter<PlateListView>(view) {

    lateinit var industry: Industry
    private var subscription: Disposable? = null
    private var subscriber: SubscriptionGroup? = null

    private var sortType = sortType

    private var sortAscending = true

    /**
     * Builds a new request on every read, so the current sort settings are always used. upDown is
     * "1" for ascending and "0" for descending, and any sort type not listed leaves sortField
     * unset.
     */
    private val requestIndustry: Industry
        get() {
            val industry = Industry()
            industry.exchange = ""
            industry.market = "AHZSECTOR"
            industry.upDown = if (sortAscending) "1" else "0"
            industry.symbol = this.industry.symbol
            when (sortType) {
                SortType.UP_DOWN -> industry.sortField = Industry.SORT_Updown
                SortType.JLR -> industry.sortField = Industry.SORT_NETBIGIN
                SortType.ZS -> industry.sortField = Industry.SORT_UPDOWNSPEED
                SortType.LB -> industry.sortField = Industry.SORT_VOLUMERATIO
                SortType.ZCJE -> industry.sortField = Industry.SORT_Amount
                SortType.ZDB -> industry.sortField = "Z"
                else -> {}
            }
            return industry
        }

    /**
     * Only these two sector symbols reload a cache in QuoteManager; every other symbol skips this
     * step.
     */
    private fun refreshSectorCache() {
        if (industry.symbol == "SECTORAGN") {
            QuoteManager.getInstance().loadAgnSectors()
        } else if (industry.symbol == "SECTORAHY") {
            QuoteManager.getInstance().loadAhySectors()
        }
    }

    /**
     * Keeps the order of the instruments. For the special sectors, QuoteManager builds each stock
     * from its code. Otherwise a bare Stock gets an empty name, the code as its symbol and the
     * upper-cased market, so "ahzsector" becomes "AHZSECTOR".
     */
    private fun toStocks(industry: Industry, instruments: List<Instrument>): List<Stock> {
        val stocks = ArrayList<Stock>(instruments.size)
        for (instrument in instruments) {
            val stock: Stock
            if (isSpecialSector(industry)) {
                stock = QuoteManager.getInstance().createSectorStock(instrument.codeMarket)
            } else {
                stock = Stock()
                stock.name = ""
                stock.symbol = instrument.codeMarket
                stock.market = industry.market.toUpperCase()
            }
            stocks.add(stock)
        }
        return stocks
    }

    private fun isSpecialSector(industry: Industry): Boolean {
        return industry.symbol == "SECTORAGN" || industry.symbol == "SECTORAHY" || industry.symbol == "SECTORADY"
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        loadSortedData()
    }

    override fun onInvisible() {
        super.onInvisible()
        disposeSubscription(this.subscription)
    }

    private fun disposeSubscription(subscription: Disposable?) {
        if (subscription != null && !subscription.isDisposed) {
            subscription.dispose()
        }
    }

    override fun onStocksSubscribed(stocks: List<Stock>) {
        super.onStocksSubscribed(stocks)
        // The old group is cancelled before it is replaced, so its requests do not keep running.
        // On an empty list the field still holds that cancelled group.
        if (this.subscriber != null) {
            this.subscriber!!.cancelAll()
        }
        if (!stocks.isEmpty()) {
            val subscriptionGroup = SubscriptionGroup()
            for (stock in stocks) {
                subscriptionGroup.add(StockRequests.requestDyna(stock, true, false, null))
            }
            this.subscriber = subscriptionGroup
        }
    }

    override fun unsubscribeStocks() {
        super.unsubscribeStocks()
        if (this.subscriber != null) {
            this.subscriber!!.cancelAll()
        }
    }

    fun loadSortedData() {
        showLoading()
        postEvent("showSortType", sortType, sortAscending)
        refreshSectorCache()
        val industry = requestIndustry
        if (industry != null) {
            // Disposing the earlier fetch first stops a slower, older response from overwriting
            // the result for a newer sort.
            disposeSubscription(this.subscription)
            val subscriber = InstrumentLoadObserver(industry, this)
            // Results are observed on the main thread, so the observer can update the view
            // directly.
            MarketDataFetcher.fetchIndustryInstruments(industry, 0, 1000)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber)
            // subscribeWith returns the observer itself, so it is stored as the Disposable to
            // cancel later.
            this.subscription = subscriber
        }
    }

    // Picking the current sort type again flips the order; a new sort type resets it.
    fun setSortType(sortType: SortType) {
        // Example: while on UP_DOWN ascending, choosing UP_DOWN gives descending, and choosing it
        // again gives ascending. Choosing JLR from any state gives ascending.
        sortAscending = if (this.sortType != sortType || !sortAscending) true else false
        this.sortType = sortType
        loadSortedData()
    }

    /**
     * Event data arrives in the order it was posted: the sort type and then the direction, or the
     * stock list. The list is cast with as?, so a value of another type reaches the view as null.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            "showSortType" -> view.sortBy(
                    data[0] as SortType,
                    data[1] as Boolean)
            "showData" -> view.showStocks(data[0] as? List<Stock>)
        }
    }

    private class InstrumentLoadObserver(private val industry: Industry, private val presenter: PlateListPresenter) : OptionalResultSubscriber<List<Instrument>>() {

        /**
         * On an API error the view switches to its error state.
         */
        override fun onApiError(apiException: ApiException?) {
            super.onApiError(apiException)
            presenter.showError()
        }

        override fun onValue(instruments: List<Instrument>?) {
            // A null result leaves the view in its loading state.
            if (instruments != null) {
                val stocks = presenter.toStocks(industry, instruments).toList()
                presenter.setStocks(stocks)
                presenter.postEvent("showData", stocks)
                presenter.showContent()
                // Live quotes are requested last, after the stocks are stored and the content is
                // shown.
                presenter.subscribeVisibleStocks(true)
            }
        }
    }
}
