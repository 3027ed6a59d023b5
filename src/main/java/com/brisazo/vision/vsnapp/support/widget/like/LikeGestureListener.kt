/*
 * Turns double taps into heart animations and single taps into listener callbacks for a
 * LikeLayout. It marks the layout as animating so that single taps are ignored until the layout's
 * handler clears the flag.
 */
package com.brisazo.vision.vsnapp.support.widget.like

import android.view.GestureDetector
import android.view.MotionEvent

class LikeGestureListener internal constructor(private val layout: LikeLayout) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent?): Boolean {
        if (e != null) {
            if (!layout.showLikeAnimation) return false
            layout.isLikeAnimating = true

            //防止出现上一个未处理的排队甩尾导致的UI混乱
            layout.likeHandler.removeCallbacksAndMessages(null)
            // The flag clears 1000 ms after the most recent double tap, since each double tap
            // cancels the previous pending clear.
            layout.likeHandler.sendEmptyMessageDelayed(LikeLayout.LikeResetHandler.ACTION_CLEAR_LIKE, 1000)

            val x = e.x
            val y = e.y
            layout.addLikeView(x, y)
            layout.listener?.onDoubleClick()
            return true
        }

        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        if (layout.isLikeAnimating) return false
        layout.listener?.onSingleClick()
        return true
    }
}
