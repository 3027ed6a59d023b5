/*
 * Moves the floating window by writing the finger's offset into the window's layoutParams and
 * applying it with updateLayout. The raw finger point and window origin from ACTION_DOWN are kept
 * for the whole gesture. A move only starts once the finger passes the system touch slop, and a
 * gesture that never started dragging ends as a click on UP.
 */
package com.belromex.pipwindow

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Drags the floating window with the finger; a touch that does not move is a click of the view.
 */
class PipWindowTouchListener(private val window: BasePipWindow) : View.OnTouchListener {

    private var downX = 0f
    private var downY = 0f
    private var startX = 0
    private var startY = 0
    private var dragging = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val params = window.layoutParams
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                startX = params.x
                startY = params.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                // Once past the slop, dragging stays true until UP or CANCEL, so small later
                // movements still move the window.
                if (!dragging && (Math.abs(dx) > slop || Math.abs(dy) > slop)) dragging = true
                if (dragging) {
                    // x and y count from the side the window is anchored to.
                    val fromRight = params.gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.RIGHT ||
                            params.gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.END
                    val fromBottom = params.gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM
                    // Example: anchored right, a finger moving 30 px right gives dx 30, so x drops
                    // by 30 and the window moves closer to the right edge.
                    params.x = startX + (if (fromRight) -dx else dx).toInt()
                    params.y = startY + (if (fromBottom) -dy else dy).toInt()
                    window.updateLayout()
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!dragging) v.performClick()
                dragging = false
            }
            MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }
}
