/*
 * On every touch event it asks the parent chain not to intercept, then dispatches normally, so an
 * enclosing scrolling view cannot take over gestures that start inside this layout.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 事件拦截ConstraintLayout
 */
class NestedScrollConstraintLayout(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
