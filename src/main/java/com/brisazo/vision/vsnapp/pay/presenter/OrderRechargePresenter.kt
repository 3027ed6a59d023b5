/*
 * Pages through recharge orders for a RechargeOrderListView. loadOrders fetches either the first
 * page or the next one, changes the page counter only on success, and posts the list under one of
 * two keys. dispatchEvent maps the first key to replacing the shown list and the second to
 * appending to it. Results are observed on the main thread, failures show the error state, and a
 * new load cancels the one still in flight, so a refresh also drops a pending load-more.
 */
package com.brisazo.vision.vsnapp.pay.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.pay.RechargeOrder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.pay.view.RechargeOrderListView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * @Description 直播充值订单列表
 */
class OrderRechargePresenter(view: RechargeOrderListView) :
        LazyFragmentPresenter<RechargeOrderListView>(view) {

    private val liveOrderListKey = "live_order_list"
    private val liveMoreOrderListKey = "live_more_order_list"

    private var disposable: Disposable? = null

    /**
     * Page number the next load-more asks for. It stays 1 until the first successful load.
     */
    var page = 1

    fun loadOrders(isLoadMore: Boolean) {
        disposable?.dispose()

        // A refresh always asks for page 1. For example, a refresh succeeds and sets page to 2; a
        // load-more then asks for 2 and, on success, moves page to 3. If that load-more fails,
        // page stays 2 and a retry asks for 2 again.
        ApiManager.instance.getOrderApi().getRechargeOrderList(if (isLoadMore) page else 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<List<RechargeOrder>>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        view.showError()
                    }

                    override fun onData(value: Optional<List<RechargeOrder>>) {
                        val list = value.orNull()
                        if (isLoadMore) {
                            page++
                            postEvent(liveMoreOrderListKey, list)
                        } else {
                            page = 2
                            postEvent(liveOrderListKey, list)
                        }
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
            liveOrderListKey -> {
                // A null or wrongly typed payload becomes an empty list, so the view still
                // receives a list.
                val liveOrders = (data[0] as? List<RechargeOrder>) ?: ArrayList()
                view.showRechargeOrders(liveOrders)
            }
            liveMoreOrderListKey -> {
                val liveOrders = (data[0] as? List<RechargeOrder>) ?: ArrayList()
                view.appendRechargeOrders(liveOrders)
            }
        }
    }
}
