/*
 * Supplies an error view whose inflated layout acts as a retry button. Because inflate attaches to
 * this view and returns it, a tap anywhere on the view calls the base class's retry listener, if
 * one is set. Tip updates are ignored.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.tips.error.BaseErrorView

class PortraitLiveErrorView(context: Context, attributeSet: AttributeSet) :
        BaseErrorView(context, attributeSet) {
    init {
        init()
    }

    private fun init() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.error_view_portrait_live, this)
        rootView.setOnClickListener {
            getOnRetryClickListener()?.onRetryClick()
        }
        isClickable = true
    }

    override fun updateTips(i: Int, str: String?) {

    }
}
