/*
 * Passes a click to onThrottledClick only when more than 500 ms have passed since the last
 * accepted click on this listener instance.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.view.View

/**
 * A throttling OnClickListener to prevent continuous click.
 */
abstract class ThrottledClickListener : View.OnClickListener {

    private var lastClickTime: Long = 0

    abstract fun onThrottledClick(view: View)

    override fun onClick(v: View) {
        val now: Long = System.currentTimeMillis()
        // Example: after a click accepted at 1000, a click at 1500 is dropped and one at 1501
        // runs.
        if (now - lastClickTime > 500) {
            lastClickTime = now
            onThrottledClick(v)
        }
    }
}
