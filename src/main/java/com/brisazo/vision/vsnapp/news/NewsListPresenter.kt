/*
 * Fetches pages of articles for NewsListFragment through the paging hooks of
 * BaseLoadMoreFragmentPresenter. On success, fetchPage posts a "live_data_article" event carrying
 * the start-page flag and the list, then reports the item count through onLoadComplete.
 * dispatchEvent turns that event into showArticles on the view. The in-flight request is kept so
 * it can be disposed when the fragment stops.
 */
package com.brisazo.vision.vsnapp.news

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.article.ArticleData
import com.brisazo.data.video.Article
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class NewsListPresenter(view: NewsListView) : BaseLoadMoreFragmentPresenter<NewsListView>(view) {
    private var request: ResultSingleObserver<ArticleData>? = null
    var requestId = ""

    override fun onBeforeShow() {
        super.onBeforeShow()
        requestPage(false, true)
    }

    override fun fetchPage(page: Int, showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }
        request = ApiManager.HttpApiFactory.getInstance().apiService2
            .searchEtfArticles(
                page, getPageLimit()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<ArticleData>() {
                override fun onFailure(code: Int, message: String?) {
                    onError(page, code, message)
                }

                override fun onData(value: Optional<ArticleData>) {
                    val articleList = (value.orNull()?.list)
                    // A null body or list counts as zero items when the page is reported to
                    // onLoadComplete.
                    val articleCount = articleList?.size ?: 0
                    postEvent("live_data_article", isStartPage(page), articleList)
                    onLoadComplete(page, articleCount)
                }
            })
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "live_data_article" -> {
                // data[0] and data[1] follow the argument order given to postEvent in onData. A
                // second value that is not a List arrives as null rather than throwing.
                view.showArticles(data[0] as Boolean, data[1] as? List<Article>)
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        cancelRequest()
    }

    private fun cancelRequest() {
        request?.dispose()
        request = null
    }
}
