/*
 * Fetches news pages for a stock from the API and delivers the results to the view on the main
 * thread. A page counter is shared across calls: a first load resets it to 1, and each success
 * advances it, so a later load-more asks for the next page. Events dispatched by key can also push
 * lists straight to the view.
 */
package com.brisazo.roboadvisor.news

import com.lorneza.data.Stock
import com.brisazo.roboadvisor.BaseRoboActivityPresenter
import com.brisazo.roboadvisor.api.ApiProvider
import com.brisazo.roboadvisor.data.AnswerNews
import com.brisazo.roboadvisor.observer.BaseObserver

import io.reactivex.android.schedulers.AndroidSchedulers

class RoboAdvisorNewsListPresenter(view: NewsView) :
        BaseRoboActivityPresenter<NewsView>(view) {

    /**
     * Holds the next page to request; after the first page succeeds it is 2.
     */
    private var page: Int = 1

    fun loadNews(stock: Stock?, loadMore: Boolean) {
        if (!loadMore) {
            page = 1
        }
        ApiProvider.instance.api
                .getNews(stock?.market, stock?.code, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<List<AnswerNews.Data>>() {
                    // A first-load error shows the error state. A load-more
                    // error only resets the footer and keeps the items already shown.
                    override fun onErrorCode(code: Int, msg: String?) {
                        super.onErrorCode(code, msg)
                        if (loadMore) {
                            //关闭loadMore
                            view.finishLoadMore()
                        } else {
                            view.showError()
                        }
                    }

                    override fun onSuccess(t: List<AnswerNews.Data>?) {
                        // It advances only on success, so a failed load-more leaves the page
                        // unchanged and a retry asks for the same page.
                        page++
                        if (loadMore) {
                            view.showMoreNewsList(t)
                        } else {
                            view.showNewsList(t)
                        }
                    }
                })
    }

    /**
     * Reads args[0], so these two events need at least one argument. A value that is not a List
     * casts to null and shows as empty.
     */
    override fun dispatchEvent(what: String, vararg args: Any) {
        super.dispatchEvent(what, *args)
        when (what) {
            "key_show_news_list" -> view.showNewsList(args[0] as? List<AnswerNews.Data>)
            "key_show_more_news_list" -> view.showMoreNewsList(args[0] as? List<AnswerNews.Data>)
        }
    }
}
