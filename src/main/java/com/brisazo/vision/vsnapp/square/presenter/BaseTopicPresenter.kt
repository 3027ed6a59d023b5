/*
 * Loads a paged topic feed for a fragment, shows it through TopicFeedView and keeps live quotes
 * for the stocks linked to the topics. Subclasses supply requestTopics; loadTopicList asks for
 * page 1 on refresh or for the next page on load more. Results reach the view through
 * dispatchIfCreated and the dispatchEvent override. Quote subscriptions follow visibility: hiding
 * clears them, and showing again resumes them, or reloads everything if the user token changed.
 * The page counter, the merged stock list and the pending request are state shared by these calls.
 */
package com.brisazo.vision.vsnapp.square.presenter

import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.data.square.NewTopicData
import com.brisazo.vision.ktx.ListUtils
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.ktx.convertToVisionStock
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.square.view.TopicFeedView
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

abstract class BaseTopicPresenter(view: TopicFeedView) : LazyFragmentPresenter<TopicFeedView>(view) {

    val pageSize: Int = 20

    /**
     * Next page to ask for on load more; set to 2 after a first-page load and raised by 1 after
     * each successful append.
     */
    private var page = 1

    /**
     * Deduplicated stocks of all loaded topics, subscribed as a whole each time it is rebuilt.
     */
    private var topStocks: MutableList<VisionStock> = arrayListOf()
    /**
     * Token in use at the last reload, compared in onVisible.
     */
    private var currentKey = ""
    private var disposable: io.reactivex.disposables.Disposable? = null

    private var stockCache = mutableMapOf<String, Stock>()

    private val quoteSubscriber = QuoteSubscriber()


    private fun applyTopicData(list: List<NewTopic>) {
        dispatchIfCreated("KEY_TOPIC_DATA", list)
        val stocks = arrayListOf<VisionStock>()
        list.forEach {
            it.relatedStock?.let { relatedStock -> ListUtils.limit(relatedStock, 3) }?.let { stock ->
                stocks.addAll(stock)
            }
        }
        // distinctBy keeps the first stock for each lowercased market code, so two topics linked
        // to the same stock add it once.
        topStocks = stocks.distinctBy {
            it.getMarketCode().lowercase(Locale.getDefault())
        }.toList().toMutableList()
        quoteSubscriber.subscribeVisionStocks(topStocks)
        subscribePlateQuotes(list)
    }

    private fun appendTopicData(list: List<NewTopic>) {
        dispatchIfCreated("KEY_TOPIC_MORE_DATA", list)
        val stocks = ArrayList<VisionStock>()
        list.forEach {
            it.relatedStock?.let { relatedStock -> ListUtils.limit(relatedStock, 3) }?.let { stock ->
                stocks.addAll(stock)
            }
        }
        // Old stocks go in front so earlier entries and their order win the dedupe; a page that
        // adds no stocks subscribes nothing, plate quotes included.
        if (stocks.isNotEmpty()) {
            stocks.addAll(0, topStocks)
            topStocks = stocks.distinctBy {
                it.getMarketCode().lowercase(Locale.getDefault())
            }.toList().toMutableList()
            quoteSubscriber.subscribeVisionStocks(topStocks)
            subscribePlateQuotes(list)
        }
    }

    /**
     * Only a topic linked to exactly one stock that converts to a plate gets a callback
     * subscription, made with the argument 2.
     */
    private fun subscribePlateQuotes(list: List<NewTopic>) {
        list.forEach { topic ->
            topic.relatedStock?.let { relatedStock ->
                if (relatedStock.size != 1) {
                    return@let
                }
                val stock = relatedStock[0].convertToFdStock()
                if (!stock.isAPlate) {
                    return@let
                }
                quoteSubscriber.subscribeWithCallback(stock, 2) { stocks ->
                    if (stocks.isNotEmpty()) {
                        // Always sends a three-item list; a callback with one stock gives the
                        // plate, that stock and null.
                        dispatchIfCreated("KEY_TOPIC_STOCK_DATA", topic, listOf(
                            topic.relatedStock!![0],
                            stocks.getOrNull(0)?.convertToVisionStock(),
                            stocks.getOrNull(1)?.convertToVisionStock()
                        ))
                    }
                }
            }
        }
    }


    override fun onInvisible() {
        super.onInvisible()
        // Quotes stop while the fragment is hidden, and onVisible decides whether to resume them.
        quoteSubscriber.unsubscribeSocket()
        quoteSubscriber.clearSubscriptions(true)
    }

    override fun onVisible() {
        super.onVisible()
        // Reload when the token changed since the last load, otherwise resume quotes
        if (currentKey.isNotEmpty() && currentKey == UserHelper.getToken()) {
            quoteSubscriber.resubscribe()
        } else {
            currentKey = UserHelper.getToken()
            refreshData(true)
        }
    }
    fun loadMore() = loadTopicList(true)

    abstract fun requestTopics(pageNumber: Int): io.reactivex.Single<Result<NewTopicData>>

    open fun loadTopicList(loadMore: Boolean = false) {
        // A refresh drops the cache and every quote subscription before the new first page
        // arrives.
        if (!loadMore) {
            stockCache.clear()
            quoteSubscriber.unsubscribeSocket()
            quoteSubscriber.clearSubscriptions(true)
        }
        // Disposing the earlier request keeps a late response from overwriting a newer one.
        disposable?.dispose()
        val observer = object : ResultSingleObserver<NewTopicData>() {
            override fun onFailure(errCode: Int, msg: String?) {
                // Failure reports setHasMore(false) on refresh and setHasMore(true) on load more.
                view.setHasMore(loadMore)
            }

            override fun onData(data: Optional<NewTopicData>) {
                val result = data.orNull()
                if (result == null) {
                    if (loadMore) {
                        view.setHasMore(loadMore)
                    } else {
                        view.showEmpty()
                    }
                    return
                }

                // After a refresh page is 2, and each load more fetches page and then adds 1: a
                // refresh and two load-mores fetch pages 1, 2 and 3 and leave page at 4.
                if (loadMore) {
                    page += 1
                    appendTopicData(result.list)
                } else {
                    page = 2
                    applyTopicData(result.list)
                }
            }
        }
        requestTopics(if (!loadMore) 1 else page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer)
        // Kept only so the next load or onDestroy can cancel it.
        disposable = observer
    }


    /**
     * Only a reload shows the loading state first; both paths fetch page 1.
     */
    fun refreshData(isReload: Boolean = false) {
        if (isReload) {
            view.showLoadingState()
        }
        loadTopicList()
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        quoteSubscriber.unsubscribeSocket()
        quoteSubscriber.clearSubscriptions(false)
        disposable?.dispose()
    }

    /**
     * Maps the dispatch keys to view calls with unchecked casts; other keys go only to super.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)

        when(key) {
            "KEY_TOPIC_DATA" -> view.showTopics(data.getOrNull(0) as MutableList<NewTopic>)
            "KEY_TOPIC_MORE_DATA" -> view.appendTopics(data.getOrNull(0) as MutableList<NewTopic>)
            "KEY_TOPIC_STOCK_DATA" -> view.showTopicWithStocks(data[0] as? NewTopic, data[1] as? List<VisionStock>)
        }
    }
}
