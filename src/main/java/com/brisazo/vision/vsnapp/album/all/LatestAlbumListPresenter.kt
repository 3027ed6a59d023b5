/*
 * Loads the latest albums whenever the lazy presenter reports that the page is about to show, and
 * again on each retry or refresh. Results are observed on the Android main thread and sorted into
 * error, empty or content states. Non-empty data is posted as a normal event, and dispatchEvent
 * forwards the first payload of normal events to the view.
 */
package com.brisazo.vision.vsnapp.album.all

import com.google.common.base.Optional
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.belromex.appframework.LazyFragmentPresenter

class LatestAlbumListPresenter(view: AlbumListView) : LazyFragmentPresenter<AlbumListView>(view) {

    override fun onBeforeShow() {
        super.onBeforeShow()
        loadAlbums()
    }

    /**
     * The default of true shows the page loading state, and refresh passes false.
     */
    fun loadAlbums(showLoading: Boolean = true) {
        if (showLoading) this.showLoading()
        val albumsSource = HttpApiFactory.relationApi
                .getLatestAlbums().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<MutableList<AlbumDetailInfo>>() {
            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                showError()
            }

            override fun onData(value: Optional<MutableList<AlbumDetailInfo>>) {
                val data = value.orNull()
                // A null payload and an empty list both lead to the empty state.
                if (data.isNullOrEmpty()) showEmpty() else {
                    postNormalEvent(data)
                    showContent()
                }
            }

        }
        albumsSource.subscribeWith(observer)
        // The observer is registered with the presenter's disposables.
        addDisposable(observer)
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        // Only the normal key is forwarded, and its first argument is cast back to the album list.
        if (key == "normal") {
            getView().showAlbums(data[0] as MutableList<AlbumDetailInfo>)
        }
    }
}
