/*
 * Extends PayApi with two suspend endpoints, one listing unactivated courses and one posting an
 * activation; an OrderApi instance therefore also exposes every PayApi call.
 */
package com.brisazo.vision.httpprovider.api

import com.brisazo.data.ActivateCourseRes
import com.brisazo.data.Result
import com.brisazo.data.topic.FinancialCourseData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface OrderApi : PayApi {

    @GET("api/order/service/getUnActivationCourses")
    suspend fun getUnActivationCourses(): Result<FinancialCourseData>

    @POST("api/order/service/activation")
    suspend fun activateCourse(@Body params: HashMap<String, Any>): Result<ActivateCourseRes>
}
