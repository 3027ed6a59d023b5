/*
 * Builds a LogApi from ApiFactory for LogServerType.LOGSERVER on each call; this object keeps no
 * instance of its own.
 */
package com.belromex.logservice.api

import com.belromex.logservice.config.LogServerType
import com.belromex.retrofit2.ApiFactory

object LogApiProvider {
    fun getApi(): LogApi {
        return ApiFactory.getInstance().createService(LogServerType.LOGSERVER, LogApi::class.java)
    }
}
