/*
 * Loads one recharge order by id and shows it in a RechargeOrderView. The reply is observed on the
 * main thread. On success the view switches to content first, then the order is posted under
 * dataKey, and dispatchEvent matches that key to call showRechargeOrder. On failure the view shows
 * its error state. A new load cancels the request still in flight, and onDestroy clears every
 * subscription added to the presenter.
 */
package com.brisazo.vision.vsnapp.pay.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.pay.RechargeOrder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.pay.view.RechargeOrderView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * @Description 直播充值订单详情
 */
class OrderRechargeDetailPresenter(view: RechargeOrderView) :
    LazyFragmentPresenter<RechargeOrderView>(view) {

    /**
     * Holds the latest detail request, so a repeated loadDetail can cancel it before starting
     * another.
     */
    private var disposable: Disposable? = null
    private val dataKey = "live_data"

    fun loadDetail(id: String) {
        disposable?.dispose()

        ApiManager.instance.getOrderApi().getRechargeOrder(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<RechargeOrder>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    view.showError()
                }

                override fun onData(value: Optional<RechargeOrder>) {
                    // An empty Optional gives null, and that null is posted as it is.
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
                // The as? cast turns a missing or wrongly typed payload into null, so
                // showRechargeOrder must accept null.
                view.showRechargeOrder(data[0] as? RechargeOrder)
            }
        }
    }
}
