package com.brisazo.vision.vsnapp

import com.google.common.base.Optional
import com.belromex.logutil.LogUtil
import g.b.y
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds its own upstream subscription, so the observer itself is the disposable returned to
 * callers.
 */
abstract class UnwrapSingleObserver<T> : AtomicReference<g.b.b0.c>(), y<Optional<T>>, g.b.b0.c {
    private val logTag = "BaseConcreteOpSingleObserver"

    override fun onSuccess(value: Optional<T>) {
        try {
            // Marked disposed before the callback runs, so isDisposed is already true inside
            // onValue.
            lazySet(g.b.e0.a.c.DISPOSED)
            if (value.isPresent) {
                onValue(value.get())
            } else {
                // An absent Optional reaches onValue as null.
                onValue(null)
            }
        } catch (ex: Throwable) {
            LogUtil.error(logTag, ex.message, ex)
            // A throw from onValue is reported through onFailure with code -1000.
            onFailure(-1000, ex.message)
        }
    }

    override fun dispose() {
        g.b.e0.a.c.a(this)
    }

    override fun isDisposed(): Boolean {
        return get() === g.b.e0.a.c.DISPOSED
    }

    override fun onError(e: Throwable) {
        LogUtil.error(logTag, e.message, e)

        try {
            // A message containing "timeout" becomes code -1001. Anything else becomes -1000 with
            // the raw message.
            lazySet(g.b.e0.a.c.DISPOSED)
            var msg = e.message
            var code = -1000
            if (e.message?.contains("timeout") == true) {
                msg = "请求超时，请重试"
                code = -1001
            }
            onFailure(code, msg)
        } catch (ex: Throwable) {
            LogUtil.error(logTag, e.message, e)
        }
    }

    override fun onSubscribe(d: g.b.b0.c) {
        g.b.e0.a.c.f(this, d)
    }

    abstract fun onValue(value: T?)


    protected abstract fun onFailure(code: Int, msg: String?)
}
