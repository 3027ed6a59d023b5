/*
 * Hands touch to VerticalViewPager only while swipeEnabled is true. Otherwise it neither
 * intercepts nor consumes any event.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class CustomVerticalViewPager @JvmOverloads
constructor(context: Context, attrs: AttributeSet) : VerticalViewPager(context, attrs) {

    private var swipeEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // && stops early, so while swiping is off the base class never sees the event.
        return swipeEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (!swipeEnabled) false else super.onTouchEvent(ev)
    }
}
