/*
 * Loads one page of fund-flow rows for the current category. It picks one of three stock-service
 * requests by category and by whether a stock was given. Each response is converted to Stock
 * objects for the base presenter, and its raw data goes to the view through a named event. Visible
 * stocks are then subscribed. The running request is cancelled on each reload and when the
 * fragment stops.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStockListData
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ZLZJStockListItemPresenter(view: ZLZJStockListView) : StockSubscribeFragmentPresenter<ZLZJStockListView>(view) {

    private var disposable: Disposable? = null

    /**
     * loadData reads this both to pick the plate number and to choose how a response is parsed. It
     * defaults to GN.
     */
    var category: SectorType = SectorType.GN

    fun loadData(
            stock: Stock?,
            zlzjStockListSortType: ZlzjSortField,
            isSortedDown: Boolean
    ) {
        // Cancels the previous request so only the latest loadData result reaches the view.
        disposable?.dispose()

        val order = if (isSortedDown) 0 else 1
        // HS falls to -1 here; it still reaches getFundComponents with that value.
        val plate = when (this.category) {
            SectorType.GN -> 1
            SectorType.DY -> 2
            else -> -1
        }
        // Example: JLR10 sorted down in category DY gives plate 2, rankType 2 and order 0. Any
        // sort field not listed falls back to rankType 0, the same as JLR.
        val rankType = when (zlzjStockListSortType) {
            ZlzjSortField.JLR -> 0
            ZlzjSortField.JLR5 -> 1
            ZlzjSortField.JLR10 -> 2
            ZlzjSortField.JLR20 -> 3
            else -> 0
        }

        // GN without a stock asks for the plate list; with a stock, GN too asks for that plate's
        // stocks.
        disposable = when {
            this.category == SectorType.GN && stock == null -> {
                ServiceProvider.getStockService()
                        .getPagePlates(plate, rankType, order)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
            else -> {
                if (stock != null) {
                    ServiceProvider.getStockService()
                            .getFundComponents(
                                    plate,
                                    stock.code,
                                    rankType,
                                    order
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                } else {
                    // This branch is reached only without a stock and outside GN, so HS and DY
                    // both use getFundSingles here.
                    ServiceProvider.getStockService()
                            .getFundSingles(rankType, order)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                }
            }
        }.subscribeWith(object : ResultSubscriber<Result<*>>() {
            override fun onApiError(e: ApiException?) {
                super.onApiError(e)
                showError()
            }

            override fun onNext(t: Result<*>) {
                // These two request kinds answer with ZLZJStockListData; the GN plate list answers
                // with a plain list of ZLZJStock.
                if ((category == SectorType.HS || stock != null)) {
                    val stockListData = t.data as? ZLZJStockListData
                    // A missing or empty list, or data of another type, only shows content.
                    // setStocks isn't called and no event is posted, so the stock list is not
                    // replaced.
                    if (stockListData != null && !stockListData.list.isNullOrEmpty()) {
                        val stocks = mutableListOf<Stock>()
                        for (element in stockListData.list) {
                            stocks.add(StockConverter.fromPlateStock(element))
                        }
                        setStocks(stocks)
                        postEvent("showStockListData", stockListData)
                        showContent()
                    } else {
                        view.showContent()
                    }
                } else {
                    val stockList = t.data as? List<ZLZJStock>
                    // The same rule applies to the plate list: null, mistyped or empty data only
                    // shows content.
                    if (stockList.isNullOrEmpty()) {
                        view.showContent()
                    } else {
                        val stocks = mutableListOf<Stock>()
                        for (element in stockList) {
                            stocks.add(StockConverter.fromPlateStock(element))
                        }
                        setStocks(stocks)
                        postEvent("showBKListData", stockList)
                        showContent()
                    }
                }
                // Runs after every response, empty ones included.
                subscribeVisibleStocks(true)
            }
        })
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Disposing drops any pending response, so onNext won't run for it after the fragment
        // stops.
        disposable?.dispose()
    }

    override fun dispatchEvent(event: String, vararg data: Any?) {
        super.dispatchEvent(event, *data)

        when (event) {
            "showBKListData" -> {
                // Each key's payload is the type onNext posts with it. These plain casts throw if
                // another type is sent.
                view.showBkList(data[0] as List<ZLZJStock>)
            }
            "showStockListData" -> {
                view.showStockListData(data[0] as ZLZJStockListData)
            }
        }
    }
}
