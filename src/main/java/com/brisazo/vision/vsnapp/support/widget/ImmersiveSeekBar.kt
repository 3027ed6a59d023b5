/*
 * A seek bar that notifies its listener as soon as a touch begins, then lets the usual touch
 * handling run.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.tencent.liteav.demo.play.view.CustomSeekBar

class ImmersiveSeekBar(context: Context, attrs: AttributeSet?) : CustomSeekBar(context, attrs) {

    var listener: Callback? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event counts as not down. The listener fires on ACTION_DOWN whatever super
        // returns.
        val isDown = when (event?.action) {
            MotionEvent.ACTION_DOWN -> true
            else -> false
        }
        if (isDown) {
            listener?.onAction()
        }
        return super.onTouchEvent(event)
    }
}
