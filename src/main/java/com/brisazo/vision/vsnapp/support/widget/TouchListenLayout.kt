/*
 * Constraint layout that lets a caller-set lambda decide touch interception.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class TouchListenLayout : ConstraintLayout {

    var interceptListener : ((ev: MotionEvent) -> Boolean)? = null
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // An unset listener falls back to ConstraintLayout's own decision; a set one replaces it,
        // and returning true takes the gesture from children.
        return interceptListener?.invoke(ev) ?: super.onInterceptTouchEvent(ev)
    }

}
