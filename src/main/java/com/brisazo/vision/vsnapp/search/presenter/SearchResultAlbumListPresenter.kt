/*
 * Fetches paged album search results for a keyword and passes them to the album list view.
 * requestAlbums chooses between a reset load and a continuation and posts the album list under a
 * key that says which. dispatchEvent then either replaces or appends the view's list.
 */
package com.brisazo.vision.vsnapp.search.presenter

import androidx.lifecycle.MutableLiveData
import com.google.common.base.Optional
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.SearchAlbum
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.search.view.AlbumListView
import com.belromex.appframework.LazyFragmentPresenter

import io.reactivex.schedulers.Schedulers

import io.reactivex.android.schedulers.AndroidSchedulers

class SearchResultAlbumListPresenter(view: AlbumListView) : LazyFragmentPresenter<AlbumListView>(view) {
    /**
     * Page to request next. It starts at 1 and grows by one after each successful response.
     */
    private var pageIndex = 1

    fun searchAlbums(str: String){
        requestAlbums(str, true)
    }

    /**
     * With refresh false, the index resets to 1 and the results replace the list. With refresh
     * true, the current index is kept and the results are appended. Example: a reset load requests
     * page 1 and moves the index to 2, so the next call with refresh true requests page 2.
     */
    fun requestAlbums(str: String, refresh: Boolean, isShowLoading: Boolean = false) {
        if (!refresh) {
            pageIndex = 1
        }
        // Only one album request runs at a time; the older one is disposed before the new one
        // starts.
        clearDisposables()
        if (isShowLoading) {
            showLoading()
        }
        ApiManager
                .apiService2
                .getSerachAlbumList(pageIndex, str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<SearchAlbum>() {
                    override fun onData(value: Optional<SearchAlbum>) {
                        // The index grows even when the body or its list is null.
                        ++pageIndex
                        val albums = value.orNull()?.list
                        val key = if (refresh) "key_more_album_data" else "key_album_data"
                        postEvent(key, albums)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String?) {
                        super.onFailure(errorCode, errorMessage)
                        // A failed reset load uses the presenter's own empty state, while a failed
                        // continuation calls the view's showEmpty directly.
                        if(!refresh){
                            showEmpty()
                        }else{
                            view.showEmpty()
                        }
                    }
                }).also { addDisposable(it) }
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        // Null or mistyped data becomes an empty list, so the view is never given null.
        when (key) {
            "key_album_data" -> view.setAlbums(data[0] as? MutableList<AlbumDetailInfo> ?: ArrayList())
            "key_more_album_data" -> view.appendAlbums(data[0] as? MutableList<AlbumDetailInfo> ?: ArrayList())
        }
    }

    private val mSearch: MutableLiveData<String> = MutableLiveData()
}
