/*
 * Retrofit service for room and mix-session endpoints, with each path relative to the base URL
 * that the provider's domain key resolves. Every call returns an RxJava Flowable wrapping a
 * PResult envelope, so callers check isSuccess before reading data. joinMixSession sends its type,
 * size and position as form fields.
 */
package com.brisazo.push.api;

import com.brisazo.push.data.JoinMixSession;
import com.brisazo.push.data.MixSessionResult;
import com.brisazo.push.data.PResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PushApi {

    // 加入连麦队列
    @FormUrlEncoded
    @POST("room/{id}/mixSession/join")
    Flowable<PResult<JoinMixSession>> joinMixSession(@Path("id") int roomId, @Field("type") String type,
                                                @Field("width") int width, @Field("height") int height,
                                                @Field("x") int x, @Field("y") int y);

    // 离开连麦会话
    @POST("room/{id}/mixSession/leave")
    Flowable<PResult> leaveMixSession(@Path("id") int roomId);

    // 更新房间信息
    @PUT("room/{id}")
    Flowable<PResult> updateRoom(@Path("id") int roomId, @Body RequestBody jsonObject);

    /**
     * Fetches the room's session header together with its participant records.
     */
    @GET("room/{id}/mixSession")
    Flowable<PResult<MixSessionResult>> getMixSession(@Path("id") int roomId);

    /**
     * Raw PResult: data has no declared type, so callers can only rely on code and message.
     */
    @GET("room/{id}/mixSession/heartBeat")
    Flowable<PResult> heartBeat(@Path("id") int roomId);

    /**
     * Uses the same int room id path segment as the other room endpoints.
     */
    @PUT("room/{id}/close")
    Flowable<PResult> closeRoom(@Path("id") int roomId);

    /**
     * roomId is a String here, not an int, but it fills the path segment the same way.
     */
    @POST("room/{roomId}/mixSession/end")
    Flowable<PResult> endMixSession(@Path("roomId") String roomId);

}
