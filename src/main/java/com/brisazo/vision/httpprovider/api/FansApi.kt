package com.brisazo.vision.httpprovider.api

import com.brisazo.data.FansLevelProgress
import com.brisazo.data.FansPoint
import com.brisazo.data.PagerListResult
import com.brisazo.data.Result
import com.brisazo.data.live.LiveUserRank
import com.brisazo.data.user.MyFansClubData
import com.brisazo.data.user.User
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Fan club and gift ranking endpoints; all return lazy w streams.
 */
interface FansApi {

    /**
     * Both userId and authorUid are required query values.
     */
    @GET("api/inner/fansClub/getProgressBar")
    fun getFansProgressBar(
        @Query("userId") userId: String,
        @Query("authorUid") authorUid: String): Single<Result<FansLevelProgress>>

    @GET("api/inner/fansClub/fansLevelUpInfo")
    fun getFansLevelUpInfo(
        @Query("userId") userId: String,
        @Query("authorUid") authorUid: String): Single<Result<String>>

    @GET("api/v1/app/fans/get/fans/byUserId")
    fun getMyFansClubs(): Single<Result<List<MyFansClubData>>>

    /**
     * page and limit have no defaults, so every caller picks the page size.
     */
    @GET("api/v1/app/fans/get/fans/getPointDetail")
    fun getFansPointDetail(
        @Query("authorUid") authorUid: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Single<Result<PagerListResult<FansPoint>>>

    /**
     * roomId is sent as the query key id.
     */
    @GET("api/v1/app/rank/get/room/giftTops")
    fun getRoomGiftTops(
        @Query("id") roomId: String,
        @Query("type") type: String
    ): Single<Result<List<User>>>

    /**
     * Same query as getRoomGiftTops but returns a LiveUserRank.
     */
    @GET("api/v1/app/rank/get/room/gift")
    fun getRoomGiftRank(
        @Query("id") roomId: String,
        @Query("type") type: String
    ): Single<Result<LiveUserRank>>
}
