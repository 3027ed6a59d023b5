/*
 * Sets the adapter's touching flag only while a press is down or moving, and returns false so the
 * click listener still gets the event.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.adapter

import android.view.MotionEvent
import android.view.View

internal class PressTouchListener(private val adapter: FHSQuoteListAdapter): View.OnTouchListener {
    override fun onTouch(v: View?, ev: MotionEvent): Boolean {
        adapter.touching = (ev.action == MotionEvent.ACTION_DOWN) || (ev.action == MotionEvent.ACTION_MOVE)
        return false
    }
}
