package com.brisazo.vision.httpprovider.api

import com.brisazo.data.Result
import com.brisazo.data.live.LiveLinkData
import com.brisazo.data.live.NComment
import com.brisazo.data.live.PwdLiveCheckResult
import com.brisazo.data.video.LiveCommentParam
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Live room endpoints returning lazy w streams.
 */
interface LiveApi {

    /**
     * The anchorUid argument is sent as roomId.
     */
    @GET("api/live/room/queryConnection")
    fun queryConnection(@Query("roomId") anchorUid: Int): Single<Result<List<LiveLinkData>>>

    @POST("api/live/comment/create")
    fun createLiveComment(@Body param: LiveCommentParam): Single<Result<NComment>>

    /**
     * Every map entry becomes its own query parameter.
     */
    @GET("api/live/service/vertifyPaidLivePwd")
    fun verifyPaidLivePwd(@QueryMap params: HashMap<String, Any>): Single<Result<PwdLiveCheckResult>>
}
