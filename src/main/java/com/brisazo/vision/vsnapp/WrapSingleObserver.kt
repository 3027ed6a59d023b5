/*
 * Single observer that wraps each success value in a Guava Optional for onValue and keeps its
 * upstream Disposable in the AtomicReference it extends; errors become a code and message for
 * onFailure, which does nothing unless overridden.
 */
package com.brisazo.vision.vsnapp

import com.google.common.base.Optional
import com.belromex.logutil.LogUtil
import io.reactivex.SingleObserver
import java.util.concurrent.atomic.AtomicReference

abstract class WrapSingleObserver<T> : AtomicReference<io.reactivex.disposables.Disposable>(), SingleObserver<T>, io.reactivex.disposables.Disposable {
    private val logTag = "BaseConcreteSingleObserver"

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
            // Any message containing "timeout" maps to -1001 with a fixed timeout message;
            // otherwise the result is -1000 with the raw message.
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

    override fun onSuccess(o: T & Any) {
        try {
            lazySet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED)
            // o is declared non-null, so the Optional passed to onValue is always present.
            val t = Optional.fromNullable(o)
            onValue(t)
        } catch (ex: Throwable) {
            LogUtil.error(logTag, ex.message, ex)
            // Exceptions from onValue are logged and then reported as code -1000 with their
            // message.
            onFailure(-1000, ex.message)
        }
    }

    protected open fun onFailure(code: Int, msg: String?) {

    }

    abstract fun onValue(value: Optional<T>)
}
