/*
 * View model that observes at most one lifecycle at a time and exposes empty, overridable hooks
 * that the observed lifecycle calls for each event.
 */
package com.belromex.mvvmframework

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

open class LifecycleViewModel : BaseViewModel(), LifecycleObserver {
    private var observedLifecycle: Lifecycle? = null

    fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
        // Passing the same lifecycle again does nothing. A new owner first detaches this model
        // from the old lifecycle, so events never come from two at once. addObserver replays
        // events up to the owner's current state, so the early hooks may run at once.
        if (lifecycleOwner.lifecycle != observedLifecycle) {
            observedLifecycle?.removeObserver(this)
            lifecycleOwner.lifecycle.addObserver(this)
            observedLifecycle = lifecycleOwner.lifecycle
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate(owner: LifecycleOwner?) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart(owner: LifecycleOwner?) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume(owner: LifecycleOwner?) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause(owner: LifecycleOwner?) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop(owner: LifecycleOwner?) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy(owner: LifecycleOwner?) {
    }
}
