/*
 * A vertical page animation for ViewPager that can also fade each page by its distance from the
 * current page.
 */
package com.brisazo.vision.vsnapp.support.viewPager

import android.view.View
import androidx.viewpager.widget.ViewPager

class DefaultTransformer @JvmOverloads constructor(private val alphaEnabled: Boolean = true) : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        if (alphaEnabled) {
            when {
                position.toDouble() >= 0 && position.toDouble() <= 1 -> {
                    //[0,1]
                    view.alpha = 1 - position
                }
                -1 < position && position < 0 -> {
                    //[-1，0]
                    view.alpha = 1 + position
                }
                else -> {
                    view.alpha = 0F
                }
            }
        }
        // Offsetting by -width × position cancels the sideways layout shift, and the vertical
        // offset places the page at position 1 one full height below.
        view.translationX = view.width * -position
        view.translationY = position * view.height

    }
}
