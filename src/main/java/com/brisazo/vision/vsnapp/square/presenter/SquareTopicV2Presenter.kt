/*
 * Loads the square page's home topics and streams live quotes for the stocks those topics mention.
 * loadTopics fetches HomeTopicData on an IO thread and, on the main thread, pushes it into
 * liveData, whose observer from onCreate shows or hides each section of the view. The same
 * callback rebuilds currentStock and stockMap and opens socket subscriptions for them. EventBus
 * StockEvents are matched against both by lowercased market code and forwarded to the view through
 * handler. onCreate must run before loadTopics, because liveData is lateinit.
 */
package com.brisazo.vision.vsnapp.square.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import android.os.Handler
import com.lorneza.data.Stock
import com.lorneza.socketprovider.SocketApi
import com.lorneza.socketprovider.SocketSubscription
import com.brisazo.data.square.AddVoteParam
import com.brisazo.data.square.HomeTopicData
import com.brisazo.data.square.NewTopic
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.support.event.StockEvent
import com.brisazo.vision.httpprovider.api.ApiServiceProvider
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.utils.StockConverter
import com.belromex.appframework.LazyFragmentPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

class SquareTopicV2Presenter(view: ISquareTopicView) : LazyFragmentPresenter<ISquareTopicView>(view) {

    /**
     * Holds the in-flight topics request, so a repeated loadTopics or onDestroy can cancel it.
     */
    private var subscription: Subscription? = null
    private var currentStockSubscription: SocketSubscription? = null
    private var watchlistSubscription: SocketSubscription? = null

    private lateinit var liveData: MutableLiveData<HomeTopicData>
    private var currentStock: Stock? = null
    /**
     * Normal-topic stocks keyed by lowercased market code; concurrent because onStockEvent reads
     * it on an EventBus background thread while onSuccess rewrites it on the main thread.
     */
    private val stockMap = ConcurrentHashMap<String, Stock>()

