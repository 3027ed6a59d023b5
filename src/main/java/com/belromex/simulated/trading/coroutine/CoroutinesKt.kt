/*
 * Turns thrown exceptions from suspend API calls into error Result values. withApi runs the block;
 * on a throw it asks handleNonCancellation whether to drop a cancellation, then maps the failure
 * through toResult to a message and code. createExceptionHandler gives a context handler that only
 * prints uncaught exceptions.
 */
package com.belromex.simulated.trading.coroutine

import com.belromex.simulated.trading.data.Result
import com.belromex.simulated.trading.observer.ResultException
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Runs block unless ignoreCancellation is true and the throwable is a CancellationException, in
 * which case nothing happens.
 */
fun Throwable.handleNonCancellation(ignoreCancellation: Boolean, block: (Throwable) -> Unit) {
    if (ignoreCancellation && this is CancellationException) return
    block(this)
}

/**
 * Keyed by CoroutineExceptionHandler, so it fills the handler slot of a coroutine context; it
 * prints the stack trace and neither rethrows nor records anything.
 */
private class LoggingExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}

/**
 * Builds a new Result. A ResultException keeps its own code and message, with the default text if
 * the message is null. Other throwables are matched on exact message text: "timeout" gives -1001,
 * and a null or unmatched message gives -1000 with the default text.
 */
fun <T> Throwable.toResult(): Result<T> {
    val result = Result<T>()
    val defaultError = "网络异常,请重试"
    when (this) {
        is ResultException -> {
            result.message = this.message ?: defaultError
            result.code = this.code
        }
        else -> {
            when (this.message) {
                "timeout" -> {
                    result.message = "请求超时，请重试"
                    result.code = -1001
                }
                "404 " -> {
                    result.message = "出了点小状况，请稍后重试"
                    result.code = 404
                }
                else -> {
                    result.message = defaultError
                    result.code = -1000
                }
            }
        }
    }
    return result
}

fun createExceptionHandler(): CoroutineExceptionHandler = LoggingExceptionHandler()

suspend fun <T> withApi(
    ignoreCancellation: Boolean = false,
    block: suspend () -> Result<T>
): Result<T>? {
    // Assigned only inside the lambda below, so it stays null when handleNonCancellation skips the
    // block.
    var resultHolder: Result<T>? = null
    try {
        return block()
    } catch (t: Throwable) {
        // Cancellation is swallowed and yields null only when ignoreCancellation is true;
        // otherwise it is rethrown so the calling coroutine stops. Every other failure becomes an
        // error Result.
        if (!ignoreCancellation && t is CancellationException) throw t
        t.handleNonCancellation(ignoreCancellation) {
            it.printStackTrace()
            resultHolder = it.toResult()
        }
    }
    return resultHolder
}
