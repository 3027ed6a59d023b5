/*
 * Loads a strategy stock pool for a type and detail list from the stock service on the IO
 * scheduler and handles the result on the Android main thread. A successful result is posted as
 * two keyed events, matching the keys dispatchEvent turns into view calls. Its stocks are also
 * converted and registered with the base presenter for visible-stock subscription. Each new load
 * disposes the previous request's subscriber, and any failure shows the view's error state.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyStock
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyStockPool
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import io.reactivex.disposables.Disposable

class DYJXStockListPresenter(view: StockListView) : StockSubscribeFragmentPresenter<StockListView>(view) {
    private var disposable : Disposable? = null
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        // Payload positions follow the postEvent calls in loadStockPool, and the as? casts turn a
        // mismatched element into null rather than throwing.
        when (key) {
            "key_show_data" -> view.showStocks(data[0] as? List<StrategyStock>, data[1] as? Long, data[2] as? Int)
            "key_show_label_data" -> view.showFilterTags(data[0] as? List<String>)
        }
    }

    fun loadStockPool(type: String, typeDetail: List<String>) {
        val map = hashMapOf("type" to type, "typeDetail" to typeDetail)
        // Cancel any previous request before starting a new one
        disposable?.dispose()
        val single = ServiceProvider.getStockService().getStockPools(map)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val subscriber = object : ResultSubscriber<Result<StrategyStockPool>>() {
            override fun onNext(t: Result<StrategyStockPool>?) {
                if (t != null && t.isSuccess()) {
                    postEvent("key_show_data", t.data?.list, t.data?.updateTime, t.data?.number)
                    postEvent("key_show_label_data", t.data?.stockTypes)
                    // A missing list becomes an empty list, so setStocks runs before
                    // subscribeVisibleStocks even when the pool has no stocks.
                    setStocks(t.data?.list?.map { StockConverter.fromStrategyStock(it) }?.toMutableList() ?: mutableListOf())
                    subscribeVisibleStocks(true)
                } else {
                    view.showError()
                }
            }

            override fun onApiError(e: ApiException?) {
                super.onApiError(e)
                view.showError()
            }
        }
        single.subscribeWith(subscriber)
        // The subscriber itself is kept as the disposable, so the next load can cancel it.
        disposable = subscriber
        addDisposable(disposable!!)
    }
}
