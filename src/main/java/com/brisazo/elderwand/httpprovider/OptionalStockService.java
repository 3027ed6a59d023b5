/*
 * Fetches and syncs the user's watchlist against the BRISAZO_OPTIONAL_SERVICE base that
 * ServiceProvider uses.
 */
package com.brisazo.elderwand.httpprovider;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.httpprovider.data.Result;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 自选列表拉取与同步服务
 */

public interface OptionalStockService {

    @GET("v1/fetch/user/optional")
    Flowable<Result<List<Stock>>> getOptionalStocks();

    /**
     * The raw Map body goes through whatever converter the Retrofit instance has, and the raw
     * Result type gives the reply no typed payload.
     */
    @POST("v1/sync/user/optional")
    Flowable<Result> syncOptionalStocks(@Body Map params);
}
