/*
 * Returns the suggest reply as a raw ResponseBody for the caller to decode; these requests carry
 * the common headers and sign but no token.
 */
package com.brisazo.elderwand.httpprovider;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SinaSuggestService {



    /**
     * 搜索建议
     */
    @GET("suggest/")

    Flowable<ResponseBody> searchSuggest(@Query("type") int type, @Query("name") String name, @Query("key") String key);

}
