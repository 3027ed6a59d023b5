/*
 * Keeps stock quote push subscriptions in step with the screen. A fixed stock list gets one socket
 * subscription, while per-market lists are fetched, cached by lowercased market code and held as
 * pending subscriptions. Each subscription group is created on the io scheduler and stored on the
 * main thread. Two generation counters make groups that arrive after unsubscribeSocket or
 * clearSubscriptions be cancelled instead of stored. resubscribe rebuilds both kinds from
 * currentStocks and the market cache.
 */
package com.brisazo.vision.vsnapp.support

import com.lorneza.data.Industry
import com.lorneza.data.Instrument
import com.lorneza.data.Stock
import com.lorneza.socketprovider.MarketDataFetcher
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.google.common.base.Optional
import com.brisazo.data.VisionStock
import com.brisazo.vision.vsnapp.OptionalObserver
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.belromex.logutil.LogUtil
import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import java.util.Locale

class QuoteSubscriber {
    private var lastRefreshTime = 0L

    private var disposables = mutableListOf<Disposable>()
    private var pendingSubscriptions = mutableListOf<SubscriptionGroup>()
    private var socketSubscription: SubscriptionGroup? = null
    /**
     * socketGeneration is raised by unsubscribeSocket and pendingGeneration by clearSubscriptions;
     * subscribeStocks compares the current value with the one captured at request time.
     */
    private var socketGeneration = 0
    private var pendingGeneration = 0
    private var currentStocks: List<Stock>? = null
    private var active = false
    /**
     * Includes the instance hash in hex so log lines from different instances can be told apart.
     */
    val tag = "StockSubscribeDelegate@${Integer.toHexString(hashCode())}"

    /**
     * Entries are replaced on each successful fetch and never removed here, so resubscribe covers
     * every market seen so far.
     */
    private var stocksByMarket = mutableMapOf<String, List<Stock>>()

    /**
     * 检查当前品种列表（不包括按市场订阅的）中是否包含指定代码的记录，品种列表为空引用时返回true
     */
    fun containsMarketCode(quoteCode: String?): Boolean {
        // A null currentStocks makes the safe call yield null, and null != -1 is true, so
        // containsMarketCode("X") returns true before any subscribeVisionStocks; a null code
        // always gives false.
        return quoteCode != null && currentStocks?.indexOfFirst { it.marketCode.equals(quoteCode, ignoreCase = true) } != -1
    }

    // 重新订阅当前股票
    fun resubscribe() {
        // Passing true prunes finished fetch disposables instead of disposing them, so in-flight
        // market fetches keep running.
        unsubscribeSocket()
        clearSubscriptions(true)
        currentStocks?.apply {
            if (isNotEmpty()) {
                subscribeStocks(this, false)
                // active comes back only with a non-empty stock list; otherwise cached markets
                // stay unsubscribed.
                active = true
                //重新订阅已缓存的市场
                stocksByMarket.forEach {
                    subscribeStocks(it.value, true)
                }
            }
        }
    }

    fun subscribeVisionStocks(stocks: Collection<VisionStock>) {
        unsubscribeSocket()
        // Empty input still cancels the socket subscription but leaves currentStocks unchanged.
        if (stocks.isEmpty()) {
            return
        }
        // 转换为Stock对象
        val fdStocks = stocks.map { it.convertToFdStock() }
        currentStocks = fdStocks
        subscribeStocks(fdStocks, false)
    }

    fun subscribeWithCallback(currentStock: Stock, initRequestLimit: Long, callback: ((List<Stock>) -> Unit)?) {
        active = true

        val stocks = stocksByMarket[currentStock.marketCode.lowercase(Locale.getDefault())]
        // Cache miss: fetch with async true, so the result is cached, passed to the callback and
        // subscribed if still active.
        if (stocks.isNullOrEmpty()) {
            fetchAndCacheStocks(currentStock, initRequestLimit, true, callback)
        } else {
            subscribeStocks(stocks, true)
            callback?.invoke(stocks)
            // Cache hit: with the 60 000 ms default, a call 61 s after the last refresh also
            // starts a fetch that only updates the cache, without subscribing or calling back.
            if (System.currentTimeMillis() - lastRefreshTime > refreshIntervalMs) {
                lastRefreshTime = System.currentTimeMillis()
                fetchAndCacheStocks(currentStock, initRequestLimit, false, null)
            }
        }
    }

