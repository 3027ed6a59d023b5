/*
 * Loads the live hall's data when the fragment is about to show: a hot-search keyword request and
 * a hall-setting request, both observed on the main thread. Results are posted as keyed events,
 * and dispatchEvent maps each key to the matching LiveHallView call. The setting request also
 * drives the loading, content and error states.
 */
package com.brisazo.vision.vsnapp.live.hall

import com.google.common.base.Optional
import com.brisazo.data.live.LiveCategory
import com.brisazo.data.live.LiveHallSetting
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.HotSearch
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class LiveHallV2Presenter(view: LiveHallView) : LazyFragmentPresenter<LiveHallView>(view) {
    /**
     * Kept so that a new load disposes the previous hot-search request before starting another.
     */
    private var hotSearchDisposable: io.reactivex.disposables.Disposable? = null

    override fun onBeforeShow() {
        super.onBeforeShow()
        loadData()
    }



    private fun loadHotSearch() {
        hotSearchDisposable?.dispose()
        hotSearchDisposable = ApiManager.HttpApiFactory.instance.getRelationApi().getHotSearchKeywords()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<List<HotSearch>>() {
                    override fun onData(value: Optional<List<HotSearch>>) {
                        // An empty Optional posts null, which dispatchEvent turns into an empty
                        // list.
                        postEvent("show_live_hot_search", value.orNull())
                    }
                })?.apply {
                    addDisposable(this)
                }
    }

    /**
     * 加载配置信息
     */
    fun loadData(refresh: Boolean = true) {
        if (refresh) {
            // With refresh = false the loading state is skipped; content or error still follows
            // the response.
            showLoading()
        }
        loadHotSearch()
        ApiManager.HttpApiFactory.instance.getRelationApi().getLiveHallSetting()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<LiveHallSetting>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        showError()
                    }

                    override fun onData(value: Optional<LiveHallSetting>) {
                        // showContent runs even when the setting is absent; the banner and
                        // category events then carry null.
                        value.orNull().run {
                            showContent()
                            postEvent("show_live_banner", this?.bannerList)
                            postEvent("show_live_category", this?.liveCategoryList)
                        }
                    }
                })

    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "show_live_hot_search" -> {
                // The casts are unchecked: a null or wrongly typed payload becomes an empty list
                // here, while banners and categories are passed on as null.
                view.showHotSearches(data.getOrNull(0) as? List<HotSearch>
                        ?: emptyList())
            }
            "show_live_banner" -> view.showBanners(data.getOrNull(0) as? MutableList<NLiveBanner>)
            "show_live_category" -> view.showCategories(data.getOrNull(0) as? MutableList<LiveCategory>)
        }
    }
}
