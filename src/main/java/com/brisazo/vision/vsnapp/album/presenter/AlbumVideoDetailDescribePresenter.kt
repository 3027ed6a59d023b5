/*
 * Loads an album's detail page data and pushes it to an AlbumDetailPageView through LiveData
 * fields. onCreate must run first, so that each field has an observer that forwards non-null
 * values to the matching view method. The load methods then make network calls and set the fields
 * on the main thread. loadAlbum fetches authors, related albums and detail together, and fills
 * three fields only if all three succeed. loadBanners, loadAuthor and loadDetail each refresh a
 * single field.
 */
package com.brisazo.vision.vsnapp.album.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.album.AlbumData
import com.brisazo.data.album.AlbumDetailAuthorData
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.live.NLiveBanner
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.album.view.AlbumDetailPageView
import com.brisazo.vision.vsnapp.common.comment.widght.WidgetTypeName
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

class AlbumVideoDetailDescribePresenter(view: AlbumDetailPageView) : LazyFragmentPresenter<AlbumDetailPageView>(view) {

    /**
     * Page index passed to both author requests. Nothing in this class changes it, so callers set
     * it before loading another page.
     */
    var page = 0
    val detailInfo = MutableLiveData<AlbumDetailInfo>()
    val authorData = MutableLiveData<AlbumDetailAuthorData>()
    val recommendAuthorData = MutableLiveData<AlbumDetailAuthorData>()
    val bannerList = MutableLiveData<List<NLiveBanner>>()
    val albumData = MutableLiveData<AlbumData>()
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Observers are bound to the given owner, so the view is updated only while that owner is
        // active. Null values set by the load methods never reach the view.
        this.detailInfo.observe(
                owner,
                Observer<AlbumDetailInfo> { it?.let { view.showAlbumDetailPage(it) } }
        )
        this.albumData.observe(owner, Observer { it?.let { view.showAlbumBanner(it) } })
        this.authorData.observe(owner, Observer { it?.let { view.showAuthorDetail(it) } })
        this.recommendAuthorData.observe(owner, Observer { it?.let { view.showAuthor(it) } })
        this.bannerList.observe(owner, Observer { it?.let { view.showBanners(it.toMutableList()) } })
    }

    /**
     * The returned Single delivers on the main thread but chooses no subscribe thread. loadAlbum
     * adds subscribeOn(io) to it and loadDetail does not.
     */
    private fun fetchAlbumDetail(albumId: String): Single<Result<AlbumDetailInfo>> = HttpApiFactory
        .getRelationApi()
        .getAlbumDetail(albumId)
        .observeOn(AndroidSchedulers.mainThread())

    fun loadBanners() {
        HttpApiFactory.getRelationApi().getBanners(WidgetTypeName.album)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultSingleObserver<MutableList<NLiveBanner>>() {
                    override fun onFailure(code: Int, message: String?) {
                        view.showError()
                    }

                    override fun onData(value: Optional<MutableList<NLiveBanner>>) {
                        // An empty Optional sets null, which the bannerList observer ignores, so
                        // the view gets no update.
                        bannerList.value = value.orNull()
                    }

                })
    }

    /**
     * showProgress only decides whether the loading state is shown first. Failures show the error
     * state either way.
     */
    fun loadAlbum(albumId: String, showProgress: Boolean) {
        if (showProgress) {
            view.showLoading()
        }
        val apiFactory = HttpApiFactory

        val single1 = apiFactory.getRelationApi().getAlbumAuthors(albumId, page, 6)
        val single2 = apiFactory.getRelationApi().getRelatedAlbums(albumId)
        val single3 = fetchAlbumDetail(albumId)
        // zip waits for all three requests and hands their results to ResultCombiner in the order
        // authors, related albums, detail. If any of the three Singles errors, the zipped Single
        // errors without waiting for the rest.
        Single.zip(
            single1,
            single2,
            single3,
            ResultCombiner()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : WrapSingleObserver<java.util.ArrayList<Any>>() {
                    override fun onFailure(code: Int, message: String?) {
                        view.showError()
                    }

                    override fun onValue(value: Optional<java.util.ArrayList<Any>>) {
                        value.orNull()?.let {
                            // ResultCombiner adds all three items or none, so a non-empty list
                            // always has these types at indexes 0 to 2. An empty list means at
                            // least one Result reported failure. Setting the fields in this order
                            // runs showAuthorDetail, showAlbumBanner and showAlbumDetailPage in
                            // that order while the owner is active.
                            if (it.size > 0) {
                                authorData.value = it[0] as AlbumDetailAuthorData
                                albumData.value = it[1] as AlbumData
                                detailInfo.value = it[2] as AlbumDetailInfo
                            } else {
                                view.showError()
                            }
                        }
                    }
                })
    }
    /**
     * Makes the same author request as loadAlbum but passes 11 as the last argument. The result
     * goes to recommendAuthorData, so the view's showAuthor runs instead of showAuthorDetail.
     */
    fun loadAuthor(albumId: String) {
        HttpApiFactory.getRelationApi().getAlbumAuthors(albumId, page, 11)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultSingleObserver<AlbumDetailAuthorData>() {
                    override fun onFailure(code: Int, message: String?) {
                        view.showError()
                    }

                    override fun onData(value: Optional<AlbumDetailAuthorData>) {
                        recommendAuthorData.value = value.orNull()
                    }
                })
    }



    /**
     * Refreshes only the detail header. No onFailure is overridden here, so failures are left to
     * ResultSingleObserver's own handling.
     */
    fun loadDetail(albumId: String) {
        fetchAlbumDetail(albumId).subscribe(object : ResultSingleObserver<AlbumDetailInfo>() {
            override fun onData(value: Optional<AlbumDetailInfo>) {
                detailInfo.value = value.orNull()
            }
        })
    }

    // Author, album and detail in that order; empty unless all three requests succeeded
    private class ResultCombiner : Function3<Result<AlbumDetailAuthorData>, Result<AlbumData>, Result<AlbumDetailInfo>, ArrayList<Any>> {
        override fun apply(it1: Result<AlbumDetailAuthorData>, it2: Result<AlbumData>, it3: Result<AlbumDetailInfo>): ArrayList<Any> {
            val array = ArrayList<Any>()
            // Each data!! assumes a successful Result carries data. A success with null data
            // throws inside apply, and that makes the zipped Single error.
            if (it1.isSuccess && it2.isSuccess && it3.isSuccess) {
                array.add(it1.data!!)
                array.add(it2.data!!)
                array.add(it3.data!!)
            }
            return array
        }
    }
}
