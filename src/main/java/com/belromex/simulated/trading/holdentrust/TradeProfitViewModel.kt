/*
 * Loads a paged list of stock profit records and a profit chart series from the trading API, and
 * publishes them through named LiveData. A first-page load and a load-more request report results
 * and errors on separate LiveData, so the view can tell them apart. Each loader cancels its
 * previous job before launching a new one in viewModelScope.
 */
package com.belromex.simulated.trading.holdentrust

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belromex.mvvmframework.LifecycleViewModel
import com.belromex.simulated.trading.api.TradeApiProvider
import com.belromex.simulated.trading.coroutine.withApi
import com.belromex.simulated.trading.data.Result
import com.belromex.simulated.trading.data.StockProfitData
import com.belromex.simulated.trading.data.StockProfitListData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TradeProfitViewModel: LifecycleViewModel() {
    // page requested next; moves forward after each successful load
    private var pageIndex = 1

    fun getError(): MutableLiveData<Result<*>> {
        return getLiveData("error")
    }

    fun getProfitMoreError(): MutableLiveData<Result<*>> {
        return getLiveData("profitMoreError")
    }

    fun getProfitMoreList(): MutableLiveData<List<StockProfitData>> {
        return getLiveData("profitMoreList")
    }

    fun getProfitChart(): MutableLiveData<List<StockProfitData>> {
        return getLiveData("profitChart")
    }

    fun getProfitList(): MutableLiveData<List<StockProfitData>> {
        return getLiveData("profitList")
    }

    private var profitListJob : Job? = null
    private var profitChartJob : Job? = null
    fun loadProfitList(isLoadMore: Boolean = false) {
        // A fresh load starts again from page 1, while load-more keeps the page where the last
        // success left it; after pages 1 and 2 load, pageIndex is 3.
        if (!isLoadMore) pageIndex = 1
        profitListJob?.cancel()
        profitListJob = viewModelScope.launch {
            val result = withApi {
                // Asks for 20 records per page.
                TradeApiProvider.tradingApi.getStockProfitList(pageIndex, 20)
            }
            // When withApi returns null, the job ends without updating any LiveData.
            if (result == null) return@launch
            if (result.isSuccess) {
                // The counter advances only on success, so a failed load-more retries the same
                // page next time.
                pageIndex++
                if (isLoadMore) {
                    getProfitMoreList().value = result.data?.list
                } else {
                    getProfitList().value = result.data?.list
                }
            } else {
                if (isLoadMore) {
                    getProfitMoreError().value = result
                } else {
                    getError().value = result
                }
            }
        }
    }

    fun loadProfitChart() {
        profitChartJob?.cancel()
        profitChartJob = viewModelScope.launch {
            val result = withApi {
                TradeApiProvider.tradingApi.getProfitChart()
            }
            if (result == null) return@launch
            if (result.isSuccess) {
                getProfitChart().value = result.data
            } else {
                // On failure the chart is cleared with an empty list, and no error LiveData is
                // posted.
                getProfitChart().value = listOf()
            }
        }
    }
}
