/*
 * Keeps pages in place horizontally and slides only pages at negative positions upward, leaving
 * the next page stacked underneath.
 */
package com.brisazo.vision.vsnapp.support.viewPager

import android.view.View
import androidx.viewpager.widget.ViewPager

class StackTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.translationX = page.width * -position
        page.translationY = if (position < 0) position * page.height else 0f
    }
}
