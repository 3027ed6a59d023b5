/*
 * Loads stocks from getFundOrganization for one chosen stock, hands them to the view and starts
 * quote subscriptions for the visible rows. setSortMode picks the sector grouping used by the next
 * loadStocks call. Each call cancels the previous request, so only the latest reply reaches the
 * view. The raw list travels to the view as EVENT_SHOW_DATA through postEvent and dispatchEvent,
 * while the converted list goes to setStocks.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.JGRKStock
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ZJJGRKStockPresenter(view: JgrkView) :
    StockSubscribeFragmentPresenter<JgrkView>(view) {

    private var sortMode: SectorType = SectorType.GN
    private var subscription: Disposable? = null

    companion object {
        const val EVENT_SHOW_DATA = "showData"
    }

    fun loadStocks(stock: Stock?, sortType: IndicatorType, isDescend: Boolean) {
        if (stock == null) return

        val symbol = stock.code

        // GN maps to 2, HY to 1 and any other type to -1. For example, HY with isDescend false
        // requests (1, code, 0, 1).
        val sort = when (sortMode) {
            SectorType.GN -> {
                2
            }
            SectorType.HY -> {
                1
            }
            else -> {
                -1
            }
        }

        // Drops any request still running, so an older, slower reply cannot overwrite newer data.
        subscription?.dispose()

        subscription = ServiceProvider.getStockService().getFundOrganization(
            sort, symbol, 0, if (isDescend) {
                0
            } else {
                1
            }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<*>>() {
                override fun onApiError(exception: ApiException?) {
                    showError()
                }

                override fun onNext(t: Result<*>) {
                    // A null data field or a non-list value gives null here and takes the empty
                    // path.
                    val stocks = t.data as? List<JGRKStock>
                    if (stocks.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        setStocks(stocks.map { StockConverter.convert(it) })
                        postEvent(EVENT_SHOW_DATA, stocks)
                        showContent()
                    }
                    // Runs for both empty and filled results.
                    subscribeVisibleStocks(true)
                }
            })
    }

    fun setSortMode(sortMode: SectorType) {
        this.sortMode = sortMode
    }

    override fun dispatchEvent(eventKey: String, vararg params: Any?) {
        super.dispatchEvent(eventKey, *params)
        when (eventKey) {
            EVENT_SHOW_DATA -> view.showJgrkStocks(params[0] as List<JGRKStock>)
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Cancels a pending load when the fragment stops; a later loadStocks call starts a new
        // one.
        subscription?.dispose()
    }
}
