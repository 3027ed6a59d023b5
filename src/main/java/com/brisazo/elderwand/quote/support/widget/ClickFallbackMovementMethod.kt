/*
 * Forwards a tap to the TextView's parent when link handling does not consume the release. It is a
 * single shared instance with no state, so one object can serve many TextViews.
 */
package com.brisazo.elderwand.quote.support.widget

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView

object ClickFallbackMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val result = super.onTouchEvent(widget, buffer, event)

        if (!result && event.action == MotionEvent.ACTION_UP) {
            // Only an ACTION_UP that super returned false for reaches here, and the click goes to
            // the parent only if that parent is a ViewGroup.
            val item = widget.parent as? ViewGroup
            item?.performClick()
        }

        return result
    }

}
