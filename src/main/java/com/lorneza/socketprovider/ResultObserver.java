/*
 * Bridges a HandlerListener callback to a FlowableEmitter, turning one result into a single
 * Optional followed by completion. It cancels the linked Subscription when either data or
 * completion arrives.
 */
package com.lorneza.socketprovider;

import com.google.common.base.Optional;

import io.reactivex.FlowableEmitter;

class ResultObserver<T> extends HandlerListener<T> {

  private FlowableEmitter<? super Optional<T>> subscriber;
  private Subscription subscription;

  public ResultObserver(FlowableEmitter<? super Optional<T>> subscriber) {
    this.subscriber = subscriber;
  }

  @Override
  protected void onComplete() {
    super.onComplete();
    // Completion without data reaches the subscriber as an error, unless the emitter is already
    // cancelled.
    if (!subscriber.isCancelled()) {
      subscriber.onError(new Exception("error"));
    }
    if (subscription != null) {
      subscription.cancel();
    }
  }

  @Override
  protected void onData(T result) {
    try {
      // 这里需要加 try-catch 是为了避免上层调用抛异常，
      // 结果导致以下的 cancel() 方法无法执行
      subscriber.onNext(Optional.fromNullable(result));
      subscriber.onComplete();
    } catch (Throwable e) {
      subscriber.onError(e);
    } finally {
      if (subscription != null) {
        subscription.cancel();
      }
    }
  }

  /**
   * Must be set right after the request is issued, otherwise neither callback can cancel the
   * request.
   */
  public void setSubscription(Subscription subscription) {
    this.subscription = subscription;
  }
}
