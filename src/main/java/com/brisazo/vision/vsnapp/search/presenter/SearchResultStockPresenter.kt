package com.brisazo.vision.vsnapp.search.presenter

import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.SearchData
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.vision.vsnapp.ktx.convertToVisionStock
import com.brisazo.vision.vsnapp.ktx.convertToVisionStock
import com.brisazo.vision.vsnapp.search.view.StockListView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Presenter for the stock search list; merges four result groups into one list.
 */
class SearchResultStockPresenter(view: StockListView) : LazyFragmentPresenter<StockListView>(view) {
    companion object {
        const val EVENT_KEY_NORMAL = "normal_data"
    }

    private var disposable: Disposable? = null

    /**
     * First entry per marketCode wins; later duplicates are skipped, so call order sets priority.
     */
    private fun addSearchStocks(map: MutableMap<String, VisionStock>, list: List<SearchData.AStock>?) {
        list?.forEach {
            val data = SearchData.toStock(it).convertToVisionStock()
            if (!map.containsKey(data.marketCode)) {
                map[data.marketCode] = data
            }
        }
    }

    private fun addStocks(map: MutableMap<String, VisionStock>, list: List<Stock>?) {
        list?.forEach {
            val data = it.convertToVisionStock()
            if (!map.containsKey(data.getMarketCode())) {
                map[data.getMarketCode()] = data
            }
        }
    }

    /**
     * 解除订阅
     */
    private fun disposeRequest() {
        disposable?.dispose()
        disposable = null
    }

    /**
     * Group order is aStock, tdStock, pStock, gStock; a stock found in aStock and gStock keeps the
     * aStock version. The map keeps first-insertion order of its keys.
     */
    private fun buildStockList(data: SearchData): List<VisionStock> {
        val map = mutableMapOf<String, VisionStock>()
        addSearchStocks(map, data.aStock)
        addSearchStocks(map, data.tdStock)
        addStocks(map, data.pStock)
        addStocks(map, data.gStock)
        return map.values.toList()
    }

    fun search(keyword: String, showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }

        // Drops any earlier search so an older keyword's result cannot overwrite a newer one.
        disposeRequest()

        disposable = ServiceProvider.getXltgStockService()
                .searchStock(keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSubscriber<Result<SearchData>>() {
                    override fun onApiError(exception: ApiException?) {
                        super.onApiError(exception)
                        // Only API errors hide the loading state here; a success hides nothing in
                        // this class.
                        view.hideLoading()
                    }

                    override fun onNext(t: Result<SearchData>) {
                        // t.data goes straight to buildStockList, which needs non-null SearchData.
                        val list = buildStockList(t.data)
                        postEvent(EVENT_KEY_NORMAL, list)
                    }
                })
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            EVENT_KEY_NORMAL -> {
                view.setStocks(data[0] as? List<VisionStock>)
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // No search result is delivered after the fragment stops.
        disposeRequest()
    }
}
