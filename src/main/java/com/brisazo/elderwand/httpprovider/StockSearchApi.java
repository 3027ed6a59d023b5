/*
 * Declares one form-encoded POST that carries token and keyword as body fields and emits a
 * SearchResult not wrapped in Result.
 */
package com.brisazo.elderwand.httpprovider;

import com.brisazo.elderwand.httpprovider.data.SearchResult;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StockSearchApi {
    @FormUrlEncoded
    @POST("quotes/stock/search")
    Flowable<SearchResult> search(@Field("token") String token, @Field("keyword") String keyword);
}
