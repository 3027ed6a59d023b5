/*
 * Base for error tip views: a clickable RelativeLayout that stores a retry listener for subclasses
 * to fire and reports each visibility change to an optional listener. Subclasses draw the tip in
 * updateTips. The base only stores the retry listener and never calls it itself.
 */
package com.tencent.liteav.demo.play.tips.error

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.tencent.liteav.demo.play.listener.ViewVisibilityChangedListener

abstract class BaseErrorView : RelativeLayout {
    private var onRetryClickListener: OnRetryClickListener? = null

    constructor(context: Context) : super(context) {
        // Being clickable makes this view consume taps instead of passing them to views behind it;
        // every constructor sets it.
        isClickable = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        isClickable = true
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isClickable = true
    }

    /**
     * message defaults to null, and each implementation chooses its own fallback text.
     */
    abstract fun updateTips(type: Int, message: String? = null)


    var viewVisibilityChangedListener: ViewVisibilityChangedListener? = null

    /**
     * This also fires when an ancestor's visibility changes, so changedView may be a parent rather
     * than this view.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        viewVisibilityChangedListener?.onViewVisibilityChanged(changedView, visibility)
    }

    fun getOnRetryClickListener(): OnRetryClickListener? {
        return onRetryClickListener
    }

    fun setOnRetryClickListener(l: OnRetryClickListener) {
        this.onRetryClickListener = l
    }

    interface OnRetryClickListener {
        fun onRetryClick()
    }
}
