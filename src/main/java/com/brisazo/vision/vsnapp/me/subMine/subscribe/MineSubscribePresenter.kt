/*
 * Loads albums from relationApi.getMyAlbums page by page and passes them to the view. loadAlbums
 * fetches a page on the io scheduler and handles the result on the main thread. Each returned
 * album is marked as subscribed, then the page is posted to either refreshData or loadMoreData.
 * onCreate registers observers that route these to showRefreshData and showLoadMoreData. The
 * shared page counter resets to 1 on a refresh.
 */
package com.brisazo.vision.vsnapp.me.subMine.subscribe

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.album.AlbumData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MineSubscribePresenter(mineSubscribeView: MineSubscribeView) : LazyFragmentPresenter<MineSubscribeView>(mineSubscribeView) {
    private var subscription: Disposable? = null
    private val refreshData = MutableLiveData<AlbumData>()
    private val loadMoreData = MutableLiveData<AlbumData>()

    private var page = 1
    private val pageSize = 20

    override fun onBeforeShow() {
        super.onBeforeShow()
        view.showLoading()
    }

    override fun onVisible() {
        super.onVisible()
        // Whenever onVisible runs, it refreshes from page 1 without calling showLoading again.
        loadAlbums(false, false)
    }

    fun loadAlbums(showLoading: Boolean, isLoadMore: Boolean) {
        if (!isLoadMore) {
            if (showLoading) {
                view.showLoading()
            }
            page = 1
        } else {
            // The page is only advanced once a load-more returns data, so a failed or replaced
            // load-more asks for the same page on the next try.
        }
        // A refresh requests page 1. A load-more after pages 1 and 2 have loaded requests page 3,
        // while page stays 2 until that response arrives.
        val requestPage = if (isLoadMore) page + 1 else page
        clearDisposables()
        subscription = ApiManager.HttpApiFactory.getInstance().relationApi
            .getMyAlbums(requestPage, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<AlbumData>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    view.showError()
                }

                override fun onData(value: Optional<AlbumData>) {
                    val data = value.orNull()
                    // This runs even when the body is null, so an empty load-more response still
                    // advances page.
                    page = requestPage
                    view.hideLoading()
                    view.finishRefresh()
                    // Albums are flagged before the LiveData is set, so observers only ever
                    // receive marked items. A null body or list skips this step.
                    data?.list?.let { list ->
                        list.forEach {
                            it.isSubscribe = true
                        }
                    }
                    if (!isLoadMore) {
                        refreshData.value = data
                    } else {
                        loadMoreData.value = data
                    }
                }
            })

        addDisposable(subscription)
    }

    fun loadMore() {
        loadAlbums(false, true)
    }

    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
        // Observers are tied to the view's lifecycle, so the view must be a LifecycleOwner.
        // LiveData delivers the latest value once the view becomes active.
        refreshData.observe(view as LifecycleOwner, Observer { data -> view.showRefreshData(data) })
        loadMoreData.observe(view as LifecycleOwner, Observer { data -> view.showLoadMoreData(data) })
    }
}
