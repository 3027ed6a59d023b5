package com.brisazo.vision.vsnapp

import androidx.lifecycle.Observer

abstract class LoginFinishedObserver : Observer<NullableBooleanWrapper> {

    /**
     * Removing itself first makes each observer one-shot; null values from a reset are skipped.
     */
    final override fun onChanged(value: NullableBooleanWrapper) {
        value?.let {
            LoginFinishedLiveData.getInstance().removeObserver(this)
            onLoginFinished(it)
        }
    }

    abstract fun onLoginFinished(value: NullableBooleanWrapper)
}
