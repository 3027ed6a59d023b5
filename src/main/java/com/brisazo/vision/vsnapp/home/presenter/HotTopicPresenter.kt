/*
 * Drives a hot-topic screen for a HomeView. loadTheme fetches a theme, flattens its recommend
 * combinations in RecommendFilter, passes it to the view through postEvent and dispatchEvent, and
 * then subscribes quotes for its stocks. Album and exchange requests are tracked by list position,
 * so a new request at a position cancels the older one there. Visibility controls live quotes:
 * onVisible resubscribes the socket and registers with EventBus, and onInvisible undoes both.
 * onStockEvent forwards matching updates to the handler's thread, and every API result reaches the
 * view through a main-thread observer.
 */
package com.brisazo.vision.vsnapp.home.presenter

import com.brisazo.data.IHotTopicModule
import android.os.Handler
import com.lorneza.socketprovider.event.StockEvent
import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.ExchangeData
import com.brisazo.data.main.MainTheme
import com.brisazo.data.main.MainVote
import com.brisazo.data.main.VoteParams
import com.brisazo.data.user.RoomAuthor
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.home.adapter.VoteListAdapter
import com.brisazo.vision.vsnapp.home.view.HomeView
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotTopicPresenter constructor(view: HomeView) : LazyFragmentPresenter<HomeView>(view) {
    /**
     * Event key that dispatchEvent routes to onThemeLoaded; the follow key below goes to
     * onAuthorLoaded.
     */
    private val LIVE_DATA_KEY = "live_data"

    /**
     * Holds only the latest vote request. It is never passed to addDisposable, so clearDisposables
     * in loadTheme does not cancel a pending vote.
     */
    private var voteDisposable: Disposable? = null
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter. onStockEvent uses it to leave the EventBus background thread.
     */
    private var mainHandler: Handler = Handler()
    private val stockSubscriber = QuoteSubscriber()
    /**
     * Holds one request per list position. requestExchange disposes the entry at its position
     * before storing the new one, and disposeExchangeSubscriptions disposes all of them without
     * removing them.
     */
    private var exchangeSubscriptions: MutableMap<Int, Disposable> = LinkedHashMap()
    /**
     * Follows the same per-position rule, used by loadAlbumDetails.
     */
    private var albumSubscriptions: MutableMap<Int, Disposable> = LinkedHashMap()
    private val LIVE_DATA_KEY_FOLLOW_AUTHOR: String = "live_data_follow_author"

    /**
     * Undoes onVisible: it stops EventBus delivery of stock events and closes the quote socket
     * while hidden.
     */
    override fun onInvisible() {
        super.onInvisible()
        EventBus.getDefault().unregister(this)
        stockSubscriber?.unsubscribeSocket()
    }

    override fun onVisible() {
        super.onVisible()
        // Restores the socket subscription for the stocks collected earlier, then lets stock
        // events in again.
        stockSubscriber.resubscribe()
        EventBus.getDefault().register(this)
    }

    /**
     * Gathers the theme's stocks into one list: the block and title stocks of each tag config,
     * each recommendationsV2 stock list, and the stock lists inside both hot-concept groups. Null
     * parts are skipped and duplicates are kept. For example, a tag config with two block stocks
     * and a title stock, plus one concept entry with three stocks, gives six. A null theme
     * subscribes nothing.
     */
    fun subscribeThemeStocks(theme: MainTheme?) {
        if (theme != null) {
            val stocks = ArrayList<VisionStock>()
            theme.structure?.tagConfigs?.forEach {
                it.blockStocks?.let { stocks.addAll(it) }
                it.titleStock?.let { stocks.add(it) }
            }
            theme.structure?.recommendationsV2?.forEach {
                it?.stockList?.let { stocks.addAll(it) }
            }
            theme.structure?.hotConcepts1?.forEach {
                it.datas?.forEach {
                    it.stockList?.let { stocks.addAll(it) }
                }
            }
            theme.structure?.hotConcepts2?.forEach {
                it.datas?.forEach {
                    it.stockList?.let { stocks.addAll(it) }
                }
            }
            stockSubscriber.subscribeVisionStocks(stocks)
        }
    }

    // Flattens the recommend combinations into their non-empty view and article modules.
    private object RecommendFilter : Function<Result<MainTheme>, Result<MainTheme>> {
        /**
         * Mutates the result in place and returns the same object. In each combination the view
         * module comes before the article module, and a module is kept only if its datas list is
         * non-empty. For example, a view with two items and an empty article adds just the view.
         * Clearing recommendCombinations leaves only the flat list.
         */
        override fun apply(t: Result<MainTheme>): Result<MainTheme> {
            return t.apply {
                data?.structure?.apply {
                    val list = recommendCombinations.orEmpty()
                    val flatList = arrayListOf<IHotTopicModule>()
                    list.forEach {
                        if (it.view != null && !it.view!!.datas.isNullOrEmpty()) {
                            flatList.add(it.view!!)
                        }
                        if (it.article != null && !it.article!!.datas.isNullOrEmpty()) {
                            flatList.add(it.article!!)
                        }
                    }
                    flatRecommedCombinations = flatList
                    recommendCombinations = null
                }
            }
        }
    }

    fun loadAlbumDetails(albumIds: String?, uid: String, position: Int) {
        // Cancels a request still running for this position, so a late reply cannot overwrite the
        // newer one. A null albumIds is sent as an empty string.
        if (albumSubscriptions[position] != null) {
            albumSubscriptions[position]?.dispose()
        }
        albumSubscriptions[position] = ApiManager.HttpApiFactory
                .relationApi.getThemeAlbumList(albumIds ?: "", uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<ArrayList<AlbumDetailInfo>>() {
                    // Runs the base failure handling first, then tells the view which position
                    // failed.
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        view.onAlbumsFailed(position)
                    }

                    override fun onData(value: Optional<ArrayList<AlbumDetailInfo>>) {
                        // An empty Optional reaches the view as null.
                        view.onAlbumsLoaded(value.orNull(), position)
                    }
                })
        // Also registered with the presenter, so clearDisposables in loadTheme cancels it along
        // with the theme load.
        this.addDisposable(albumSubscriptions[position])
    }

    private fun disposeExchangeSubscriptions() {
        // Entries stay in the map after disposal. The next requestExchange for that position
        // disposes the old one again and replaces it.
        exchangeSubscriptions.forEach {
            it.value.dispose()
        }
    }

    /**
     * Uses the same per-position replacement as loadAlbumDetails. The exchangeType is passed back
     * with the result, so the view knows which kind of exchange answered. A null authorIds is sent
     * as an empty string.
     */
    fun requestExchange(exchangeType: Int, authorIds: String?, uid: String, timestamp: Long, position: Int) {
        if (exchangeSubscriptions[position] != null) {
            exchangeSubscriptions[position]?.dispose()
        }
        exchangeSubscriptions[position] = ApiManager.HttpApiFactory
                .relationApi.getThemeRecommendation(authorIds ?: "", uid, exchangeType, timestamp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<ExchangeData>() {
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        view.onExchangeFailed(position)
                    }

                    override fun onData(value: Optional<ExchangeData>) {
                        view.onExchangeLoaded(value.orNull(), position, exchangeType)
                    }
                })
        this.addDisposable(exchangeSubscriptions[position])
    }

    fun followAuthor(author: RoomAuthor, position: Int) {
        // Requests the opposite of the current follow state, so a followed author is unfollowed.
        // The callback posts the author and position, which dispatchEvent hands to onAuthorLoaded.
        // A null userId is sent as an empty string.
        SocialActions.followUser(author.userId ?: "", !author.isFollowed, {
            postEvent(LIVE_DATA_KEY_FOLLOW_AUTHOR, author, position)
        })
    }

    fun loadTheme(id: String, categoryId: String, force: Boolean) {
        // A forced load shows the loading view, while a silent load first disposes the exchange
        // requests. In both cases clearDisposables then drops every registered request, including
        // earlier album and exchange requests and any previous theme load.
        if (force) {
            view.showLoading()
        } else {
            disposeExchangeSubscriptions()
        }
        this.clearDisposables()
        this.addDisposable(ApiManager.HttpApiFactory
                .relationApi.getMainTheme(id, categoryId, System.currentTimeMillis())
                .map(RecommendFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<MainTheme>() {
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        // On failure this only hides loading; no empty state is shown here.
                        view.hideLoading()
                    }

                    override fun onData(value: Optional<MainTheme>) {
                        val theme = value.orNull()
                        // A null theme is not posted; dispatchEvent casts to a non-nullable
                        // MainTheme. It shows the empty state, as a theme without structure does.
                        if (theme == null) {
                            view.showEmpty()
                            return
                        }
                        // The theme is posted before its stocks are subscribed, so the view gets
                        // the data first.
                        postEvent(LIVE_DATA_KEY, theme)
                        subscribeThemeStocks(theme)
                    }
                }))
    }

    fun submitVote(voteData: MainVote?, optionIds: ArrayList<Int>, adapter: VoteListAdapter?, position: Int) {
        // Cancels an unfinished earlier vote. A null voteData sends id 0. Failure calls
        // onListAdapterLoaded and success calls onListAdapterChanged, both with the same adapter
        // and position.
        voteDisposable?.dispose()
        voteDisposable = ApiManager.HttpApiFactory
                .relationApi.vote(voteData?.id ?: 0, VoteParams(optionIds, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        view.onListAdapterLoaded(adapter, position)
                    }

                    override fun onData(value: Optional<Any>) {
                        view.onListAdapterChanged(adapter, position)
                    }
                })
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        // Calls the base first, then routes by key. The theme is cast without a null check, while
        // author and position use safe casts, so a wrong type arrives as null. For example,
        // postEvent(LIVE_DATA_KEY_FOLLOW_AUTHOR, author, 3) ends as onAuthorLoaded(author, 3).
        super.dispatchEvent(key, *data)
        when (key) {
            LIVE_DATA_KEY -> view.onThemeLoaded(data[0] as MainTheme)
            LIVE_DATA_KEY_FOLLOW_AUTHOR -> view.onAuthorLoaded(data[0] as? RoomAuthor, data[1] as? Int)
        }
    }

    /**
     * EventBus calls this off the main thread. Only events whose market code is in the subscribed
     * set pass. The view is then updated on the handler's thread with the stock that QuoteManager
     * finds for the event's stock.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onStockEvent(event: StockEvent) {
        val stock = event.stock
        if (stock != null && stockSubscriber.containsMarketCode(stock.marketCode)) {
            mainHandler.post {
                view.onStockUpdated(QuoteManager.getInstance().findStock(stock))
            }
        }
    }
}
