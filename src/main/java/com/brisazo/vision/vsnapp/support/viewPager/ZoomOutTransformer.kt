/*
 * Fades each page by its distance from the current one, shrinks outgoing pages toward MIN_SCALE,
 * and turns the horizontal swipe into vertical motion.
 */
package com.brisazo.vision.vsnapp.support.viewPager

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class ZoomOutTransformer : ViewPager.PageTransformer {
    companion object {
        private const val MIN_SCALE = 0.9f
    }

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height

        // For positions in (-1, 0) the scale is 1 - |position| with MIN_SCALE as its floor, so
        // -0.05 gives 0.95 and -0.1 or below gives 0.9. Alpha falls linearly to 0 at ±1.
        view.alpha = when {
            position.toDouble() >= 0 && position.toDouble() <= 1 -> {
                //[0,1]
                1 - position
            }
            -1 < position && position < 0 -> {
                //[-1，0]
                val scaleFactor: Float = (MIN_SCALE)
                    .coerceAtLeast(1 - abs(position))
                val vertMargin = pageHeight * (1 - scaleFactor) / 2
                val horzMargin = pageWidth * (1 - scaleFactor) / 2
                view.translationX = if (position < 0) {
                    horzMargin - vertMargin / 2
                } else {
                    -horzMargin + vertMargin / 2
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor

                // Fade the page relative to its position.
                1 + position
            }
            else -> {
                0F
            }
        }
        // Cancels the horizontal layout offset and moves the page one height per unit of position,
        // so position -0.5 lifts it by half its height.
        view.translationX = view.width * -position
        view.translationY = position * view.height

    }
}
