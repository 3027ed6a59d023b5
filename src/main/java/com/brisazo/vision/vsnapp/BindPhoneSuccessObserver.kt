package com.brisazo.vision.vsnapp

import androidx.lifecycle.Observer

abstract class BindPhoneSuccessObserver : Observer<NullableBooleanHolder> {

    /**
     * Null values come from observe clearing the state and are ignored; the observer detaches
     * before its callback, so it fires once.
     */
    final override fun onChanged(value: NullableBooleanHolder) {
        value?.let {
            BindPhoneSuccessLiveData.getInstance().removeObserver(this)
            onBindPhoneSuccess(it)
        }
    }

    abstract fun onBindPhoneSuccess(result: NullableBooleanHolder)
}
