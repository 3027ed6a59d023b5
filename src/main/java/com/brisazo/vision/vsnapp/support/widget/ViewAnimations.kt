/*
 * Builds two property animators for a view. The first is a delayed fade-in that first moves the
 * view to a given translation. The second is a bouncing scale-up that makes the view opaque as it
 * starts. Callers start the returned Animator themselves.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.BounceInterpolator

fun createFadeInTranslated(target: View, fromX: Float, fromY: Float,
                           delayMillis: Long, durationMillis: Long): Animator {
    val alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f)
    alpha.duration = durationMillis
    alpha.startDelay = delayMillis
    alpha.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            // Once the fade finishes, the view is made fully transparent again, so it is visible
            // only while the fade runs.
            target.alpha = 0f
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        // Translation jumps to fromX/fromY instead of being animated.
        override fun onAnimationStart(animation: Animator?) {
            target.translationX = fromX
            target.translationY = fromY
        }

    })
    return alpha
}

fun createBounceScale(target: View): Animator {
    val scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0f, 1.2f)
    val scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0f, 1.2f)
    val animatorSet = AnimatorSet()
    animatorSet.duration = 800
    animatorSet.playTogether(scaleX, scaleY)
    animatorSet.interpolator = BounceInterpolator()
    animatorSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
            // Scale runs from 0 to 1.2 and stays at 1.2 after the 800 ms bounce ends.
            target.alpha = 1f
        }

    })

    return animatorSet
}
