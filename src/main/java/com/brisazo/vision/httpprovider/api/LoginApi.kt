/*
 * Declares the account login and session endpoints. Every login route returns a Result wrapping
 * TokenData, and logout returns a Result wrapping User. Most calls are RxJava Singles.
 * anonymousLogin and refreshSession return Retrofit Calls, which the caller can execute
 * synchronously or enqueue.
 */
package com.brisazo.vision.httpprovider.api

import com.brisazo.data.Result
import com.brisazo.data.user.PwdLoginParam
import com.brisazo.data.user.TokenData
import com.brisazo.data.user.User

import io.reactivex.Single

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginApi {

    /**
     * This posts to the same endpoint as anonymousLoginRx, but as a Call. Here deviceId is
     * nullable, and a null value is left out of the form.
     */
    @FormUrlEncoded
    @POST("public/v1/anonymity/login")
    fun anonymousLogin(
        @Field("deviceId") deviceId: String?, @Field("deviceName") deviceName: String, @Field("distinctId") distinctId: String,
        @Field("cid") cid: String?): Call<Result<TokenData>>

    @FormUrlEncoded
    @POST("public/v1/anonymity/login")
    fun anonymousLoginRx(@Field("deviceId") deviceId: String, @Field("deviceName") deviceName: String,
                         @Field("distinctId") distinctId: String, @Field("cid") cid: String?): Single<Result<TokenData>>

    @FormUrlEncoded
    @POST("public/v1/oauth/login")
    fun oauthLogin(@Field("code") code: String, @Field("distinctId") distinctId: String): Single<Result<TokenData>>

    @FormUrlEncoded
    @POST("public/v4/sms/login")
    fun smsLogin(@Field("phone") phone: String,
                 @Field("verifyCode") verifyCode: String,
                 @Field("tokenId") tokenId: String,
                 @Field("distinctId") distinctId: String): Single<Result<TokenData>>

    /**
     * This completes a merge login with the merge verify code, the confirmation text and a numeric
     * scene.
     */
    @FormUrlEncoded
    @POST("public/v1/mergeUser/login")
    fun mergeUserLogin(
        @Field("mergeVerifyCode") mergeVerifyCode: String,
        @Field("confirmText") confirmText: String,
        @Field("scene") scene: Int,
        @Field("distinctId") distinctId: String
    ): Single<Result<TokenData>>

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("public/v1/logout")
    fun logout(@Field("distinctId") distinctId: String): Single<Result<User>>

    /**
     * This posts the refresh string to get new TokenData. It is a Call, so it can run outside an
     * Rx chain.
     */
    @FormUrlEncoded
    @POST("public/v1/refresh")
    fun refreshSession(@Field("refresh") refresh: String): Call<Result<TokenData>>

    @POST("public/v3/account/login")
    fun pwdLogin(@Body param: PwdLoginParam): Single<Result<TokenData>>
}
