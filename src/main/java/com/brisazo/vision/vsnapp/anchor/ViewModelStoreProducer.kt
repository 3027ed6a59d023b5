/*
 * Function that returns the ViewModelStore of whatever ownerProducer yields; the cast throws if
 * that value is not a ViewModelStoreOwner.
 */
package com.brisazo.vision.vsnapp.anchor

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: Function0<*>) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
