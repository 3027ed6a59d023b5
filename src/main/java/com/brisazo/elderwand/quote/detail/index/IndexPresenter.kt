/*
 * Presents index detail data. Each load method sends one service request on the io scheduler,
 * moves the result to the main thread and, when the Result reports success, hands the data to the
 * QuoteIndexView. Each request keeps its subscription in its own Disposable field, and
 * onFragmentStop disposes them together, so a response that arrives after the fragment stops is
 * not delivered to the view. dispatchEvent passes every event to the base presenter first and then
 * reacts to just one key. The load methods do not depend on each other and can be called in any
 * order.
 */
package com.brisazo.elderwand.quote.detail.index

import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.AppBanner
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.StockGuessRanking
import com.brisazo.elderwand.httpprovider.data.WarningData
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.vision.ktx.dp2px
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 指数详情的Presenter
 */
class IndexPresenter(view: QuoteIndexView) : QFragmentPresenter<QuoteIndexView>(view) {


    /**
     * Each load call stores its subscription in its own field so onFragmentStop can cancel it; a
     * repeat call other than loadBanners replaces the field without disposing the earlier one.
     */
    private var quoteDisposable: Disposable? = null
    private var bannerDisposable: Disposable? = null
    private var warningDisposable: Disposable? = null
    private var guessRankingDisposable: Disposable? = null

    /**
     * Any banner request still running is disposed before a new one starts, so a response for an
     * earlier stock cannot overwrite the banner for the current one. The stock's category, as
     * QuoteManager derives it, chooses which banners the service returns.
     */
    fun loadBanners(stock: Stock) {
        bannerDisposable?.dispose()
        bannerDisposable = ServiceProvider.getUltronService().getBanners(QuoteManager.getStockCategory(stock))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<List<AppBanner>>>() {
                override fun onNext(stringResult: Result<List<AppBanner>>) {
                    if (stringResult.isSuccess) {
                        // Only the first banner is shown. For an empty list, getOrNull(0) gives
                        // null, and that null is passed to showBanner as it is. A failed Result
                        // leaves the banner already on screen unchanged.
                        view.showBanner(stringResult.data.getOrNull(0))
                    }
                }
            })

    }

    override fun onFragmentStart(lifecycleOwner: LifecycleOwner?) {
        super.onFragmentStart(lifecycleOwner)
    }


    /**
     * Disposing here cancels any request still running. The safe calls skip fields that are still
     * null because their load method never ran.
     */
    override fun onFragmentStop(lifecycleOwner: LifecycleOwner?) {
        super.onFragmentStop(lifecycleOwner)
        quoteDisposable?.dispose()
        bannerDisposable?.dispose()
        warningDisposable?.dispose()
        guessRankingDisposable?.dispose()

    }

    /**
     * The base presenter sees every event first. After that, only the view-point failure key is
     * handled here: it puts the view into its failed state. Other keys are ignored, and the data
     * arguments are never read.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when(key){
            "KEY_VIEW_POINT_FAILED"->{
                view.onLoadFailed()
            }
        }
    }
    fun loadGuessRanking() {
        // This request needs no stock, because the service property it uses takes no argument.
        guessRankingDisposable = ServiceProvider.getGuessRankingService().myGuessRanking
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<StockGuessRanking>>() {
                    override fun onNext(stringResult: Result<StockGuessRanking>) {
                        //查询成功
                        if (stringResult.isSuccess) {
                            // A failed Result is dropped, so the view keeps whatever ranking it
                            // showed before.
                            view.showGuessRanking(stringResult.data)
                        }
                    }
                })

    }
    /**
     * 查询ST警示数据
     */
    fun loadWarning(stock: Stock) {
        QuoteManager.getAppContext().dp2px(1f)
        // A stock with a null marketCode is still queried, using an empty string, rather than
        // being skipped.
        warningDisposable = ServiceProvider.getStockService().getWarnStatus(stock.marketCode ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<WarningData>>() {
                    override fun onNext(stringResult: Result<WarningData>) {
                        //查询成功
                        if (stringResult.isSuccess) {

                            // On success, the panel's visibility follows the returned status. A
                            // successful Result that carries no data hides the panel. A failed
                            // Result leaves the visibility as it was.
                            stringResult.data?.let {
                                view.setPanelVisible(it.status)
                            } ?: view.setPanelVisible(false)

                        }

                    }
                })

    }

}
