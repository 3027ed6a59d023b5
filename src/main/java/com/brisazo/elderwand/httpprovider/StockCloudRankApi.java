/*
 * Declares two Retrofit POST calls for plate ranking; all their parameters travel as capitalized
 * query keys, so the request body is empty.
 */
package com.brisazo.elderwand.httpprovider;

import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.httpprovider.data.StockCloudPlateDetailRankModel;
import com.brisazo.elderwand.httpprovider.data.StockCloudPlateRankModel;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StockCloudRankApi {
    /**
     * QryTm and Lmt are shared with getPlateRank, and only the first key differs: PlateEi here
     * versus PlateType there.
     */
    @POST("v1/curhq/QueryStockCloudInPlateRank")
    Flowable<Result<List<StockCloudPlateDetailRankModel>>> getPlateDetailRank(@Query("PlateEi") int plateEi, @Query("QryTm") int time, @Query("Lmt") int limit);

    @POST("v1/curhq/QueryStockCloudPlateRank")
    Flowable<Result<List<StockCloudPlateRankModel>>> getPlateRank(@Query("PlateType") int plateType, @Query("QryTm") int time, @Query("Lmt") int limit);
}
