/*
 * Reports where each gesture starts: on every ACTION_DOWN reaching this layout, the callback gets
 * the event before normal dispatch to children, so it sees the touch even when a child consumes
 * it.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

class TouchableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null means no reporting; the callback is replaced or cleared only through
     * setTouchLocCallback.
     */
    private var touchLocCallback: TouchLocationCallback? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            touchLocCallback?.onTouchLocation(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setTouchLocCallback(callback: TouchLocationCallback?) {
        touchLocCallback = callback
    }
}
