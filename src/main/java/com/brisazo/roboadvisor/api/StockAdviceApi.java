/*
 * Declares the Retrofit endpoints of the stock advice service, each returning an RxJava Flowable
 * that emits the response parsed into a Result wrapper. Request bodies are untyped maps, so the
 * keys sent depend entirely on the caller.
 */
package com.brisazo.roboadvisor.api;

import com.brisazo.roboadvisor.data.AnswerData;
import com.brisazo.roboadvisor.data.AnswerNews;
import com.brisazo.roboadvisor.data.GuideConfig;
import com.brisazo.roboadvisor.data.QueryAnswerConfigData;
import com.brisazo.roboadvisor.data.Result;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StockAdviceApi {

    @GET("api/stock/advice/guideOne")
    Flowable<Result<GuideConfig>> getGuide();

    @POST("api/stock/advice/chatAnswer")
    Flowable<Result<AnswerData>> chatAnswer(@Body Map body);

    @POST("api/stock/advice/queryAnswerConfigs")
    Flowable<Result<QueryAnswerConfigData>> queryAnswerConfigs(@Body Map body);

    @POST("api/stock/advice/feedBack")
    Flowable<Result<String>> submitFeedback(@Body Map body);

    /**
     * Page size is fixed at 20 in the path, and Retrofit appends market, code and page as further
     * query parameters.
     */
    @GET("api/stock/info/getNews?size=20")
    Flowable<Result<List<AnswerNews.Data>>> getNews(@Query("market") String market, @Query("code") String code, @Query("page") int page);
}
