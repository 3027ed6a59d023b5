/*
 * Loads a main theme over the network, shows it through LiveData observed in onCreate, and
 * subscribes quotes for the stocks listed in its recommendations. Exchange requests are kept one
 * per requestId, so a new request replaces an older one with the same id before its result can
 * reach the view. While the fragment is visible, the presenter is registered with EventBus and the
 * quote socket is live. Stock events for subscribed market codes arrive on a background thread and
 * are posted back to the UI through a Handler.
 */
package com.brisazo.vision.vsnapp.home.presenter

import android.annotation.SuppressLint
import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lorneza.socketprovider.event.StockEvent
import com.google.common.base.Optional
import com.brisazo.data.VisionStock
import com.brisazo.data.main.ExchangeData
import com.brisazo.data.main.MainTheme
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ForTeachHomePresenter(view: HotTopicContentView) : LazyFragmentPresenter<HotTopicContentView>(view) {

    init {
        val tag = "ForTeachHomePresenter@" + Integer.toHexString(hashCode())
    }

    /**
     * Written only from fetchTheme's success path on the main thread; the observer added in
     * onCreate forwards each non-null theme to view.showTheme while the owner is active.
     */
    private val themeLiveData = MutableLiveData<MainTheme>()

    private val quoteSubscriber = QuoteSubscriber()
    @SuppressLint("UseSparseArrays")
    private val subscriptions = mutableMapOf<Int, Disposable>()
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the presenter, which is
     * where onStockEvent's view updates run.
     */
    private val uiHandler: Handler = Handler()

    private fun disposeAll() {
        for ((_, disposable) in subscriptions) {
            disposable.dispose()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        EventBus.getDefault().unregister(this)
        quoteSubscriber.unsubscribeSocket()
    }

    /**
     * EventBus rejects a second register of the same subscriber, so onVisible and onInvisible must
     * alternate.
     */
    override fun onVisible() {
        super.onVisible()
        EventBus.getDefault().register(this)
        quoteSubscriber.resubscribe()
    }

    /**
     * Flattens the stockList of every non-null recommendation, for example lists of 3 and 2 stocks
     * give 5; a null structure still subscribes an empty list.
     */
    fun collectStocks(theme: MainTheme) {
        val stocks = mutableListOf<VisionStock>()
        theme.structure?.recommendationsV2?.forEach { recommendation ->
            recommendation?.stockList?.let {
                stocks.addAll(it)
            }
        }
        quoteSubscriber.subscribeVisionStocks(stocks)
    }

    fun fetchExchangeData(type: Int, keyword: String?, uid: String, timestamp: Long, requestId: Int) {
        // 取消上个没有完成的请求
        subscriptions[requestId]?.let { disposable ->
            disposable.dispose()
        }
        // No subscribeOn is applied, only the result delivery is moved to the main thread.
        val observer = HttpApiFactory.relationApi.getThemeRecommendation(keyword ?: "", uid, type, timestamp).observeOn(AndroidSchedulers.mainThread())
        val subscription = object : ResultSingleObserver<ExchangeData>() {
            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                view.showExchangeError(requestId)
            }

            override fun onData(value: Optional<ExchangeData>) {
                view.showExchangeResult(value.orNull(), requestId, type)
            }
        }
        observer.subscribeWith(subscription)
        subscriptions[requestId] = subscription
        // Also handed to the base disposables, so clearDisposables in fetchTheme cancels pending
        // exchange requests too.
        addDisposable(subscriptions[requestId])
    }

    /**
     * With showLoading false the exchange requests are disposed first; either way the base
     * disposables are cleared before the new theme request starts.
     */
    fun fetchTheme(id: String, categoryId: String, timestamp: Long, showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        } else {
            disposeAll()
        }
        clearDisposables()

        val observer = HttpApiFactory.relationApi.getMainTheme(id, categoryId, timestamp).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val subscription = object : ResultSingleObserver<MainTheme>() {
            override fun onFailure(code: Int, message: String?) {
                view.hideLoading()
            }

            override fun onData(value: Optional<MainTheme>) {
                val theme = value.orNull()
                if (theme != null) {
                    // setValue must run on the main thread, which observeOn(mainThread) above
                    // guarantees.
                    themeLiveData.value = theme
                    collectStocks(theme)
                } else {
                    view.hideLoading()
                }
            }
        }
        observer.subscribeWith(subscription)
        addDisposable(subscription)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        themeLiveData.observe(owner, Observer {
            it?.let { theme ->
                view.showTheme(theme)
            }
        })
    }

    /**
     * BACKGROUND mode may deliver off the main thread, so the view call is posted through
     * uiHandler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onStockEvent(event: StockEvent) {
        // Events without a stock are dropped, and only market codes the quote subscriber tracks
        // reach the view.
        val stock = event.stock ?: return
        if (quoteSubscriber.containsMarketCode(stock.marketCode)) {
            uiHandler.post(object : Runnable {
                override fun run() {
                    view.showStock(QuoteManager.getInstance().findStock(stock))
                }
            })
        }
    }
}
