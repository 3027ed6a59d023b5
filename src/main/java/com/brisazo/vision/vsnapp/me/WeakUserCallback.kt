package com.brisazo.vision.vsnapp.me

import com.brisazo.data.user.User
import java.lang.ref.WeakReference

/**
 * Holds the view weakly, so view() returns null once the view has been collected.
 */
abstract class WeakUserCallback<T>(view:T) {

    protected fun view():T?{
        return viewRef.get()
    }

    private val viewRef:WeakReference<T>

    init {
        viewRef = WeakReference(view)
    }

    abstract fun onUserChanged(s: String?, user: User?)
}
