/*
 * Backs the alert screen by loading saved alert values and sending new ones through the stock
 * service. Both requests run on an IO thread and deliver results on the main thread. Results reach
 * the screen through StockWarningView: showWarningData after loading, and onSaveResult or
 * showMessage after saving. A quote subscription is held only between the owner's resume and
 * pause, and it starts only if setStock was called before the resume.
 */
package com.brisazo.elderwand.quote.detail.warning

import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.AddWarningParams
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.WarningData
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.ResultSubscriber
import io.reactivex.disposables.Disposable

class StockWarningPresenter(view: StockWarningView) : QActivityPresenter<StockWarningView>(view) {


    /**
     * setStock sets this; while it is null, onResume subscribes nothing.
     */
    private var stock: Stock? = null

    /**
     * Replaced on each subscribe, after the previous group has been cancelled.
     */
    private var socketSubscription: SubscriptionGroup? = null

    /**
     * Holds only the latest submission, so a second save replaces the reference that onDestroy
     * disposes.
     */
    private var disposable: Disposable? = null

    private var loadDisposable: Disposable? = null

    private fun subscribeQuote(stock: Stock) {
        // Cancelling first keeps at most one live group across repeated resumes.
        unsubscribeQuote()
        this.socketSubscription = StockRequests.subscribeStock(stock)
    }

    private fun unsubscribeQuote() {
        socketSubscription?.cancelAll()
    }

    fun loadWarningData(stock: Stock) {
        ServiceProvider
            .getStockService()
            .getWarnStatus(stock.marketCode)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<WarningData>>() {
                override fun onNext(result: Result<WarningData>) {
                    // Unsuccessful results are not passed on, so the rows keep their initial
                    // content.
                    if (result.isSuccess())
                        view.showWarningData(result.data)
                }
            }.also {
                // Kept apart from submitWarning's reference so onDestroy disposes both.
                loadDisposable = it
            })
    }

    fun setStock(stock: Stock?) {
        this.stock = stock
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        disposable?.dispose()
        loadDisposable?.dispose()
    }

    override fun onPause(owner: LifecycleOwner?) {
        super.onPause(owner)
        // Paired with onResume, so no quote is subscribed while the screen is paused.
        unsubscribeQuote()
    }

    override fun onResume(owner: LifecycleOwner?) {
        super.onResume(owner)
        if (stock != null) {
            subscribeQuote(stock!!)
        }
    }

    fun submitWarning(warningParams: AddWarningParams) {
        ServiceProvider
            .getStockService()
            .addStockWarn(warningParams)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<Boolean>>() {
                // The base handling runs first, then the error text is shown on the screen.
                override fun onApiError(exception: ApiException) {
                    super.onApiError(exception)
                    view.showMessage(exception.errorMsg)
                }

                // On success the Boolean is passed on even when it is null; on failure the
                // result's message is shown, or the fallback text if there is none.
                override fun onNext(result: Result<Boolean>) {
                    if (result.isSuccess()) {
                        view.onSaveResult(result.data)
                    } else {
                        view.showMessage(result.message ?: "网络异常")
                    }
                }
            }
                .also { disposable = it })
    }


}
