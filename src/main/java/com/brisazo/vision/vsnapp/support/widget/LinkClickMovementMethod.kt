/*
 * Handles link taps through LinkMovementMethod. When the base method leaves an ACTION_UP
 * unhandled, such as a tap off any link, it calls performClick on the TextView's ViewGroup parent.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView

object LinkClickMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val result = super.onTouchEvent(widget, buffer, event)
        if (!result && event.action == MotionEvent.ACTION_UP) {
            (widget.parent as? ViewGroup)?.performClick()
        }
        return result
    }
}
