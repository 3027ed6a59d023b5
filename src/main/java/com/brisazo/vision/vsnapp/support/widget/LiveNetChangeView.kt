/*
 * Network-change prompt that inflates its own layout and sends the continue-play click to the base
 * view's listener, while the base message text is suppressed.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.tips.netchange.BaseNetChangeView

/**
 * 处理网络变化的View
 */
class LiveNetChangeView(context: Context, attributeSet: AttributeSet) : BaseNetChangeView(context, attributeSet) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_live_net_change, this)
        findViewById<View>(R.id.continue_play).setOnClickListener(ContinuePlayClickListener(this))
    }

    /**
     * 不展示message
     */
    override fun setMessage(sequence: CharSequence?) { }

}

/**
 * Reads the listener at click time, so a listener set after construction is still used, and a null
 * listener ignores the click.
 */
private class ContinuePlayClickListener(
    private val view: LiveNetChangeView
): View.OnClickListener {

    override fun onClick(v: View?) {
        view.onNetChangeClickListener?.onContinuePlay()
    }

}
