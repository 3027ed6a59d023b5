/*
 * Loads an album's video catalog for a ShortVideoView. loadCatalog requests the preview videos and
 * the detail video list in parallel and zips them into one list for videoList. loadPage fetches a
 * detail list with an order and direction and puts the result in one of two LiveData fields,
 * chosen by the direction. onCreate connects videoList to showShortVideos, primaryData to
 * showVideoUpdate and secondaryData to showVideoDetail. The catalog subscription is added to the
 * base disposables, and onFragmentStop clears them.
 */
package com.brisazo.vision.vsnapp.album.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.album.view.ShortVideoView
import com.brisazo.vision.vsnapp.album.widght.SortDirection
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class AlbumVideoDetailCatalogPresenter(view: ShortVideoView) : LazyFragmentPresenter<ShortVideoView>(view) {
    /**
     * Holds the latest catalog subscription, which is also registered with addDisposable.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null

    /**
     * Merges the two responses with the preview videos first, so 2 previews and 5 detail videos
     * give 7 items in that order.
     */
    private object ResultCombiner : BiFunction<Result<MutableList<ShortVideo>>, Result<ShortVideoData>, ArrayList<ShortVideo>> {
        override fun apply(t1: Result<MutableList<ShortVideo>>, t2: Result<ShortVideoData>): ArrayList<ShortVideo> {
            val list = arrayListOf<ShortVideo>()
            // If either response is unsuccessful, the result is an empty list, so one failed
            // request hides both groups.
            if (t1.isSuccess && t2.isSuccess) {
                // 获取预览视频
                t1.data?.forEach {
                    list.add(it)
                }
                // 获取视频详情
                t2.data?.list?.forEach {
                    list.add(it)
                }
            }
            return list
        }
    }

    private val videoList = MutableLiveData<List<ShortVideo>>()

    fun loadCatalog(albumId: String) {
        // 获取预览视频
        Single.zip(HttpApiFactory.relationApi.getAlbumPreViewVideos(albumId),
                HttpApiFactory.relationApi.getAlbumDetailVideoV2List(albumId),
                ResultCombiner)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : WrapSingleObserver<ArrayList<ShortVideo>>() {

                    override fun onValue(t: Optional<ArrayList<ShortVideo>>) {
                        val returnValue = t.orNull()
                        // A missing value sets null, and the observer then passes null to
                        // showShortVideos.
                        videoList.value = returnValue
                    }

                    override fun onFailure(code: Int, message: String?) {
                        view.showError()
                    }
                }).also { disposable = it; addDisposable(it) }
    }

    private val primaryData = MutableLiveData<ShortVideoData?>()
    private val secondaryData = MutableLiveData<ShortVideoData?>()

    /**
     * orderType is sent as the videoId parameter and sortValue as the direction.
     */
    fun loadPage(albumId: String, orderType: Int?, sortValue: String?) {
        // 获取专辑视频
        HttpApiFactory.relationApi.getAlbumDetailVideoV2List(albumId, videoId = orderType, direction = sortValue)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultSingleObserver<ShortVideoData>() {
                    override fun onFailure(code: Int, message: String?) {
                        view.showError()
                    }

                    override fun onData(value: Optional<ShortVideoData>) {
                        val o = value.orNull()
                        // A null sortValue drops the result. SortDirection.upValue goes to
                        // primaryData, and any other value goes to secondaryData.
                        sortValue?.let {
                            if (it == SortDirection.upValue) {
                                primaryData.value = o
                            } else {
                                secondaryData.value = o
                            }
                        }
                    }
                })
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        videoList.observe(owner, object : Observer<List<ShortVideo>?> {
            override fun onChanged(t: List<ShortVideo>?) {
                view.showShortVideos(t)
            }
        })
        primaryData.observe(owner, object : Observer<ShortVideoData?> {
            override fun onChanged(t: ShortVideoData?) {
                view.showVideoUpdate(t)
            }
        })
        secondaryData.observe(owner, object : Observer<ShortVideoData?> {
            override fun onChanged(t: ShortVideoData?) {
                view.showVideoDetail(t)
            }
        })
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Disposes the pending catalog request, so its result never reaches videoList once the
        // fragment has stopped.
        clearDisposables()
    }
}
