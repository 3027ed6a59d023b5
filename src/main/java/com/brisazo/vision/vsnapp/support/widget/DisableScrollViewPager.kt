/*
 * A ViewPager with user paging turned off: it neither intercepts nor consumes touch, so children
 * still get events, and pages change only from code.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 *  禁用滑动的ViewPager
 */
class DisableScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

  /**
   * Reports no horizontal scroll in either direction.
   */
  override fun canScrollHorizontally(direction: Int): Boolean {
    return false
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    return false
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    return false
  }
}
