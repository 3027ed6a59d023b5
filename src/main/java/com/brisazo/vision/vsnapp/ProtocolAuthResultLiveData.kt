package com.brisazo.vision.vsnapp

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.belromex.logutil.LogUtil

/**
 * Shared instance; only the latest posted result is held.
 */
class ProtocolAuthResultLiveData : MutableLiveData<Boolean>() {

    companion object {
        private val instance = ProtocolAuthResultLiveData()

        fun getInstance(): ProtocolAuthResultLiveData {
            return instance
        }

        fun publish(authResult: Boolean) {
            getInstance().postValue(authResult)
        }

        fun observeAuthResult(owner: LifecycleOwner, authResult: (Boolean) -> Unit) {
            getInstance().observe(owner, AuthResultObserver(owner, authResult))
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in Boolean>) {
        // Every new observer drops the held result, so it sees only results published after it
        // attached.
        value = null
        super.observe(owner, observer)
    }

    /**
     * Keeps the owner so it can detach every observer of that owner after the first result.
     */
    private class AuthResultObserver(private val owner: LifecycleOwner, private val authResult: (Boolean) -> Unit) : Observer<Boolean> {

        override fun onChanged(value: Boolean) {
            value?.let {
                LogUtil.logWithTag(
                    "ProtocolAuthResultLiveData",
                    "ProtocolAuthResult = $value"
                )
                // Removes all of this owner's observers, not just this one, before running the
                // callback, so the callback runs once per owner.
                getInstance().removeObservers(owner)
                authResult(value)
            }
        }
    }
}
