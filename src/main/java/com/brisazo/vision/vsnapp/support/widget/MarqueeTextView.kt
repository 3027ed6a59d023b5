package com.brisazo.vision.vsnapp.support.widget

import android.animation.AnimatorSet
import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/**
 * stopMarquee and detaching throw until animatorSet is assigned; getMContext likewise needs
 * context.
 */
class MarqueeTextView protected constructor() : AppCompatTextView(null) {
    private lateinit var animatorSet: AnimatorSet
    private lateinit var context:Context
    override fun stopMarquee() {
        animatorSet.cancel()
    }

    fun getMContext(): Context {
        return this.context;
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopMarquee()
    }
}
