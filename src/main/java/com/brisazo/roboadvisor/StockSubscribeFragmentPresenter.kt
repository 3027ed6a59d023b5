/*
 * Keeps quote subscriptions limited to the rows of stocks the view reports as visible, plus five
 * rows on each side. checkSubscribe reads the range and skips work when the current subscription
 * already covers it, unless forced. Otherwise subscribeRange clamps the range, cancels the
 * previous SubscriptionGroup and subscribes the sublist. Becoming visible forces a resubscribe,
 * and becoming invisible cancels the subscription.
 */
package com.brisazo.roboadvisor

import com.lorneza.data.Stock
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import kotlin.math.max
import kotlin.math.min

open class StockSubscribeFragmentPresenter<V: VisibleRangeView>(view: V) : BaseRoboFragmentPresenter<V>(view) {
    private var subscriber: SubscriptionGroup? = null
    private var subscribedRange: IntArray? = null
    var stocks: List<Stock> = ArrayList()

    /**
     * Clamps against the list size. For example, size 10 and range [3, 20] become [3, 10]. The
     * caller's array is modified and kept as subscribedRange, even when the list is empty.
     */
    private fun subscribeRange(range: IntArray) {
        val start = min(range[0], this@StockSubscribeFragmentPresenter.stocks.size - 1)
        val end = min(range[1], this@StockSubscribeFragmentPresenter.stocks.size)
        range[0] = start
        range[1] = end
        subscribedRange = range
        // The previous group is cancelled before checking for emptiness, so an empty list ends
        // with nothing subscribed.
        unsubscribeStocks()
        if (this@StockSubscribeFragmentPresenter.stocks.isEmpty()) {
            return
        }

        com.belromex.logutil.LogUtil.log("====subscribeStocks in [${start}, ${end}]====")
        val stocksToSubscribe = this@StockSubscribeFragmentPresenter.stocks.subList(start, end)
        subscriber = StockRequests.subscribeStocks(stocksToSubscribe)
        onStocksSubscribed(stocksToSubscribe)
    }

    protected open fun onStocksSubscribed(stocks: List<Stock>) {}

    protected open fun unsubscribeStocks() {
        this@StockSubscribeFragmentPresenter.subscriber?.cancelAll()
    }

    fun checkSubscribe(force: Boolean) {
        if (isDestroyed() || !isVisibleToUser()) {
            return
        }
        if (!this@StockSubscribeFragmentPresenter.stocks.isNotEmpty()) {
            return
        }
        var range = view.getVisibleRange()
        // A -1 in either slot means the view cannot report its range, so the whole list is
        // subscribed unless a subscription already covers all of it and force is false.
        if (range[0] == -1 || range[1] == -1) {
            subscribedRange?.takeIf { !force && it[0] <= 0  && it[1] >= this@StockSubscribeFragmentPresenter.stocks.size }?.let {
                return
            }
            range[0] = 0
            range[1] = this@StockSubscribeFragmentPresenter.stocks.size
            subscribeRange(range)
            return
        }

        subscribedRange?.takeIf { !force &&  it[0] <= range[0] && it[1] >= range[1] }?.let {
            com.belromex.logutil.LogUtil.log("====checkSubscribeStocks do not thing in [${range[0]}, ${range[1]}]====")
            return
        }
        // Adds a five-row margin on each side. For example, visible [10, 20] becomes [5, 25],
        // which subscribeRange then clamps to the list size.
        range[0] = max(0, range[0] - 5)
        range[1] = range[1] + 5
        subscribeRange(range)
    }

    override fun onVisible() {
        super.onVisible()
        checkSubscribe(true)
    }

    override fun onInvisible() {
        super.onInvisible()
        unsubscribeStocks()
    }

}
