/*
 * Loads report pages for one stock and passes them to a ReportView. Each loadReports call cancels
 * the previous request and asks for either page 1 or the page after the last one received. Results
 * are observed on the main thread and posted under a key, and dispatchEvent maps each key to a
 * view call.
 */
package com.brisazo.elderwand.quote.quote.report

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.StockReport
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class ReportPresenter(view: ReportView) : QFragmentPresenter<ReportView>(view) {

    private var disposable: Disposable? = null
    /**
     * Holds the last page received. For example, at page 2 a load-more requests page 3, and page
     * moves to 3 only on success, so a failed attempt retries page 3.
     */
    private var page = 1

    fun loadReports(market: String, code: String, loadMore: Boolean = false) {

        // the page counter only moves once a response arrives
        val requestPage = if (loadMore) page + 1 else 1

        // Only the newest request can reach the view, so a load-more still in flight is dropped
        // when a reload starts.
        disposable?.dispose()
        val reports = ServiceProvider.getStockService()
            .getReports(market, code, requestPage)
            .observeOn(AndroidSchedulers.mainThread())
        val subscriber = object : ResultSubscriber<Result<List<StockReport>>>() {
            override fun onApiError(e: ApiException?) {
                super.onApiError(e)
                if (loadMore) {
                    dispatchIfCreated("more_error")
                } else {
                    showError()
                }
            }

            override fun onNext(t: Result<List<StockReport>>) {
                if (loadMore) {
                    page += 1
                    postEvent("more", t.data)
                } else {
                    page = 1
                    postEvent("data", t.data)
                }

            }
        }
        reports.subscribeWith(subscriber)
        disposable = subscriber
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when(key) {
            "data" -> view.showReports(data.getOrNull(0) as? List<StockReport>)
            "more" -> view.appendReports(data.getOrNull(0) as? List<StockReport>)
            "more_error" -> {
                view.refresh()
            }
        }
    }

    /**
     * Stopping the fragment cancels any pending request, which then delivers neither rows nor an
     * error.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposable?.dispose()
    }
}
