/*
 * Loads pages of circles, passing the nullable discover flag through, for a list view with refresh
 * and load-more. A fresh load requests page 1 and then sets page to 2, while a more load requests
 * page and then increments it. The shared Disposable means each new call cancels the one still
 * running.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.circle.CircleListInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CircleListV2Presenter(view: CircleListView) : LazyFragmentPresenter<CircleListView>(view) {
    private var listDisposable: Disposable? = null
    /**
     * Page the next more load asks for; it changes only on a successful response.
     */
    private var page = 1

    fun loadCircles(discover: Boolean?, more: Boolean) {
        listDisposable?.dispose()
        ApiManager.apiService2.getCircleDiscoverList(discover, if (more) page else 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<CircleListInfo>() {
                    override fun onFailure(code: Int, message: String?) {
                        // A failed more load only tells the list its load-more failed, while a
                        // failed fresh load shows the error screen; page stays put, so a retry
                        // asks for the same page.
                        if (more) {
                            dispatchIfCreated(KEY_MORE_ERROR)
                        } else {
                            showError()
                        }
                    }

                    override fun onData(maybeData: Optional<CircleListInfo>) {
                        if (more) {
                            page++
                            postEvent(KEY_MORE_DATA, maybeData.orNull()?.list)
                        } else {
                            // Example: after a refresh page is 2, so the next more load requests
                            // page 2 and then sets page to 3.
                            page = 2
                            // The event is posted even for a null or empty list, which
                            // dispatchEvent turns into an empty list, before the empty or content
                            // state is chosen.
                            postEvent(KEY_DATA, maybeData.orNull()?.list)
                            if (maybeData.orNull()?.list.isNullOrEmpty())
                                showEmpty()
                            else
                                showContent()
                        }
                    }
                }.also {
                    listDisposable = it
                })
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            KEY_DATA -> view.showCircles(data[0] as? MutableList<CircleInfo> ?: mutableListOf())
            KEY_MORE_DATA -> view.showCircleList(data[0] as? MutableList<CircleInfo> ?: mutableListOf())
            KEY_MORE_ERROR -> view.onLoadMoreFailed()
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        listDisposable?.dispose()
    }

    companion object {
        private const val KEY_DATA: String = "KEY_DATA"
        private const val KEY_MORE_DATA: String = "KEY_MORE_DATA"
        private const val KEY_MORE_ERROR: String = "KEY_MORE_ERROR"
    }

}
