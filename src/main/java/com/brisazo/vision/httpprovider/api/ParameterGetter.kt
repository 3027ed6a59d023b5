/*
 * Supplies HttpApiFactory with the current token, the values for the common headers, and two
 * checks on a request that steer its token interceptor.
 */
package com.brisazo.vision.httpprovider.api

import okhttp3.Request

interface ParameterGetter{
    @Throws(IllegalAccessException::class)
    abstract fun getToken(): String
    @Throws(IllegalAccessException::class)
    abstract fun shouldAddToken(request: Request): Boolean
    @Throws(IllegalAccessException::class)
    abstract fun shouldRefreshToken(request: Request): Boolean
    @Throws(IllegalAccessException::class)
    abstract fun getAppVersion(): String
    @Throws(IllegalAccessException::class)
    abstract fun getDeviceToken(): String
    @Throws(IllegalAccessException::class)
    abstract fun getPackageName(): String
    @Throws(IllegalAccessException::class)
    abstract fun getMarketType(): String
}
