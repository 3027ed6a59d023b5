/*
 * Retrofit definition for trade details: limit=50 is fixed, and Retrofit leaves out any of symbol,
 * minValue or maxValue passed as null.
 */
package com.belromex.stock.chart.api;

import com.belromex.stock.chart.model.Result;
import com.belromex.stock.chart.model.TradeDetailResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TransactionService {

    @GET("transaction?limit=50")
    io.reactivex.Flowable<Result<TradeDetailResult>> getTradeDetails(@Query("symbol") String symbol, @Query("minValue") String minValue, @Query("maxValue") String maxValue);

}
