/*
 * Loads the fund screen's capital detail and profit card together, then keeps the capital detail
 * fresh by polling. loadOnVisible, also reached through onVisible, requests both in parallel and
 * publishes either the pair or an error message. After a success it waits one poll interval and
 * only then starts the timer loop. That loop writes each capital result into capitalDetailLiveData
 * and retries after a growing delay when it fails. Each start replaces the previous job, and
 * cancelJobs stops both.
 */
package com.belromex.simulated.trading.fund

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belromex.mvvmframework.LifecycleViewModel
import com.belromex.simulated.trading.api.TradeApiProvider
import com.belromex.simulated.trading.coroutine.createExceptionHandler
import com.belromex.simulated.trading.coroutine.withApi
import com.belromex.simulated.trading.data.CapitalDetail
import com.belromex.simulated.trading.data.ProfitCard
import com.belromex.simulated.trading.data.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch

class FundViewModel : LifecycleViewModel() {

    val capitalDetailLiveData: MutableLiveData<CapitalDetail?> by sharedViewModel()
    val errorLiveData: MutableLiveData<String> by sharedViewModel()
    val initialLiveData: MutableLiveData<Pair<CapitalDetail?, ProfitCard?>> by sharedViewModel()

    private val pollInterval = 3000L
    private val maxPollInterval = 30000L
    private var timerJob: Job? = null
    private var visibleJob: Job? = null

    private fun loadDataWithTimer() {
        // Cancelling first means a restart never leaves two polling loops running.
        timerJob?.cancel()
        timerJob = flow {
            while (true) {
                // The first emission happens at once. The loop only ends through cancellation or
                // an exception, which retryWhen below catches.
                emit(TradeApiProvider.tradingApi.getCapitalDetail())
                delay(pollInterval)
            }
        }.flowOn(Dispatchers.IO)
            .retryWhen { _, attempt ->
                val delayInterval = (attempt + 1) * pollInterval
                // The backoff grows with each attempt: attempt 0 waits 3000 ms, attempt 2 waits
                // 9000 ms, and from attempt 9 on it stays capped at 30000 ms. Returning true
                // retries without limit.
                delay(delayInterval.coerceAtMost(maxPollInterval))
                true
            }
            .onEach { result -> capitalDetailLiveData.value = result.data }
            .launchIn(viewModelScope)
    }

    /**
     * 只加载 2 个首屏接口。
     */
    fun loadOnVisible() {
        visibleJob?.cancel()
        visibleJob = viewModelScope.launch(createExceptionHandler()) {
            // A null result here ends the launch without touching any LiveData.
            val result = withApi(true) {
                val capitalDeferred = async {
                    TradeApiProvider.tradingApi.getCapitalDetail()
                }
                val profitDeferred = async {
                    TradeApiProvider.tradingApi.getProfitCard()
                }
                val capitalResult = capitalDeferred.await()
                val profitResult = profitDeferred.await()

                // A capital failure takes precedence, so its code and message are reported even if
                // the profit call also failed. Both data values are kept either way.
                val code: Int
                val message: String?
                if (!capitalResult.isSuccess) {
                    code = capitalResult.code
                    message = capitalResult.message
                } else if (!profitResult.isSuccess) {
                    code = profitResult.code
                    message = profitResult.message
                } else {
                    code = 0
                    message = null
                }
                val data: Pair<CapitalDetail?, ProfitCard?> = Pair(capitalResult.data, profitResult.data)
                Result<Pair<CapitalDetail?, ProfitCard?>>().apply {
                    this.code = code
                    this.message = message
                    this.data = data
                }
            } ?: return@launch

            if (!result.isSuccess) {
                errorLiveData.value = result.message
                return@launch
            }
            initialLiveData.value = result.data
            // Waiting here keeps the loop's immediate first request from repeating the capital
            // fetch just made.
            delay(pollInterval)
            loadDataWithTimer()
        }
    }

    fun onVisible() {
        loadOnVisible()
    }

    /**
     * Without this call, polling lasts until viewModelScope itself is cancelled.
     */
    fun cancelJobs() {
        visibleJob?.cancel()
        timerJob?.cancel()
    }
}
