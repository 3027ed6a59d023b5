/*
 * Supplies a replay view with a transparent background. It does not wait for a tap: it calls the
 * base class's replay listener as soon as it is made visible.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView

class PortraitLiveReplayView(context: Context, attrs: AttributeSet) :
    BaseReplayView(context, attrs) {
    init {
        init()
    }

    private fun init(){
        setBackgroundColor(ContextCompat.getColor(context,R.color.transparent))
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            // Fires on every setVisibility(VISIBLE) call, even when the view is already visible,
            // and only if mOnReplayClickListener is set.
            mOnReplayClickListener?.onReplay()
        }
    }
}
