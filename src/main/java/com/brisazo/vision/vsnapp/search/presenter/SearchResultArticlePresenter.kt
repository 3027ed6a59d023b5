/*
 * Requests one page of article search results, using the page number the view supplies and a fixed
 * page size of 10, and passes the list to showArticles through the articleKey event. Only one
 * request is kept at a time in articleRequest: a new search or a fragment stop disposes the
 * previous one. On failure the loading indicator is hidden and no error state is shown.
 */
package com.brisazo.vision.vsnapp.search.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.article.ArticleData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.search.view.ArticleView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 搜索 文章 的逻辑处理
 */
class SearchResultArticlePresenter(view: ArticleView) : LazyFragmentPresenter<ArticleView>(view) {

    /**
     * Holds the request still in flight so cancelRequest can dispose it; null when none is
     * pending.
     */
    private var articleRequest: ResultSingleObserver<ArticleData>? = null
    private val pageSize = 10
    private val articleKey = "live_data_article"

    fun searchArticles(keyword: String, createIfAbsent: Boolean) {

        if (createIfAbsent) {
            view.showLoading()
        }

        cancelRequest()

        val disposableObserver = object : ResultSingleObserver<ArticleData>() {
            override fun onData(value: Optional<ArticleData>) {
                var resultData = value.orNull()?.list
                postEvent(articleKey, resultData)
            }

            override fun onFailure(code: Int, message: String?) {
                view.hideLoading()
            }
        }
        ApiManager.relationApi
                .searchArticles(keyword, view.pageNumber, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver)
        articleRequest = disposableObserver
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        cancelRequest()
    }

    private fun cancelRequest() {
        articleRequest?.dispose()
        articleRequest = null
    }

    fun getPageSize(): Int {
        return pageSize
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == articleKey) {
            // A missing or mistyped payload reaches the view as null.
            view.showArticles(data[0] as? List<Nothing>)
        }
    }
}
