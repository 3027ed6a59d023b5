/*
 * Fetches pages of consume orders for a list view and returns each result through the presenter's
 * event mechanism. loadData picks the page, starts the request and posts the result under one of
 * two keys. dispatchEvent, reached with those keys, hands the order list to the view. The page
 * counter and useCache persist between calls, so setUseCache only affects requests started after
 * it.
 */
package com.brisazo.vision.vsnapp.pay.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.pay.ConsumeData
import com.brisazo.data.pay.ConsumeOrder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.pay.view.ConsumeOrderListView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class OrderConsumePresenter(view: ConsumeOrderListView) : LazyFragmentPresenter<ConsumeOrderListView>(view) {

    //是否走接口缓存
    private var useCache = false
    private var disposable : Disposable? = null

    private val liveDataKey = "live_data"   //刷新数据
    private val liveMoreDataKey = "live_more_data"  //加载更多
    /**
     * Starts at 1. A refresh resets it to 1, and each load-more adds one before the request is
     * built: a refresh followed by two load-mores requests pages 1, 2 and 3.
     */
    private var page = 1 //当前页码

    fun loadData(loadMore : Boolean) {
        // Cancels any request still in flight, so an older, slower response cannot post after a
        // newer one.
        disposable?.dispose()

        if (loadMore) {
            page ++
        }
        else {
            page = 1
        }

        // useCache and page are read when the request is built. Results are observed on the main
        // thread, so the callbacks can touch the view.
        disposable = HttpApiFactory.getRelationApi().getConsumeList(useCache, page)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : ResultSingleObserver<ConsumeData>() {
                            override fun onFailure(code: Int, msg: String?) {
                                super.onFailure(code, msg)

                                view.showError()
                            }

                            override fun onData(value: Optional<ConsumeData>) {
                                // A result without data becomes null here, and dispatchEvent later
                                // turns it into an empty list.
                                val data = value.orNull()

                                if (loadMore) {
                                    postEvent(liveMoreDataKey, data)
                                }
                                else {
                                    postEvent(liveDataKey, data)
                                }
                            }
                        })

        // Registering with the base presenter lets clearDisposables in onDestroy cancel this
        // request.
        disposable?.let {
            addDisposable(it)
        }
    }

    fun setUseCache(useCache : Boolean) {
        this.useCache = useCache
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)

        clearDisposables()
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)

        if (key == liveDataKey) {
            // The safe cast and the elvis fallback turn a null or non-ConsumeData payload, or a
            // null list, into an empty list instead of throwing.
            val consumeData = data[0] as? ConsumeData
            val orders = consumeData?.list ?: ArrayList<ConsumeOrder>()

            view.appendConsumeOrders(orders)
        }
        else if (key == liveMoreDataKey) {
            val consumeData = data[0] as? ConsumeData
            val orders = consumeData?.list ?: ArrayList<ConsumeOrder>()

            view.showConsumeOrders(orders)
        }

    }

}
