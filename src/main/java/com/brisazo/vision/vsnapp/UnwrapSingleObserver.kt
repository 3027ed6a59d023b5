/*
 * Single observer over a Guava Optional that unwraps it, passing the value or null to onValue, and
 * stores its upstream Disposable in the AtomicReference it extends. Subclasses must implement
 * onFailure, which receives both stream errors and exceptions thrown by onValue.
 */
package com.brisazo.vision.vsnapp

import com.google.common.base.Optional
import com.belromex.logutil.LogUtil
import io.reactivex.SingleObserver
import java.util.concurrent.atomic.AtomicReference

abstract class UnwrapSingleObserver<T> : AtomicReference<io.reactivex.disposables.Disposable>(), SingleObserver<Optional<T>>, io.reactivex.disposables.Disposable {
    private val logTag = "BaseConcreteOpSingleObserver"

    override fun onSuccess(value: Optional<T>) {
        try {
            lazySet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED)
            if (value.isPresent) {
                onValue(value.get())
            } else {
                onValue(null)
            }
        } catch (ex: Throwable) {
            LogUtil.error(logTag, ex.message, ex)
            // An exception from onValue is reported as code -1000 with its message, so subscribers
            // see their own processing errors as failures.
            onFailure(-1000, ex.message)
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
            var msg = e.message
            var code = -1000
            // Substring match, unlike the exact match in ResultSingleObserver: "read timeout"
            // still maps to -1001 with a fixed timeout message.
            if (e.message?.contains("timeout") == true) {
                msg = "请求超时，请重试"
                code = -1001
            }
            onFailure(code, msg)
        } catch (ex: Throwable) {
            LogUtil.error(logTag, ex.message, ex)
        }
    }

    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
        io.reactivex.internal.disposables.DisposableHelper.setOnce(this, d)
    }

    abstract fun onValue(value: T?)


    protected abstract fun onFailure(code: Int, msg: String?)
}
