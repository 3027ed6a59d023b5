package com.brisazo.elderwand.httpprovider;

import g.b.f_2;

import j.g0;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Returns the raw response body, since the reply is not parsed through the converter.
 */
public interface SinaSuggestService {



    /**
     * 搜索建议
     */
    @GET("suggest/")

    f_2<g0> searchSuggest(@Query("type") int type, @Query("name") String name, @Query("key") String key);

}
