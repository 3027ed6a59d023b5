/*
 * Observes an Android lifecycle for a view delegate. Binding it to an owner also binds the
 * inherited presenter to that owner, and ON_DESTROY unbinds the view and clears disposables
 * through inherited calls. The other lifecycle callbacks are empty hooks for subclasses.
 */
package com.belromex.mvpframework.delegate;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.belromex.mvpframework.presenter.LifecycleViewDelegatePresenter;

public class LifecycleViewDelegate<T extends LifecycleViewDelegatePresenter> extends BaseDelegate<T> implements LifecycleObserver {
    private Lifecycle lifecycle = null;

    public LifecycleViewDelegate() {
    }

    public final void bindLifecycle(@NonNull LifecycleOwner owner) {
        // Rebinding to the lifecycle already held does nothing. Switching owners first removes
        // this observer from the old lifecycle, so its events stop arriving. The presenter is
        // bound only if it is non-null at this moment.
        if (owner.getLifecycle() != lifecycle) {
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }


            owner.getLifecycle().addObserver(this);
            lifecycle = owner.getLifecycle();


            if (presenter != null) {
                presenter.bindLifecycle(owner);
            }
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
        unbindView();
        clearDisposables();
        // Clearing the reference means the next bindLifecycle call registers again for any owner.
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
