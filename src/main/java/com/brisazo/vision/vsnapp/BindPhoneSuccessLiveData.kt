/*
 * Shares one process-wide LiveData for phone-binding results. publish first posts a
 * BindPhoneSuccessEvent on the default EventBus, then posts the result in a NullableBooleanHolder.
 * The holder is non-null even when result is null, so observers still fire. Only
 * BindPhoneSuccessObserver may register, and each registration drops the owner's earlier
 * observers.
 */
package com.brisazo.vision.vsnapp

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.vision.vsnapp.me.BindPhoneSuccessEvent
import org.greenrobot.eventbus.EventBus

class BindPhoneSuccessLiveData private constructor() : MutableLiveData<NullableBooleanHolder>() {
    companion object {

        private val instance = BindPhoneSuccessLiveData()

        fun getInstance(): BindPhoneSuccessLiveData {
            return instance
        }

        fun publish(result: Boolean? = null) {
            EventBus.getDefault().post(BindPhoneSuccessEvent())
            getInstance().postValue(NullableBooleanHolder(result))
        }
    }

    override fun postValue(value: NullableBooleanHolder?) {
        super.postValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in NullableBooleanHolder>) {
        require(observer is BindPhoneSuccessObserver) { "Only support instance of BindPhoneFinishedObserver" }
        // one observer per owner; a stale result is not replayed to it
        removeObservers(owner)
        // Setting null also dispatches null to active observers, which BindPhoneSuccessObserver
        // ignores.
        value = null
        super.observe(owner, observer)
    }

}
