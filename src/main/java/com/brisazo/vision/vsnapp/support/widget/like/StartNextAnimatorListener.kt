/*
 * Chains animations: when the watched animator ends, including by cancel, the given set starts.
 */
package com.brisazo.vision.vsnapp.support.widget.like

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

class StartNextAnimatorListener internal constructor(private val nextSet: AnimatorSet) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        nextSet.start()
    }
}
