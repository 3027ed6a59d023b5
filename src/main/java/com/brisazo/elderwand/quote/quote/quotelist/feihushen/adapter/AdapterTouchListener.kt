/*
 * Sets the adapter's touching flag while a finger is down or moving on a view, and clears it on
 * any other action such as up or cancel.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.adapter

import android.view.MotionEvent
import android.view.View

internal class AdapterTouchListener(private val adapter: FHSQuoteListAdapter) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                adapter.touching = true
            }
            else -> {
                adapter.touching = false
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false
    }

}
