/*
 * Loads the DuoKong stock list and drives a DuoKongView from the result. loadStocks disposes any
 * earlier request and takes the result on the main thread. A successful result is posted as a
 * "showDuoKongStocks" event, which dispatchEvent casts and hands to view.showStocks. The result is
 * also stored as converted stocks, after which the page switches to its empty or content state and
 * the visible stocks are subscribed. The one subscription field is shared by loadStocks and
 * onFragmentStop, which disposes it when the fragment stops.
 */
package com.brisazo.elderwand.quote.xuangu.duokong

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.JDSResult
import com.brisazo.elderwand.httpprovider.data.xuangu.DuoKongStock
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.xuangu.StockSubscribeFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class DuoKongListFragmentPresenter(view: DuoKongView) : StockSubscribeFragmentPresenter<DuoKongView>(view) {

    /**
     * The superclass handles its keys first; the unchecked cast holds only while the poster passes
     * a List<DuoKongStock> as the first datum.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            "showDuoKongStocks" -> view.showStocks(data[0] as List<DuoKongStock>)
        }
    }

    /**
     * Only the latest load is kept; calling loadStocks again disposes the earlier request before
     * overwriting this.
     */
    private var subscription: Disposable? = null

    fun loadStocks() {
        subscription?.dispose()
        subscription = ServiceProvider.getJigouReportService().getDuoKongStocks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<JDSResult<List<DuoKongStock>>>() {

                    override fun onApiError(e: ApiException?) {
                        super.onApiError(e)
                        showError()
                    }

                    override fun onNext(t: JDSResult<List<DuoKongStock>>) {
                        if (t.isSuccess) {
                            // The event is posted before setStocks so the view receives the raw
                            // list, or an empty list when it is null.
                            postEvent("showDuoKongStocks", t.result ?: emptyList<DuoKongStock>())
                            // A null result becomes an empty mutable list, so setStocks is never
                            // handed null; three DuoKongStock entries become three converted
                            // stocks in the same order.
                            setStocks(t.result?.map { StockConverter.convert(it) }?.toMutableList() ?: mutableListOf())
                            // isNullOrEmpty treats a missing list and an empty list alike, and
                            // both show the empty state.
                            if (t.result.isNullOrEmpty()) {
                                showEmpty()
                            } else {
                                showContent()
                            }
                            subscribeVisibleStocks(true)
                        } else {
                            // A non-success result ends in the same error state as an API error.
                            showError()
                        }
                    }
                })
    }

    /**
     * After this, no late result updates a stopped page; a later loadStocks call starts a fresh
     * request.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        subscription?.dispose()
    }
}
