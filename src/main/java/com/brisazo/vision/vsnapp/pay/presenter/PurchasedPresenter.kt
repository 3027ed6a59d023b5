/*
 * Loads purchased products of one type for a PurchasedListView, one page at a time, on top of
 * BaseLoadMoreFragmentPresenter. fetchPage pages by cursor: past the first page it sends the
 * view's last id. The reply is posted under a replace key or an append key, and then the base
 * class is told the page number and the item count. dispatchEvent turns those keys into
 * showPurchased or appendPurchased. A new fetch or onDestroy cancels the request in flight.
 */
package com.brisazo.vision.vsnapp.pay.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.PagerListResult
import com.brisazo.data.pay.PurchasedData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragmentPresenter
import com.brisazo.vision.vsnapp.pay.view.PurchasedListView
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * @Description 已购买
 */
class PurchasedPresenter(view: PurchasedListView, private val type: String) :
    BaseLoadMoreFragmentPresenter<PurchasedListView>(view) {

    private var disposable: Disposable? = null

    override fun fetchPage(page: Int, refresh: Boolean) {
        disposable?.dispose()

        if (refresh) view.hideLoading()

        // Page 1 sends no cursor. For example, page 3 with a last id of 57 sends 57, and page 1
        // sends null.
        val lastId: Long? = if (page > 1) view.getLastId() else null

        ApiManager.instance.getNewOrderApi().getPurchasedProducts(lastId, type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<PagerListResult<PurchasedData>>() {
                override fun onData(value: Optional<PagerListResult<PurchasedData>>) {
                    val result = value.orNull()
                    // Item count passed to onLoadComplete; it is 0 when the list is null or empty.
                    val size  = (if (result?.list.isNullOrEmpty().not()) result?.list!!.size else 0)

                    // Append or replace follows the cursor, not the page: if page is above 1 but
                    // the view gives null or 0 as the last id, the result replaces the shown list.
                    if(lastId != null && lastId > 0) {
                        postEvent(liveMoreOrderListKey, result?.list)
                    } else {
                        postEvent(liveOrderListKey, result?.list)
                    }
                    onLoadComplete(page, size)
                }

                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    // The page number goes to onError so the base class knows which request
                    // failed.
                    onError(page, code, message)
                }

            }).apply {
                // Only this field holds the subscription, so onDestroy disposes it directly.
                disposable = this
            }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        disposable?.dispose()
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)

        when (key) {
            liveOrderListKey -> {
                val liveOrders = (data[0] as? List<PurchasedData>) ?: ArrayList()
                view.showPurchased(liveOrders)
            }

            liveMoreOrderListKey -> {
                val liveOrders = (data[0] as? List<PurchasedData>) ?: ArrayList()
                view.appendPurchased(liveOrders)
            }
        }
    }

    /**
     * Event keys that the posting side and dispatchEvent both use.
     */
    companion object {
        private val liveOrderListKey = "live_order_list"
        private val liveMoreOrderListKey = "live_more_order_list"
    }
}
