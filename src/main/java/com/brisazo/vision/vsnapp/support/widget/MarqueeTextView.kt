package com.brisazo.vision.vsnapp.support.widget

import android.animation.AnimatorSet
import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/**
 * stopMarquee and detaching do nothing until animatorSet is assigned; getMContext throws until
 * context is assigned.
 */
class MarqueeTextView protected constructor() : AppCompatTextView(null) {
    private lateinit var animatorSet: AnimatorSet
    private lateinit var context:Context
    fun stopMarquee() {
        if (::animatorSet.isInitialized) animatorSet.cancel()
    }

    fun getMContext(): Context {
        return this.context;
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopMarquee()
    }
}
