/*
 * Fetches package info for the named market and returns ApkInfo directly, without the Result
 * wrapper the other endpoints use.
 */
package com.brisazo.vision.httpprovider.api

import com.brisazo.data.patch.ApkInfo
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface MarketVersionApi {

    @GET("public/versionManagement/config?appId=YOUR_APP_ID&versionCode=0")
    fun getApkInfo(@Query("marketId") marketName:String): Single<ApkInfo>
}
