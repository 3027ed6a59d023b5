/*
 * Shares one process-wide LiveData for login results. publish posts a LoginFinishedEvent on the
 * default EventBus, then posts the result wrapped in NullableBooleanWrapper, which is non-null
 * even for a null result. Only LoginFinishedObserver may register. Registering drops the owner's
 * earlier observers and sets the value to null, which reaches active observers but is ignored by
 * LoginFinishedObserver.
 */
package com.brisazo.vision.vsnapp

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.vision.vsnapp.me.LoginFinishedEvent
import org.greenrobot.eventbus.EventBus

class LoginFinishedLiveData private constructor() : MutableLiveData<NullableBooleanWrapper>() {
    companion object {

        private val instance = LoginFinishedLiveData()

        fun getInstance(): LoginFinishedLiveData {
            return instance
        }

        fun publish(result: Boolean? = null) {
            EventBus.getDefault().post(LoginFinishedEvent())
            getInstance().postValue(NullableBooleanWrapper(result))
        }
    }

    override fun postValue(value: NullableBooleanWrapper?) {
        super.postValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in NullableBooleanWrapper>) {
        require(observer is LoginFinishedObserver) { "Only support instance of LoginFinishedObserver" }
        // one observer per owner; a stale result is not replayed to it
        removeObservers(owner)
        value = null
        super.observe(owner, observer)
    }

}