    private var refreshIntervalMs = 60 * 1000 //默认1分钟
    fun unsubscribeSocket() {
        // Raising the generation first makes a socket subscription still being created be
        // cancelled when it arrives.
        socketGeneration++
        socketSubscription?.cancelAll()
        socketSubscription = null
    }

    fun clearSubscriptions(disposeDisposables: Boolean = false) {
        active = false
        pendingGeneration++
        runCatching {
            pendingSubscriptions.forEach { it.cancelAll() }
            pendingSubscriptions.clear()
        }

        // The default false disposes every fetch; true keeps only disposables not yet disposed.
        if (!disposeDisposables) {
            runCatching {
                disposables.forEach { it.dispose() }
                disposables.clear()
            }
        } else {
            disposables = disposables.mapNotNull {
                if (!it.isDisposed) {
                    it
                } else {
                    null
                }
            }.toMutableList()
        }
    }

    private fun subscribeStocks(stocks: List<Stock>, async: Boolean) {
        // The StockRequests call runs on the io scheduler, so the subscription fields are assigned
        // after this method returns.
        val generation = if (async) pendingGeneration else socketGeneration
        Single.fromCallable {
            LogUtil.log(tag, "===subscribeStocks")
            StockRequests.subscribeStocks((stocks))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { group ->
                if (generation != (if (async) pendingGeneration else socketGeneration)) {
                    group.cancelAll()
                    return@subscribe
                }
                if (async) {
                    pendingSubscriptions.add(group)
                } else {
                    socketSubscription = group
                }
            }
    }

    private fun fetchAndCacheStocks(
        currentStock: Stock,
        initRequestLimit: Long,
        async: Boolean,
        callback: ((List<Stock>) -> Unit)?
    ) {
        val disposable = MarketDataFetcher.fetchIndustryInstruments(
            Industry.buildIndustry(currentStock, true),
            0.toLong(),
            initRequestLimit
        ).flatMap(InstrumentToStockMapper).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : OptionalObserver<List<Stock>>() {
            override fun onData(data: List<Stock>?) {
                // Empty results, including the empty list the mapper emits for an absent Optional,
                // leave the cache unchanged.
                if (!data.isNullOrEmpty()) {
                    callback?.invoke(data)
                    lastRefreshTime = System.currentTimeMillis()
                    stocksByMarket[currentStock.marketCode.lowercase(Locale.getDefault())] = data
                    if (active && async) {
                        subscribeStocks(data, true)
                    }
                }
            }

        })
        disposables.add(disposable)
    }

    private object InstrumentToStockMapper : Function<Optional<List<Instrument>>, Publisher<Optional<List<Stock>>>> {
        override fun apply(it: Optional<List<Instrument>>): Publisher<Optional<List<Stock>>> {
            return if (it.isPresent) {
                // codeMarket is split at its first dot, so "ABC.X" gives symbol "ABC" and market
                // "X"; symbol is then replaced by getDisplayCode().
                val stocks = it.get().map {
                    Stock().apply {
                        exchange = exchange
                        symbol = it.codeMarket.substring(0, it.codeMarket.indexOf("."))
                        symbol = getDisplayCode()
                        market = it.codeMarket.substring(it.codeMarket.indexOf(".") + 1)
                    }
                }
                Flowable.just(Optional.fromNullable(stocks))
            } else {
                Flowable.just(Optional.fromNullable(listOf<Stock>()))
            }
        }
    }

}
