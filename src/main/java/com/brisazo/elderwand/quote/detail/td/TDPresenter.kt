/*
 * Fetches the banner list for a stock's category on an IO thread and gives the first banner to the
 * view on the main thread. The subscription is kept so onDestroy can dispose it. The other
 * lifecycle hooks and dispatchEvent only forward to the base presenter.
 */
package com.brisazo.elderwand.quote.detail.td

import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.AppBanner
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.disposables.Disposable

class TDPresenter(view: TDView) : QFragmentPresenter<TDView>(view) {

    /**
     * Holds the subscription from the most recent loadBanner call, which onDestroy disposes.
     */
    private var disposable: Disposable? = null

    fun loadBanner(stock: Stock) {
        val categoryType = QuoteManager.getStockCategory(stock)
        ServiceProvider.getUltronService().getBanners(categoryType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<List<AppBanner>>>() {
                    override fun onNext(result: Result<List<AppBanner>>) {
                        if (result.isSuccess) {
                            // getOrNull(0) passes null for an empty list instead of throwing. A
                            // result that is not a success leaves the view untouched.
                            view.showBanner(result.data.getOrNull(0))
                        }
                    }
                })
                .also { disposable = it }
    }

    override fun onFragmentStart(owner: LifecycleOwner?) {
        super.onFragmentStart(owner)
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        // Disposing here stops a pending response from reaching the view after the owner is
        // destroyed.
        disposable?.dispose()
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
    }
}
