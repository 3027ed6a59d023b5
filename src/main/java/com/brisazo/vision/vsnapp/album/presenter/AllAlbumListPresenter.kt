/*
 * Loads album lists for a filterable album screen and hands them to an AlbumFilterView through
 * LiveData. loadInitialData fetches the first page of albums together with the filter options, and
 * AlbumFilterCombiner merges them into one two-element list. loadAlbums then refetches using the
 * view's selected filter ids and sort value, either starting over at page 1 or fetching the next
 * page. Responses are set on the three LiveData fields on the main thread. The observers
 * registered in onCreate pass those values to the view, so nothing reaches the view before
 * onCreate has run.
 */
package com.brisazo.vision.vsnapp.album.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.brisazo.data.Result
import com.brisazo.data.album.AlbumData
import com.brisazo.data.filter.FilterBoxData
import com.brisazo.data.filter.FilterBoxItemData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.album.view.AlbumFilterView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class AllAlbumListPresenter(view: AlbumFilterView) : LazyFragmentPresenter<AlbumFilterView>(view) {

    /**
     * Set by loadInitialData and by non-paged loadAlbums; its observer passes it to
     * showFilterAlbum.
     */
    val albumData = MutableLiveData<AlbumData>()
    /**
     * Set only by paged loads, and it may be set to null when a response had no data; that null is
     * still passed to showFilterList.
     */
    val pageData = MutableLiveData<AlbumData>()
    /**
     * Filter options from the initial load only; loadAlbums never changes them.
     */
    val filterItems = MutableLiveData<ArrayList<FilterBoxItemData>>()

    /**
     * Page number loadAlbums sends next. Each successful response in either loader adds one, so a
     * reset load of page 1 leaves 2 here. Failures leave it unchanged, so a retry asks for the
     * same page.
     */
    var page = 1

    /**
     * 加载初始数据
     */
    fun loadInitialData() {

        // The first request always asks for page 1 with no filter options selected, sorted by the
        // view's current sort value.
        val params = JsonObject()
        params.addProperty("page", 1)
        params.addProperty("limit", 10)
        params.add("optionIds", JsonArray())
        params.addProperty("sortCol", view.getSortValue())
        params.addProperty("channel", "gpapp")
        val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), params.toString())


        // Single.zip waits for both requests and emits one combined Result. If either Single
        // errors, the zipped Single errors as well.
        Single.zip(HttpApiFactory.instance.relationApi.filterAlbums(requestBody), HttpApiFactory.instance.relationApi.getFilterOptions(), AlbumFilterCombiner.instance)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { addDisposable(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<List<Any?>>() {
                    override fun onData(data: Optional<List<Any?>>) {
                        val result = data.orNull()
                        // A null or empty list is treated as an error. Otherwise the combiner puts
                        // album data at index 0 and filter data at index 1, and the casts below
                        // rely on that order.
                        if (result == null || result.isEmpty()) {
                            view.showError()
                        } else {
                            val albumData = result[0] as AlbumData
                            val filterData = result[1] as FilterBoxData
                            filterItems.value = filterData.list
                            this@AllAlbumListPresenter.albumData.value = albumData
                        }
                        // The counter also advances when the error view was shown.
                        page++
                    }

                    override fun onFailure(errCode: Int, failMessage: String?) {
                        view.showError()
                    }
                })
    }

    /**
     * Merges the two responses into one Result. The album response is checked first, so if both
     * fail, its code and message are the ones kept. Only when both succeed is data set to the
     * album data followed by the filter data.
     */
    internal class AlbumFilterCombiner : BiFunction<Result<AlbumData>, Result<FilterBoxData>, Result<List<Any?>>> {
        override fun apply(albumData: Result<AlbumData>, filterData: Result<FilterBoxData>): Result<List<Any?>> {

            val result: Result<List<Any?>>
            if (!albumData.isSuccess) {
                result = Result()
                result.code = albumData.code
                result.message = albumData.message
            } else if (!filterData.isSuccess) {
                result = Result()
                result.code = filterData.code
                result.message = filterData.message
            } else {
                result = Result()
                result.data = listOf<Any?>(albumData.data, filterData.data)
            }
            return result
        }

        companion object {
            /**
             * Shared instance; the combiner holds no state, so one object serves every call.
             */
            val instance = AlbumFilterCombiner()
        }
    }

    /**
     * 加载当前分类数据
     */
    fun loadAlbums(isPageData: Boolean = false, isTabClick: Boolean = false) {
        // A non-paged load starts over at page 1. A paged load uses the counter left by the
        // previous success.
        if (!isPageData) {
            page = 1
        }
        val ids = view.getSelectedFilterIds()
        val title = view.getSortValue()
        val params = JsonObject()
        params.addProperty("page", page)
        params.addProperty("limit", 10)
        val array = JsonArray()
        for (id in ids) {
            array.add(id)
        }
        params.add("optionIds", array)
        params.addProperty("sortCol", title)
        params.addProperty("channel", "gpapp")
        val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), params.toString())


        HttpApiFactory.instance.relationApi.filterAlbums(requestBody)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { addDisposable(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<AlbumData>() {

                    override fun onData(data: Optional<AlbumData>) {
                        val result = data.orNull()
                        if (isPageData) {
                            pageData.value = result
                        } else {
                            val albums = result?.list
                            // For a reset load, a missing or empty list shows an empty state: the
                            // filter-area variant after a tab click, otherwise the full empty
                            // page. albumData keeps its previous value in that case.
                            if (albums == null || albums.size <= 0) {
                                if (isTabClick) {
                                    view.showFilterEmpty()
                                } else {
                                    view.showEmpty()
                                }
                            } else {
                                albumData.value = result
                                // Returning right after this keeps the trailing increment from
                                // running a second time. For example, a reset load of page 1
                                // leaves page at 2.
                                page++
                                return
                            }
                        }
                        page++
                    }

                    override fun onFailure(errCode: Int, failMessage: String?) {
                        // A failed tab-click load shows the error in the list area instead of the
                        // error page.
                        if (isTabClick) {
                            view.showFilterError()
                        } else {
                            view.showError()
                        }
                    }
                })
    }

    /**
     * The observers follow owner's lifecycle, so LiveData delivers values only while owner is
     * active. A value set before observing starts is delivered once owner becomes active.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        albumData.observe(owner, Observer {
            view.showFilterAlbum(it!!)
        })
        pageData.observe(owner, Observer {
            view.showFilterList(it)
        })
        filterItems.observe(owner, Observer {
            view.showFilters(it)
        })
    }
}
