/*
 * Loads up to 50 stocks of the given industry, caches them and keeps them live through push
 * subscriptions and EventBus stock events. A non-empty load shows the list, registers on EventBus,
 * cancels the old subscriptions and posts PresenterLoadAction to the quote task runner. Each
 * matching StockEvent updates the cached stock and schedules a single view refresh 1200 ms later,
 * however many events arrive meanwhile. Going invisible tears everything down, and refresh, sort
 * and kick-out do the same before reloading. setIndustry must be called before the first
 * onVisible.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.detail

import android.os.Handler
import android.util.Log
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.lorneza.socketprovider.event.StockEvent
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.SortDirection
import com.brisazo.elderwand.quote.support.event.EmptyHolder
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FhsQuoteListDetailPresenter(private val model: InstrumentStockRepository, view: FhsQuoteListDetailView) : LazyFragmentPresenter<FhsQuoteListDetailView>(view) {
    /**
     * Null until a non-empty load succeeds; onVisible uses null to choose a full fetch over
     * re-subscribing.
     */
    internal var stocks: MutableList<Stock>? = null
    private lateinit var industry: Industry

    private var sortType = SortDirection.HighDown
    /**
     * True while a delayed refresh is pending, so bursts of events collapse into one.
     */
    private var refreshScheduled = false
    private var firstPageSub: SubscriptionGroup? = null
    private var secondPageSub: SubscriptionGroup? = null

    private var stocksDisposable: Disposable? = null
    /**
     * Created without a Looper, so it posts to the thread that builds the presenter.
     */
    private val handler = Handler()
    private val tag = "DetailPresenter"

    private fun loadStocks(refresh: Boolean) {
        // Pull-to-refresh keeps its own indicator; other loads switch the widget to progress.
        if (!refresh) view.onRefreshFinished()
        // Disposing the previous request keeps a late response from overwriting a newer one.
        disposeTask(stocksDisposable)

        val observable = model.requestStocks(industry, 0, 50).observeOn(AndroidSchedulers.mainThread())
        val subscriber = object : ResultSubscriber<List<Stock>>() {
            override fun onApiError(e: ApiException?) {
                super.onApiError(e)
                view.onLoadMoreFinished()
            }

            override fun onNext(`object`: List<Stock>?) {
                // Only an empty list stops here; a null list goes on and is stored and shown as
                // null.
                if (`object` != null && `object`.isEmpty()) {
                    view.stopRefresh()
                    return
                }

                stocks = `object`?.toMutableList()
                view.showStocks(stocks)

                registerEventBus()
                cancelSubscription(firstPageSub)
                cancelSubscription(secondPageSub)
                QuoteManager.getInstance().taskRunner.post(PresenterLoadAction(this@FhsQuoteListDetailPresenter))

                if (refresh) view.showContent()
            }
        }
        observable.subscribeWith(subscriber)
        // The subscriber is kept as the disposable so the next load or onInvisible can cancel it.
        stocksDisposable = subscriber
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    private fun cancelRefresh() {
        handler.removeCallbacksAndMessages(null)
        refreshScheduled = false
    }

    private fun scheduleRefresh() {
        // 很多事件集中来临
        // 不能马上update
        if (refreshScheduled) return

        refreshScheduled = true
        handler.postDelayed(object : Runnable {
            override fun run() {
                Log.d(tag, "scheduleRefreshTask-----")
                // Cleared before notifying so the next event can schedule again.
                refreshScheduled = false
                view.showLoading()
            }
        }, 1200L)
    }

    internal fun subscribeFirstPage(stocks: List<Stock>?) {
        if (stocks != null) firstPageSub = StockRequests.subscribeStocks(stocks)
    }

    internal fun subscribeAllPages(stocks: MutableList<Stock>?) {
        if (stocks == null) return

        // Example: 50 stocks give a first group of items 0–19 and a delayed group of 20–49;
        // ArrayList copies them, since subList is only a view of the list.
        if (stocks.size > 20) {
            firstPageSub = StockRequests.subscribeStocksSingle(ArrayList(stocks.subList(0, 20)))
            secondPageSub = StockRequests.subscribeStocksSingleDelay(ArrayList<Stock>(stocks.subList(20, stocks.size)))
        } else {
            firstPageSub = StockRequests.subscribeStocksSingle(stocks)
        }
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private fun cancelSubscription(sub: SubscriptionGroup?) {
        // Cancellation runs on the quote task runner and is skipped for a null or already
        // cancelled group.
        if (sub != null && !sub.isCancelled) QuoteManager.getInstance().taskRunner.post { sub.cancelAll() }
    }

    private fun disposeTask(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose()
    }

    override fun onVisible() {
        super.onVisible()
        // Later visibility reuses the cached list and only re-subscribes instead of fetching
        // again.
        if (stocks == null) loadStocks(false) else {
            registerEventBus()
            cancelSubscription(firstPageSub)
            cancelSubscription(secondPageSub)
            QuoteManager.getInstance().taskRunner.post(PresenterLoadAction(this))
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        unregisterEventBus()
        cancelRefresh()
        disposeTask(stocksDisposable)
        cancelSubscription(firstPageSub)
        cancelSubscription(secondPageSub)
        view.hideLoading()
    }

    fun setIndustry(industry: Industry) {
        this.industry = industry
    }

    fun refreshStocks() {
        unregisterEventBus()
        cancelRefresh()
        cancelSubscription(firstPageSub)
        cancelSubscription(secondPageSub)
        loadStocks(true)
    }

    fun sortBy(quoteSortType: SortDirection) {
        // Ignored until a list has loaded.
        if (stocks == null) return

        when (quoteSortType) {
            // The direction is set opposite to the one passed in; other values leave sortType
            // unchanged but still reload.
            SortDirection.HighDown -> sortType = SortDirection.DownHigh
            SortDirection.DownHigh -> sortType = SortDirection.HighDown
            else -> {}
        }
        view.showError(sortType)
        applySortAndReload()
    }

    private fun applySortAndReload() {
        unregisterEventBus()
        cancelRefresh()
        cancelSubscription(firstPageSub)
        cancelSubscription(secondPageSub)
        // The direction is stored on the industry as "1" or "0", the object the fragment saves and
        // the request receives.
        industry.setUpDown(if (sortType == SortDirection.HighDown) 1.toString() else 0.toString())
        loadStocks(false)
    }

    fun isHongKong(): Boolean {
        return industry.exchange == "HKEX"
    }

    @Subscribe
    fun onKickOut(kickoutEvent: EmptyHolder) {
        // A kick-out reloads everything; for HKEX the footer rule is re-applied afterwards through
        // a posted showEmpty.
        refreshStocks()
        if (isHongKong() == true) handler.post(object : Runnable {
            override fun run() {
                view.showEmpty()
            }
        })
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        Log.d(tag, "onStockEvent")

        // Matching is by marketCode, ignoring case, skipping stocks without one; the return exits
        // onStockEvent, so only the first match is updated.
        stocks?.forEach {
            if (it.marketCode != null && it.marketCode.equals(stockEvent.stock.marketCode, ignoreCase = true)) {
                it.copy(stockEvent.stock)
                scheduleRefresh()
                return
            }
        }
    }
}
