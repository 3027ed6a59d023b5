/*
 * Flowable subscriber that hands each item to onData and turns any stream error into a code and
 * message for onRequestFailed, which does nothing unless overridden.
 */
package com.brisazo.vision.vsnapp

import com.belromex.logutil.LogUtil

abstract class ErrorHandlingObserver<T> : io.reactivex.subscribers.DisposableSubscriber<T>() {
    private val logTag = "BaseConcreteObserver"

    override fun onComplete() {
    }

    final override fun onError(e: Throwable) {
        LogUtil.printError("Request Error", e)
        try {
            var msg = e.message
            var code = -1000
            // A message containing "timeout", e.g. "connect timeout", gives -1001 and a fixed
            // timeout message; any other error gives -1000 and its raw, possibly null, message.
            if (e.message?.contains("timeout") == true) {
                msg = "请求超时，请重试"
                code = -1001
            }
            onRequestFailed(code, msg)
        } catch (ex: Exception) {
            LogUtil.error(logTag, ex.message, ex)
        }
    }

    final override fun onNext(o: T) {
        onData(o)
    }

    protected open fun onRequestFailed(code: Int, msg: String?) {

    }

    abstract fun onData(data: T?)
}
