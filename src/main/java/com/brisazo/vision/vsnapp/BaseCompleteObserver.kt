/*
 * A CompletableObserver base that keeps its upstream Disposable in itself, through
 * AtomicReference. It calls onSuccess on completion and sends any failure to handleError together
 * with a code. After either terminal callback, the reference is set to DISPOSED, so isDisposed
 * returns true.
 */
package com.brisazo.vision.vsnapp

import com.belromex.logutil.LogUtil
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference

/**
 * 简单的 Complete Observer，出错时回调 code 和 message
 */
abstract class BaseCompleteObserver : AtomicReference<Disposable>(), CompletableObserver, Disposable {

  protected open fun handleError(code: Int, message: String?) {

  }

  abstract fun onSuccess()

  override fun onSubscribe(d: Disposable) {
    DisposableHelper.setOnce(this, d)
  }

  /**
   * If onSuccess throws, handleError receives code -1000 with the exception's message.
   */
  final override fun onComplete() {
    try {
      onSuccess()
    } catch (t: Throwable) {
      try {
        handleError(-1000, t.message)
      } catch (e: Exception) {
        LogUtil.e(tag, e.message, e)
      }
    }
    super.lazySet(DisposableHelper.DISPOSED)
  }

  final override fun onError(e: Throwable) {
    try {
      var message = e.message
      var code = -1000
      // Only the exact message "timeout" maps to code -1001 with a retry prompt; every other error
      // gets -1000 and keeps its original message.
      if (e.message.equals("timeout")) {
        message = "请求超时，请重试"
        code = -1001
      }
      handleError(code, message)
    } catch (t: Throwable) {
      LogUtil.e(tag, t.message, t)
    }
    super.lazySet(DisposableHelper.DISPOSED)
  }

  override fun dispose() {
    DisposableHelper.dispose(this)
  }

  override fun isDisposed(): Boolean = get() === DisposableHelper.DISPOSED

  private val tag = "BaseCompleteObserver"
}
