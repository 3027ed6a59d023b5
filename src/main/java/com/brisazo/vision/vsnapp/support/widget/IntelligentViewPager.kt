/*
 * A ViewPager that can be switched between normal paging and a locked state, and that can keep its
 * parent from taking horizontal swipes. canScroll gates both touch paths, and allowParentIntercept
 * decides whether handleTouchEvent sends disallow requests up the hierarchy.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.viewpager.widget.ViewPager

open class IntelligentViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var lastX = 0f
    private var lastY = 0f
    var canScroll = true
    var allowParentIntercept = true

    init {
        ViewConfiguration.get(context).scaledPagingTouchSlop
    }

    // Keeps the parent from intercepting horizontal drags unless parent intercept is allowed
    private fun handleTouchEvent(event: MotionEvent) {
        if (allowParentIntercept) return
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // The check compares total movement since the down event. A drag with more
                // horizontal than vertical travel asks the parent not to intercept until an up or
                // cancel arrives.
                if (Math.abs(event.x - lastX) > Math.abs(event.y - lastY)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When locked, no event is intercepted, and onTouchEvent consumes touches without paging.
        return if (!canScroll) {
            false
        } else {
            // super runs first so the pager's own drag detection sees each event unchanged.
            val superRet = super.onInterceptTouchEvent(ev)
            handleTouchEvent(ev)
            superRet
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (!canScroll) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }
}
