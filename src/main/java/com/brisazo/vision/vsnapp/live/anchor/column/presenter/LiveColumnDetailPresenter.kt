/*
 * Loads a column's detail together with its first page of videos, then fetches further pages on
 * demand, and hands results to the view only through LiveData observers registered in onCreate.
 * loadDetail zips the two requests through ResultCombiner and publishes detail and first video
 * page together. loadVideos continues from the shared page counter and publishes pages to be
 * appended. Failures, and an empty combined result, only call showDefault.
 */
package com.brisazo.vision.vsnapp.live.anchor.column.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.live.LiveColumnDetail
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.live.anchor.column.view.LiveColumnDetailView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single

/**
 * 专栏详情页Presenter
 */
class LiveColumnDetailPresenter(view: LiveColumnDetailView) : LazyFragmentPresenter<LiveColumnDetailView>(view) {
    val detailData = MutableLiveData<LiveColumnDetail>()
    val videoData = MutableLiveData<ShortVideoData>()
    val videoList = MutableLiveData<ArrayList<ShortVideo>>()
    /**
     * Next page to request, shared by loadDetail and loadVideos with a page size of 10; after a
     * successful loadDetail it is 2, so the first loadVideos asks for page 2 and then sets it to
     * 3.
     */
    var page = 1

    fun loadDetail(id: String) {
        // Reset so a newly opened column starts from its first page of videos.
        page = 1
        val api = HttpApiFactory
        // Combines the column detail and its first video page into [detail, videos]
        Single.zip(api.relationApi.getLiveColumnDetail(id),
                api.relationApi.getLiveColumnVideos(id, page, 10),
                ResultCombiner)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : WrapSingleObserver<ArrayList<Any>>() {
                    override fun onValue(value: Optional<ArrayList<Any>>) {
                        val result = value.orNull()
                        // ResultCombiner returns an empty list unless both requests succeeded, so
                        // a non-empty list always holds the detail at index 0 and the videos at
                        // index 1.
                        if (result != null && result.size > 0) {
                            view.showDefault()
                            detailData.value = result[0] as LiveColumnDetail
                            videoData.value = result[1] as ShortVideoData
                        } else {
                            view.showDefault()
                        }
                        // Runs in both branches, so page advances even when the combined result is
                        // empty.
                        page++
                    }

                    override fun onFailure(code: Int, message: String?) {
                        view.showDefault()
                    }
                })
    }

    fun loadVideos(id: String) {
        // Requests whatever page currently holds; only a successful response advances it.
        HttpApiFactory.relationApi
                .getLiveColumnVideos(id, page, 10)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<ShortVideoData>() {
                    override fun onData(value: Optional<ShortVideoData>) {
                        // A null response posts null, which the videoList observer skips.
                        videoList.value = value.orNull()?.list as ArrayList<ShortVideo>?
                        page++
                    }

                    override fun onFailure(code: Int, message: String?) {
                        view.showDefault()
                    }
                })
    }

    /**
     * videoData replaces the whole list through showVideos, while videoList adds to it through
     * appendVideos; null values never reach the view.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        detailData.observe(owner, Observer {
            if (it != null) {
                view.showDetail(it)
            }
        })

        videoData.observe(owner, Observer {
            if (it != null) {
                view.showVideos(it.list as ArrayList<ShortVideo>)
            }
        })


        videoList.observe(owner, Observer {
            if (it != null) {
                view.appendVideos(it)
            }
        })
    }
}
