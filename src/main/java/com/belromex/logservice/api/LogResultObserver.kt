/*
 * Base Rx subscriber that turns a stream into two callbacks: onNext passes each item to onResult,
 * and onError folds any Throwable into a LogResult, wraps it in a LogException and hands it to
 * onFailure. Subclasses cannot override onError. Both callbacks and onComplete do nothing unless
 * overridden.
 */
package com.belromex.logservice.api

import com.belromex.logservice.config.LogConfig
import com.belromex.logservice.data.LogResult
import com.belromex.retrofit2.error.ApiException
import retrofit2.HttpException

abstract class LogResultObserver<T> : io.reactivex.subscribers.DisposableSubscriber<T>() {
    override fun onNext(t: T) {
        // A LogResult body is reported with success true; any other body is reported with false.
        when (t is LogResult<*>) {
            true -> {
                //onNext之后执行此回调，返回实际需操作的数据体
                onResult(t, true)
            }
            else -> onResult(t, false)
        }
    }

    /**
     * The success flag only tells whether the item is a LogResult, not whether its code is 0, so
     * overrides must still check isSuccess.
     */
    open fun onResult(t: T, success: Boolean) {}

    /**
     * 出错时候时候会回调此方法，上层可以覆盖以对接口异常下的特殊情况
     *
     * @param e LogException错误
     */
    open fun onFailure(e: LogException) {
    }

    /**
     * Starts from code 500 and a fixed default message. An HttpException or ApiException then
     * overwrites both from its response, and a LogException contributes its own result. For
     * example, HTTP 404 with body "gone" gives code 404 and message "gone".
     */
    final override fun onError(e: Throwable) {
        e.printStackTrace()
        var result = LogResult<Any>()
        result.code = LogConfig.getMaxLogCount()
        result.message = "网络异常"
        try {
            if (e is HttpException) {
                val errorBody = e.response()?.errorBody()
                // The message becomes null when the response has no error body; string() reads the
                // body, and an IOException thrown here is caught below.
                var msg = errorBody?.string()
                result.message = msg
                result.code = e.code()
            }
            if (e is ApiException) {
                val errorBody = e.response.errorBody()
                result.message = errorBody?.string()
                result.code = e.response.code()
            }
            if (e is LogException) {
                @Suppress("UNCHECKED_CAST")
                result = e.result!! as LogResult<Any>
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }finally {
            // Runs even when reading the error body throws, so onFailure is called once per error,
            // with the outer Throwable as cause and whatever result was built before the
            // exception.
            onFailure(LogException(result,e))
        }

    }


    override fun onComplete() {

    }
}
