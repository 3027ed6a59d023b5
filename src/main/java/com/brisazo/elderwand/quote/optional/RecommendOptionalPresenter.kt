/*
 * Fetches a recommended stock list for a rank code, hands it to the view, and keeps live quote
 * subscriptions for those stocks while the page is visible. onVisible subscribes the loaded stocks
 * and registers for EventBus stock events. onInvisible unregisters and cancels the subscription on
 * QuoteManager's task runner. Each incoming quote updates the matching stock held by QuoteManager,
 * and both that and a loaded list reach the view through events routed by dispatchEvent.
 */
package com.brisazo.elderwand.quote.optional

import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.OptionRecommendBean
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendOptionalPresenter(view: RecommendOptionalView) : LazyFragmentPresenter<RecommendOptionalView>(view) {
    private var requestDisposable: Disposable? = null
    private var quoteSubscription: SubscriptionGroup? = null
    /**
     * Null until a successful load; shared by loadRecommend and the visibility callbacks.
     */
    private var recommendStocks: List<Stock>? = null

    private fun resubscribe(stocks: List<Stock>?) {
        disposeSubscription(quoteSubscription)
        if (stocks != null) quoteSubscription = StockRequests.subscribeStocks(stocks)
    }

    private fun subscribeCurrentStocks() {
        val stocks = recommendStocks ?: return
        // Skipped while hidden; onVisible calls this again, so a list that loaded in the
        // background is subscribed once the page shows.
        if (!this.isVisibleToUser) return
        val list: MutableList<Stock> = ArrayList()
        val count = stocks.size
        for (i in 0 until count) list.add(stocks[i])
        // Subscribes a fresh list holding the same stocks, so a later reassignment of
        // recommendStocks does not change what was passed.
        resubscribe(list)
    }

    private fun disposeSubscription(subscription: SubscriptionGroup?) {
        if (subscription != null && !subscription.isCancelled) subscription.cancelAll()
    }

    private fun updateStockQuote(stock: Stock?) {
        if (stock == null) return
        // Only stocks that QuoteManager already holds are updated; any other stock is ignored.
        val s = QuoteManager.getInstance().findStock(stock)
        if (s != null) {
            // These four fields are saved before copy and written back after it, so the held
            // values survive whatever copy does to them.
            val isTop = s.isTop
            val isFromSina = s.isFromSina
            val market = s.market
            val exchange = s.exchange
            s.copy(stock)
            s.isTop = isTop
            s.isFromSina = isFromSina
            s.market = market
            s.exchange = exchange
            s.clearCacheMarketCode()
            // Asks for the view refresh through dispatchEvent with a 500 ms delay instead of
            // calling the view from this event thread.
            postDelayedEvent(500, "update_quotation")
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        EventBus.getDefault().unregister(this)
        // Captured before posting, so the task cancels the group that is current now, even if
        // quoteSubscription is replaced before the task runs.
        val subscription = quoteSubscription
        QuoteManager.getInstance().taskRunner
            .post({ disposeSubscription(subscription) })
    }

    override fun onVisible() {
        super.onVisible()
        subscribeCurrentStocks()
        EventBus.getDefault().register(this)
    }

    fun loadRecommend(rankCode: Int) {
        requestDisposable?.dispose()
        var single = ServiceProvider.getStockService()!!.getChannel(rankCode)
        single = single.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val subscriber = object : ResultSubscriber<Result<OptionRecommendBean>>() {
            override fun onApiError(exception: ApiException?) {
                super.onApiError(exception)
                showError()
            }

            override fun onNext(result: Result<OptionRecommendBean>) {
                if (result.isSuccess) {
                    showContent()
                    recommendStocks = result.data?.stocks
                    recommendStocks?.forEach {
                        // Markets are normalized on the stored list before the view and the quote
                        // subscription use the stocks.
                        QuoteManager.getInstance().normalizeMarket(it)
                    }
                    postEvent("show_data", result.data)
                    subscribeCurrentStocks()
                } else {
                    showError()
                }
            }
        }
        single.subscribeWith(subscriber)
        requestDisposable = subscriber
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun StockEvent(stockEvent: StockEvent) {
        updateStockQuote(stockEvent.stock)
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            "show_data" -> {
                // A missing first argument, or one that is not an OptionRecommendBean, reaches the
                // view as null.
                view.showRecommendData(data.getOrNull(0) as? OptionRecommendBean)
            }
            "update_quotation" -> {
                view.refreshQuotes()
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Cancels only the pending recommend request; quote subscriptions are left to onInvisible.
        requestDisposable?.dispose()
    }
}
