/*
 * Presents individual stock detail. Each load method fetches one kind of data on the io scheduler
 * and passes a successful result to the IndividualStockView on the main thread. Each request keeps
 * its Disposable in its own field, and onFragmentStop disposes them all. The related-plate request
 * also drives a socket subscription. The plates are turned into stocks and stored, and those
 * stocks are subscribed only while the fragment is visible. onVisible and onInvisible resubscribe
 * and cancel as visibility changes, and they reuse the stored list instead of fetching it again.
 */
package com.brisazo.elderwand.quote.detail.individual

import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.google.common.base.Optional
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.AppBanner
import com.brisazo.elderwand.httpprovider.data.RelatePlate
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.StockGuessRanking
import com.brisazo.elderwand.httpprovider.data.WarningData
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.support.tracking.QuoteConfig
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.belromex.simulated.trading.data.GameInfo
import com.belromex.simulated.trading.api.TradeApiProvider
import com.belromex.simulated.trading.observer.ResultObserver
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class IndividualPresenter(view: IndividualStockView) : QFragmentPresenter<IndividualStockView>(view) {

    private var quoteDisposable: Disposable? = null
    private var dayKLineDisposable: Disposable? = null
    private var bannerDisposable: Disposable? = null
    private var warningDisposable: Disposable? = null
    private var guessRankingDisposable: Disposable? = null
    private var relatePlatesDisposable: Disposable? = null
    private var gameInfoDisposable: Disposable? = null

    /**
     * Disposing the earlier request first means only the banners for the most recent call can
     * reach the view.
     */
    fun loadBanners(stock: Stock) {
        bannerDisposable?.dispose()
        bannerDisposable = ServiceProvider.getUltronService().getBanners(QuoteManager.getStockCategory(stock))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<List<AppBanner>>>() {
                override fun onNext(stringResult: Result<List<AppBanner>>) {
                    if (stringResult.isSuccess) {
                        // Only the first banner is shown, and an empty list gives null. A failed
                        // Result changes nothing.
                        view.showBanner(stringResult.data.getOrNull(0))
                    }
                }
            })

    }


    /**
     * Nothing is requested unless the config says simulated trading is shown. Otherwise, an
     * earlier game-info request is cancelled before the new one starts.
     */
    fun loadGameInfo(){
        if (QuoteConfig.isSimulateTradingShown(QuoteManager.getAppContext())) {
            gameInfoDisposable?.dispose()
            // The trading API answers through a suspend call; it runs on the io thread below.
            gameInfoDisposable = Single.fromCallable { runBlocking { TradeApiProvider.tradingApi.getGameInfo() } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultObserver<GameInfo>() {
                    // An absent Optional leaves the view untouched. Only a present GameInfo is
                    // shown.
                    override fun onResult(result: Optional<GameInfo>) {
                        result.orNull()?.let { view.showGameInfo(it) }
                    }
                })

        }
    }

    override fun onFragmentStart(lifecycleOwner: LifecycleOwner?) {
        super.onFragmentStart(lifecycleOwner)
        if (view.getSelectedTab() == 1) {
            onStateReady()
        }
    }

    private fun onStateReady(){
    }

    /**
     * 加载关联的板块
     */
    fun loadRelatePlates(stock: Stock) {
        // The market is lowercased with the default locale. A null market or code is sent as an
        // empty string, so the query still runs for a stock that lacks either one.
        relatePlatesDisposable = ServiceProvider.getStockService().queryStockRelateSection(stock.market?.lowercase(Locale.getDefault())
                ?: "", stock.code ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<com.brisazo.elderwand.httpprovider.data.Result<MutableList<RelatePlate>>>() {
                    override fun onNext(result: Result<MutableList<RelatePlate>>) {
                        if (result.isSuccess) {
                            // The view receives the plate list before the socket subscription is
                            // rebuilt from the same data.
                            view.showRelatePlates(result.data)
                            //返回一个列表stocks
                            val stockList = result.data?.let {
                                it.map { plate ->
                                    plate.toStock()
                                }
                            }

                            // The list must be stored before subscribeSocket runs, because
                            // subscribeSocket reads this field and onVisible reads it again later.
                            // If the data is null, the list is null too, and no new group is
                            // created.
                            stocks = stockList
                            subscribeSocket()
                        }
                    }
                })
    }

    fun onStockChanged(quotation: Stock) {
    }

    /**
     * stocks holds the stocks from the last successful plate query. socketSubscription holds the
     * group created for them.
     */
    private var stocks: List<Stock>? = null
    private var socketSubscription: SubscriptionGroup? = null

    /**
     * 订阅关联板块里的股票
     */
    private fun subscribeSocket() {
        // The current group is cancelled first, because each subscribe call creates a new group. A
        // new group is made only while the fragment is visible and the list has at least one
        // stock. For example, a query that returns zero plates leaves the old group cancelled and
        // creates nothing.
        unsubscribeSocket()
        if (isVisibleToUser() && stocks != null && !stocks.isNullOrEmpty()) {
            socketSubscription = StockRequests.subscribeStocks(stocks)
        }
    }

    private fun unsubscribeSocket() {
        // The reference stays in the field after cancelling. It is replaced only when
        // subscribeSocket creates a new group.
        socketSubscription?.cancelAll()
    }

    /**
     * Socket updates stop while the fragment is hidden, but stocks is kept, so onVisible can
     * subscribe again without a new plate query.
     */
    override fun onInvisible() {
        super.onInvisible()
        unsubscribeSocket()
    }

    override fun onVisible() {
        super.onVisible()
        subscribeSocket()
    }

    /**
     * Every request field is disposed here. The socket group is handled separately, through
     * visibility.
     */
    override fun onFragmentStop(lifecycleOwner: LifecycleOwner?) {
        super.onFragmentStop(lifecycleOwner)
        quoteDisposable?.dispose()
        dayKLineDisposable?.dispose()
        bannerDisposable?.dispose()
        warningDisposable?.dispose()
        guessRankingDisposable?.dispose()
        relatePlatesDisposable?.dispose()
        gameInfoDisposable?.dispose()

    }

    /**
     * Every event goes only to the base presenter. This class adds no handling of its own.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)

    }




    /**
     * 查询ST警示数据
     */
    fun loadWarning(stock: Stock) {
        // Here the warning status drives the view's followed state, not a panel. A null marketCode
        // is queried as an empty string.
        warningDisposable = ServiceProvider.getStockService().getWarnStatus(stock.marketCode ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<WarningData>>() {
                    override fun onNext(stringResult: Result<WarningData>) {
                        //查询成功
                        if (stringResult.isSuccess) {
                            // Successful data sets the followed state from its status, and missing
                            // data sets it to false. A failed Result leaves the state unchanged.
                            stringResult.data?.let {
                                view.setFollowed(it.status)
                            } ?: view.setFollowed(false)
                        }
                    }
                })
    }

    fun loadGuessRanking() {
        // The ranking request takes no stock, so every call makes the same request.
        guessRankingDisposable = ServiceProvider.getGuessRankingService().myGuessRanking
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<StockGuessRanking>>() {
                    override fun onNext(stringResult: Result<StockGuessRanking>) {
                        //查询成功
                        if (stringResult.isSuccess) {
                            // A failed Result is dropped, and the ranking already shown stays in
                            // place.
                            view.showGuessRanking(stringResult.data)
                        }
                    }
                })
    }
}
