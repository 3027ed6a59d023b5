/*
 * Loads one consume order by id and shows it, or shows an error view if the request fails. The
 * result is posted under liveDataKey, and dispatchEvent turns it into showConsumeOrder. The
 * request handle is kept so that a new load cancels the previous one, and the presenter's
 * disposables are cleared when the lifecycle owner is destroyed.
 */
package com.brisazo.vision.vsnapp.pay.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.pay.ConsumeOrder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.pay.view.ConsumeOrderView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable

class OrderConsumeDetailPresenter(view: ConsumeOrderView) : LazyFragmentPresenter<ConsumeOrderView>(view) {

    private var consumeOrderDisposable: Disposable? = null

    private val liveDataKey = "live_data"

    fun loadConsumeOrder(id: String) {
        // Cancelling the old request first keeps a slower, older response from replacing the
        // newest order.
        consumeOrderDisposable?.dispose()
        ApiManager.HttpApiFactory.getInstance().relationApi.getConsumeOrder(id)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<ConsumeOrder>() {
                    override fun onFailure(resultStatus: Int, message: String?) {
                        super.onFailure(resultStatus, message)
                        view.showErrorView()
                    }

                    override fun onData(t: Optional<ConsumeOrder>) {
                        // A null body is still posted and reaches the view as null.
                        postEvent(liveDataKey, t.orNull())
                    }
                }).apply {
                    consumeOrderDisposable = this
                    addDisposable(this)
                }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        // Clears the disposables added with addDisposable, which include the order request.
        clearDisposables()
    }


    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == liveDataKey) {
            // The cast uses as?, so data of an unexpected type is shown as null.
            view.showConsumeOrder(data[0] as? ConsumeOrder)
        }
    }

}
