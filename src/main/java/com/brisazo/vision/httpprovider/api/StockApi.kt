/*
 * A single suspend search endpoint: the keyword goes into the query string, and the matches come
 * back wrapped in Result.
 */
package com.brisazo.vision.httpprovider.api

import com.brisazo.data.Result
import com.brisazo.data.tag.SearchStockTags
import retrofit2.http.GET
import retrofit2.http.Query

interface StockApi {

    @GET("api/stock/searchStockSectorByKeyword")
    suspend fun searchStockSectorByKeyword(@Query("keyword")keyword: String): Result<SearchStockTags>
}
