/*
 * Lets a caller take over touch interception: when interceptListener is set its result decides
 * every intercept, and only when it is null does SmartRefreshLayout decide.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.scwang.smartrefresh.layout.SmartRefreshLayout

class TouchListenRefreshLayout : SmartRefreshLayout {

    var interceptListener: ((MotionEvent) -> Boolean)? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return interceptListener?.invoke(ev) ?: super.onInterceptTouchEvent(ev)
    }
}
