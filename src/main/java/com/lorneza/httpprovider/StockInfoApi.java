/*
 * Retrofit interface that posts token and symbol as form fields to quotes/stock/get_info and
 * returns FdResult-wrapped stock info as a Flowable.
 */
package com.lorneza.httpprovider;

import com.lorneza.data.result.FdResult;
import com.lorneza.data.result.StockInfoResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StockInfoApi {

    @FormUrlEncoded
    @POST("quotes/stock/get_info")
    io.reactivex.Flowable<FdResult<StockInfoResult>> getStockInfo(@Field("token") String token, @Field("symbol") String symbol);
}
