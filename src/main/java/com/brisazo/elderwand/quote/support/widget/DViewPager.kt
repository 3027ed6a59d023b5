/*
 * A ViewPager that records where each touch starts. When a move has gone farther horizontally than
 * vertically, it asks its parent to stop intercepting, so a sideways swipe stays with the pager.
 * When the gesture ends or is cancelled, it hands interception back to the parent. The pager's own
 * intercept decision from super is always returned unchanged.
 */
package com.brisazo.elderwand.quote.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.viewpager.widget.ViewPager

/**
 * 横向滑动时禁止父布局拦截触摸事件的ViewPager
 */
class DViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var touchDownX = 0f
    private var touchDownY = 0f

    init {
        ViewConfiguration.get(context).scaledPagingTouchSlop
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Super runs first for every action, so ViewPager's own drag tracking sees each event no
        // matter which branch follows.
        val onIntercept = super.onInterceptTouchEvent(ev)
        // ev.action is compared unmasked, so extra-finger pointer actions fall into the else
        // branch.
        return when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                touchDownY = ev.y
                onIntercept
            }
            MotionEvent.ACTION_MOVE -> {
                //当X滑动的距离大于Y滑动的距离,就将事件分发给ViewPager处理
                if (Math.abs(ev.x - touchDownX) > Math.abs(ev.y - touchDownY)) {
                    // For example, a down at (100,200) followed by a move to (130,210) gives dx 30
                    // and dy 10, so the parent is blocked.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                onIntercept
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // This undoes the block for the next gesture, so the parent can scroll vertically
                // again.
                parent.requestDisallowInterceptTouchEvent(false)
                onIntercept
            }
            else -> {
                onIntercept
            }
        }
    }
}
