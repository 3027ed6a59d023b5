/*
 * Presenter for the featured home screen. It loads a MainTheme, or a cached one when
 * useCachedTheme is set, and stores it in LiveData; the observer registered in onCreate forwards
 * it to HomeView.onThemeLoaded. Applying a theme subscribes quotes for its recommended and
 * hot-concept stocks. Matching StockEvents from EventBus are then posted to the view through a
 * Handler. Album and exchange requests are kept per item index, so a new request for an index
 * disposes the previous one. EventBus registration and quote subscriptions follow fragment
 * visibility.
 */
package com.brisazo.vision.vsnapp.home.presenter

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lorneza.socketprovider.event.StockEvent
import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.ExchangeData
import com.brisazo.data.main.MainTheme
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.home.view.HomeView
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.brisazo.vision.vsnapp.utils.HomePageCache
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Class: 精选Presenter层
 *
 * Package: com.brisazo.vision.vsnapp.home.presenter
 */
class ChoiceHomePresenter(view: HomeView, doubleBackCheck: Boolean) :
        LazyFragmentPresenter<HomeView>(view) {

    private val tag = "ChoiceHomePresenter@" + Integer.toHexString(hashCode())
    private var pendingSubscription: Disposable? = null
    /**
     * Latest applied theme; hasThemeData checks it. The observer added in onCreate forwards every
     * value to the view.
     */
    private var themeData: MutableLiveData<MainTheme> = MutableLiveData()
    /**
     * Enables loadCachedTheme and the shouldRefresh reset in loadTheme.
     */
    private val useCachedTheme = doubleBackCheck

    /**
     * Set from outside; loadTheme clears it only when useCachedTheme is on and the theme response
     * succeeds.
     */
    var shouldRefresh: Boolean = false

    /**
     * 管理投票请求
     */
    private var exchangeSubscriptions: MutableMap<Int, Disposable> = LinkedHashMap()
    private var albumSubscriptions: MutableMap<Int, Disposable> = LinkedHashMap()

    /**
     * 管理主线程请求
     */
    private var mainHandler = Handler()

    /**
     * 行情订阅管理
     */
    private val quoteHelper = QuoteSubscriber()

    /**
     * EventBus throws if a subscriber registers twice, so each onVisible must be paired with an
     * onInvisible before it runs again.
     */
    override fun onVisible() {
        super.onVisible()
        // 注册行情订阅
        quoteHelper.resubscribe()
        //注册eventbus
        EventBus.getDefault().register(this)
    }

    override fun onInvisible() {
        super.onInvisible()
        EventBus.getDefault().unregister(this)
        quoteHelper?.unsubscribeSocket()
    }

    /**
     * Observing with the owner means LiveData delivers themes only while the owner is active, and
     * redelivers the latest theme when it becomes active again.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        themeData.observe(owner, Observer {
            view.onThemeLoaded(it)
        })
    }

    /**
     * 应用主题
     */
    private fun applyTheme(theme: MainTheme) {
        // LiveData.setValue must run on the main thread. onData and loadCachedTheme both call
        // applyTheme.
        themeData.value = theme
        val em = theme.structure?.stockPool
        // Tags the stock pool, e.g. theme id "42" gives "42_stockPool".
        em?.uid = "${theme.id}_stockPool"
        updateStockList(theme)
    }

    /**
     * Disposes every exchange request but keeps the map entries; disposing them again later has no
     * effect. Album requests are not touched.
     */
    private fun disposeExchangeSubscriptions() {
        for (entry in exchangeSubscriptions) {
            entry.value.dispose()
        }
    }

    /**
     * Flattens the stocks from every recommendation and every hot-concept entry without removing
     * duplicates. Lists of 3 and 2 stocks plus one hot entry with 4 give 9 stocks. A null theme
     * subscribes an empty list.
     */
    fun updateStockList(theme: MainTheme?) {
        val stockList = mutableListOf<VisionStock>()
        theme?.structure?.recommendationsV2?.forEach { mainRecommendation ->
            mainRecommendation?.stockList?.let {
                stockList += it
            }
        }
        theme?.structure?.hotConcepts?.forEach { hot ->
            hot.datas?.forEach { hotData ->
                hotData.stockList?.let {
                    stockList += it
                }
            }
        }
        quoteHelper.subscribeVisionStocks(stockList)
    }


    fun loadAlbums(themeId: String?, uid: String, index: Int) {
        if (albumSubscriptions[index] != null) {
            albumSubscriptions[index]?.dispose()
        }

        // A null themeId is sent as "". The result is routed back with index, so the view updates
        // the item that asked.
        albumSubscriptions[index] =
                HttpApiFactory.getRelationApi().getThemeAlbumList(themeId
                        ?: "", uid).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : ResultSingleObserver<ArrayList<AlbumDetailInfo>>() {
                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        view.onAlbumsFailed(index)
                    }

                    override fun onData(value: Optional<ArrayList<AlbumDetailInfo>>) {
                        val albums = value.orNull()
                        view.onAlbumsLoaded(albums, index)

                    }

                })
        // Also registered with the base disposables, so clearDisposables in loadTheme cancels it.
        addDisposable(albumSubscriptions[index])
    }

    fun loadExchangeData(side: Int, themeId: String?, uid: String, asset: Long, index: Int) {
        if (exchangeSubscriptions[index] != null) {
            exchangeSubscriptions[index]?.dispose()
        }
        // side is both a request parameter and the type argument passed to onExchangeLoaded.
        exchangeSubscriptions[index] =
                HttpApiFactory.getRelationApi().getThemeRecommendation(themeId
                        ?: "", uid, side, asset).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : ResultSingleObserver<ExchangeData>() {
                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        view.onExchangeFailed(index)
                    }

                    override fun onData(value: Optional<ExchangeData>) {
                        val exchangeData = value.orNull()
                        view.onExchangeLoaded(exchangeData, index, side)
                    }
                })
        addDisposable(exchangeSubscriptions[index])
    }


    fun hasThemeData(): Boolean {
        return themeData.value != null
    }

    /**
     * With trigger set, the loading view is shown; otherwise pending exchange requests are
     * disposed first.
     */
    fun loadTheme(id: String, categoryId: String, trigger: Boolean) {
        if (trigger) {
            view.showLoading()
        } else {
            disposeExchangeSubscriptions()
        }
        clearDisposables()
        // The current time is sent as an argument, so each request carries a different value.
        val singleData = HttpApiFactory.getRelationApi().getMainTheme(id, categoryId, System.currentTimeMillis()).subscribeOn(Schedulers.io())
                .doOnSuccess(object : Consumer<Result<MainTheme>> {
                    override fun accept(result: Result<MainTheme>) {
                        if (useCachedTheme && shouldRefresh) {
                            if (result.isSuccess) {
                                shouldRefresh = false
                            }
                        }
                    }
                })
        addDisposable(singleData.observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : ResultSingleObserver<MainTheme>() {
            // On failure only the loading view is hidden; themeData keeps the previous theme.
            override fun onFailure(errorCode: Int, msg: String?) {
                view.hideLoading()
            }

            override fun onData(value: Optional<MainTheme>) {
                val theme = value.orNull()
                // A missing theme only hides the loading view.
                theme?.let {
                    applyTheme(it)
                } ?: view.hideLoading()

            }

        }))
        onThemeLoadedHook()
    }

    /**
     * 加载缓存theme
     */
    fun loadCachedTheme() {
        // Does nothing unless the cache is enabled and HomePageCache holds a theme.
        if (useCachedTheme) {
            HomePageCache.getTheme()?.let {
                applyTheme(it)
            }
        }
    }

    /**
     * BACKGROUND mode delivers events off the main thread. Events for stocks whose market code is
     * not subscribed are dropped.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onStockEvent(event: StockEvent) {
        val stock = event.stock
        if (stock == null || !quoteHelper.containsMarketCode(stock.marketCode)) {
            return
        }
        // The Handler was created with the constructing thread's Looper; the view gets the stock
        // that QuoteManager finds for the event.
        mainHandler.post { view.onStockUpdated(QuoteManager.getInstance().findStock(stock)) }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Only pendingSubscription is disposed here.
        pendingSubscription?.dispose()
    }


    /**
     * 发起主题请求后的 Hook
     */
    private fun onThemeLoadedHook() {

    }

}
