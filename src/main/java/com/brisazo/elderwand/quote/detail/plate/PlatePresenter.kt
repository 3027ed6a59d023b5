/*
 * Loads a banner and the user's guess ranking over the network on the io scheduler and delivers
 * the results on the main thread to the PlateBannerView. Each subscription's Disposable is kept in
 * a field, and all of them are disposed when the fragment stops. Only successful results reach the
 * view; failures change nothing.
 */
package com.brisazo.elderwand.quote.detail.plate

import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.AppBanner
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.StockGuessRanking
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PlatePresenter(view: PlateBannerView) : QFragmentPresenter<PlateBannerView>(view) {
    private var quoteDisposable: Disposable? = null

    private var bannerDisposable: Disposable? = null
    private var guessRankingDisposable: Disposable? = null

    override fun onFragmentStart(owner: LifecycleOwner?) {
        super.onFragmentStart(owner)
    }

    fun loadBanners(stock: Stock) {
        // Cancels any banner request still in flight, so a result for an earlier stock cannot
        // overwrite the newer one.
        bannerDisposable?.dispose()
        // The banner category comes from QuoteManager.getStockCategory for the given stock.
        bannerDisposable = ServiceProvider.getUltronService().getBanners(QuoteManager.getStockCategory(stock))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<List<AppBanner>>>() {
                    override fun onNext(result: Result<List<AppBanner>>) {
                        if (result.isSuccess) {
                            // Shows only the first banner. An empty list passes null to
                            // showBanner.
                            view.showBanner(result.data.getOrNull(0))
                        }
                    }
                })
    }

    fun loadGuessRanking() {
        // Takes no stock argument; the same request serves every plate.
        guessRankingDisposable = ServiceProvider.getGuessRankingService().myGuessRanking
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<StockGuessRanking>>() {
                    override fun onNext(result: Result<StockGuessRanking>) {
                        if (result.isSuccess) {
                            // The ranking data is passed through unchanged.
                            view.showGuessRanking(result.data)
                        }
                    }
                })
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
    }

    /**
     * loadBanners disposes its earlier request; calling loadGuessRanking twice overwrites the
     * field, and only the latest subscription is disposed here.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Disposing here stops pending callbacks from reaching the view after the fragment stops.
        quoteDisposable?.dispose()
        bannerDisposable?.dispose()
        guessRankingDisposable?.dispose()
    }
}
