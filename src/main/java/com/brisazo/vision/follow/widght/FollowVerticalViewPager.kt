/*
 * A ViewPager whose touch paging stays off until setScroll(true). While off, it neither intercepts
 * nor consumes touches, so events go on to children or parents; page changes made in code still
 * work.
 */
package com.brisazo.vision.follow.widght

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 定制自己的vertical viewpager
 */

class FollowVerticalViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Starts false, so a newly built pager ignores swipes.
     */
    private var scrollEnabled = false

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (!scrollEnabled) {
            false
        } else super.onTouchEvent(ev)
    }


    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return scrollEnabled && super.onInterceptTouchEvent(event)
    }

    fun setScroll(enabled: Boolean) {
        this.scrollEnabled = enabled
    }

}
