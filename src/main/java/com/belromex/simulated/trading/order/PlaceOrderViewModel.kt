/*
 * Backs a place-order screen: it loads capital detail together with game info, places orders, and
 * keeps a stock quote subscription and a capital-detail polling loop running. Results reach the UI
 * through four LiveData values fetched by key from the base class, and failures are posted as
 * messages to getErrorLiveData. A successful loadCapitalDetail schedules the polling flow after a
 * 3-second pause. loopJob holds whichever of the pause or the flow is current, so any new start
 * cancels the old one. startLoop and stopLoop toggle loopActive, which setStock reads to decide
 * whether a newly chosen stock is subscribed at once; stopLoop also cancels the polling job.
 */
package com.belromex.simulated.trading.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorneza.data.Stock
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.belromex.mvvmframework.LifecycleViewModel
import com.belromex.simulated.trading.api.TradeApiProvider
import com.belromex.simulated.trading.coroutine.createExceptionHandler
import com.belromex.simulated.trading.coroutine.withApi
import com.belromex.simulated.trading.data.CapitalDetail
import com.belromex.simulated.trading.data.GameInfo
import com.belromex.simulated.trading.data.PlaceOrderParam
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

class PlaceOrderViewModel : LifecycleViewModel() {

    /**
     * Last stock passed to setStock, kept so startLoop can subscribe it again after stopLoop.
     */
    private var stock: Stock? = null
    private var quoteSubscription: SubscriptionGroup? = null
    private var loopJob: Job? = null
    /**
     * True between startLoop and stopLoop, and read only by setStock.
     */
    private var loopActive = false

    private val minIntervalMillis = 3_000L
    /**
     * Upper bound on the wait between retries in loadDataWithTimer.
     */
    private val maxIntervalMillis = 30_000L

    val getErrorLiveData: MutableLiveData<String>
        get() = getLiveData<String>("getErrorLiveData")
    val capitalDetailLiveData: MutableLiveData<Pair<CapitalDetail?, GameInfo?>>
        get() = getLiveData<Pair<CapitalDetail?, GameInfo?>>("getCapitalDetailLiveData")
    val placeOrderLiveData: MutableLiveData<Boolean>
        get() = getLiveData<Boolean>("placeOrderLiveData")
    val loopCapitalDetailLiveData: MutableLiveData<CapitalDetail?>
        get() = getLiveData<CapitalDetail?>("loopCapitalDetailLiveData")

    /**
     * Polls capital detail every 3 s on the IO dispatcher and posts its data on the main thread.
     * After an error the flow restarts after a growing wait: attempt 0 waits 3000 ms, attempt 3
     * waits 12000 ms, and attempt 9 and beyond wait 30000 ms.
     */
    private fun loadDataWithTimer() {
        // Cancel any earlier loop so that only one poller writes loopCapitalDetailLiveData.
        loopJob?.cancel()
        loopJob = flow {
            while (true) {
                emit(TradeApiProvider.tradingApi.getCapitalDetail())
                delay(minIntervalMillis)
            }
        }.flowOn(Dispatchers.IO)
            .retryWhen { _, attempt ->
                // 按重试次数线性增加等待时间，上限为 maxIntervalMillis，并一直重试
                delay((minIntervalMillis * (attempt + 1)).coerceAtMost(maxIntervalMillis))
                true
            }
            .onEach { result ->
                loopCapitalDetailLiveData.value = result.data
            }
            .launchIn(viewModelScope)
    }

    private fun subscribeQuote(stock: Stock?) {
        // Drop the previous stock's subscription before subscribing; a null stock leaves no
        // subscription active.
        quoteSubscription?.cancelAll()
        stock?.let {
            quoteSubscription = StockRequests.subscribeStock(it)
        }
    }

    fun loadCapitalDetail() {
        viewModelScope.launch(createExceptionHandler()) {
            val capitalDetailResult = withApi {
                val capitalAsync = async { TradeApiProvider.tradingApi.getCapitalDetail() }
                val gameInfoAsync = async { TradeApiProvider.tradingApi.getGameInfo() }

                // Both requests run concurrently; code and message come from the capital call
                // only, so game info contributes just its data to the pair.
                val capitalResult = capitalAsync.await()
                val gameResult = gameInfoAsync.await()
                Result<Pair<CapitalDetail?,GameInfo?>>().apply {
                    this.code = capitalResult.code
                    this.message = capitalResult.message
                    this.data = Pair(capitalResult.data,gameResult.data)
                }
            }

            capitalDetailResult?.let {
                when (it.isSuccess) {
                    true -> {
                        capitalDetailLiveData.value = it.data
                        // Start polling one interval later, since this call has just delivered
                        // fresh data.
                        loopJob?.cancel()
                        loopJob = viewModelScope.launch {
                            delay(minIntervalMillis)
                            loadDataWithTimer()
                        }
                    }

                    else -> {
                        getErrorLiveData.value = it.message
                    }
                }
            }
        }
    }

    fun stopLoop() {
        loopActive = false
        quoteSubscription?.cancelAll()
        loopJob?.cancel()
    }

    fun startLoop() {
        loopActive = true
        stock?.let { subscribeQuote(it) }
    }

    fun placeOrder(param: PlaceOrderParam) {
        viewModelScope.launch {
            val placeOrderResult = withApi {
                TradeApiProvider.tradingApi.placeOrder(param)
            }
            placeOrderResult?.let {
                when (it.isSuccess) {
                    true -> {
                        placeOrderLiveData.value = true
                    }

                    else -> {
                        getErrorLiveData.value = it.message
                    }
                }
            }
        }
    }

    fun setStock(stock: Stock?) {
        this.stock = stock
        if (loopActive) {
            subscribeQuote(stock)
        }
    }
}
