package com.brisazo.vision.vsnapp.me

import java.lang.ref.WeakReference

/**
 * Holds the view weakly, so the callback does not keep the view alive; view() may return null.
 */
abstract class WeakBooleanCallback<T>(view: T) {
    private val viewRef: WeakReference<T>

    init {
        viewRef = WeakReference(view)
    }

    protected fun view():T?{
        return viewRef.get()
    }

    abstract fun onStateChanged(aBoolean:Boolean)

}
