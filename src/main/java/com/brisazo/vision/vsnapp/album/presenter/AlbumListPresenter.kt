/*
 * Loads paged album lists for one id and passes them to an AlbumDataView. loadAlbums requests 10
 * items per page on the IO scheduler and handles the result on the main thread. A first load or
 * refresh puts its data in refreshData, and a further page goes to loadMoreData. The observers
 * registered in onCreate send refreshData to showAlbums and loadMoreData to showMoreAlbums. page
 * is shared between refreshes and further loads.
 */
package com.brisazo.vision.vsnapp.album.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.album.AlbumData
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.album.view.AlbumDataView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class AlbumListPresenter(view: AlbumDataView) : LazyFragmentPresenter<AlbumDataView>(view) {

    val refreshData: MutableLiveData<AlbumData> = MutableLiveData()
    val loadMoreData: MutableLiveData<AlbumData> = MutableLiveData()


    /**
     * Holds the next page to request. A refresh resets it to 1, and each response that reaches
     * onData raises it by one, so after a refresh loads page 1, a further load asks for page 2.
     */
    var page = 1

    fun loadAlbums(explain: String?, loadMore: Boolean = false) {
        // A null or blank id returns at once, with no request and no change to the view.
        if (explain.isNullOrBlank()) return
        if (!loadMore) {
            page = 1
        }
        HttpApiFactory.relationApi
            .getAlbumListAlbums(id = explain, page = page, limit = 10)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<AlbumData>() {
                override fun onFailure(code: Int, message: String?) {
                    view.showError()

                }

                override fun onData(value: Optional<AlbumData>) {
                    val data = value.orNull()
                    // Missing data or a null list shows the empty state, while a non-null empty
                    // list still counts as content.
                    if (data?.list == null) {
                        view.showEmpty()
                    } else {
                        view.showContent()
                        // 保存信息
                        if (loadMore) {
                            loadMoreData.value = data
                        } else {
                            refreshData.value = data
                        }
                    }
                    // The page also advances after an empty response, but not after a failure.
                    page++
                }
            })
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        refreshData.observe(owner, object : Observer<AlbumData?> {
            override fun onChanged(t: AlbumData?) {
                val albumView = view
                // The value is assumed to be non-null, because loadAlbums posts only data with a
                // non-null list.
                albumView.showAlbums(t!!)
            }
        })
        loadMoreData.observe(owner, object : Observer<AlbumData?> {
            override fun onChanged(t: AlbumData?) {
                val albumView = view
                albumView.showMoreAlbums(t!!)
            }
        })
    }
}
