/*
 * A click listener that passes a click to delegate and then to action, but only when more than
 * intervalMillis has passed since the last click it let through.
 */
package com.brisazo.vision.ktx

import android.view.View
import kotlin.math.abs

// 距上次响应超过intervalMillis的点击才会被处理
internal class TimeFormatter(
    private val intervalMillis: Long,
    private val delegate: View.OnClickListener? = null,
    private val action: ((View) -> Unit)? = null
) : View.OnClickListener {
    private var lastClickTime: Long = 0
    override fun onClick(v: View) {
        val curTime = System.currentTimeMillis()
        // The first click always passes, since lastClickTime starts at 0. abs also lets a click
        // through if the clock has moved backward by more than the interval.
        if (abs(curTime - lastClickTime) > intervalMillis) {
            lastClickTime = curTime
            delegate?.onClick(v)
            action?.invoke(v)
        }
    }
}
