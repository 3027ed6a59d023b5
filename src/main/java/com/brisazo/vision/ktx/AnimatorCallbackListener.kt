/*
 * Adapts Animator.AnimatorListener to optional lambdas: each callback passes the animation to its
 * stored function, or does nothing when none is set. Only the start and end lambdas have setters,
 * and a second call replaces the earlier lambda rather than adding another.
 */
package com.brisazo.vision.ktx

import android.animation.Animator

class AnimatorCallbackListener : Animator.AnimatorListener {
    private var start: ((Animator?) -> Unit)? = null
    private var end: ((Animator?) -> Unit)? = null
    private var cancel: ((Animator?) -> Unit)? = null
    private var repeat: ((Animator?) -> Unit)? = null

    fun setStartListener(listener: (Animator?) -> Unit) {
        this.start = listener
    }

    fun setEndListener(listener: (Animator?) -> Unit) {
        this.end = listener
    }

    override fun onAnimationCancel(animation: Animator?) {
        cancel?.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animator?) {
        end?.invoke(animation)
    }

    override fun onAnimationRepeat(animation: Animator?) {
        repeat?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animator?) {
        start?.invoke(animation)
    }
}
