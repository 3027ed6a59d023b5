/*
 * Caps a FrameLayout's measured height at maxHeight pixels. The limit is read from the platform
 * maxHeight attribute when attributes are present, and -1 means no limit. onMeasure changes only
 * the height spec and then hands it to FrameLayout's normal measuring.
 */
package com.belromex.simulated.trading.support.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MaxHeightFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * In pixels. Any negative value turns the limit off, and the field is read again on every
     * measure pass.
     */
    var maxHeight: Int = -1

    init {
        if (attrs != null){
            val intArray = context.obtainStyledAttributes(attrs,intArrayOf(android.R.attr.maxHeight))
            maxHeight= intArray.getDimensionPixelSize(0,-1)
            intArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newHeightMeasureSpec = heightMeasureSpec
        val maxHeightWithPaddingAndMargin = maxHeight

        if (maxHeightWithPaddingAndMargin >= 0) {
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            when (heightMode) {
                // AT_MOST and EXACTLY keep their mode but use the smaller size, so 800 with a
                // limit of 500 becomes 500; UNSPECIFIED becomes AT_MOST the limit.
                MeasureSpec.AT_MOST -> newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize.coerceAtMost(maxHeightWithPaddingAndMargin), MeasureSpec.AT_MOST)
                MeasureSpec.UNSPECIFIED -> newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeightWithPaddingAndMargin, MeasureSpec.AT_MOST)
                MeasureSpec.EXACTLY -> newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize.coerceAtMost(maxHeightWithPaddingAndMargin), MeasureSpec.EXACTLY)
                else -> newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeightWithPaddingAndMargin, MeasureSpec.AT_MOST)
            }
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

}
