/*
 * A single shared LiveData holds at most one pending fans-club upgrade at a time. A non-null value
 * is ignored while another value is held or while isDismissed is true; a null clears it. postValue
 * is sent through the main thread to setValue, so the same filtering applies to both. observe
 * registers a lifecycle owner at most once.
 */
package com.brisazo.vision.vsnapp

import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.data.UpgradeFansClub
import com.brisazo.vision.ktx.runOnMainThread
import java.util.WeakHashMap

class UpgradeFansClubLiveData private constructor() : MutableLiveData<UpgradeFansClub?>(),
    DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    companion object {
        /**
         * The constructor is private, so this lazy instance is the only one.
         */
        val instance by lazy { UpgradeFansClubLiveData() }

        // 每个 LifecycleOwner 只注册一次观察者
        val fansMap by lazy { WeakHashMap<LifecycleOwner, Int>() }
    }

    override fun postValue(value: UpgradeFansClub?) {
        runOnMainThread {
            setValue(value)
        }
    }

    override fun setValue(value: UpgradeFansClub?) {
        // A null is always accepted and clears the value, which lets the next upgrade through.
        if (value == null) {
            super.setValue(null)
            return
        }

        if (getValue() != null) {
            return
        }
        if (isDismissed) {
            return
        }
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in UpgradeFansClub?>) {
        // A second observer for an already-registered owner is ignored, even if it is a different
        // observer.
        if (fansMap.containsKey(owner)) return

        // If super.observe throws, for example when called off the main thread, the owner is not
        // recorded, so a later call can try again.
        try {
            super.observe(owner, observer)
            fansMap[owner] = 1
        } catch (ignored: Exception) {
        }
    }

    var isDismissed: Boolean = false

    override fun onCancel(dialog: DialogInterface?) {
        isDismissed = false
    }

    override fun onDismiss(dialog: DialogInterface?) {
        isDismissed = false
    }
}
