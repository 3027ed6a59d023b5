/*
 * Single observer for Result responses that holds its own upstream Disposable as an atomic
 * reference. Code 0 delivers the data to onResult; other codes and upstream errors go through
 * handleError, which by default calls onFailure. Both terminal paths mark the reference disposed
 * first and log anything the callbacks throw instead of rethrowing it.
 */
package com.belromex.simulated.trading.observer

import com.google.common.base.Optional
import com.belromex.logutil.LogUtil
import com.belromex.simulated.trading.data.Result
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference

abstract class ResultObserver<T : Any > :AtomicReference<Disposable>(), SingleObserver<Result<T>>,
    Disposable {
    private val TAG = "BaseSingleObserver"
    override fun onSubscribe(disposable: Disposable) {
        // setOnce keeps only the first upstream disposable.
        DisposableHelper.setOnce(this, disposable)
    }

    override fun onSuccess(t: Result<T>) {
        try {
            // Marked disposed before the callbacks run, so isDisposed is already true inside them.
            lazySet(DisposableHelper.DISPOSED)
            if (t.code==0){
                val data = t.data
                // Null data reaches onResult as an absent Optional.
                onResult(Optional.fromNullable(data))
            }else{
                handleError(t.code,t.message,null)
            }

        }catch (e:Throwable){
            LogUtil.error(TAG,e.message,e)
        }
    }

    override fun onError(e: Throwable) {
        LogUtil.error(TAG,e.message,e)

       try {
           lazySet(DisposableHelper.DISPOSED)
           // Other errors map by message: "timeout" gives -1001, "404 " with its trailing space
           // gives 404, and anything else gives -1000.
           val (code, message) = if (e is ResultException){e.code to (e.message ?: "网络异常,请重试")}else{
               when(e.message){
                   "404 " ->{404 to "出了点小状况，请稍后重试"}
                   "timeout" ->{-1001 to "请求超时，请重试"}
                   else -> {-1000 to "网络异常,请重试"}
               }
           }
           handleError(code,message,e)
       }catch (ex:Throwable){
           LogUtil.error(TAG,ex.message,ex)

       }

    }

    abstract fun onResult(t:Optional<T>)
    protected open fun handleError(errorCode:Int,errorMessage:String?,e:Throwable?){
        onFailure(errorCode,errorMessage)
    }
    protected open fun onFailure(errorCode:Int, errorMessage: String?) {

    }
    override fun dispose() {
        DisposableHelper.dispose(this)
    }

    override fun isDisposed(): Boolean {
        return get() === DisposableHelper.DISPOSED
    }
}
