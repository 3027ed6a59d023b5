/*
 * Declares Retrofit endpoints for lotteries and event trends. Four return RxJava Singles, which
 * send the request only when subscribed. getInfoFlowOfEventTrend is a suspend function: it must be
 * called from a coroutine and returns the decoded Result directly.
 */
package com.brisazo.vision.httpprovider.api

import com.brisazo.data.Result
import com.brisazo.data.live.HbTaskData
import com.brisazo.data.live.LuckyDrawData
import com.brisazo.data.square.EventTrend
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ActivityApi {

    /**
     * The roomId argument fills the {authorUid} path segment. A null lotteryId leaves the id query
     * parameter out of the URL.
     */
    @GET("api/activities/lottery/getValidLotteryV2/{authorUid}")
    fun getValidLottery(
        @Path("authorUid") roomId: String,
        @Query("id") lotteryId: Int?): Single<Result<HbTaskData>>

    @GET("api/activities/lottery/searchUserLottery/{activityId}")
    fun searchUserLottery(@Path("activityId") activityId: Int): Single<Result<LuckyDrawData>>

    @POST("api/activities/lottery/lotteryOfUser")
    fun lotteryOfUser(@Body params: HashMap<String, Any>): Single<Result<Any>>

    @POST("api/activities/lottery/like/{activityId}")
    fun likeActivity(
        @Path("activityId") activityId: Int,
        @Body params: HashMap<String, Any>): Single<Result<Any>>

    /**
     * Kotlin callers that omit the paging arguments get page 1 with 10 items; eventTrendId fills
     * the path segment.
     */
    @GET("api/activities/eventTrace/detail/flow/{eventTrendId}")
    suspend fun getInfoFlowOfEventTrend(
        @Path("eventTrendId") eventTrendId: Int,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 10
    ): Result<EventTrend>
}
