/*
 * Load-more list view that caps its measured height at maxHeight by rewriting the height spec
 * before the parent's measure runs.
 */
package com.brisazo.vision.coreui.recycler

import fc.recycleview.LoadMoreRecycleView

class MaxHeightRecyclerView protected constructor() : LoadMoreRecycleView(null, null) {
    var maxHeight: Int = 0

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // 获取父布局给出的高度
        var newHeightSpec = heightSpec
        val screenHeight: Int = MeasureSpec.getSize(heightSpec)
        // The check includes 0, the default, so the spec is rewritten unless maxHeight is
        // negative.
        if ((maxHeight >= 0)) {
            // 根据 MeasureSpec 决定如何处理高度
            when (MeasureSpec.getMode(heightSpec)) {
                // For example, if the parent offers 800 and maxHeight is 500, the new spec is
                // AT_MOST 500; if the parent offers 300, it stays at 300.
                MeasureSpec.AT_MOST -> {
                    // 如果父布局给出了一个最大尺寸限制，取最小值
                    newHeightSpec = MeasureSpec.makeMeasureSpec(
                        screenHeight.coerceAtMost(maxHeight),
                        MeasureSpec.AT_MOST
                    )
                }

                // An exact size larger than maxHeight is cut down to maxHeight but keeps the
                // EXACTLY mode.
                MeasureSpec.EXACTLY -> {
                    // 如果父布局给出了一个精确的尺寸，限制不超过最大高度
                    newHeightSpec = MeasureSpec.makeMeasureSpec(
                        screenHeight.coerceAtMost( maxHeight),
                        MeasureSpec.EXACTLY
                    )
                }

                // With no limit from the parent, the view may grow up to maxHeight but no further.
                MeasureSpec.UNSPECIFIED -> {
                    // 如果父布局没有给出尺寸限制，使用最大高度
                    newHeightSpec = MeasureSpec.makeMeasureSpec( maxHeight, MeasureSpec.AT_MOST)
                }

                else -> {
                    newHeightSpec = MeasureSpec.makeMeasureSpec(
                        maxHeight,
                        MeasureSpec.AT_MOST
                    )
                }
            }
        }

        // 使用新的 heightMeasureSpec 调用父类的 onMeasure 方法
        super.onMeasure( widthSpec, newHeightSpec)
    }
}
