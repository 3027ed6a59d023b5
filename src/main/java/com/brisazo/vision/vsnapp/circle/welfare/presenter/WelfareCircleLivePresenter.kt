/*
 * Loads pages of live entries for a circle and passes them to WelfareCircleLiveView.showLiveData.
 * onBeforeShow starts the first request, and fetchPage, driven by the load-more base class,
 * fetches a page and posts the reply under key_update_circle_live. dispatchEvent forwards that
 * reply to the view, while onLoadComplete or onError report the page to the base class.
 */
package com.brisazo.vision.vsnapp.circle.welfare.presenter

import com.google.common.base.Optional
import com.brisazo.data.circle.WelfareCircleLive
import com.brisazo.data.circle.WelfareCircleLiveData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class WelfareCircleLivePresenter(view: WelfareCircleLiveView) :
    BaseLoadMoreFragmentPresenter<WelfareCircleLiveView>(view) {

    private var requestDisposable: Disposable? = null

    override fun getPageSize(): Int {
        return livePageSize
    }

    private var livePageSize = 20

    override fun onBeforeShow() {
        super.onBeforeShow()
        requestPage(false, true)
    }

    override fun fetchPage(page: Int, isRefresh: Boolean) {
        if (isRefresh) {
            view.hideLoading()
        }
        // Any earlier request is disposed so a late reply cannot overwrite a newer page.
        requestDisposable?.dispose()
        requestDisposable = ApiManager.relationApi
            .getWelfareCircleLive(view.getCircleId(), page, getPageLimit())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<WelfareCircleLive>() {
                override fun onFailure(code: Int, message: String?) {
                    onError(page, code, message)
                }

                override fun onData(data: Optional<WelfareCircleLive>) {
                    val list = data.orNull()?.list
                    // No body or list counts as zero results.
                    val resultSize = list?.size ?: 0
                    // This key string must match the one in dispatchEvent.
                    postEvent("key_update_circle_live", isStartPage(page), list)
                    onLoadComplete(page, resultSize)
                }
            })
        addDisposable(requestDisposable!!)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        // A non-Boolean data[0] makes the cast throw; a non-list data[1] reaches the view as null.
        when (key) {
            "key_update_circle_live" -> view.showLiveData(data[0] as Boolean, data[1] as? List<WelfareCircleLiveData>)
        }
    }
}
