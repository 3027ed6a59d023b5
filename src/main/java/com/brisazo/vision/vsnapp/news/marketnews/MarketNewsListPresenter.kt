/*
 * Loads market news pages for MarketNewsView and keeps a quote subscription for the stocks named
 * in the rows near the visible part of the list. loadNews keeps one request in flight by disposing
 * any earlier one. It delivers results as named events that dispatchEvent turns into view calls.
 * checkSubscribeStocks asks the view for its visible range, widens it by five rows on each side
 * and passes it to subscribeStocks, which remembers the range so later calls can skip work. The
 * subscription is dropped when the fragment becomes invisible or stops, and resubscribed when it
 * becomes visible.
 */
package com.brisazo.vision.vsnapp.news.marketnews

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.MarketNews
import com.brisazo.data.VisionStock
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.logutil.LogUtil
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.math.max
import kotlin.math.min

class MarketNewsListPresenter(view: MarketNewsView) : LazyFragmentPresenter<MarketNewsView>(view) {

    private val stockSubscriber = QuoteSubscriber()
    /**
     * Last range passed to subscribeStocks, after widening and clamping; null until the first
     * subscription.
     */
    private var subscribedRange: IntArray? = null
    /**
     * The in-flight news request, disposed before each new load and on stop so a stale response
     * cannot reach the view.
     */
    private var disposable: Disposable? = null

    /**
     * Clamps the range to the list, records it, drops the current socket subscription, then
     * subscribes to each distinct stock in rows range[0] until range[1]. For 20 rows and [15, 25]
     * the range becomes [15, 20]. The array is changed in place and kept as subscribedRange.
     */
    private fun subscribeStocks(range: IntArray, news: List<MarketNews>) {
        range[0] = min(range[0], news.size - 1)
        range[1] = min(range[1], news.size)
        subscribedRange = range
        stockSubscriber.unsubscribeSocket()
        // Empty news still clears the previous subscription; range[0] is -1 at this point, so
        // subList is never reached.
        if (news.isEmpty()) {
            return
        }
        val stocks = mutableListOf<VisionStock>()
        val newsRange: List<MarketNews> = news.subList(range[0], range[1])
        newsRange.forEach {
            val stockList = it.stockList
            if (stockList != null) {
                stocks.addAll(stockList)
            }
        }
        LogUtil.d("====subscribeStocks in [${range[0]}, ${range[1]}]====")
        val codes = HashSet<String?>()
        val realList = ArrayList<VisionStock>()
        // Deduplicates by market code and keeps the first stock seen for each code, so a stock
        // named in several rows is subscribed once.
        stocks.forEach {
            if (codes.add(it.getMarketCode())) {
                realList.add(it)
            }
        }
        if (realList.isNotEmpty()) {
            stockSubscriber.subscribeVisionStocks(realList)
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        stockSubscriber.unsubscribeSocket()
    }

    override fun onVisible() {
        super.onVisible()
        stockSubscriber.resubscribe()
    }

    fun checkSubscribeStocks(refresh: Boolean) {
        val news = view.getNewsList()
        // Nothing is subscribed while the page is destroyed, hidden or has no rows.
        if (isDestroyed() || !isVisibleToUser() || news.isEmpty()) {
            return
        }
        val range = view.getVisibleRange()
        // If the view reports -1 for either bound, the stocks of every row are subscribed.
        if (range[0] == -1 || range[1] == -1) {
            range[0] = 0
            range[1] = news.size
            subscribeStocks(range, news)
        } else {
            // With refresh true the subscription is always rebuilt, since the rows may have
            // changed; widening turns a visible [3, 8] into [0, 13].
            if (refresh) {
                //前处理
                range[0] = max(0, range[0] - 5)
                range[1] += 5
                subscribeStocks(range, news)
            } else {
                val subscribedRange = subscribedRange
                // Without refresh, a visible range that lies inside the subscribed one, such as
                // [4, 9] within [0, 13], keeps the current subscription. Any other range is
                // widened and replaces it.
                if (subscribedRange != null && subscribedRange[0] <= range[0] && subscribedRange[1] >= range[1]) {
                    LogUtil.d("====checkSubscribeStocks do not thing in [${range[0]}, ${range[1]}]====")
                } else {
                    //前处理
                    range[0] = max(0, range[0] - 5)
                    //后处理
                    range[1] += 5
                    subscribeStocks(range, news)
                }
            }
        }
    }

    fun loadNews(lastId: String? = null, isRecommend: Boolean) {
        // A non-blank lastId marks a load-more request, and that decides how failures and data are
        // reported.
        val more = !lastId.isNullOrBlank()
        disposable?.dispose()
        HttpApiFactory.getColumnApi()
            .getMarketNews(lastId, isRecommend)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable = it }
            .subscribe(object : ResultSingleObserver<List<MarketNews>>() {

                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    // A load-more failure leaves the page state alone and raises SHOW_MORE_ERROR,
                    // while a first-page failure switches to the error state.
                    if (more) {
                        dispatchIfCreated("SHOW_MORE_ERROR")
                    } else {
                        showError()
                    }
                }

                override fun onData(value: Optional<List<MarketNews>>) {
                    // A null payload counts as an empty list. For load-more the page stays in
                    // content state even when the page is empty; for a fresh load, an empty result
                    // shows the empty state.
                    val news = value.orNull()
                    if (more) {
                        postEvent("SHOW_MORE_DATA", news ?: emptyList<MarketNews>())
                        showContent()
                    } else {
                        postEvent("SHOW_DATA", news ?: emptyList<MarketNews>())
                        if (news.isNullOrEmpty()) {
                            showEmpty()
                        } else {
                            showContent()
                        }
                    }
                }
            })
    }

    override fun dispatchEvent(eventName: String, vararg values: Any?) {
        super.dispatchEvent(eventName, *values)
        // These event names must match the ones raised in loadNews; each event passes its first
        // value to the matching view method.
        when (eventName) {
            "SHOW_DATA" -> {
                view.showNews(values[0] as List<MarketNews>)
            }
            "SHOW_MORE_DATA" -> {
                view.showMoreNews(values[0] as List<MarketNews>)
            }
            "SHOW_MORE_ERROR" -> {
                view.showLoadMoreError()
            }
        }
    }


    override fun onFragmentStop(source: LifecycleOwner?) {
        super.onFragmentStop(source)
        // Stopping cancels any pending load and closes the quote subscription; onVisible later
        // calls resubscribe.
        disposable?.dispose()
        stockSubscriber.unsubscribeSocket()
    }


}
