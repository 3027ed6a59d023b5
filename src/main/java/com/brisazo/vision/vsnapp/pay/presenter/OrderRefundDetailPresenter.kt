/*
 * Loads one refunded recharge order by id and shows it in a RefundOrderView. The reply is observed
 * on the main thread. On success the content state is shown before the order is posted under
 * dataKey, and dispatchEvent passes that key's payload to showRefundOrder. On failure the error
 * state is shown. Calling loadDetail again cancels the earlier request, and onDestroy clears all
 * subscriptions added to the presenter.
 */
package com.brisazo.vision.vsnapp.pay.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.pay.RefundOrder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.pay.view.RefundOrderView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * @Description 直播充值订单--已退款
 */
class OrderRefundDetailPresenter(view: RefundOrderView) :
        LazyFragmentPresenter<RefundOrderView>(view) {

    /**
     * The last refund request started. It is disposed at the start of each loadDetail, so only the
     * newest reply reaches the view.
     */
    private var disposable: Disposable? = null
    private val dataKey = "live_data"

    fun loadDetail(id: String) {
        disposable?.dispose()

        ApiManager.instance.getOrderApi().getRefundOrder(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<RefundOrder>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        view.showError()
                    }

                    override fun onData(value: Optional<RefundOrder>) {
                        // orNull maps an empty reply to null, which is then posted unchanged.
                        val order = value.orNull()
                        view.showContent()
                        postEvent(dataKey, order)
                    }
                }).apply {
                    disposable = this
                    addDisposable(this)
                }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        clearDisposables()
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            dataKey -> {
                // A payload that is null or not a RefundOrder reaches showRefundOrder as null.
                view.showRefundOrder(data[0] as? RefundOrder)
            }
        }
    }
}
