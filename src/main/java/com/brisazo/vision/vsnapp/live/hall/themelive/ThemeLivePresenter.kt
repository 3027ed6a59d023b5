/*
 * Fetches theme live pages of 10 and reports the results to the view through keyed events.
 * loadFirstPage and loadMore share one disposable, so starting either one disposes any request
 * still in flight. Replies are observed on the main thread. Success callbacks post an event with
 * the list, and dispatchEvent turns each key into the matching view call.
 */
package com.brisazo.vision.vsnapp.live.hall.themelive

import com.google.common.base.Optional
import com.brisazo.data.PagerListResult
import com.brisazo.data.live.ThemeLive
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter

import io.reactivex.disposables.Disposable

class ThemeLivePresenter(view: ThemeLiveView) : LazyFragmentPresenter<ThemeLiveView>(view) {

    companion object {
        const val KEY_LIST_SUCCESS = "KEY_LIST_SUCCESS"
        const val KEY_MORE_LIST_SUCCESS = "KEY_MORE_LIST_SUCCESS"
        const val KEY_MORE_LIST_FAILED = "KEY_MORE_LIST_FAILED"
    }

    /**
     * Last page loaded. A first-page reply resets it to 1 and each load-more reply advances it, so
     * after page 1 the next loadMore asks for page 2.
     */
    private var page = 1

    private var disposable: Disposable? = null

    fun loadMore() {

        disposable?.dispose()

        // Requests 10 items of page page+1; the fragment treats any reply shorter than 10 as the
        // end.
        ApiManager.HttpApiFactory
                .getRelationApi()
                .getLiveThemeList(10, page + 1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<PagerListResult<ThemeLive>>() {
                    override fun onData(value: Optional<PagerListResult<ThemeLive>>) {
                        val data = value.orNull()?.list

                        // Advanced on every reply that reaches onData, including one whose list is
                        // null.
                        page++

                        data?.let {
                            postEvent(KEY_MORE_LIST_SUCCESS, it)
                        } ?: run {
                            postEvent(KEY_MORE_LIST_FAILED)
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        postEvent(KEY_MORE_LIST_FAILED)
                    }
                })
                .also { disposable = it }
    }

    fun loadFirstPage() {

        disposable?.dispose()

        ApiManager.HttpApiFactory
                .getRelationApi()
                .getLiveThemeList(10, 1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<PagerListResult<ThemeLive>>() {
                    override fun onData(value: Optional<PagerListResult<ThemeLive>>) {
                        val data = value.orNull()?.list

                        // A first-page reply restarts paging from 1 even if its list is null.
                        page = 1
                        data?.let {
                            postEvent(KEY_LIST_SUCCESS, it)
                        } ?: run {
                            // A missing list on the first page shows the error state, just as a
                            // failed request does below.
                            showError()
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        showError()
                    }

                })
                .also { disposable = it }
    }

    /**
     * data[0] is the list posted with a success key; the failure key carries no data and nothing
     * is read from it.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)

        when (key) {
            KEY_MORE_LIST_SUCCESS -> {
                view.onMoreDataLoaded((data[0] as List<ThemeLive>))
            }

            KEY_LIST_SUCCESS -> {
                view.onFirstPageLoaded((data[0] as List<ThemeLive>))
            }

            KEY_MORE_LIST_FAILED -> {
                view.onLoadMoreFailed()
            }
        }

    }
}
