/*
 * Builds the app's Retrofit services through ApiFactory and installs two interceptors that every
 * app request passes through. The first copies common values (device info, and the token for most
 * hosts) into request headers and logs traffic for two ad hosts. The second retries a request
 * after a 401 by fetching a fresh token, or makes token-less requests wait on a shared lock until
 * some other request stores a token. configure must run before any request so that the injected
 * ParameterGetter and TokenApi replace the empty defaults. Both interceptors read the token
 * through parameterGetter, so they see the same stored value.
 */
package com.brisazo.vision.httpprovider.api

import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.google.gson.reflect.TypeToken
import com.brisazo.data.Result
import com.brisazo.data.user.TokenData
import com.brisazo.vision.httpprovider.domain.ServiceName
import com.brisazo.vision.httpprovider.api.util.RequestHasher
import com.brisazo.vision.httpprovider.api.util.SslConfigFactory
import com.brisazo.vision.ktx.GsonProvider
import com.belromex.domain.DomainManager
import com.belromex.logutil.LogUtil
import com.belromex.retrofit2.ApiFactory
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.internal.http.promisesBody
import okio.Buffer
import retrofit2.Response
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/**
 *  可以对请求追加interceptor
 * */
object HttpApiFactory {
    /**
     * Stays an EmptyParameterGetter until configure swaps it; any request sent earlier reads its
     * values from that placeholder.
     */
    private var parameterGetter: ParameterGetter = EmptyParameterGetter()
    private var tokenExpiredHandler: TokenApi = EmptyTokenExpiredHandler()

    /**
     * Each access asks ApiFactory for the service bound to the given ServiceName. orderApi and
     * newOrderApi share one interface on different services, and gpAnchorApi uses
     * ServiceName.AUTHOR.
     */
    val userApi: UserApi
        get() = ApiFactory.getInstance().createService(ServiceName.USER, UserApi::class.java)
    val orderApi: OrderApi
        get() = ApiFactory.getInstance().createService(ServiceName.ORDER, OrderApi::class.java)
    val newOrderApi: OrderApi
        get() = ApiFactory.getInstance().createService(ServiceName.NEW_ORDER, OrderApi::class.java)
    val relationApi: RelationApi
        get() = ApiFactory.getInstance().createService(ServiceName.RELATION, RelationApi::class.java)
    val columnApi: ColumnApi
        get() = ApiFactory.getInstance().createService(ServiceName.COLUMN, ColumnApi::class.java)
    val commonServiceApi: CommonServiceApi
        get() = ApiFactory.getInstance().createService(ServiceName.COMMON_SERVICE, CommonServiceApi::class.java)
    val gpLiveApi: GpLiveApi
        get() = ApiFactory.getInstance().createService(ServiceName.GP_LIVE, GpLiveApi::class.java)
    val gpActivitiesApi: GpActivitiesApi
        get() = ApiFactory.getInstance().createService(ServiceName.GP_ACTIVITIES, GpActivitiesApi::class.java)
    val gpAnchorApi: GpAnchorApi
        get() = ApiFactory.getInstance().createService(ServiceName.AUTHOR, GpAnchorApi::class.java)
    val gpCaiShangApi: GpCaiShangApi
        get() = ApiFactory.getInstance().createService(ServiceName.GP_CAISHANG, GpCaiShangApi::class.java)
    val jinDaShiApi: JinDaShiApi
        get() = ApiFactory.getInstance().createService(ServiceName.JIN_DA_SHI, JinDaShiApi::class.java)
    val gpUserApi: GpUserApi
        get() = ApiFactory.getInstance().createService(ServiceName.GP_USER, GpUserApi::class.java)
    val gpChatApi: GpChatApi
        get() = ApiFactory.getInstance().createService(ServiceName.GP_CHAT, GpChatApi::class.java)
    val gpStockApi: GpStockApi
        get() = ApiFactory.getInstance().createService(ServiceName.GP_STOCK, GpStockApi::class.java)

