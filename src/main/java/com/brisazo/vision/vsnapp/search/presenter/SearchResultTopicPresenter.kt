/*
 * Loads paged topic search results for the keyword held by the view and keeps a live quote
 * subscription for the stocks those topics mention. fetchPage is driven by the load-more base
 * class. Each response posts the topics with a start-page flag, reports the page size back through
 * onLoadComplete, then refreshes subscribedStocks. The quote subscription follows the fragment: it
 * is dropped when hidden and resubscribed when visible, while a stop also forgets the collected
 * stocks.
 */
package com.brisazo.vision.vsnapp.search.presenter

import android.util.ArrayMap
import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.VisionStock
import com.brisazo.data.main.SearchTopicResult
import com.brisazo.data.square.NewTopic
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragmentPresenter
import com.brisazo.vision.vsnapp.search.view.TopicListView
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SearchResultTopicPresenter(view: TopicListView) : BaseLoadMoreFragmentPresenter<TopicListView>(view) {
    companion object {
        const val EVENT_KEY_NORMAL_DATA = "liveDataTopic"
    }
    private var disposable: Disposable? = null
    private val stockSubscriber = QuoteSubscriber() // 行情订阅
    /**
     * Stocks currently subscribed for quotes, keyed by market code. The start page replaces them
     * and later pages add to them.
     */
    private val subscribedStocks = ArrayMap<String, VisionStock>()

    override fun fetchPage(page: Int, showLoading: Boolean) {
        val keyword = view.keyword
        // A null or empty keyword sends no request and shows no loading indicator.
        if (keyword.isNullOrEmpty()) {
            return
        }
        if (showLoading) {
            view.showLoading()
        }
        disposable?.dispose()

        disposable = ApiManager.relationApi
                .searchTopics(keyword, page, getPageLimit())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<SearchTopicResult>() {
                    override fun onData(value: Optional<SearchTopicResult>) {
                        val result = value.orNull()
                        postEvent(EVENT_KEY_NORMAL_DATA, isStartPage(page), result?.list)
                        // A null list is reported as zero items.
                        onLoadComplete(page, result?.list?.size ?: 0)
                        updateSubscribedStocks(page, result?.list)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        this@SearchResultTopicPresenter.onError(page, code, message)
                    }
                })
        addDisposable(disposable)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            EVENT_KEY_NORMAL_DATA -> {
                view.showTopics(data[0] as Boolean, data[1] as? List<NewTopic>)
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        stockSubscriber.unsubscribeSocket()
        subscribedStocks.clear()
    }

    override fun onVisible() {
        super.onVisible()
        stockSubscriber.resubscribe()
    }
    /**
     * Hiding only drops the socket and leaves subscribedStocks intact, unlike onFragmentStop,
     * which also clears it.
     */
    override fun onInvisible() {
        super.onInvisible()
        stockSubscriber.unsubscribeSocket()
    }

    private fun updateSubscribedStocks(page: Int, list: List<NewTopic>?) {
        // An empty later page leaves the current subscription untouched; an empty start page
        // drops it.
        if (list.isNullOrEmpty()) {
            if (page == getStartPage()) {
                subscribedStocks.clear()
                stockSubscriber.unsubscribeSocket()
            }
            return
        }

        if (page == getStartPage()) {
            subscribedStocks.clear()
        }

        // A stock mentioned by several topics is stored once, and the later occurrence overwrites
        // the earlier one. E.g. page 1 mentions A and B and page 2 mentions B and C, so after page
        // 2 the subscription covers A, B and C.
        list.forEach { item ->
            item.relatedStock?.forEach {
                subscribedStocks[it.getMarketCode()] = it
            }
        }

        if (subscribedStocks.isEmpty()) {
            stockSubscriber.unsubscribeSocket()
        } else {
            stockSubscriber.subscribeVisionStocks(subscribedStocks.values)
        }
    }
}
