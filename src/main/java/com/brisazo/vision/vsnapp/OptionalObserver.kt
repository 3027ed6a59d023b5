/*
 * Flowable subscriber over Guava Optionals that unwraps each item, passing null to onData when it
 * is absent, and folds stream errors into a code and message for onFailure.
 */
package com.brisazo.vision.vsnapp

import com.google.common.base.Optional
import com.belromex.logutil.LogUtil

abstract class OptionalObserver<T> : io.reactivex.subscribers.DisposableSubscriber<Optional<T>>() {
    private val logTag = "BaseConcreteObserver"
    override fun onComplete() {

    }

    final override fun onNext(t: Optional<T>) {
        if (t.isPresent) {
            onData(t.get())
        } else {
            onData(null)
        }
    }

    final override fun onError(e: Throwable) {
        LogUtil.printError("Request Error", e)
        try {
            var msg = e.message
            var code = -1000
            // Any message containing "timeout" yields -1001 and a fixed timeout message; other
            // errors yield -1000 with their own message.
            if (e.message?.contains("timeout") == true) {
                msg = "请求超时，请重试"
                code = -1001
            }
            onFailure(code, msg)
        } catch (ex: Exception) {
            LogUtil.error(logTag, ex.message, ex)
        }
    }

    protected open fun onFailure(code: Int, msg: String?) {

    }

    abstract fun onData(data: T?)
}
