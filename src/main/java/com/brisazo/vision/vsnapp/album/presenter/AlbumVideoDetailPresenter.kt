/*
 * Shows an album's header, videos, recommended previews and a polled promotion on an
 * AlbumPromotionView. onCreate observes two LiveData fields with the view as lifecycle owner, so
 * the view must be a LifecycleOwner. loadAlbumAndVideos chains the detail request into two video
 * requests and merges their lists. Preview and promotion results are posted as events, and
 * dispatchEvent maps the two keys to view methods. startPolling repeats loadPromotion until
 * onInvisible disposes the timer, while onFragmentStop disposes the requests registered with
 * addDisposable.
 */
package com.brisazo.vision.vsnapp.album.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.album.Promotion
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.album.view.AlbumPromotionView
import com.brisazo.vision.vsnapp.playback.PlayTaskManager
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AlbumVideoDetailPresenter(view: AlbumPromotionView) : LazyFragmentPresenter<AlbumPromotionView>(view) {
    /**
     * Holds the timer from startPolling and is nulled by onInvisible. It is never passed to
     * addDisposable, so onFragmentStop leaves it running.
     */
    var pollingTask: Disposable? = null
        private set
    /**
     * Checked only when polling starts: true makes startPolling return, but a timer already
     * running keeps firing.
     */
    var paused = false
    private var promotionTask: Disposable? = null
    private var detailTask: Disposable? = null
    private var videoList = MutableLiveData<List<ShortVideo>>()
    private var detailInfo = MutableLiveData<AlbumDetailInfo>()
    /**
     * dispatchEvent compares incoming keys against these exact strings.
     */
    private val previewKey = "live_priview_data"
    private val promotionKey = "LIVE_PROMOTION_DATA"

    fun fetchDetail(albumId: String) = HttpApiFactory
            .getRelationApi()
            .getAlbumDetail(albumId)
            .observeOn(AndroidSchedulers.mainThread())

    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
        this.videoList.observe(view as LifecycleOwner, object : Observer<List<ShortVideo>> {
            override fun onChanged(value: List<ShortVideo>) {
                view.showVideos(value)
            }
        })

        this.detailInfo.observe(view as LifecycleOwner, object : Observer<AlbumDetailInfo> {
            override fun onChanged(value: AlbumDetailInfo) {
                view.showAlbumHeader(value)
            }
        })

        PlayTaskManager.loadPlayData()
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        clearDisposables()
    }

    override fun onInvisible() {
        super.onInvisible()
        if (pollingTask != null) {
            pollingTask!!.dispose()
        }
        pollingTask = null
    }

    // Video data and preview videos; empty unless both requests succeeded
    private class VideoDataCombiner : io.reactivex.functions.BiFunction<Result<ShortVideoData>, Result<MutableList<ShortVideo>>, List<Any>> {
        /**
         * Index 0 is always the ShortVideoData and index 1 the preview list. loadAlbumAndVideos
         * casts by these positions.
         */
        override fun apply(it1: Result<ShortVideoData>, it2: Result<MutableList<ShortVideo>>): List<Any> {
            if (it1.isSuccess && it2.isSuccess && it1.data != null && it2.data != null) {
                // A successful result with null data yields an empty list.
                val arrayList = ArrayList<Any>()
                it1.data?.let {
                    arrayList.add(it)
                }
                it2.data?.let {
                    arrayList.add(it)
                }
                return arrayList
            }
            return ArrayList<Any>()
        }

    }

    private class ShortVideoFetcher(private val albumId: String) : io.reactivex.functions.Function<Result<AlbumDetailInfo>, SingleSource<out Result<ShortVideoData>>> {
        /**
         * The detail Result is ignored, so the video list is requested even when the detail
         * request failed.
         */
        override fun apply(it: Result<AlbumDetailInfo>): SingleSource<out Result<ShortVideoData>> {
            return HttpApiFactory.getRelationApi().getAlbumDetailVideoV2List(albumId)
        }

    }

    fun loadAlbumAndVideos(albumId: String, showProgress: Boolean) {
        if (showProgress) {
            view.showLoading()
        }
        // Runs the detail request on io, then shows the header or the error state on the main
        // thread. It then switches back to io for the video request, which zip pairs with the
        // preview request. doOnSuccess does not stop the chain, so a failed detail shows the error
        // state and still goes on to load videos.
        this.fetchDetail(albumId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(io.reactivex.functions.Consumer<Result<AlbumDetailInfo>> {
            if (it.isSuccess) {
                detailInfo.value = it.data
            } else {
                view.showError()
            }
        }).observeOn(Schedulers.io()).flatMap(ShortVideoFetcher(albumId)).zipWith(HttpApiFactory.getRelationApi().getAlbumPreViewVideos(albumId), VideoDataCombiner()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : WrapSingleObserver<List<Any>>() {
            override fun onValue(value: Optional<List<Any>>) {
                value.orNull()?.let {
                    // An empty list means one video request failed, and then nothing is shown and
                    // no error is raised. Previews come first in the merged list. For example, 2
                    // previews and 5 album videos give 7 items, with the previews at indexes 0 and
                    // 1. Only the previews are posted under previewKey.
                    if (it.isNotEmpty()) {
                        val data = it[0] as ShortVideoData
                        val shortVideoList = it[1] as List<ShortVideo>
                        val dataList = ArrayList<ShortVideo>()
                        dataList.addAll(shortVideoList)
                        data.list?.let {
                            dataList.addAll(it)
                        }
                        postEvent(previewKey, shortVideoList)
                        videoList.value = dataList
                    }
                }
            }
        })

    }

    /**
     * Disposing the previous detailTask drops a response still in flight, so only the latest
     * refresh sets detailInfo.
     */
    fun refreshDetail(albumId: String) {
        val task = detailTask
        task?.dispose()
        val task1 = fetchDetail(albumId)
        val observer = object : ResultSingleObserver<AlbumDetailInfo>() {
            override fun onData(value: Optional<AlbumDetailInfo>) {
                detailInfo.value = value.orNull()
            }
        }
        task1.subscribeWith(observer)
        detailTask = observer
        addDisposable(observer)
    }

    private fun loadPromotion(i1: Int) {
        val task = promotionTask
        task?.dispose()
        // retry(5) resubscribes after up to five errors, so one call makes at most six attempts
        // before the observer sees a failure.
        val task1 = HttpApiFactory
                .getRelationApi()
                .getPromotionDetail(i1)
                .retry(5)
                .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<Promotion>() {
            override fun onData(value: Optional<Promotion>) {
                postEvent(promotionKey, value.orNull())
            }
        }
        task1.subscribeWith(observer)
        // Each call disposes the previous promotion request, so a slow response is dropped once
        // the next poll fires.
        promotionTask = observer
        addDisposable(observer)
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        if (key == previewKey) {
            // as? yields null instead of throwing when the element has another type, so these view
            // methods receive null in that case.
            view.showRecommendedVideos(data[0] as? List<ShortVideo>)
        } else if (key == promotionKey) {
            view.showPromotion(data[0] as? Promotion)
        }
    }


    fun startPolling(c: Int?) {

        // A null id starts nothing and leaves any existing timer running.
        c?.let { promotionId ->

            if (paused) return

            // Fires immediately, then every 30 seconds on the main thread. A previous pollingTask
            // is disposed before being replaced.
            pollingTask?.dispose()
            pollingTask = Observable.interval(0, 30, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(object : io.reactivex.functions.Consumer<Long> {
                        override fun accept(it: Long) {
                            loadPromotion(promotionId)
                        }
                    })
        }
    }
}
