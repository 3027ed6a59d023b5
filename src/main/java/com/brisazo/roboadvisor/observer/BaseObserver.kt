/*
 * Unwraps Result responses for subscribers. Code 0 passes the payload to onSuccess, and any other
 * code goes through handleError to onErrorCode. Stream errors get their own codes: -1001 when the
 * message contains "timeout" (for example "connect timeout"), and -1000 otherwise. Exceptions
 * thrown while handling an error are logged and not rethrown. onSuccess is not wrapped in this
 * way.
 */
package com.brisazo.roboadvisor.observer

import com.brisazo.roboadvisor.data.Result
import com.belromex.logutil.LogUtil
import io.reactivex.subscribers.DisposableSubscriber

abstract class BaseObserver<T> : DisposableSubscriber<Result<T>>() {

    private val tag = "BaseObserver"

    override fun onComplete() {

    }

    override fun onNext(data: Result<T>) {
        if (data.code == 0) {
            onSuccess(data.data)
        } else {
            try {
                handleError(data.code, data.message, null)
            } catch (e: Exception) {
                LogUtil.logError(tag, e.message, e)
            }
        }
    }

    override fun onError(e: Throwable) {
        LogUtil.printError("Request Error", e)

        try {
            if (e.message?.contains("timeout") == true) {
                handleError(-1001, "请求超时，请重试", e)
            } else {
                handleError(-1000, e.message, e)
            }
        } catch (ex: Exception) {
            LogUtil.logError(tag, ex.message, ex)
        }
    }

    abstract fun onSuccess(data: T?)

    protected open fun handleError(code: Int, message: String?, e: Throwable?) {
        onErrorCode(code, message)
    }

    /**
     * Empty by default, so subclasses that do not override it ignore errors, apart from the
     * logging in onError.
     */
    protected open fun onErrorCode(code: Int, message: String?) {
    }
}
