/*
 * Abstract clickable overlay for replay tips. It forwards visibility changes to an optional
 * listener and stores a replay click listener for subclasses to invoke.
 */
package com.tencent.liteav.demo.play.tips.replay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.tencent.liteav.demo.play.listener.ViewVisibilityChangedListener

abstract class BaseReplayView : RelativeLayout {
    constructor(context: Context) : super(context) {
        // Each constructor makes the overlay clickable, so taps on it are consumed instead of
        // reaching views underneath.
        isClickable = true
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isClickable = true
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isClickable = true
    }

    var viewVisibilityChangedListener: ViewVisibilityChangedListener? = null
    /**
     * Android also calls this when an ancestor's visibility changes, so changedView may be a
     * parent rather than this view.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (viewVisibilityChangedListener != null) {
            viewVisibilityChangedListener!!.onViewVisibilityChanged(changedView, visibility)
        }
    }

    /**
     * Set only via setOnReplayClickListener and may be null, so subclasses must check it before
     * calling onReplay.
     */
    protected var mOnReplayClickListener: OnReplayClickListener? = null

    interface OnReplayClickListener {
        fun onReplay()
    }

    fun setOnReplayClickListener(l: OnReplayClickListener) {
        mOnReplayClickListener = l
    }
}
