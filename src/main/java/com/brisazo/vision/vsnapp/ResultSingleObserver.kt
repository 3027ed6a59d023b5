/*
 * Single observer for Result responses that doubles as its own Disposable, holding the upstream
 * Disposable in the AtomicReference it extends. A code of 0 unwraps data into an Optional for
 * onData; any other code, or a stream error, goes through handleFailure, which by default forwards
 * to onFailure. Overriding handleFailure gives access to the Throwable, which is null when the
 * server reported the failure.
 */
package com.brisazo.vision.vsnapp

import com.google.common.base.Optional
import com.brisazo.data.Result
import com.belromex.logutil.LogUtil
import io.reactivex.SingleObserver
import java.util.concurrent.atomic.AtomicReference

abstract class ResultSingleObserver<T> : AtomicReference<io.reactivex.disposables.Disposable>(), SingleObserver<Result<T>>, io.reactivex.disposables.Disposable {
    private val logTag = "BaseSingleObserver"

    override fun onSuccess(value: Result<T>) {
        try {
            // Setting DISPOSED before dispatch drops the upstream reference and makes isDisposed
            // return true for code running inside onData or handleFailure.
            lazySet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED)
            when {
                value.code == 0 -> {
                    onData(Optional.fromNullable(value.data))
                }
                else -> {
                    LogUtil.log(logTag, value.message, true)
                    handleFailure(value.code, value.message, null)
                }
            }
        } catch (ex: Throwable) {
            LogUtil.error(logTag, ex.message, ex)
        }
    }

    override fun dispose() {
        io.reactivex.internal.disposables.DisposableHelper.dispose(this)
    }

    override fun isDisposed(): Boolean {
        return get() === io.reactivex.internal.disposables.DisposableHelper.DISPOSED
    }

    override fun onError(e: Throwable) {
        try {
            LogUtil.logError(logTag, e.message, e)
            lazySet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED)
            var msg = if (e is ApiException) {
                e.message ?: "网络异常,请重试"
            } else {
                // Matches the whole message, not a substring: "timeout" gives -1001, "404 " with
                // its trailing space gives 404, and anything else, null included, gives -1000.
                when (e.message) {
                    "timeout" -> "请求超时，请重试"
                    "404 " -> "出了点小状况，请稍后重试"
                    else -> "网络异常,请重试"
                }
            }
            var code = if (e is ApiException) {
                e.getCode()
            } else {
                when (e.message) {
                    "timeout" -> -1001
                    "404 " -> 404
                    else -> -1000
                }
            }
            handleFailure(code, msg, e)
        } catch (ex: Throwable) {
            LogUtil.error(logTag, ex.message, ex)
        }
    }

    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
        // setOnce accepts only the first Disposable; if dispose already ran, the incoming one is
        // disposed at once.
        io.reactivex.internal.disposables.DisposableHelper.setOnce(this, d)
    }


    /**
     * 请求失败的统一入口，默认交给 [onFailure] 处理
     * @param code
     * @param msg
     * @param e
     */
    protected open fun handleFailure(code: Int, msg: String?, e: Throwable?) {
        onFailure(code, msg)
    }

    abstract fun onData(value: Optional<T>)

    protected open fun onFailure(code: Int, msg: String?) {
    }
}
