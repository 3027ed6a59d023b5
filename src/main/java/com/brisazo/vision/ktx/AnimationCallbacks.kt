/*
 * Turns Animation.AnimationListener events into stored Closure callbacks. Each listener method
 * invokes its matching callback with the animation and does nothing while that callback is unset.
 */
package com.brisazo.vision.ktx

import android.view.animation.Animation

class AnimationCallbacks : Animation.AnimationListener {
    private var startListener: Closure? = null
    private var endListener: Closure? = null
    private var repeatListener: Closure? = null

    /**
     * Keeps only one end callback: a second call replaces the first.
     */
    fun setEndListener(listener: Closure) {
        this.endListener = listener
    }

    fun setStartListener(listener: Closure) {
        this.startListener = listener
    }

    override fun onAnimationRepeat(animation: Animation?) {
        repeatListener?.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animation?) {
        endListener?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animation?) {
        startListener?.invoke(animation)
    }
}
