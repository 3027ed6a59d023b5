/*
 * Declares six Retrofit GET calls that all wrap their data in Result, mixing v1, v2 and fetch path
 * prefixes under one base URL.
 */
package com.brisazo.elderwand.httpprovider;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.httpprovider.data.ChoiceMainSubject;
import com.brisazo.elderwand.httpprovider.data.FundDetailInfo;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.httpprovider.data.SearchData;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StockDetailApi {
    @GET("v1/subjects")
    Flowable<Result<List<ChoiceMainSubject>>> getSubjects(@Query("platformId") int platformId);

    /**
     * The three fetch calls send the stock code under the symbol key; the first two decode a
     * single FundDetailInfo and getDay5Info decodes a list.
     */
    @GET("fetch/sina/getLv2AdayInfo")
    Flowable<Result<FundDetailInfo>> getAdayInfo(@Query("symbol") String code);

    @GET("fetch/sina/getLv2AdayMin")
    Flowable<Result<FundDetailInfo>> getAdayMinDetail(@Query("symbol") String code);

    @GET("fetch/sina/getLv2Day5Info")
    Flowable<Result<List<FundDetailInfo>>> getDay5Info(@Query("symbol") String code);

    @GET("v2/quotes/stock/search")
    Flowable<Result<SearchData>> searchStock(@Query("keyword") String keyword);

    /**
     * Emits Stock objects from the separate com.lorneza.data package rather than a type from this
     * module's data package.
     */
    @GET("v1/stocks/recommended")
    Flowable<Result<List<Stock>>> getRecommendedStocks(@Query("market") String market);
}
