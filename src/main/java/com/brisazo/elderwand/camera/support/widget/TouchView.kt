/*
 * Turns a touch-down on this view into one of two callbacks, depending on whether the point falls
 * inside any visible, non-empty view in the view list. The first matching view wins and is passed
 * to inSideListener. A miss, or an unset or empty list, goes to outSideListener. The listener's
 * Boolean becomes the touch result, or false when that listener is unset, and every action other
 * than ACTION_DOWN returns false.
 */
package com.brisazo.elderwand.camera.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.brisazo.vision.ktx.isViewVisible

class TouchView : View {

    var view: List<View>? = null
    var outSideListener: (() -> Boolean)? = null
    var inSideListener: ((View) -> Boolean)? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setOnTouchListener { _, event ->
            var handle = false
            if (event.action == MotionEvent.ACTION_DOWN) {
                var insideView: View? = null
                var inside = false
                view?.let { views ->
                    for (child in views) {
                        // Gone or zero-sized views are skipped. Bounds are strict, so with left 10
                        // and width 100, x 10 and x 110 both miss while x 50 hits.
                        if (child.isViewVisible() && child.width > 0 && child.height > 0) {
                            val left = child.left
                            val right = child.left + child.width
                            val top = child.top
                            val bottom = child.top + child.height
                            inside =
                                event.x > left && event.x < right && event.y > top && event.y < bottom
                            if (inside) {
                                insideView = child
                                break
                            }
                        }
                    }
                }
                if (inside && insideView != null) {
                    handle = inSideListener?.invoke(insideView!!) ?: false
                } else {
                    handle = outSideListener?.invoke() ?: false
                }
            }
            handle
        }
    }

}
