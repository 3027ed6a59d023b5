/*
 * Loads one stock's summary and paged report lists from the report service and hands the results
 * to an IndividualView on the main thread. Callers set the stock code and institution query before
 * the page shows, and then onBeforeShow calls refresh to request the summary and the first report
 * page. Each successful result is posted under a string key and comes back through dispatchEvent,
 * which casts the payload and calls the matching view method. The report request is kept in one
 * disposable, so a new page request disposes the pending one.
 */
package com.brisazo.elderwand.quote.xuangu.institution.individual

import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.JDSResult
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouReport
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStockInfo
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.xuangu.institution.TabType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class InstitutionIndividualPresenter(view: IndividualView) : QFragmentPresenter<IndividualView>(view) {

    private var disposable: Disposable? = null
    private var stockCode: String? = null
    private var institutionQuery: TabType? = null
    /**
     * firstPage must stay declared above currentPage because initializers run in order; if the
     * order were reversed, getFirstPage would return 0 and paging would start at 0.
     */
    private var firstPage = 1
    private var currentPage = getFirstPage()
    private val stockInfoKey = "live_data_stock_info"
    private val reportsKey = "live_data_jigou_reports"

    private fun cancelRequest() {
        disposable?.dispose()
        disposable = null
    }

    // true when the page is not the first one, i.e. the result is appended
    private fun isPageChanged(page: Int): Boolean {
        return page != getFirstPage()
    }

    /**
     * Loading is shown before the null checks, and the summary is requested only when both
     * stockCode and institutionQuery are set, passing the query's months.
     */
    private fun loadStockInfo() {
        view.showLoading()
        stockCode?.run {
            institutionQuery?.let {
                ServiceProvider.getJigouReportService().getStockInfo(this, it.months).observeOn(AndroidSchedulers.mainThread()).
                    subscribeWith(object: ResultSubscriber<JDSResult<JIGouStockInfo>>() {
                        override fun onApiError(e: ApiException?) {
                            showError()
                        }

                        override fun onNext(result: JDSResult<JIGouStockInfo>?) {
                            postEvent(stockInfoKey, result?.result)
                        }
                    }).also {
                        addDisposable(it)
                    }
            }
        }
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        refresh()
    }

    protected fun getFirstPage(): Int {
        return firstPage
    }

    fun refresh() {
        loadStockInfo()
        loadPage(false)
    }

    fun loadPage(loadMore: Boolean) {
        val code = this.stockCode ?: return
        // Example: with currentPage 2, loadMore true asks for page 3 and flags it as changed;
        // loadMore false asks for page 1, flagged unchanged.
        val targetPage = if (loadMore) currentPage + 1 else getFirstPage()
        cancelRequest()
        disposable = ServiceProvider.getJigouReportService().getStockReports(code, targetPage)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: ResultSubscriber<JDSResult<List<JIGouReport>>>() {
                override fun onApiError(e: ApiException?) {
                    view.showReportsError()
                }

                override fun onNext(result: JDSResult<List<JIGouReport>>?) {
                    postEvent(reportsKey, isPageChanged(targetPage), result?.result)
                    // This is set only on success, so a failed load-more asks for the same page
                    // again next time.
                    currentPage = targetPage
                }
            })
        addDisposable(disposable!!)
    }

    fun setStockCode(code: String?) {
        this.stockCode = code
    }

    fun setInstitutionQuery(query: TabType?) {
        this.institutionQuery = query
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when(key) {
            stockInfoKey -> view.showStockInfo(data[0] as? JIGouStockInfo)
            reportsKey -> view.showReports(data[0] as Boolean, data[1] as? List<JIGouReport>)
        }
    }

}
