/*
 * A RecyclerView that claims each gesture from its parent on the down event and keeps it only
 * while the finger has moved more horizontally than vertically.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.belromex.logutil.LogUtil

/**
 * Keeps the parent from intercepting horizontal drags.
 */
class InterceptRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : FixedRecyclerView(context, attrs, defStyle) {

    var startX = 0f
    var startY = 0f

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                // The gesture is claimed at once, before any direction is known, so the parent
                // cannot take it on its first moves.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.x - startX
                val deltaY = event.y - startY
                // This uses total displacement from the down point. For example, dx 30 and dy 10
                // keep the claim, while dx 10 and dy 30, or an exact tie, hand interception back
                // to the parent.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    LogUtil.logD("左右滑动禁止")
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