    /**
     * The no-argument constructor binds it to the looper of the thread that builds the presenter,
     * and onStockEvent posts through it to leave the background thread.
     */
    private val handler = Handler()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        liveData = MutableLiveData()
        liveData.observe(owner, Observer { data ->
            data?.let { newData ->
                val banner = newData.banner
                if (banner.isNullOrEmpty()) {
                    view.hideBanner()
                } else {
                    view.showBanner(banner)
                }

                val suggest = newData.suggest
                if (suggest.isNullOrEmpty()) {
                    view.hideSuggestTopic()
                } else {
                    // Only the first suggestion is shown; a list of three shows suggest[0] and
                    // ignores the other two.
                    view.showSuggestTopic(suggest[0])
                }

                val normal = newData.normal
                if (normal.isNullOrEmpty()) {
                    view.hideNormalTopics()
                } else {
                    view.showNormalTopics(normal)
                }

                // A non-null hot topic is shown and a null one hidden, so exactly one of the two
                // calls runs.
                newData.hot?.let {
                    view.showHotTopic(it)
                }
                if (newData.hot == null) {
                    view.hideHotTopic()
                }
                // Runs for every non-null payload, even when all sections were hidden.
                view.showContent()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        view.onResumeView()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Registering before loadTopics means onStockEvent is already listening when the socket
        // subscriptions open.
        EventBus.getDefault().register(this)
        loadTopics()
    }

    override fun onInvisible() {
        super.onInvisible()
        EventBus.getDefault().unregister(this)
        // Closes both quote streams; the topics request is cancelled only by onDestroy or by the
        // next loadTopics.
        currentStockSubscription?.unsubscribe()
        watchlistSubscription?.unsubscribe()
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        subscription?.unsubscribe()
    }

    fun loadTopics() {
        // Cancels any earlier request, so only the latest response reaches liveData.
        subscription?.unsubscribe()
        subscription = ApiServiceProvider.getVisionApi().getHomeTopics()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<HomeTopicData>() {
                    override fun onSuccess(data: HomeTopicData?) {
                        // Set on the main thread because of observeOn above; a null payload is
                        // passed on and the observer ignores it.
                        liveData.value = data
                        // The old suggested-stock stream is closed even when the new payload has
                        // no suggestion.
                        currentStockSubscription?.unsubscribe()
                        currentStockSubscription = null
                        val hiddenTopic = data?.suggest
                        if (!hiddenTopic.isNullOrEmpty()) {
                            // If the suggested topic has no stock, currentStock becomes null and
                            // refreshCurrentStock does nothing; the earlier
                            // currentStockSubscription was already closed above.
                            currentStock = hiddenTopic.getOrNull(0)?.stock?.let(StockConverter::toStock)
                            refreshCurrentStock()
                        }

                        // stockMap is rebuilt from scratch, but watchlistSubscription is replaced
                        // only when the new normal list yields at least one stock.
                        stockMap.clear()
                        data?.normal?.let { topics ->
                            if (!topics.isNullOrEmpty()) {
                                topics.forEach {
                                    it.stock?.let { stock ->
                                        val marketCode = stock.getMarketCode().toLowerCase()
                                        // Blank codes are skipped, and keys are lowercased to
                                        // match onStockEvent; two topics with the same code keep
                                        // the later stock.
                                        if (marketCode.isNotBlank()) {
                                            stockMap[marketCode] = StockConverter.toStock(stock)
                                        }
                                    }
                                }
                                refreshStockMap()
                            }
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        // Only the error state is shown; earlier data and subscriptions stay as
                        // they were.
                        view.showError()
                    }
                })
    }

    private fun refreshCurrentStock() {
        currentStock?.let {
            // A stock without a market code is never subscribed.
            if (!it.marketCode.isNullOrBlank()) {
                subscribeCurrentStock()
            }
        }
    }

    private fun subscribeCurrentStock() {
        currentStock?.let {
            currentStockSubscription?.unsubscribe()
            currentStockSubscription = SocketApi.subscribe(it)
        }
    }

    private fun refreshStockMap() {
        if (stockMap.isNotEmpty()) {
            subscribeStockMap()
        }
    }

    private fun subscribeStockMap() {
        if (stockMap.isNotEmpty()) {
            watchlistSubscription?.unsubscribe()
            // All map values go into one subscription; three topics with distinct codes give a
            // single subscription of three stocks.
            watchlistSubscription = SocketApi.subscribe(stockMap.values.toList())
        }
    }

    fun voteTopic(topic: NewTopic) {
        // A missing id is sent as 0 and a missing behavior as false; there is no observeOn and
        // VoteCallback ignores the result, so the view is not updated.
        ApiServiceProvider.getVisionApi().addVote(AddVoteParam(topic.id ?: 0, topic.voteInfo?.behavior
                ?: false))
                .subscribeOn(Schedulers.io())
                .subscribe(VoteCallback())
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onStockEvent(event: StockEvent) {
        val marketCode = event.stock.marketCode.toLowerCase()

        currentStock?.let {
            // Both sides are lowercased, so codes that differ only in letter case still match.
            if (it.marketCode.toLowerCase() == marketCode) {
                handler.post {
                    // The stock is looked up from QuoteManager inside the posted block, so the
                    // view gets what QuoteManager holds when the block runs.
                    val stock = QuoteManager.getInstance().findStock(event.stock)
                    view.updateSuggestStock(stock)
                }
            }
        }

        // Checked separately from the suggested stock, so a stock found in both places updates
        // both parts of the view.
        if (stockMap[marketCode] != null) {
            handler.post {
                val stock = QuoteManager.getInstance().findStock(event.stock)
                view.updateTopicStock(stock)
            }
        }
    }

    class VoteCallback : ApiSubscriber<Any>() {
        override fun onSuccess(any: Any?) {
            // nothing
        }
    }

}
