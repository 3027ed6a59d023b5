package com.brisazo.vision.vsnapp

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Singleton signal for the login dialog being closed; each new observation
 * replaces the owner's previous observers and resets the value to false.
 */
class LoginDialogCloseLiveData private constructor(): MutableLiveData<Boolean>() {

    override fun postValue(value: Boolean?) {
        super.postValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in Boolean>) {
        // Rejecting other observer types makes every observer react only to true, which the reset
        // value relies on.
        if (observer !is DialogClosedObserver) {
            throw IllegalArgumentException("Only support instance of DialogClosedObserver")
        }
        // Each owner keeps only its latest observer, so repeated observe calls from one screen
        // never stack duplicate callbacks.
        removeObservers(owner)
        // Resetting to false before attaching keeps a stale true from firing onDialogClosed on the
        // new observer right away.
        value = false
        super.observe(owner, observer)
    }

    companion object {
        private val instance =
            LoginDialogCloseLiveData()

        fun getInstance(): LoginDialogCloseLiveData {
            return instance
        }
    }
}
