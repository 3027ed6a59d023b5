/*
 * A ViewPager whose finger paging is switched by setScroll and starts disabled. While it is
 * disabled it never intercepts children's touches. It still reports its own touches as consumed,
 * so they do not reach ancestor views.
 */
package com.brisazo.elderwand.quote.support.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class DisableScrollViewPager(context: Context, attrs: AttributeSet?) :
    androidx.viewpager.widget.ViewPager(context, attrs) {

    /**
     * This is false by default, so swiping does nothing until setScroll(true) is called.
     */
    private var scrollEnabled = false
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(event)
    }

    /**
     * 设置是否允许手动滑动
     */

    fun setScroll(isScroll: Boolean) {
        scrollEnabled = isScroll
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {

        // Returning false while disabled lets child views receive every touch.
        return if (scrollEnabled) {
            super.onInterceptTouchEvent(event)
        } else false

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true while disabled consumes the event without paging.
        return if (scrollEnabled) {
            super.onTouchEvent(event)
        } else true
    }
}
