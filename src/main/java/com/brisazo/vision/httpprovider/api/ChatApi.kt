/*
 * Declares Retrofit endpoints for one-to-one and group chat: pinning, message lists, unread
 * counts, member lists, member removal, remarks and muting. Each method returns an RxJava Single,
 * so its request runs only when subscribed. getGroupChat, getGroupUnread and getUserRemark declare
 * a nullable payload type, so callers must handle null data inside the Result.
 */
package com.brisazo.vision.httpprovider.api

import com.brisazo.data.NoticeChat
import com.brisazo.data.PagerListResult
import com.brisazo.data.Result
import com.brisazo.data.chat.ChatUser
import com.brisazo.data.groupchat.ChatMemberData
import com.brisazo.data.groupchat.GroupChatList
import com.brisazo.data.groupchat.GroupChatUnreadCount
import com.brisazo.data.groupchat.GroupChatUser
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {

    @GET("chat/isGroupTop")
    fun isGroupTop(
        @Query("userId") userId: String,
        @Query("groupChatId") groupChatId: Int): Single<Result<Boolean>>

    /**
     * The HashMap body keys are chosen by the caller, as in the other map-bodied calls below.
     */
    @PUT("chat/toggleGroupTop")
    fun toggleGroupTop(@Body params: HashMap<String, Any>): Single<Result<Any>>

    @GET("chat/isSessionTop")
    fun isSessionTop(@Query("withUser") withUser: String): Single<Result<Boolean>>

    @PUT("chat/toggleSessionTop")
    fun toggleSessionTop(@Body params: HashMap<String, Any>): Single<Result<Any>>

    @GET("api/app/chat/message/getGroupChat")
    fun getGroupChat(): Single<Result<GroupChatList?>>

    @GET("api/app/chat/message/getMessageGroup")
    fun getMessageGroup(): Single<Result<List<NoticeChat>>>

    /**
     * lastTimestamp and groupId may be null, and then Retrofit leaves those query parameters out;
     * limit is always sent.
     */
    @GET("api/app/chat/message/getAllMessage/v2")
    fun getAllMessages(
        @Query("limit") limit: Int,
        @Query("lastMessageAt") lastTimestamp: Long?,
        @Query("id") groupId: Int?): Single<Result<List<NoticeChat>>>

    @GET("api/message/getGroupUnRead")
    fun getGroupUnread(
        @Query("userId") userId: String): Single<Result<List<GroupChatUnreadCount>?>>

    @GET("api/app/chat/search/member/{groupChatId}")
    fun searchGroupMembers(
        @Path("groupChatId") groupChatId: Int,
        @Query("keyword") keyword: String)
            : Single<Result<PagerListResult<GroupChatUser>>>

    /**
     * pageSize is sent under the limit query name.
     */
    @GET("api/app/chat/list/member/{groupChatId}")
    fun getGroupMembers(
        @Path("groupChatId") groupChatId: Int,
        @Query("page") page: Int,
        @Query("limit") pageSize: Int): Single<Result<ChatMemberData>>

    /**
     * userId fills the path, and any other fields go in the map body.
     */
    @POST("api/app/chat/user/remove/{userId}")
    fun removeGroupUser(
        @Path("userId") userId: String,
        @Body params: HashMap<String, Any>): Single<Result<Any>>

    /**
     * The userId argument is sent as the withUser query parameter.
     */
    @GET("api/app/chat/getUserRemark")
    fun getUserRemark(@Query("withUser") userId: String): Single<Result<ChatUser?>>

    @POST("api/app/chat/toRemarkUser")
    fun toRemarkUser(@Body params: HashMap<String, Any>): Single<Result<Any>>

    @POST("api/app/chat/mute/{groupChatId}")
    fun muteGroupChat(
        @Path("groupChatId") groupChatId: Int,
        @Body params: HashMap<String, Any>): Single<Result<Any>>
}
