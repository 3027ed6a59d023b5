/*
 * Loads an anchor's articles page by page for AnchorArticleView and keeps live quotes for the
 * stocks those articles carry. fetchPage picks the column or author API by article type and
 * cancels any earlier request. On success it caches stocks, posts the list under liveDataKey and
 * reports the loaded count; dispatchEvent turns that event into showArticles. The shared stock map
 * and quote subscription follow visibility: quotes are resubscribed when the page becomes visible
 * and unsubscribed when it becomes invisible. When the fragment stops, the map, the subscription
 * and the pending request are all cleared.
 */
package com.brisazo.vision.vsnapp.anchor.article

import android.util.ArrayMap
import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.PagerListResult
import com.brisazo.data.Result
import com.brisazo.data.VisionStock
import com.brisazo.data.video.Article
import com.brisazo.data.video.ArticleType
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragmentPresenter
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import io.reactivex.disposables.Disposable
import io.reactivex.Single

class AnchorArticlePresenter(anchorArticleView: AnchorArticleView, private val articleType: ArticleType) : BaseLoadMoreFragmentPresenter<AnchorArticleView>(anchorArticleView) {
    private val liveDataKey = "liveData"
    /**
     * Holds only the latest page request; fetchPage disposes the previous one before replacing it.
     */
    private var disposable: Disposable? = null
    /**
     * Stocks keyed by market code, built up across pages since the last start page. A stock that
     * appears in several articles keeps one entry, the last one seen.
     */
    private val subscribedStocks = ArrayMap<String, VisionStock>()
    private val stockSubscriber = QuoteSubscriber()

    override fun onVisible() {
        super.onVisible()
        stockSubscriber.resubscribe()
    }

    override fun onInvisible() {
        super.onInvisible()
        unsubscribeStocks()
    }

    override fun fetchPage(page: Int, refresh: Boolean) {
        val anchorId = view.getAnchorId()

        // A null or blank id returns without requesting, hiding loading or reporting completion.
        if (anchorId.isNullOrBlank()) {
            return
        }

        if (refresh) {
            view.hideLoading()
        }

        // Disposing the previous request first means an older, slower page cannot arrive after a
        // newer one.
        cancelRequest()

        val request = requestArticles(anchorId, page).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        val observer = object : ResultSingleObserver<PagerListResult<Article>>() {
            override fun onData(value: Optional<PagerListResult<Article>>) {
                val list = value.orNull()
                // A missing body or list counts as zero loaded items; for example, a null list
                // gives onLoadComplete a count of 0.
                val loadCount = list?.list?.size ?: 0

                cacheStocks(list?.list, page)

                // The start-page flag becomes the refresh argument of showArticles, so the first
                // page replaces the rows and later pages append.
                postEvent(liveDataKey, isStartPage(page), list?.list)
                onLoadComplete(page, loadCount)
            }

            override fun onFailure(code: Int, message: String?) {
                onError(page, code, message)
            }
        }

        request.subscribeWith(observer)
        disposable = observer
    }

    private fun requestArticles(anchorId: String, page: Int): Single<Result<PagerListResult<Article>>> {
        // Both endpoints take the same id, page and page limit. Only COLUMN uses the column
        // endpoint; every other type uses the author endpoint.
        return if (articleType == ArticleType.COLUMN) { //专栏列表
            HttpApiFactory.getColumnApi().getColumnArticles(anchorId, page, getPageLimit())
        } else { //各个文章列表
            HttpApiFactory.getRelationApi().getAuthorArticles(anchorId, page, getPageLimit())
        }
    }

    private fun cacheStocks(list: List<Article>?, page: Int) {
        // A null or empty page leaves the current map and subscriptions untouched.
        if (list.isNullOrEmpty()) return

        // Example: page one with stocks A and B, then page two with B and C, leaves A, B and C
        // subscribed. A new start page drops them all first.
        if (isStartPage(page)) subscribedStocks.clear()

        for (article in list) {
            article.getStockList().let { stocks ->
                stocks.forEach { stock ->
                    if (stock != null) {
                        subscribedStocks[stock.getMarketCode()] = stock
                    }
                }
            }
        }

        // The whole accumulated set is passed each time, not only this page's stocks.
        subscribeStocks(subscribedStocks.values)
    }

    private fun subscribeStocks(stocks: Collection<VisionStock>) {
        stockSubscriber.subscribeVisionStocks(stocks)
    }

    private fun unsubscribeStocks() {
        stockSubscriber.unsubscribeSocket()
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)

        if (key == liveDataKey) {
            // The argument order must match the postEvent call in fetchPage. A null list is shown
            // as empty, so a refresh with no data clears the rows.
            view.showArticles(data[0] as Boolean, data[1] as? List<Article> ?: emptyList())
        }
    }

    /**
     * Stopping drops the quote subscription, the stock map and any in-flight request. The next
     * fetch after a restart rebuilds the stocks from the pages it loads.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        unsubscribeStocks()
        subscribedStocks.clear()

        cancelRequest()
    }

    private fun cancelRequest() {
        disposable?.dispose()
        disposable = null
    }

}
