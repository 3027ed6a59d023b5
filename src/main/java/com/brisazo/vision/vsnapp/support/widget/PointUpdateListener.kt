/*
 * Moves a view along an animation whose values are PointF, copying each frame's x and y onto the
 * view's position.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.View

class PointUpdateListener(private val target: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        animation?.let {
            val pointF = it.animatedValue as PointF
            target.x = pointF.x
            target.y = pointF.y
        }
    }
}
