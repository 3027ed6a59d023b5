/*
 * Loads one room tag's live hall list page by page and hands each result to the view through two
 * LiveData fields: one for a fresh first page and one for appended pages. loadData picks the page,
 * runs the request on the io scheduler and handles the reply on the main thread. The observers
 * registered in onCreate then call showLiveHall or showMoreLiveHall, and a failed load more steps
 * the shared page counter back.
 */
package com.brisazo.vision.vsnapp.live.livetype.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.data.live.LiveHallData
import com.brisazo.vision.httpprovider.api.ApiClient
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.live.livetype.view.LiveTypeView
import com.belromex.appframework.LazyFragmentPresenter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LiveTypePresenter(view: LiveTypeView) : LazyFragmentPresenter<LiveTypeView>(view) {

    private val refreshData = MutableLiveData<LiveHallData>()
    private val loadMoreData = MutableLiveData<LiveHallData>()
    /**
     * Next page number sent to the API. Each refresh resets it to 1 and each load more raises it
     * by one.
     */
    private var page = 1

    fun getRefreshData(): MutableLiveData<LiveHallData> {
        return refreshData
    }

    fun getLoadMoreData(): MutableLiveData<LiveHallData> {
        return loadMoreData
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        refreshData.observe(owner, Observer { it ->
            getView().showLiveHall(it!!)
        })

        loadMoreData.observe(owner, Observer {
            getView().showMoreLiveHall(it!!)
        })
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The first time the page becomes visible it fetches page 1 and shows the loading view.
        loadData(true, false)
    }

    fun loadData(showProgress: Boolean = false, loadMore: Boolean = false) {

        val roomTagId = getView().getRoomTagId()
        // Without a tag id no request is made and page stays unchanged.
        if (roomTagId.isNullOrBlank()) {
            return
        }

        if (showProgress) {
            getView().showLoading()
        }
        if (loadMore) page++ else page = 1
        // Captured so a late reply only steps page back if no other call has moved it since. For
        // example, a load more takes page from 3 to 4 and a refresh then resets it to 1; the
        // failed page-4 reply leaves page at 1.
        val requestedPage = page
        ApiClient.ApiServiceProvider.getApi().getLiveHall(roomTagId, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<LiveHallData>() {
                    override fun onSuccess(data: LiveHallData?) {
                        // A null body or null list is shown as an error, and a load-more page is
                        // stepped back so the next load more asks for it again.
                        if (data?.list == null) {
                            if (loadMore && page == requestedPage) page--
                            getView().showError()
                        } else {
                            getView().showContent()
                            if (loadMore) {
                                loadMoreData.value = data
                            } else {
                                refreshData.value = data
                            }
                        }

                    }

                    override fun onError(code: Int, message: String?) {
                        if (loadMore && page == requestedPage) page--
                        super.onError(code, message)
                    }
                })
    }

}
