/*
 * Single observer for GroupChatResult responses that is also its own Disposable, keeping the
 * upstream Disposable in the AtomicReference it extends. Code 200 unwraps result into an Optional
 * for onData; any other code, or a stream error, goes to onFailure. Each terminal callback marks
 * the reference DISPOSED first, and exceptions thrown by the callbacks are logged, not rethrown.
 */
package com.brisazo.vision.vsnapp

import com.google.common.base.Optional
import com.brisazo.data.GroupChatResult
import com.belromex.logutil.LogUtil
import io.reactivex.SingleObserver
import java.util.concurrent.atomic.AtomicReference

abstract class GroupChatSingleObserver<T : Any> : AtomicReference<io.reactivex.disposables.Disposable>(), SingleObserver<GroupChatResult<T>>,
    io.reactivex.disposables.Disposable {
    private val logTag = "BaseSingleObserver"

    override fun onSuccess(value: GroupChatResult<T>) {
        try {
            lazySet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED)
            when {
                value.code == 200 -> {
                    onData(Optional.fromNullable(value.result))
                }
                else -> {
                    onFailure(value.code, value.message)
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
        LogUtil.error(logTag, e.message, e)
        try {
            lazySet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED)
            // An ApiException keeps its own code and message, falling back to a generic network
            // message only when its message is null.
            var msg = if (e is ApiException) {
                e.message ?: "网络异常,请重试"
            } else {
                // Matching here is on the whole message, not a substring: "timeout" gives -1001,
                // "404 " with its trailing space gives 404, and anything else, null included,
                // gives -1000 with a generic network message.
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
            onFailure(code, msg)
        } catch (ex: Throwable) {
            LogUtil.error(logTag, ex.message, ex)
        }
    }

    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
        io.reactivex.internal.disposables.DisposableHelper.setOnce(this, d)
    }

    abstract fun onData(value: Optional<T>)

    protected open fun onFailure(code: Int, msg: String?) {
    }
}
