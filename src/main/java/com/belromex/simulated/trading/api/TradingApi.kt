/*
 * Declares the trading account endpoints as a Retrofit interface, with paths relative to the base
 * URL of the service that builds it. Most calls are suspend functions returning a Result wrapper,
 * while cancelOrder and getOrderListRx return RxJava Singles that do nothing until subscribed.
 */
package com.belromex.simulated.trading.api

import com.belromex.simulated.trading.data.CapitalDetail
import com.belromex.simulated.trading.data.EntrustInfo
import com.belromex.simulated.trading.data.GameInfo
import com.belromex.simulated.trading.data.PlaceOrderParam
import com.belromex.simulated.trading.data.ProfitCard
import com.belromex.simulated.trading.data.Result
import com.belromex.simulated.trading.data.StockProfitData
import com.belromex.simulated.trading.data.StockProfitListData
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The simulated trading account server: funds and holdings, orders, entrusts and profit.
 */
interface TradingApi {

    @GET("capital/detail")
    suspend fun getCapitalDetail(): Result<CapitalDetail>

    @GET("profit/card")
    suspend fun getProfitCard(): Result<ProfitCard>

    @GET("game/info")
    suspend fun getGameInfo(): Result<GameInfo>

    @POST("order/place")
    suspend fun placeOrder(@Body param: PlaceOrderParam): Result<Any>

    /**
     * The body is a string map serialized by the service's converter, so its keys become the
     * request fields.
     */
    @POST("order/cancel")
    fun cancelOrder(@Body params: Map<String, String>): Single<Result<Any>>

    @GET("order/list")
    fun getOrderListRx(): Single<Result<EntrustInfo>>

    @GET("profit/stock/list")
    suspend fun getStockProfitList(@Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int): Result<StockProfitListData>

    @GET("profit/chart")
    suspend fun getProfitChart(): Result<List<StockProfitData>>
}
