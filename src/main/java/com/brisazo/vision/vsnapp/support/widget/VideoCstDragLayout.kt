/*
 * Lets the user drag this layout sideways and snaps it back on release or cancel. The first
 * ACTION_DOWN records the resting left edge, and each move shifts the layout by the finger delta.
 * A leftward drag past a third of the width fires moveMaxListener once per gesture. A release
 * within 10 pixels of the resting edge counts as a click.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.LinearLayout

class VideoCstDragLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var downX: Float = 0F
    private var downY: Float = 0F
    /**
     * Resting left edge, set only on the first touch, so every later gesture snaps back to the
     * same place.
     */
    private var originLeft: Int = 0

    var onclick: (() -> Unit)? = null
    var moveMaxListener : (() -> Unit)? = null
    /**
     * Limits moveMaxListener to one call per gesture; reset on up and cancel.
     */
    private var isMoveMax : Boolean = false

    init {
        init()
    }

    private var viewWidth = 0

    fun init() {

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Cached here for the one-third drag threshold in onTouchEvent.
        viewWidth = measuredWidth
        measuredHeight
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {

            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                if (firstTouch) {
                    firstTouch = false
                    originLeft = left
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = event.x - downX
                val moveY = event.y - downY
                Log.d("swswsw", "${moveX}originLeft$originLeft" + "getleft" + left)
                // Moves of 3 pixels or less on both axes are ignored, so small jitter does not
                // shift the view.
                if (Math.abs(moveX) > 3 || Math.abs(moveY) > 3) {
                    //拖动超过宽度的三分之一时通知一次
                    if (originLeft - left > (viewWidth * 1/3)) {
                        // Only leftward drags count, in integer math: a width of 300 gives 300 * 1
                        // / 3 = 100, so left must be more than 100 pixels left of originLeft.
                        if(!isMoveMax) {
                            isMoveMax = !isMoveMax
                            moveMaxListener?.invoke()
                        }
                        Log.d("swswsw", "滑动到最大距离拉")
                    }
                    this.layout(
                            (left + moveX).toInt(), top,
                            (left + moveX).toInt() + width, top + height
                    )
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                isMoveMax = false
                layout(originLeft, top, originLeft + width, top + height)
            }
            MotionEvent.ACTION_UP -> {
                isMoveMax = false
                Log.d("swswsw", "isMoveMax$isMoveMax")
                //吸回去
                if (Math.abs(originLeft - left) < 10) {
                   // Barely moved, so the gesture is treated as a tap before snapping back.
                   onclick?.invoke()
                }
                layout(originLeft, top, originLeft + width, top + height)
            }
        }
        // Always consumes the event, so this layout keeps receiving the rest of each gesture.
        return true
    }

    private var firstTouch = true
}
