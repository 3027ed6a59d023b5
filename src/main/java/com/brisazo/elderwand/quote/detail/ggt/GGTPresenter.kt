/*
 * Presenter for the GGT detail fragment that fetches banners for a stock and shows the first one.
 * loadBanners computes the stock's category through QuoteManager and asks the Ultron service for
 * its banners. It runs the request on the IO scheduler and delivers results to the view on the
 * main thread. bannerDisposable holds the live request between loadBanners and onFragmentStop.
 */
package com.brisazo.elderwand.quote.detail.ggt

import androidx.lifecycle.LifecycleOwner

import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.AppBanner
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class GGTPresenter(view: GGTView) : QFragmentPresenter<GGTView>(view) {
    private var disposable: Disposable? = null
    private var bannerDisposable: Disposable? = null

    override fun onFragmentStart(owner: LifecycleOwner?) {
        super.onFragmentStart(owner)
    }

    /**
     * Each call disposes the previous request before replacing bannerDisposable, so only the latest
     * request is active and it is cancelled on stop.
     */
    fun loadBanners(stock: Stock) {
        bannerDisposable?.dispose()
        // The network call runs on Schedulers.io(). Results switch to the main thread because
        // showBanner touches the view.
        bannerDisposable = ServiceProvider.getUltronService()
            .getBanners(QuoteManager.getStockCategory(stock))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<List<AppBanner>>>() {
                override fun onNext(result: Result<List<AppBanner>>) {
                    if (result.isSuccess) {
                        // Only the first banner is shown. getOrNull passes null for an empty list,
                        // and an unsuccessful result leaves the view unchanged.
                        view.showBanner(result.data.getOrNull(0))
                    }
                }
            })
    }

    /**
     * Forwards events to the base presenter without any extra handling.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // The superclass stop runs first, then both subscriptions are disposed. A null field is
        // skipped.
        disposable?.dispose()
        bannerDisposable?.dispose()
    }
}
