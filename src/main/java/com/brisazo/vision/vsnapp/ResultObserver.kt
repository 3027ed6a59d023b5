/*
 * Flowable subscriber for Result wrappers: code 0 passes data, possibly null, to onData; any other
 * code and any stream error go to handleFailure, whose default forwards the code and message to
 * onFailure.
 */
package com.brisazo.vision.vsnapp

import com.brisazo.data.Result
import com.belromex.logutil.LogUtil

abstract class ResultObserver<T> : io.reactivex.subscribers.DisposableSubscriber<Result<T>>() {
    private val logTag = "BaseObserver"

    override fun onComplete() {
    }

    final override fun onNext(value: Result<T>) {
        if (value.code == 0) {
            onData(value.data)
        } else {
            try {
                // The Throwable is null here, so a handleFailure override can tell a
                // server-reported failure from a stream error.
                handleFailure(value.code, value.message, null)
            } catch (e: Exception) {
                LogUtil.error(logTag, e.message, e)
            }
        }
    }

    final override fun onError(e: Throwable) {
        LogUtil.printError("Request Error", e)
        try {
            var msg = e.message
            var code = -1000
            // The substring "timeout" maps to -1001 with a fixed message; other errors keep -1000
            // and their own message.
            if (e.message?.contains("timeout") == true) {
                msg = "请求超时，请重试"
                code = -1001
            }

            handleFailure(code, msg, e)
        } catch (e1: Exception) {
            LogUtil.error(logTag, e1.message, e1)
        }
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

    abstract fun onData(data: T?)

    protected open fun onFailure(code: Int, msg: String?) {
    }


}
