/*
 * Shows a tip button that inflates its own layout and centres it. It hides itself five seconds
 * after being made visible. Each visibility change or detach cancels any pending hide, so only the
 * latest show has a hide scheduled.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.vsnapp.R

class ThemeRefrehTipButton(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : RelativeLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    private val hideRunnable = Runnable { hide(true) }

    init {

        LayoutInflater.from(getContext())
            .inflate(R.layout.widget_subject_refresh_tip_button, this)
        gravity = Gravity.CENTER
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending hide so it does not run after the view has left the window.
        handler?.removeCallbacks(hideRunnable)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Cancelling first means showing the button again restarts the 5000 ms timer instead of
        // queuing a second hide.
        handler?.removeCallbacks(hideRunnable)
        if (visibility == View.VISIBLE) {
            handler?.postDelayed(hideRunnable, 5000)
        }
    }
}
