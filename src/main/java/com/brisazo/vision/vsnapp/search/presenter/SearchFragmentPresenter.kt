/*
 * Loads the search landing page. When the fragment starts, loadAll clears pending requests, shows
 * the loading state and starts the page-data and ranking requests side by side. Each response is
 * observed on the main thread and posted under a key that dispatchEvent matches to hand the data
 * to the view. Search history is read locally and shown each time the fragment becomes visible,
 * apart from the network loads.
 */
package com.brisazo.vision.vsnapp.search.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.main.SearchPageData
import com.brisazo.data.topic.TopicRank
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.search.view.SearchPageView
import com.brisazo.vision.vsnapp.utils.SearchHistoryManager
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.belromex.appframework.LazyFragmentPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

class SearchFragmentPresenter(view: SearchPageView) : LazyFragmentPresenter<SearchPageView>(view) {

    private fun loadPageData() {
        ApiManager.apiService2
            .getSearchIndex()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<SearchPageData>() {
                override fun onData(value: Optional<SearchPageData>) {
                    // A missing body is posted as null, so dispatchEvent shows an error state
                    // instead of page content.
                    postEvent("key_search_page_data", value.orNull())
                }

                override fun onFailure(errorCode: Int, errorMessage: String?) {
                    super.onFailure(errorCode, errorMessage)
                    // After the base handling, the view receives the server's error code and
                    // message.
                    view.showError(errorCode, errorMessage)
                }
            }).also { addDisposable(it) }
    }

    private fun loadRanking() {
        ApiManager.apiService
            .getContentRanking()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<List<TopicRank>>() {
                override fun onData(value: Optional<List<TopicRank>>) {
                    // A missing ranking body is passed on as null, which showRanking accepts.
                    postEvent("key_search_ranking_data", value.orNull())
                }
            }).also { addDisposable(it) }
    }

    override fun onFragmentStart(owner: LifecycleOwner?) {
        super.onFragmentStart(owner)
        loadAll()
    }

    override fun onVisible() {
        super.onVisible()
        // History comes from the application's base context, so it is refreshed on every
        // visibility change without a network call.
        view.showHistory(SearchHistoryManager.getHistory(VisionApplication.from().baseContext))
    }

    fun loadAll() {
        // Disposing earlier subscriptions first stops a repeated call from delivering responses
        // from a previous load.
        clearDisposables()
        view.showLoading()
        loadPageData()
        loadRanking()
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        // Page data that is null or not a SearchPageData is shown as error code 0 with no message.
        when (key) {
            "key_search_page_data" -> (data[0] as? SearchPageData)?.let { view.showPageData(it) } ?: view.showError(0, null)
            "key_search_ranking_data" -> view.showRanking(data[0] as? List<TopicRank>)
        }
    }
}