    /**
     * Call once at startup, before any service getter is used. It stores the two collaborators,
     * forces HTTP/1.1 and registers the interceptors.
     */
    fun configure(
        sslCertificate: SslCertificate,
        isDebug: Boolean,
        parameterGetter: ParameterGetter,
        tokenExpiredHandler: TokenApi
    ) {
        HttpApiFactory.parameterGetter = parameterGetter
        HttpApiFactory.tokenExpiredHandler = tokenExpiredHandler
        ApiFactory.getInstance().setDebug(isDebug)
        ApiFactory.getInstance().setProtocols(listOf(Protocol.HTTP_1_1))
        ApiFactory.getInstance().addAppInterceptors(listOf(loggingInterceptor, tokenInterceptor))
        // JIN_DA_SHI gets tokenInterceptor again at API level, on top of the app-level
        // registration.
        ApiFactory.getInstance().addApiInterceptors(ServiceName.JIN_DA_SHI, listOf(tokenInterceptor))
        // The SSL settings built from the certificate apply only to the single base URL passed
        // below.
        val sslConfig = SslConfigFactory.buildSslSettings(sslCertificate)
        ApiFactory.getInstance().putSslConfig("https://app-api3.example", sslConfig)
    }

    /**
     * header() replaces any existing "token" value, so a retried request carries only the new
     * token. It starts from chain.request(), so the common headers already added are kept.
     */
    private fun addTokenHeader(chain: Interceptor.Chain, token: String): Request {
        val requestBuilder: Request.Builder = chain.request().newBuilder()
        requestBuilder.header("token", token)
        return requestBuilder.build()
    }

    /**
     * Runs on every request. It always adds the common headers, but logs bodies only for the two
     * ad hosts.
     */
    private val loggingInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val request: Request = chain.request()
            if (request.url.host == "ads.app.example" || request.url.host == "test-ads.app.example") {
                // runCatching keeps a logging failure from affecting the real request.
                runCatching {
                    val requestBody = request.body
                    var bodyString = ""
                    if (requestBody != null) {
                        // The body is written into a separate Buffer just for the log text.
                        val buffer = Buffer()
                        requestBody.writeTo(buffer)
                        // Falls back to UTF-8 when the content type is missing or names no
                        // charset.
                        val charset: Charset = requestBody.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                        bodyString = buffer.readString(charset)
                    }
                    LogUtil.log(">>> ${request.method} ${request.url} \n $bodyString", true)
                }
            }
            val requestBuilder = request.newBuilder()
            val newHeaders: Headers? = addParamsToHeaders(request)
            // headers() replaces the whole header set with the original headers plus the common
            // params.
            requestBuilder.headers(newHeaders!!)
            val response = chain.proceed(requestBuilder.build())
            if (request.url.host == "ads.app.example" || request.url.host == "test-ads.app.example") {
                runCatching {
                    // false for responses that carry no body (for example HEAD or 204), so only
                    // the status line is logged.
                    if (!response.promisesBody()) {
                        LogUtil.log("<<< END HTTP ${response.code} ${request.url}", true)
                    } else {
                        var string = ""
                        val responseBody = response.body!!
                        if (responseBody.contentLength() != 0L) {
                            val source = responseBody.source()
                            val charset: Charset = responseBody.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                            // Reads a clone of what is already buffered in the source, so the
                            // caller can still consume the body.
                            string = source.buffer.clone().readString(charset)
                        }
                        LogUtil.log("<<< END HTTP ${response.code} ${request.url} \n $string", true)
                    }
                }
            }

