/*
 * Loads one detail result for an id and type, and turns the response into a page state on the main
 * thread: empty when the data is null, error on failure, and content after the data has been
 * posted as an event. dispatchEvent passes the posted value to the view's showDetailItem.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBYZDetailResult
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LHBYZPresenter(view: LHBYZDetailItemView) : QFragmentPresenter<LHBYZDetailItemView>(view) {

    private var requestDisposable: Disposable? = null

    fun loadDetail(yzId: Int, yzType: Int) {
        // Cancelling the previous request first means that rapid retries leave only the newest
        // response to update the view.
        requestDisposable?.dispose()
        val disposable = ServiceProvider.getStockService()
            .getOnListStocks(yzId, yzType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<LHBYZDetailResult>>() {
                override fun onApiError(e: ApiException?) {
                    super.onApiError(e)
                    showError()
                }

                override fun onNext(t: Result<LHBYZDetailResult>) {
                    if (t.isSuccess) {
                        val data = t.data

                        if (data == null) {
                            showEmpty()
                        } else {
                            postEvent("key_data_detail", data)
                            showContent()
                        }
                    } else {
                        showError()
                    }
                }

            })
        // The handle is kept for the next call to cancel, and it is also registered with the base
        // presenter.
        requestDisposable = disposable

        addDisposable(disposable)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == "key_data_detail")
            // The safe cast gives null for any value of another type, and the view then only hides
            // its loading state.
            view.showDetailItem(data[0] as? LHBYZDetailResult)
    }
}
