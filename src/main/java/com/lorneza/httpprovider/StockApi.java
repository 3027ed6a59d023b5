/*
 * Retrofit interface for stock data endpoints that return FdResult-wrapped payloads as RxJava
 * Flowables. Detail and market home are form-encoded POSTs that carry a token, while fundamentals
 * is a GET with query parameters only.
 */
package com.lorneza.httpprovider;

import com.lorneza.data.StockDetail;
import com.lorneza.data.result.FdResult;
import com.lorneza.data.result.FundamentalResult;
import com.lorneza.data.result.MarketHomeResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StockApi {

    /**
     * 股票详情页
     * 参数：token、symbol、exchange
     */
    @FormUrlEncoded
    @POST("quotes/stock/detail")
    io.reactivex.Flowable<FdResult<StockDetail>> getStockDetail(@Field("token") String token, @Field("symbol") String symbol, @Field("exchange") String exchange);

    /**
     * quotes/stock/fundamental
     * params: symbol、market
     */
    @GET("quotes/stock/fundamental")
    io.reactivex.Flowable<FdResult<FundamentalResult>> getFundamental(@Query("market") String market, @Query("symbol") String symbol);

    /**
     * Sends only token and exchange as form fields and returns the market home payload for that
     * exchange.
     */
    @FormUrlEncoded
    @POST("quotes/market/home")
    io.reactivex.Flowable<FdResult<MarketHomeResult>> getMarketHome(@Field("token") String token, @Field("exchange") String exchange);

}
