/*
 * Turns failures of network calls into error Result objects and supplies a shared handler that
 * logs uncaught coroutine exceptions. withApi runs a suspend block and returns its Result; it
 * rethrows cancellation, and for any other throwable it logs the throwable and returns the Result
 * built by toResult.
 */
package com.brisazo.vision.vsnapp.support.coroutine

import com.brisazo.data.Result
import com.brisazo.vision.vsnapp.ApiException
import com.belromex.logutil.LogUtil
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Single instance handed out by getExceptionHandler; it only logs the exception with its message.
 */
private val exceptionHandler = object: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogUtil.logError("GlobalExceptionHandler", exception.message, exception)
    }
}

fun Throwable.filter(ignoreCancellation: Boolean, block: (Throwable) -> Unit) {
    // Cancellation is dropped only when ignoreCancellation is true; every other throwable reaches
    // block.
    if(ignoreCancellation && this is CancellationException) return
    block(this)
}

fun getExceptionHandler(): CoroutineExceptionHandler = exceptionHandler

/**
 * ApiException keeps its own code, and its own message unless that is null; other throwables are
 * sorted by exact message text. For example, a message of "timeout" gives code -1001, "404 " with
 * its trailing space gives 404, and anything else gives -1000.
 */
fun <T> Throwable.toResult() : Result<T> {
    val result = Result<T>()
    if(this is ApiException) {
        result.message = message?:"网络异常,请重试"
        result.code = getCode()
    }else {
        when(message) {
            "timeout" -> {
                result.message = "请求超时，请重试"
                result.code = -1001
            }
            "404 " -> {
                result.message = "出了点小状况，请稍后重试"
                result.code = 404
            }
            else -> {
                result.message = "网络异常,请重试"
                result.code = -1000
            }
        }
    }
    return result
}

suspend inline fun <T> withApi(
        showError: Boolean = false,
        block: suspend () -> Result<T>
): Result<T>? {
    var result: Result<T>? = null
    try {
        return block()
    } catch (throwable: Throwable) {
        // Cancellation is rethrown so the calling coroutine stops instead of handling an error Result.
        if (throwable is CancellationException) throw throwable
        throwable.filter(showError) {
            LogUtil.logThrowable(it.message, it)
            result = it.toResult()
        }
    }
    // Set from the caught exception above.
    return result
}
