/*
 * Retrofit interface for the same v1/http quote endpoint as QuoteApi, except that getKline takes
 * servicetype as a parameter instead of fixing it. getMinData still fixes servicetype=MIN and
 * limit=-5 in the path.
 */
package com.lorneza.httpprovider;

import com.lorneza.app.stock.protobuf.quote.Service;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Callers pass KLINE as the service argument for klines, as in the sample URL below.
 */
public interface ServiceQuoteApi {

    /**
     * K线
     * /v1/http?servicetype=KLINE&market=sh&inst=600008&period=PERIOD_1DAY&starttime=0&endtime=20202318&limit=10
     */
    @GET("v1/http")
    io.reactivex.Flowable<Service.ResponseKline> getKline(@Query("servicetype") String service, @Query("market") String market, @Query("inst") String inst, @Query("period") String period, @Query("starttime") long startTime, @Query("endtime") long endtime, @Query("limit") String limit);


    /**
     * 获取分时 市场 合约 开始时间 结束时间
     * /v1/http?servicetype=MIN&market=ahz&inst=000001&starttime=1667473620000&endtime=1667901000000&limit=-5
     */
    @GET("v1/http?servicetype=MIN&limit=-5")
    io.reactivex.Flowable<Service.ResponseMin> getMinData(@Query("market") String market, @Query("inst") String inst, @Query("starttime") long startTime, @Query("endtime") long endtime);

}
