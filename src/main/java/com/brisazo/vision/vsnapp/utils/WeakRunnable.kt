/*
 * A Runnable that holds its target weakly. getReferent returns null once the target is collected.
 */
package com.brisazo.vision.vsnapp.utils

import java.lang.ref.WeakReference

abstract class WeakRunnable<out T>(target: T) : Runnable {

    private val referent = WeakReference(target)

    fun getReferent(): T? = referent.get()

}
