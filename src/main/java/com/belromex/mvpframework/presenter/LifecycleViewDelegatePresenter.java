/*
 * Presenter without a view that a lifecycle-aware delegate binds to its owner. It tracks only the
 * current lifecycle, so binding a new owner moves its registration, and destroy forgets the
 * lifecycle so the next bind registers again. The other callbacks are empty hooks.
 */
package com.belromex.mvpframework.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.belromex.mvpframework.view.BaseView;

/**
 * The implicit constructor calls SimplePresenter's no-argument one, so getView returns null here.
 */
public class LifecycleViewDelegatePresenter<V extends BaseView> extends  SimplePresenter<V> implements LifecycleObserver
{
    private Lifecycle lifecycle;

    public final void bindLifecycle(@NonNull LifecycleOwner owner) {
        if (owner.getLifecycle() != lifecycle) {
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }

            owner.getLifecycle().addObserver(this);
            lifecycle = owner.getLifecycle();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny(LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        lifecycle = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner owner) {

    }

}
