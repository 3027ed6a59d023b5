/*
 * Web view that, once startTouchCapture is called, keeps the following drag gesture from being
 * intercepted by its parents until the gesture ends.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class VisionWebView : FixedJSWebView {

    private var touchCaptureActive = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 在接下来的 ACTION_MOVE 中抢占父容器的触摸事件，
     * ACTION_UP / ACTION_CANCEL 后自动释放。
     */
    fun startTouchCapture() {
        touchCaptureActive = true
    }

    /**
     * The base handling always runs first. While capturing, each MOVE blocks parent interception
     * and reports the event consumed, and UP or CANCEL lifts the block and ends capture.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val result = super.onTouchEvent(ev)
        if (touchCaptureActive) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    requestDisallowInterceptTouchEvent(true)
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    requestDisallowInterceptTouchEvent(false)
                    touchCaptureActive = false
                }
            }
        }
        return result
    }
}
