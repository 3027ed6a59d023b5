package com.brisazo.vision.httpprovider.api

import com.brisazo.data.PrivacyRecordData
import com.brisazo.data.Result
import com.brisazo.data.UserServiceData
import com.brisazo.data.chat.CallPhonePermission
import com.brisazo.data.user.TokenData
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every call except updateRecommendSwitch returns a w wrapper that the caller subscribes to, while
 * updateRecommendSwitch is a suspend function returning the result directly.
 */
interface GpUserApi {

    /**
     * 上传隐私协议勾选
     */
    @POST("api/inner/user/agreementRecord")
    fun saveAgreementRecord(@Body recordData: PrivacyRecordData): Single<Result<Any?>>


    @GET("api/service/userServiceStatus")
    fun getUserServiceStatus(): Single<Result<UserServiceData?>>

    /**
     * The map is serialized as the JSON body, so null values are passed through as they stand.
     */
    @POST("api/inner/user/aliyunLogin")
    fun aliyunLogin(@Body params: HashMap<String, Any?>): Single<Result<TokenData?>>

    @POST("api/user/ads/recommendSwitch")
    suspend fun updateRecommendSwitch(@Body params: HashMap<String, Any?>): Result<Any?>?

    @GET("api/inner/user/checkFollow")
    fun checkFollow(
        @Query("userId") userId: String,
        @Query("followId") followId: String
    ): Single<Result<Boolean>>

    @GET("api/wk/relationPhone")
    fun getRelationPhone(
        @Query("tgId") tgId: String,
        @Query("userId") userId: String
    ): Single<Result<CallPhonePermission>>

    /**
     * This endpoint shares its path with getPhones and is told apart only by POST versus GET.
     */
    @POST("api/wk/phone")
    fun bindPhone(@Body params: HashMap<String, Any>): Single<Result<Any?>>

    @GET("api/wk/phone")
    fun getPhones(@Query("userId") userId: String): Single<Result<List<String>?>>
}
