/*
 * Flowable subscriber that passes each item unchanged to onData and turns any stream error into a
 * code and message for onRequestFailed, which does nothing unless overridden.
 */
package com.brisazo.vision.vsnapp

import com.belromex.logutil.LogUtil

abstract class SimpleObserver<T> : io.reactivex.subscribers.DisposableSubscriber<T>() {
    private val logTag = "BaseObserver"

    override fun onComplete() {
    }

    final override fun onError(e: Throwable) {
        LogUtil.printError("Request Error", e)
        try {
            var msg = e.message
            var code = -1000
            // For example, "socket timeout" maps to -1001 with a fixed timeout message; any other
            // error maps to -1000 with its own, possibly null, message.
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

    abstract fun onData(data: T)
}
