package com.belromex.simulated.trading.api

import com.belromex.simulated.trading.data.ChooseStockData
import com.belromex.simulated.trading.data.Result
import com.brisazo.elderwand.httpprovider.data.SearchData
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The stock server of simulated trading: stock search and the suggested stock groups.
 */
interface StockApi {

    @GET("stock/choose")
    suspend fun getChooseStock(): Result<List<ChooseStockData>>

    @GET("stock/search")
    suspend fun searchStock(@Query("key") key: String): Result<List<SearchData.AStock>>
}
