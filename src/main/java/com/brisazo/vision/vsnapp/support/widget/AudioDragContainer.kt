/*
 * Hosts one floating audio button in a FrameLayout and lets the user drag it with ViewDragHelper.
 * Drag positions are clamped to the container bounds minus the margins. On release the button
 * snaps to the nearer side, and computeScroll drives that settle animation. The clamped position
 * is written to companion-level fields, so every instance's onLayout puts the button back there. A
 * drag starts only when the down event lands on the visible button.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.isVisibleToUser
import kotlin.math.max
import kotlin.math.min

class AudioDragContainer(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null, 0)

    companion object {
        // Both fields start at -1, meaning no position is saved; onLayout ignores them until both
        // are non-negative.
        private var savedX: Int = -1
        private var savedY: Int = -1

        fun setY(y: Int) {
            savedY = y
        }

        fun setX(x: Int) {
            savedX = x
        }
    }

    /**
     * These bounds start at -1 and are computed once, on the first clamp call, from the measured
     * sizes at that time.
     */
    private var maxTop: Int = 0
    private var minLeft: Int = 0
    private var maxLeft: Int = 0
    val leftMargin = context.dpToPx(6.0f)
    var bottomMargin = context.dpToPx(58.0f)
    private var dragHelper: ViewDragHelper? = null
    var btn: AudioFloatButton? = null

    init {
        maxTop = -1
        minLeft = -1
        maxLeft = -1
        clipChildren = false
        val width = context.dpToPx(194.0f)
        val height = context.dpToPx(44.0f)
        // The starting place is the bottom-left corner, inset by leftMargin and bottomMargin.
        val params = LayoutParams(width, height).apply {
            gravity = Gravity.BOTTOM or Gravity.LEFT
            setMargins(this@AudioDragContainer.leftMargin, 0, 0, this@AudioDragContainer.bottomMargin)
        }
        btn = AudioFloatButton(context)
        addView(btn, params)
        dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {

            // With a 1080px container, a 582px button and an 18px minLeft, maxLeft is 1080 - 582 -
            // 18 = 480, so a requested left of 600 becomes 480.
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                if (minLeft == -1) {
                    minLeft = paddingLeft.plus(leftMargin)
                }
                if (maxLeft == -1) {
                    maxLeft = measuredWidth.minus(child.measuredWidth).minus(minLeft)
                }
                val adjustLeft = min(max(left, minLeft), maxLeft)
                // Passing an Int selects the companion's setX, so each drag step is saved to
                // savedX.
                setX(adjustLeft)
                return adjustLeft
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                val minTop = paddingTop
                if (maxTop == -1) {
                    maxTop = measuredHeight.minus(child.measuredHeight).minus(minTop)
                        .minus(bottomMargin)
                }
                val newTop = min(max(top, minTop), maxTop)
                setY(newTop)
                return newTop
            }

            // A non-zero range lets the helper treat the child as draggable on this axis.
            override fun getViewHorizontalDragRange(child: View): Int {
                return 1
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return 1
            }

            // Snap the button to the nearer horizontal edge on release.
            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                if (releasedChild == btn) {
                    val btn = btn ?: return
                    // The button goes to minLeft if its left edge is before the centre of the free
                    // width; otherwise it goes to maxLeft.
                    val finalX = if (btn.left < (measuredWidth - btn.measuredWidth) / 2) {
                        minLeft
                    } else {
                        maxLeft
                    }
                    setX(finalX)
                    setY(releasedChild.top.coerceAtMost(maxTop))
                    val capturedTop = releasedChild.top
                    // This only starts the settle; computeScroll keeps advancing it frame by
                    // frame.
                    dragHelper?.settleCapturedViewAt(finalX, capturedTop)
                    invalidate()
                }
            }

            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                return child == btn
            }
        })
    }

    override fun computeScroll() {
        super.computeScroll()
        // continueSettling moves the view one step, and invalidate schedules the next frame until
        // settling ends.
        if (dragHelper?.continueSettling(true) == true) {
            invalidate()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper?.shouldInterceptTouchEvent(ev) ?: false
    }

    // Restore the last dragged position, which is shared by all instances.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The gravity-based position from super is overridden by the saved one; for example, a
        // savedY of 1950 in a 2000px-high container with a 132px button becomes 1868.
        super.onLayout(changed, left, top, right, bottom)
        if (savedY < 0 || savedX < 0) return
        val finalY = if (savedY > (measuredHeight - (btn?.measuredHeight ?: 0))) {
            measuredHeight - (btn?.measuredHeight ?: 0)
        } else {
            savedY
        }
        val finalX = savedX.coerceAtMost(measuredWidth - (btn?.measuredWidth ?: 0))
        btn?.layout(
            finalX,
            finalY,
            finalX + (btn?.measuredWidth ?: 0),
            finalY + (btn?.measuredHeight ?: 0)
        )
    }

    /**
     * Returning false for a down event outside the button lets that gesture reach views
     * underneath; any exception is swallowed and the event is reported as consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return try {
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (btn != null && !btn!!.isVisibleToUser()) {
                    return false
                }
                val x = event.x
                val y = event.y
                if (x < btn!!.left) {
                    return false
                }
                if (x > btn!!.right) {
                    return false
                }
                if (y < btn!!.top) {
                    return false
                }
                if (y > btn!!.bottom) {
                    return false
                }
            }
            // After an accepted down event, the following move and up events go straight to the
            // helper.
            dragHelper?.processTouchEvent(event)
            true
        } catch (e: Exception) {
            true
        }
    }
}
