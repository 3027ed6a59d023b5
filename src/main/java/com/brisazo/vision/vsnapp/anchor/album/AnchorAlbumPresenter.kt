/*
 * Fetches a user's albums page by page from the relation API on an IO thread and hands the results
 * to the view on the main thread through two LiveData fields. A refresh is posted to
 * refreshLiveData, which reaches the view as onMoreAlbumsLoaded, and a next-page load is posted to
 * loadMoreLiveData, which reaches it as onAlbumsLoaded. onCreate must run before results arrive
 * for the observers to forward them, and they forward only while the owner's lifecycle is active.
 */
package com.brisazo.vision.vsnapp.anchor.album

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.album.AlbumData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AnchorAlbumPresenter(albumSateView: AnchorAlbumView) :
    LazyFragmentPresenter<AnchorAlbumView>(albumSateView) {

    val refreshLiveData: MutableLiveData<AlbumData> = MutableLiveData()

    val loadMoreLiveData: MutableLiveData<AlbumData> = MutableLiveData()

    /**
     * The next page to request. It is reset to 1 on refresh and incremented after each successful
     * response, so a refresh fetches page 1 and the following loadNextPage fetches page 2.
     */
    var page = 1

    private var callback: ResultSingleObserver<AlbumData>? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        refreshLiveData.observe(owner, Observer {
            it?.apply {
                view.onMoreAlbumsLoaded(it)
            }
        })
        loadMoreLiveData.observe(owner, Observer {
            it?.let { data ->
                view.onAlbumsLoaded(data)
            }
        })

    }

    fun loadAlbums(userId: String, isLoadMore: Boolean) {
        // A blank id returns before any request, leaving page and the view unchanged.
        if (userId.isBlank()) {
            return
        }
        if (!isLoadMore) {
            page = 1
        }
        // Earlier disposables are cleared before the new observer is registered below.
        clearDisposables()
        callback = object : ResultSingleObserver<AlbumData>() {
            override fun onData(data: Optional<AlbumData>) {
                // A null result is still posted and still advances page, but both observers skip
                // null values, so the view is not called.
                val albums = data.orNull()
                if (isLoadMore) {
                    loadMoreLiveData.value = albums
                } else {
                    refreshLiveData.value = albums
                }
                page += 1
            }

            override fun onFailure(code: Int, msg: String?) {
                // On failure page is left as it was, so the next call asks for the same page
                // again.
                view.hideLoading()
            }
        }
        ApiManager.getRelationApi().getAuthorAlbums(userId, page, 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(callback!!)
        addDisposable(callback as ResultSingleObserver<AlbumData>)
    }

    fun loadNextPage(userId: String) {
        loadAlbums(userId, true)
    }
}
