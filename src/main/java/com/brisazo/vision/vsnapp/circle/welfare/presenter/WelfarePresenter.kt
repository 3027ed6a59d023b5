/*
 * Loads the welfare tabs for an id and drives the tab page's states: loading, then error, empty or
 * the tab list. A non-null reply is posted under key_tab and comes back through dispatchEvent to
 * showTabs.
 */
package com.brisazo.vision.vsnapp.circle.welfare.presenter

import com.google.common.base.Optional
import com.brisazo.data.circle.WelfareTabData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class WelfarePresenter(view: WelfareTabView) : LazyFragmentPresenter<WelfareTabView>(view) {
    private var requestDisposable: Disposable? = null
    fun loadWelfareTabs(qId: String) {
        view.showLoading()
        // Disposing the previous call keeps only the newest tab request alive.
        requestDisposable?.dispose()
        requestDisposable = ApiManager.relationApi
            .getWelfareTabs(qId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<List<WelfareTabData>>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    view.showError()
                }

                override fun onData(data: Optional<List<WelfareTabData>>) {
                    // A null body shows the empty state; an empty but present list still goes to
                    // showTabs.
                    data.orNull()?.let {
                        postEvent("key_tab", it)
                    } ?: view.showEmpty()
                }
            })
        addDisposable(requestDisposable!!)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        // Every key reaching here ends in showTabs; a non-list first value shows no tabs.
        view.showTabs(data[0] as? List<WelfareTabData> ?: emptyList())
    }
}
