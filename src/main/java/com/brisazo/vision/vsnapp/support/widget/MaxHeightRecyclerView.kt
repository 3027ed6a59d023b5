/*
 * A load-more RecyclerView that caps its measured height at maxHeight, read from
 * android:maxHeight. onMeasure rewrites the incoming height spec before delegating to the
 * superclass.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import com.belromex.logutil.LogUtil
import fc.recycleview.LoadMoreRecycleView

class MaxHeightRecyclerView(context: Context, attrs: AttributeSet?) : LoadMoreRecycleView(context, attrs) {
    /**
     * -1 means no cap. The property can also be set from code and takes effect at the next
     * measure.
     */
    var maxHeight = -1
    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxHeight))
            // If the attribute is missing, the value stays -1.
            maxHeight = typedArray.getDimensionPixelSize(0, -1)
            typedArray.recycle()
        }
    }
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val specSize = MeasureSpec.getSize(heightSpec)
        LogUtil.log("MaxHeightRecyclerView", "===onMeasure, maxHeight: $maxHeight")
        var lastHeightSpec: Int = heightSpec
        if (maxHeight >= 0) {
            when (MeasureSpec.getMode(heightSpec)) {
                // For example, AT_MOST 800 with a cap of 500 becomes AT_MOST 500, while AT_MOST
                // 300 stays 300.
                MeasureSpec.AT_MOST -> lastHeightSpec = MeasureSpec.makeMeasureSpec(if (specSize < maxHeight) specSize else maxHeight, MeasureSpec.AT_MOST)
                // An exact size larger than the cap is cut down to the cap.
                MeasureSpec.EXACTLY -> lastHeightSpec = MeasureSpec.makeMeasureSpec(if (specSize < maxHeight) specSize else maxHeight, MeasureSpec.EXACTLY)
                // An unbounded height becomes AT_MOST cap, so the content wraps up to the limit.
                MeasureSpec.UNSPECIFIED -> lastHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                else -> lastHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            }
        }
        super.onMeasure(widthSpec, lastHeightSpec)
    }

}
