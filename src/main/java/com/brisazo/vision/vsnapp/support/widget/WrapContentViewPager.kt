/*
 * Makes the pager's height follow its tallest child. After a normal measure, each child is
 * re-measured at the padded inner width with an unspecified height, and the pager is measured
 * again using that tallest height as an exact spec. If every child measures 0 tall, the original
 * height spec is kept.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet

/***
 * 功能描述：wrap_content高度的ViewPager
 */
class WrapContentViewPager(context: Context, attrs: AttributeSet?) : IntelligentViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        val realWidth = Math.max(0, width - paddingLeft - paddingRight)
        val realWidthSpec = MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.getMode(widthMeasureSpec))

        // 找到最大child的高度
        var maxHeight = 0
        for (i in 0 until childCount) {
            val v = getChildAt(i)
            // A height spec of 0 equals UNSPECIFIED with size 0, which lets the child report its
            // natural height.
            v.measure(realWidthSpec, 0)
            val cHeight = v.measuredHeight
            if (cHeight > maxHeight) {
                maxHeight = cHeight
            }
        }
        // maxHeight does not include the pager's own vertical padding.
        val heightTemp = if (maxHeight != 0) MeasureSpec.makeMeasureSpec( maxHeight, MeasureSpec.EXACTLY) else heightMeasureSpec
        // 计算自己的高度，确定Child的高度为最大高度
        super.onMeasure(widthMeasureSpec, heightTemp)
    }
}
