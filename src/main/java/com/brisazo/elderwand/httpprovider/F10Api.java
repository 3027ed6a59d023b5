/*
 * Declares one Retrofit POST that sends an F10Param as the request body and emits an F10Result
 * that is not wrapped in Result.
 */
package com.brisazo.elderwand.httpprovider;

import com.brisazo.elderwand.httpprovider.data.F10Param;
import com.brisazo.elderwand.httpprovider.data.F10Result;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface F10Api {
    @POST("accumulate/f10")
    Flowable<F10Result> queryF10(@Body F10Param param);
}
