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

class CircleListPresenter(view: CircleInfoListView) : LazyFragmentPresenter<CircleInfoListView>(view) {

    private var listDisposable: Disposable? = null

    /**
     * Cancels any pending request first, so only the newest result reaches the view.
     */
    fun loadList() {
        listDisposable?.dispose()
        // Requested with one large value, so the whole circle list is loaded at once with no
        // paging.
        ApiManager.apiService2.getCircleList(10000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<CircleListInfo?>() {
                    // The base failure handling is not called here; the error state is shown
                    // directly.
                    override fun onFailure(code: Int, message: String?) {
                        showError()
                    }

                    override fun onData(maybeData: Optional<CircleListInfo?>) {
                        val data = maybeData.orNull()
                        // A null body and an empty list both lead to the empty state, so
                        // showCircles only receives a non-empty list.
                        if (data == null || data.list.isNullOrEmpty()) {
                            showEmpty()
                        } else {
                            postEvent(KEY_DETAIL_SUCCESS, data.list)
                        }

                    }
                }.also {
                    listDisposable = it
                })



    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            // A payload that is not a list becomes an empty list instead of failing the cast.
            KEY_DETAIL_SUCCESS -> view.showCircles(data[0] as? MutableList<CircleInfo> ?: mutableListOf())
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        listDisposable?.dispose()
    }

    companion object {
        private const val KEY_DETAIL_SUCCESS: String = "KEY_DETAIL_SUCCESS"
    }
}
