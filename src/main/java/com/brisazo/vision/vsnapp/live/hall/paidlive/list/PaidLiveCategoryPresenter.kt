/*
 * Fetches the paid-live category list and passes it to the view through posted events. A non-null
 * list goes to showCategories; null data or a failed request goes to showLoadError. Each call
 * disposes the previous request first.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.list

import com.google.common.base.Optional
import com.brisazo.data.live.PaidLiveCategoryData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PaidLiveCategoryPresenter(listView: PaidLiveCategoryView) : LazyFragmentPresenter<PaidLiveCategoryView>(listView) {

    private var disposable: Disposable? = null

    fun loadCategories() {
        disposable?.dispose()
        val observer = object : ResultSingleObserver<MutableList<PaidLiveCategoryData>>() {
            override fun onData(value: Optional<MutableList<PaidLiveCategoryData>>) {
                val data = value.orNull()
                if (null != data) {
                    postEvent("key_category_success", data as ArrayList<PaidLiveCategoryData>)
                } else {
                    // Null data reports an empty message, while a failure passes the server
                    // message, which can be null.
                    postEvent("key_category_error", "")
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                postEvent("key_category_error", msg)
            }
        }
        HttpApiFactory.getRelationApi().getPaidLiveCategories()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
        disposable = observer
        addDisposable(observer)
    }

    override fun dispatchEvent(eventName: String, vararg objects: Any?) {
        super.dispatchEvent(eventName, *objects)
        when (eventName) {
            "key_category_success" -> {
                view.showCategories(objects[0] as? ArrayList<PaidLiveCategoryData> ?: arrayListOf())
            }
            "key_category_error" -> {
                // The view gets null when the payload is not a String.
                view.showLoadError(objects[0] as? String)
            }
        }
    }

}
