/*
 * Hosts a single IntegralButton that the user can drag anywhere inside the container and that
 * snaps to the nearer left or right edge on release. ViewDragHelper drives the gesture:
 * onInterceptTouchEvent and onTouchEvent feed it events, its callback clamps the button inside the
 * bounds, and computeScroll advances the snap animation frame by frame. Each clamp and each
 * release writes the button's left and top into IntegralButton.sLastTaskIndex and
 * IntegralButton.sLastStatus. onLayout reads those values back, so the dragged position survives
 * relayouts. Page parameters that arrive through receivePageParams are passed on to the button as
 * its title and integral type.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.isViewVisible
import com.brisazo.vision.vsnapp.common.audio.PageParamsReceiver
import kotlin.math.max
import kotlin.math.min

class IntegralDragContainer(context: Context, attrs: AttributeSet?, defStyle: Int) :
    FrameLayout(context, attrs, defStyle), PageParamsReceiver {

    constructor(context: Context) : this(context, null, 0)

    /**
     * Drag bounds start at -1. The first clamp computes them from the measured sizes, and later
     * clamps reuse those values unchanged.
     */
    private var minX = -1
    private var maxX = -1
    private var maxY = -1
    var btn: IntegralButton? = null
    private lateinit var dragHelper: ViewDragHelper
    /**
     * This 6dp inset is both the button's initial right margin and the gap the drag keeps from
     * each side edge.
     */
    val leftMargin = DensityUtils.dp2px(context, 6f)

    init {
        clipChildren = false
        val width = DensityUtils.dp2px(context, 55f)
        val height = DensityUtils.dp2px(context, 80f)
        // The initial placement is a 55x80dp button in the bottom-right corner, 6dp from the right
        // edge and 210dp above the bottom.
        val flp = LayoutParams(width, height).also {
            it.gravity = Gravity.BOTTOM or Gravity.RIGHT
            it.setMargins(0, 0, leftMargin, DensityUtils.dp2px(context, 210f))
        }
        btn = IntegralButton(context)
        addView(btn, flp)

        dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                return child == btn
            }

            // A nonzero range lets ViewDragHelper treat the button as draggable on this axis when
            // it checks touch slop; the clamp methods set the actual limits.
            override fun getViewHorizontalDragRange(child: View): Int {
                return 1
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return 1
            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                if (minX == -1) minX = paddingLeft + leftMargin
                if (maxX == -1) maxX = measuredWidth - child.measuredWidth - minX
                // Example: width 1080, no padding, an 18px margin and a 165px button give minX 18
                // and maxX 897, so a requested left of 950 becomes 897.
                val result = min(max(left, minX), maxX)
                IntegralButton.sLastTaskIndex = result
                return result
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                val paddingTop = paddingTop
                if (maxY == -1) maxY = measuredHeight - child.measuredHeight - paddingTop
                // Top stays between paddingTop and maxY, and the result is stored so onLayout can
                // restore it.
                val result = min(max(top, paddingTop), maxY)
                IntegralButton.sLastStatus = result
                return result
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                if (releasedChild == btn) {
                    btn?.apply {
                        // The button snaps to the nearer side. With width 1080 and a 165px button
                        // the midpoint is 457, so a left of 300 settles at minX and a left of 600
                        // settles at maxX; the top is kept.
                        val autoBackLeft = if (left < (this@IntegralDragContainer.measuredWidth - measuredWidth) / 2) minX else maxX
                        IntegralButton.sLastTaskIndex = autoBackLeft
                        IntegralButton.sLastStatus = releasedChild.top
                        // settleCapturedViewAt only starts the animation. The invalidate below
                        // makes computeScroll run, and it keeps calling continueSettling until the
                        // button arrives.
                        dragHelper.settleCapturedViewAt(autoBackLeft, releasedChild.top)
                        this@IntegralDragContainer.invalidate()
                    }
                }
            }
        })
    }


    private fun setIntegralType(integralType: WatchIntegralType) {
        btn?.setIntegralType(integralType)
    }

    private fun setPageTitle(label: String?) {
        label?.let { title->
            btn?.setPageTitle(title)
        }
    }

    /**
     * Only IntegralInfo is handled and any other payload is ignored. A null label leaves the
     * button's title as it was.
     */
    override fun receivePageParams(pageParams: Any) {
        if (pageParams is IntegralInfo) {
            setPageTitle(pageParams.label)
            setIntegralType(pageParams.integralType)
        }
    }

    override fun computeScroll() {
        super.computeScroll()
        // continueSettling moves the button one step and returns true while distance remains, so
        // each frame schedules the next one.
        if (dragHelper.continueSettling(true)) invalidate()
    }

    /**
     * Delegating here lets the helper take over a drag that begins on the button once it decides
     * to capture it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // FrameLayout first places the button by gravity. When both stored coordinates are
        // non-negative, that placement is replaced by the last dragged position.
        super.onLayout(changed, left, top, right, bottom)
        val l = IntegralButton.sLastTaskIndex
        val t = IntegralButton.sLastStatus
        if (t < 0) return
        if (l < 0) return
        val containerH = measuredHeight
        // Stored values are clamped to the current size so the whole button stays visible. For
        // example, a top of 1900 in an 1800px container with a 240px button becomes 1560.
        val finalT = if (t > (containerH - (btn?.measuredHeight ?: 0))) {
            containerH - (btn?.measuredHeight ?: 0)
        } else {
            t
        }
        val finalL = l.coerceAtMost(measuredWidth - (btn?.measuredWidth ?: 0))
        val finalR = finalL + (btn?.measuredWidth ?: 0)
        val finalB = finalT + (btn?.measuredHeight ?: 0)

        btn?.layout(finalL, finalT, finalR, finalB)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            // 仅针对于按下事件
            if (event.action == MotionEvent.ACTION_DOWN) {
                // On a down outside the visible button, the container returns false and so
                // declines the rest of that gesture.
                if (btn != null && !btn!!.isViewVisible()) return false
                val x = event.x
                val y = event.y
                if (x < btn!!.left) return false
                if (x > btn!!.right) return false
                if (y < btn!!.top) return false
                if (y > btn!!.bottom) return false
            }

            dragHelper.processTouchEvent(event)
        } catch (e: Exception) {
        }
        return true
    }
}
