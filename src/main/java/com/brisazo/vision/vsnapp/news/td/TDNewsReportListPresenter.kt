/*
 * Loads one page of a tab's news list at a time and forwards it to the view through an event. Each
 * call cancels the previous request and resets to page 1 unless loading more. pageNumber advances
 * only after data arrives, so a failed load-more asks for the same page again. Both result events
 * end in dispatchEvent, which hands the list to showNews.
 */
package com.brisazo.vision.vsnapp.news.td

import com.google.common.base.Optional
import com.brisazo.data.td.TDNewsListData
import com.brisazo.data.td.TDNewsData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class TDNewsReportListPresenter(view: NewsReportView) : LazyFragmentPresenter<NewsReportView>(view) {

    /**
     * Holds only the latest request, which is disposed when the next call starts, so a stale
     * response can't overwrite newer rows.
     */
    private var disposable: Disposable? = null

    private var pageNumber = 1

    /**
     * 加载tab对应的内容
     * 新闻、公告
     */
    fun loadNews(type: String, loadMore: Boolean) {
        disposable?.dispose()
        // 刷新,啥也不说了，直接第一页
        if (loadMore.not()) {
            pageNumber = 1
        }

        val observer = object : ResultSingleObserver<com.brisazo.data.td.TDNewsListData>() {
            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                view.showError()
            }

            override fun onData(value: Optional<com.brisazo.data.td.TDNewsListData>) {
                val data = value.orNull()
                if (loadMore) {
                    postEvent("show_more_data", data?.list)
                } else {
                    postEvent("show_data", data?.list)
                }
                pageNumber++
            }
        }
        ApiManager.getTdApi()
                .getTDNewsReportList(type, pageNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        disposable = observer
        addDisposable(observer)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "show_data", "show_more_data" -> {
                // A null list, or a value that can't be cast, becomes an empty list, so showNews
                // still runs and ends paging.
                view.showNews(data[0] as? MutableList<TDNewsData> ?: arrayListOf())
            }
        }
    }
}
