/*
 * Declares the Retrofit endpoints of a group chat room and how each request is encoded. Reads are
 * GET queries and writes are form-encoded POSTs. Every call returns an RxJava Single, so no
 * request is sent until it is subscribed.
 */
package com.brisazo.vision.httpprovider.api

import com.brisazo.data.GroupChatResult
import com.brisazo.data.JinDaShiResult
import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.data.groupchat.GroupChatLogin
import com.brisazo.data.groupchat.GroupChatNotice
import com.brisazo.data.groupchat.GroupChatReport

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GroupChatApi {

    @GET("live-api/room/login")
    fun roomLogin(@Query("sourceId") sourceId: String, @Query("ukey") ukey: String): Single<GroupChatResult<GroupChatLogin>>

    /**
     * Kotlin defaults apply only on the caller's side, so Retrofit sends pageSize 20 unless
     * another value is passed. It leaves null query values out of the URL, so a first call without
     * isTeacher or lastId sends only sessionId and pageSize.
     */
    @GET("live-api/room/queryMsg")
    fun getRoomMessage(@Query("sessionId") sessionId: String, @Query("pageSize") pageSize: Int = 20,
                       @Query("isTeacher") isTeacher: String? = null, @Query("lastId") lastId: String? = null): Single<GroupChatResult<ArrayList<GroupChatHistory>>>

    @FormUrlEncoded
    @POST("live-api/teacherTalk/deleteMsgById")
    fun deleteRoomMessage(@Field("id") id: Int, @Field("userId") userId: String, @Field("belong") belong: Int, @Field("status") status: Int, @Field("sign") sign: String): Single<GroupChatResult<Any>>

    @GET("live-api/room/cleanUnreadNum")
    fun clearUnreadCount(@Query("roomId") roomId: String, @Query("userId") userId: String): Single<GroupChatResult<Any>>

    /**
     * Retrofit drops null form fields, so atCustomerId, voiceLength, textFormat and atUserIds are
     * sent only when given. isSlip is sent as 0 unless set. Unlike the other calls here, the reply
     * is wrapped in JinDaShiResult.
     */
    @FormUrlEncoded
    @POST("live-api/room/commonSend")
    fun sendGroupChat(@Field("userId") userId: String, @Field("sourceId") sourceId: Int, @Field("msgType") msgType: Int,
                      @Field("content") content: String, @Field("atCustomerId") atCustomerId: Int? = null, @Field("isSlip") isSlip: Int = 0,
                      @Field("voiceLength") voiceLength: String?, @Field("textFormat") textFormat: String? = null, @Field("atUserIds") atUserIds: String? = null): Single<JinDaShiResult<GroupChatHistory>>

    @GET("live-api/room/noticeList")
    fun getRoomNoticeList(@Query("sessionId") sessionId: String, @Query("pageSize") pageSize: Int = 20, @Query("lastId") lastId: String? = null): Single<GroupChatResult<List<GroupChatNotice>>>

    @GET("live-api/room/reportList")
    fun getRoomReportList(@Query("sessionId") sessionId: String, @Query("pageSize") pageSize: Int = 20, @Query("lastId") lastId: String? = null): Single<GroupChatResult<List<GroupChatReport>>>
}
