/*
 * Declares the Retrofit GET endpoint that fetches temporary upload credentials, wrapped in a
 * LogResult and emitted as a Flowable.
 */
package com.belromex.logservice.api

import com.belromex.logservice.data.LogResult
import com.belromex.logservice.data.LogUploadAuth
import io.reactivex.Flowable
import retrofit2.http.GET

interface LogApi {
    @GET("brisazo-ultron-service/util/sts/credentials?type=sls")
    fun getUploadAuth(): Flowable<LogResult<LogUploadAuth>>
}
