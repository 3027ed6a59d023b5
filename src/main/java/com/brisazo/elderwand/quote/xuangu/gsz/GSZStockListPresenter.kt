/*
 * Loads the GSZ stock list for a field code and drives the page state. A response is observed on
 * the main thread, posted as the "showGSZStocks" event, and dispatchEvent hands it to the view's
 * showStocks. After posting, the view is set to empty or content; a failed result or API error
 * shows the error state. Only one request is tracked at a time, and stopping the fragment cancels
 * it.
 */
package com.brisazo.elderwand.quote.xuangu.gsz

import androidx.lifecycle.LifecycleOwner
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.GSZStock
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class GSZStockListPresenter(view: GSZStockListView) : QFragmentPresenter<GSZStockListView>(view) {

    private var disposable: Disposable? = null

    fun loadGSZStocks(field: Int) {
        // Cancels the earlier request, so a slow older response cannot replace the list for a
        // newly chosen field.
        disposable?.dispose()
        ServiceProvider.getStockService().getGszList(field)
                .observeOn(AndroidSchedulers.mainThread())
                .let { observable ->
                    object : ResultSubscriber<Result<List<GSZStock>>>() {
                        override fun onApiError(e: ApiException?) {
                            super.onApiError(e)
                            showError()
                        }

                        override fun onNext(result: Result<List<GSZStock>>) {
                            if (result.isSuccess) {
                                val data = result.data
                                // A null list becomes empty, so dispatchEvent always receives a
                                // list and the view clears its rows.
                                postEvent("showGSZStocks", data ?: ArrayList<GSZStock>())
                                // Checked after posting, so the rows are cleared or filled before
                                // the empty or content state is shown.
                                if (result.data.isNullOrEmpty()) {
                                    showEmpty()
                                } else {
                                    showContent()
                                }
                            } else {
                                showError()
                            }
                        }
                    }.also { observable.subscribeWith(it) }
                }.also {
                    // Kept so onFragmentStop can cancel a request still in flight; each new load
                    // disposes the previous one before replacing the handle.
                    disposable = it
                }
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            "showGSZStocks" -> view.showStocks(data[0] as List<GSZStock>)
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposable?.dispose()
    }
}
