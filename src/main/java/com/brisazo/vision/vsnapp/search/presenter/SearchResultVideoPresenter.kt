/*
 * Runs a paged short-video search and delivers results through three LiveData fields that onCreate
 * binds to the view with the fragment as owner. A fresh search fills videos, and a load-more fills
 * newVideos so the view appends. Every successful response also publishes its traceId, which the
 * view shows as a message. Each new search clears the presenter's disposables, cancelling any
 * request still running.
 */
package com.brisazo.vision.vsnapp.search.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.main.SearchResultVideoBaseData
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.search.view.ShortVideoListView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchResultVideoPresenter(view: ShortVideoListView) : LazyFragmentPresenter<ShortVideoListView>(view) {

    val videos = MutableLiveData<List<ShortVideo>>()
    val newVideos = MutableLiveData<List<ShortVideo>>()
    val traceId = MutableLiveData<String>()

    private var pageIndex = 1

    /**
     * pageIndex is raised before the request and is rolled back if it fails.
     */
    fun loadNextPage(keyWord: String){
        pageIndex++
        search(keyWord, true)
    }

    /**
     * append false restarts at page 1, and isFromEmpty alone decides whether the loading indicator
     * is shown.
     */
    fun search(keyWord: String, append: Boolean, isFromEmpty: Boolean = false) {
        if (!append) {
            pageIndex = 1
        }
        clearDisposables()
        if (isFromEmpty){
            view.showLoading()
        }
        val d1 = ApiManager.relationApi.getSearchVideo(pageIndex, keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<SearchResultVideoBaseData>() {

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        if (append) {
                            // E.g. pageIndex is 2, loadNextPage raises it to 3, the request fails
                            // and it drops back to 2, so the next attempt asks for page 3 again.
                            pageIndex--
                        }
                        view.showError()
                    }

                    override fun onData(value: Optional<SearchResultVideoBaseData>) {
                        // A response with no data changes nothing. An empty fresh page shows the
                        // empty state and leaves videos as it was.
                        val data = value.orNull() ?: return
                        traceId.value = data.traceId
                        if (append){
                            newVideos.value = data.list
                        }else if (data.list.isEmpty()){
                            view.showEmpty()
                        }else{
                            videos.value = data.list
                        }
                    }

                })
        addDisposable(d1)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        videos.observe(owner, Observer {
            it?.let {
                view.setVideos(it)
            }
        })
        traceId.observe(owner, Observer {
            // A null traceId is skipped, so no empty message is shown.
            it ?: let{
                return@Observer
            }
            view.showMessage(it)
        })
        newVideos.observe(owner, Observer {
            it?.let {
                view.appendVideos(it)
            }
        })
    }


}
