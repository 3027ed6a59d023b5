/*
 * Loads pages of institution stocks for one tab and hands them to the view. Each request cancels
 * the previous one. On success it posts the page number's meaning and the list under eventKey, and
 * dispatchEvent turns that into onStocksLoaded, where page 1 replaces the list and any later page
 * appends to it. Failures go to showError.
 */
package com.brisazo.elderwand.quote.xuangu.institution

import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.JDSResult
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStock
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class InstitutionXuanguPresenter(view: InstitutionView) : QFragmentPresenter<InstitutionView>(view) {

    var tabType: TabType? = null
    private var disposable : Disposable? = null
    protected val defaultPage: Int = 1
    /**
     * The last page that loaded successfully; it starts at 1.
     */
    private var currentPage = defaultPage
    private val eventKey: String = "key_show_institution_stock"

    /**
     * True for any page but the first, which the view treats as an append.
     */
    private fun isPageChanged(newPage: Int): Boolean = newPage != defaultPage

    override fun onBeforeShow() {
        super.onBeforeShow()
        requestStocks(load = false, showLoading = true)
    }

    fun requestStocks(load: Boolean, showLoading: Boolean) {
        // Example: after page 2 has loaded, load-more asks for page 3, while a refresh asks for
        // page 1.
        val page = if (!load) defaultPage else currentPage + 1
        loadPage(page, showLoading)
    }

    private fun loadPage(page: Int, showLoading: Boolean) {
        // Without a tab, nothing is requested and no state is shown.
        val type = tabType ?: return
        if (showLoading) {
            view.showLoading()
        }
        // Cancels any earlier request, so a slow old response cannot reach the view after a newer
        // one has started.
        disposable?.dispose()
        val request = ServiceProvider
            .getJigouReportService()
            .getFocusReports(type.months, page)
            .observeOn(AndroidSchedulers.mainThread())
        val newDisposable = object : ResultSubscriber<JDSResult<List<JIGouStock>>>() {
            override fun onApiError(e: ApiException?) = showError()
            override fun onNext(result: JDSResult<List<JIGouStock>>?) {
                if (result?.isSuccess == true) {
                    postEvent(eventKey, isPageChanged(page), result.result)
                    // Advanced only on success, so a failed load-more retries the same page next
                    // time.
                    currentPage = page
                } else {
                    showError()
                }
            }
        }
        request.subscribeWith(newDisposable)
        disposable = newDisposable
        addDisposable(newDisposable)
    }

    override fun dispatchEvent(key: String, vararg value: Any) {
        super.dispatchEvent(key, *value)
        when (key) {
            // Reads the flag and the list in the order loadPage posts them.
            eventKey -> view.onStocksLoaded(value[0] as Boolean, value[1] as? List<JIGouStock>)
            else -> return
        }
    }


}
