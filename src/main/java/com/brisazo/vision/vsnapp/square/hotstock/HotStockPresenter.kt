/*
 * Fetches a category's hot stocks from the relation API and passes them to the view through a
 * posted event. For most categories it also subscribes the stocks for live quotes while the page
 * is visible. Flow: loadCategory, then the observer's onData, then postEvent with liveDataKey,
 * then dispatchEvent, then view.showStocks. Visibility changes drop or restore the socket
 * subscription, and fragment stop cancels any pending request.
 */
package com.brisazo.vision.vsnapp.square.hotstock

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.StockCategoryType
import com.brisazo.data.VisionStock
import com.brisazo.data.square.HotStock
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.support.QuoteSubscriber
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class HotStockPresenter(view: HotStockView) : LazyFragmentPresenter<HotStockView>(view) {
    private val liveDataKey = "live_data"
    private val stockListState: QuoteSubscriber
    /**
     * The same list is reused; each load replaces its contents.
     */
    private var stocks: MutableList<VisionStock>

    init {
        stockListState = QuoteSubscriber()
        stocks = mutableListOf()
    }

    override fun onInvisible() {
        super.onInvisible()
        stockListState.unsubscribeSocket()
    }

    override fun onVisible() {
        super.onVisible()
        stockListState.resubscribe()
    }

    /**
     * Each load replaces the held stocks, so a reload subscribes only the new entries.
     */
    fun handleStocks(list: List<VisionStock>?) {
        // A null or empty result drops the socket subscription but leaves the previously held
        // stocks in place.
        if (list.isNullOrEmpty()) {
            stockListState.unsubscribeSocket()
        } else {
            stocks.clear()
            stocks.addAll(list)
            if (isVisibleToUser()) {
                stockListState.subscribeVisionStocks(stocks)
            }
        }
    }

    fun loadCategory(type: StockCategoryType?) {
        // Cancels any earlier in-flight request first, so a slow older response cannot overwrite a
        // newer category.
        clearDisposables()

        if (type == null) {
            showError()
            return
        }

        val single = ApiManager.relationApi.getRecommendStocks(type.value).observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<MutableList<HotStock>>() {
            override fun onFailure(errorCode: Int, errorMessage: String?) {
                super.onFailure(errorCode, errorMessage)
                // Shows the error state and a toast with the server message, or an empty string if
                // there is none.
                showError()
                AppToast.showToast(errorMessage ?: "")
            }

            override fun onData(data: Optional<MutableList<HotStock>>) {
                val stocks = data.orNull() as List<VisionStock>?
                postEvent(liveDataKey, stocks)
                // These categories get no quote subscription
                if (type == StockCategoryType.JGXW || type == StockCategoryType.JGDY) return
                handleStocks(stocks)
            }
        }
        single.subscribe(observer)
        // Registered so that the next loadCategory or onFragmentStop can cancel it.
        addDisposable(observer)
    }

    override fun dispatchEvent(key: String, vararg args: Any?) {
        super.dispatchEvent(key, *args)
        if (key == liveDataKey) {
            // args[0] is the posted list. The safe cast turns any other type into null, which
            // showStocks treats as empty.
            view.showStocks(args[0] as? List<HotStock>)
        }
    }

    override fun onFragmentStop(source: LifecycleOwner?) {
        super.onFragmentStop(source)
        // Pending loads are cancelled on stop; the next onBeforeShow starts a fresh load.
        clearDisposables()
    }
}
