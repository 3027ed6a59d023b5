/*
 * Loads the stock groups for the suggestion view and runs keyword searches, publishing the results
 * through three live data fields that observers read. Each call launches a coroutine in
 * viewModelScope and goes through withApi. A null result is dropped silently, while a failed
 * search result is posted to searchError. A new search cancels the one still running, so only the
 * latest key can publish.
 */
package com.belromex.simulated.trading.search

import androidx.lifecycle.viewModelScope
import com.belromex.mvvmframework.LifecycleViewModel
import com.belromex.simulated.trading.api.TradeApiProvider
import com.belromex.simulated.trading.coroutine.isIndexCode
import com.belromex.simulated.trading.coroutine.withApi
import com.belromex.simulated.trading.data.ChooseStockData
import com.belromex.simulated.trading.data.Result
import com.brisazo.elderwand.httpprovider.data.SearchData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StockSearchViewModel : LifecycleViewModel() {
    val getChooseStocks by lazyLiveData<List<ChooseStockData>>()
    val searchError by lazyLiveData<Result<*>>()
    /**
     * Holds the running search so that the next search call can cancel it.
     */
    private var searchJob: Job? = null

    val searchData by lazyLiveData<List<SearchData.AStock>>()

    fun loadChooseStocks() {
        viewModelScope.launch {
            val result = withApi { TradeApiProvider.stockApi.getChooseStock() }
            // Failures here are not reported, so only a successful result updates getChooseStocks.
            if (result?.isSuccess == true) {
                getChooseStocks.value = result.data
            }
        }
    }

    fun search(key: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val result = withApi { TradeApiProvider.stockApi.searchStock(key) }
            if (result?.isSuccess == true) {
                // Drops every entry that isIndexCode reports as an index for its market and code.
                // The filtered list also replaces result.data.
                result.data = result.data?.filter { !isIndexCode(it.market, it.code) }
                searchData.value = result.data

            } else if (result != null) {
                searchError.value = result
            }
        }
    }
}
