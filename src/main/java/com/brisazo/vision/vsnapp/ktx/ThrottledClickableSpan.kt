package com.brisazo.vision.vsnapp.ktx

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * ClickableSpan that ignores clicks coming within [intervalMillis] of the last handled one
 */
@NBSInstrumented
class ThrottledClickableSpan constructor(
        private val intervalMillis: Long = 1000,
        private val clickListener: ((View) -> Unit)? = null,
        private val drawStateListener: ((TextPaint) -> Unit)? = null) : ClickableSpan() {
    /**
     * Starts at 0, so the first click always passes the interval check.
     */
    private var lastClickTime: Long = 0

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
// signal NBS to start tracking time on clickListener
        NBSActionInstrumentation.onClickEventEnter(widget, this)

        // Wall-clock time can jump. abs() lets a click through after the clock is set backwards,
        // instead of blocking clicks until the clock catches up.
        val currentTemptTime = System.currentTimeMillis()
        val diff: Long = currentTemptTime - lastClickTime
        // A click exactly intervalMillis after the last handled one is still dropped. Dropped
        // clicks do not reset the timer.
        if (Math.abs(diff) > intervalMillis) { // throttled
            lastClickTime = currentTemptTime
            clickListener?.invoke(widget)
        }

// track onClick for sensor
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
// signal NBS to stop tracking time on widget
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * With no listener the paint is left untouched, so the span draws with no underline or link
     * colour.
     */
    override fun updateDrawState(ds: TextPaint) {
        drawStateListener?.invoke(ds)
    }
}
