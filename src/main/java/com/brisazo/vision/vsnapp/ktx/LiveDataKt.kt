/*
 * Runs an action once when the app is in the foreground, since LiveData delivers its preset value
 * only while the process lifecycle is started.
 */
@file:JvmName("LiveDataKt")

package com.brisazo.vision.vsnapp.ktx

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner

fun runOnAppForeground(action: () -> Unit) {
    val liveData = MutableLiveData<Boolean>(true)
    liveData.observe(ProcessLifecycleOwner.get(), object : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            action.invoke()
            liveData.removeObserver(this)
        }
    })
}
