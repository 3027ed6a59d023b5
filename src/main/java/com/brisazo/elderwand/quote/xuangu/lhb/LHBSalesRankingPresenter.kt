/*
 * Loads the sales-department ranking page by page for an LHBSalesView and turns each response into
 * view events. loadLHBSales sends the request through the stock service and observes it on the
 * main thread. It keeps the subscriber in disposable, so a newer call or a fragment stop cancels
 * the request. The subscriber posts keyed events, and dispatchEvent maps each key to a view
 * method. pageIndex is the only paging state, and it changes only when a response succeeds.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBSales
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBSalesResult
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers

class LHBSalesRankingPresenter(view: LHBSalesView) : QFragmentPresenter<LHBSalesView>(view) {
    private var disposable: io.reactivex.disposables.Disposable? = null
    /**
     * Last page shown successfully: it starts at 1, every successful fresh load resets it to 1,
     * and each successful load-more raises it by one.
     */
    private var pageIndex: Int = 1
    fun loadLHBSales(dataType: Int, isLoadMore: Boolean) {
        // Cancels any request still in flight, so a slow earlier response cannot post rows after a
        // newer one.
        disposable?.dispose()
        // A fresh load always asks for page 1, while a load-more asks for the page after pageIndex
        // without changing it yet; for example, pageIndex 3 requests page 4.
        ServiceProvider.getStockService().getSalesDepart(dataType, if (isLoadMore) (pageIndex + 1) else 1)
            .observeOn(AndroidSchedulers.mainThread())
            .apply {
                val subscriber = object : ResultSubscriber<Result<LHBSalesResult>>() {
                    // A load-more failure goes only to the list via showMoreError, while a
                    // fresh-load failure switches the whole page to the error state.
                    override fun onApiError(apiException: ApiException?) {
                        super.onApiError(apiException)
                        if (isLoadMore) {
                            this@LHBSalesRankingPresenter.dispatchIfCreated(
                                "showMoreError"
                            )
                        } else {
                            showError()
                        }
                    }

                    override fun onNext(t: Result<LHBSalesResult>) {
                        if (t.isSuccess) {
                            if (isLoadMore) {
                                // pageIndex moves only here, after success, so a failed load-more
                                // leaves it unchanged and the next attempt requests the same page
                                // again.
                                pageIndex++
                                postEvent("showMoreLHBSales", t.data?.detail ?: emptyList<LHBSales>())
                            } else {
                                pageIndex = 1
                                // A missing detail list is posted as an empty list, so the view
                                // never receives null rows.
                                postEvent("showLHBSales", t.data?.detail ?: emptyList<LHBSales>())
                            }
                            // Empty or missing detail on a fresh load switches to the empty state;
                            // a load-more that returns nothing keeps the rows already shown.
                            if (!isLoadMore && t.data?.detail.isNullOrEmpty()) {
                                showEmpty()
                            } else {
                                showContent()
                            }
                        } else if (isLoadMore) {
                            this@LHBSalesRankingPresenter.dispatchIfCreated("showMoreError")
                        } else {
                            showError()
                        }
                    }
                }
                subscribe(subscriber)
                // Stored so that the next loadLHBSales call or onFragmentStop can cancel this
                // request.
                disposable = subscriber
            }
    }

    /**
     * Runs the base dispatch first, then maps each key posted by loadLHBSales to a view call.
     * data[0] is the list given to postEvent, and any other key gets only the base handling.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            "showLHBSales" -> {
                view.showBuySales(data[0] as List<LHBSales>)
            }
            "showMoreError" -> {
                // A failed load-more is handed to the list alone, so the rows already shown stay
                // instead of giving way to the empty state or an error.
                view.showEmpty3()
            }
            "showMoreLHBSales" -> {
                view.showSellSales(
                    data[0] as List<LHBSales>
                )
            }
        }
    }

    /**
     * Disposes the pending request when the fragment stops, so no event from it reaches the view
     * afterwards; pageIndex is left as it was.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposable?.dispose()
    }

}
