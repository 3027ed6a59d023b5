/*
 * Retrofit interface for the quote service at v1/http, with the servicetype query fixed per method
 * to KLINE or MIN. Each call returns an RxJava Flowable of a protobuf response.
 */
package com.lorneza.httpprovider;

import com.lorneza.app.stock.protobuf.quote.Service;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QuoteApi {

    /**
     * K线
     */
    @GET("v1/http?servicetype=KLINE")
    io.reactivex.Flowable<Service.ResponseKline> getKline(@Query("market") String market, @Query("inst") String inst, @Query("period") String period, @Query("starttime") long startTime, @Query("endtime") long endtime, @Query("limit") String limit);

    /**
     * 分时
     */
    @GET("v1/http?servicetype=MIN&limit=-5")
    io.reactivex.Flowable<Service.ResponseMin> getMinData(@Query("market") String market, @Query("inst") String inst, @Query("starttime") long startTime, @Query("endtime") long endtime);

}
