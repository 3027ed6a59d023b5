/*
 * A HorizontalScrollView that reports every scroll-offset change to an optional listener, passing
 * itself along with the new and old offsets. All constructors chain down to the four-argument
 * HorizontalScrollView constructor.
 */
package com.brisazo.elderwand.quote.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView

class PanelHorizontalScrollView : HorizontalScrollView {
    /**
     * While this is null, scroll changes are handled only by the base class.
     */
    var mOnScrollChangedListener: OnScrollChangedListener? = null

    interface OnScrollChangedListener {
        /**
         * The method has its own name, so implementers are not confused with View.onScrollChanged.
         */
        fun onScrollChanged2(
            view: View?,
            x: Int,
            y: Int,
            oldX: Int,
            oldY: Int
        )
    }

    /**
     * The two-argument constructor uses defStyleAttr 0; the three-argument one passes its
     * defStyleAttr on with defStyleRes 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    ) {
    }

    constructor(
        context: Context?, attrs: AttributeSet?, defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        // Super runs first, so the view's scroll state is already updated when the listener runs.
        super.onScrollChanged(x, y, oldX, oldY)
        if (mOnScrollChangedListener != null)
            mOnScrollChangedListener?.onScrollChanged2(this, x, y, oldX, oldY)
    }
}
