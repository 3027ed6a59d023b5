/*
 * Fetches one live topic detail for the theme id set through setThemeId and passes the result to
 * LiveSpecialView. Each loadDetail first disposes the previous request and observes results on the
 * main thread. A present detail becomes a "show" event, an absent one leads to the empty state,
 * and a failure leads to the error state.
 */
package com.brisazo.vision.vsnapp.live.hall

import com.google.common.base.Optional
import com.brisazo.data.live.LiveSpecialDetail
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LiveSpecialDetailPresenter(view: LiveSpecialView) : LazyFragmentPresenter<LiveSpecialView>(view) {

    private var disposable: Disposable? = null
    private var themeId = ""

    fun setThemeId(themeId: String) {
        this.themeId = themeId
    }

    fun loadDetail() {
        showLoading()
        // Disposing the previous subscription keeps an earlier response from rendering after a
        // newer request has started.
        disposable?.dispose()
        HttpApiFactory.relationApi.getLiveSpecialDetail(themeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<LiveSpecialDetail>() {
                    override fun onData(t: Optional<LiveSpecialDetail>) {
                        // An absent Optional leads to showEmpty instead of a "show" event.
                        t.orNull()?.let {
                            postEvent("show", it)
                        } ?: showEmpty()
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        showError()
                    }
                }.apply {
                    disposable = this
                })
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "show" -> view.showSpecialDetail(data.getOrNull(0) as LiveSpecialDetail)
        }
    }

}