            return response
        }

        // 把公共参数追加到请求头
        private fun addParamsToHeaders(request: Request): Headers? {
            // builder.add appends rather than replaces, so a header already on the request ends up
            // with a second value.
            val headers: Headers? = request.headers
            if (headers != null) {
                val builder = headers.newBuilder()
                // null when building failed; the headers then stay unchanged.
                val params = buildRequestParams(request)
                if (params != null) {
                    for ((key, value) in params) {
                        builder.add(key, value)
                    }
                }
                return builder.build()
            }
            return headers
        }
    }

    /**
     * Chooses among three paths: a token exists (retry once on 401), no token but
     * shouldRefreshToken (send and harvest a token from the response), or neither (wait for a
     * token).
     */
    private val tokenInterceptor = object : Interceptor {
        // One monitor shared by all requests through this interceptor; it serialises refreshes and
        // wakes waiting requests.
        private val lock = Object()
        private val waitTimeoutMillis = 60 * 1000L
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val token = parameterGetter.getToken()
            // 已经有token,避免token过期，请求带上，如果发现401,那么去走刷新流程；此处确保可能的token刷新行为（包括刷新动作、重试policy两个方面）中，其他走经过的请求，请求成功/失败策略一致；
            if (token.isNotBlank()) {
                val originalRequest: Request = chain.request()
                var response = chain.proceed(originalRequest)
                // Only 401 starts the refresh path; every other status is returned unchanged.
                if (response.code == 401) {
                    // Only one thread refreshes at a time. Later 401s block here and then find the
                    // token already changed.
                    synchronized(lock) {
                        // token在其他请求中已经刷新，直接复用,不用重复调用
                        val requestToken = parameterGetter.getToken()

                        // Refresh only if the stored token is empty or still the one this request
                        // sent. Example: A and B both send "t1" and both get 401; A refreshes to
                        // "t2"; B then finds "t2" differs from "t1", skips the refresh and retries
                        // with "t2".
                        if (requestToken.isEmpty() || requestToken == originalRequest.header("token")) {
                            LogUtil.debug("HTTP_API_FACTORY", ">>>用refresh获取新token, ${originalRequest.url}")
                            // Runs synchronously on this request's thread while holding the lock.
                            val fetchNeToken: Response<Result<TokenData>> = tokenExpiredHandler.fetchToken()
                            if (fetchNeToken.isSuccessful()) {
                                // 先判断是否老token的问题导致的401
                                if (fetchNeToken.body()?.code == 99999) {
                                    LogUtil.debug("HTTP_API_FACTORY", ">>>99999, ${originalRequest.url}")
                                    // When fetchToken's body code is 99999, the token comes from
                                    // refreshToken instead.
                                    val tokenResponse = tokenExpiredHandler.refreshToken()
                                    var newToken = tokenResponse.body()?.data?.token
                                    if (tokenResponse.isSuccessful() && !newToken.isNullOrBlank()) {
                                        LogUtil.debug("HTTP_API_FACTORY", ">>>游客登录成功, ${originalRequest.url}")
                                        val newRequest: Request = addTokenHeader(chain, newToken)
                                        // 新的token保存
                                        tokenExpiredHandler.saveToken(tokenResponse.body()!!.data)
                                        tokenExpiredHandler.clearToken()
                                        // Waiters wake but must still reacquire the lock, which is
                                        // released only after the retry below finishes.
                                        lock.notifyAll()
                                        // OkHttp needs the previous response closed before
                                        // chain.proceed is called again.
                                        response.close()
                                        response = chain.proceed(newRequest)
                                    } else {
                                        // The original 401 response is returned in this case.
                                        LogUtil.error("HTTP_API_FACTORY", ">>>99999后，获取新游客token失败")
                                    }
                                } else {
                                    val token = fetchNeToken.body()?.data?.token
                                    if (!token.isNullOrBlank()) {
                                        LogUtil.debug("HTTP_API_FACTORY", ">>>使用refresh刷新token成功")
                                        val newRequest: Request = addTokenHeader(chain, token)
                                        tokenExpiredHandler.saveToken(fetchNeToken.body()!!.data)
                                        lock.notifyAll()
                                        response.close()
                                        response = chain.proceed(newRequest)
                                    } else {
                                        LogUtil.error("HTTP_API_FACTORY", ">>>刷新token，接口返回token为空")
                                    }
                                }
                            } else {
                                // Same as above: the 401 is returned as is.
                                LogUtil.error("HTTP_API_FACTORY", ">>>获取新token的接口错误，不做处理")
                            }
                        } else {
                            // token已被其他请求刷新了
                            LogUtil.debug("HTTP_API_FACTORY", ">>>处理并发，token已被其他请求刷新, ${originalRequest.url}")
                            lock.notifyAll()
                            // Retries with whatever token is stored now.
                            val newRequest: Request = addTokenHeader(chain, parameterGetter.getToken())
                            response.close()
                            response = chain.proceed(newRequest)
                        }
                    }
                }
                return response
            } else if (parameterGetter.shouldRefreshToken(chain.request())) {
                // 请求的接口token为空
                val originalRequest: Request = chain.request()
                // The request goes out without a token.
                val response: okhttp3.Response = chain.proceed(originalRequest)
                // Only requests the getter marks here have their response parsed for a token.
                if (parameterGetter.shouldAddToken(originalRequest)) {
                    val tokenData = parseTokenData(response)
                    if (tokenData != null && !tokenData.token.isNullOrBlank()) {
                        tokenExpiredHandler.saveToken(tokenData)
                        tokenExpiredHandler.clearToken()
                        // notifyAll must hold the monitor; calling it outside synchronized would
                        // throw IllegalMonitorStateException.
                        synchronized(lock, lock::notifyAll)
                    }
                }
                return response
            } else {
                // token为空的，需要等待
                return synchronized(lock) {
                    // 最多等60s，不要死等
                    lock.wait(waitTimeoutMillis)
                    chain.proceed(addTokenHeader(chain, parameterGetter.getToken()))
                }
            }
        }
    }

    /**
     * Buffers the whole body and reads a clone, so the caller still receives a readable response.
     * It returns null for no body, zero content length, blank text, a parse error, a non-success
     * Result or null data. An unknown length (-1) is still read.
     */
    @Throws(IOException::class)
    private fun parseTokenData(httpResponse: okhttp3.Response): TokenData? {
        httpResponse.body?.let {
            val source = it.source()
            source.request(Long.MAX_VALUE) // Buffer the entire body
            val buffer = source.buffer.clone()
            val charset: Charset = it.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            var string: String? = null
            if (it.contentLength() != 0L) {
                string = buffer.readString(buffer.size, charset)
            }
            if (string.isNullOrBlank()) {
                return null
            }
            var result: Result<TokenData>? = null
            try {
                // The TypeToken keeps the generic Result<TokenData?> type, which Gson needs to
                // build the nested data.
                result = GsonProvider.getGson().fromJson(
                    string, object : TypeToken<Result<TokenData?>?>() {}.type
                )
            } catch (e: java.lang.Exception) {
                Log.e("GSONParse", "parse json error", e)
            }
            if (result == null || !result.isSuccess || result.data == null) {
                return null
            }
            return result.data
        }
        return null
    }


    @Throws(IllegalAccessException::class)
    private fun getToken2(): String {
        return parameterGetter.getToken()
    }

    /**
     * Any Throwable, including one from the getter, is printed and turns into null, which leaves
     * the headers unchanged.
     */
    private fun buildRequestParams(request: Request): HashMap<String, String>? {
        try {
            val url = request.url
            val path = url.encodedPath
            val body = request.body
            val bodyStr = body?.let { RequestHasher.bodyToString(it) }
            return buildCommonParams(url, path, bodyStr)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Fixed values and getter values are always included. The token is added only when the URL is
     * not a JIN_DA_SHI one and the token is non-empty.
     */
    @Throws(IllegalAccessException::class)
    private fun buildCommonParams(url: HttpUrl, path: String, body: Any?): HashMap<String, String> {
        val params = HashMap<String, String>()

        params["packageName"] = parameterGetter.getPackageName()
        params["clienttype"] = "android"
        params["marketType"] = parameterGetter.getMarketType()
        params["appVersion"] = parameterGetter.getAppVersion()
        params["deviceToken"] = parameterGetter.getDeviceToken()
        params["platform"] = "VISION"
        // A null Build field becomes an empty string.
        params["phoneBrand"] = Build.BRAND?.toLowerCase() ?: ""
        params["phoneModel"] = Build.MODEL?.toLowerCase() ?: ""

        var token: String = ""
        if(!isJinDaShiUrl(url)){
            token = getToken2()
        }

        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }

        return params
    }

    private fun isJinDaShiUrl(url: HttpUrl): Boolean {
        return DomainManager.getServerDomain(ServiceName.JIN_DA_SHI).contains(url.scheme + "://" + url.host + "/")
    }
}
