/*
 * Sets only the bottom offset of each item and leaves the other three sides untouched, so every
 * row, the last included, gets space below it.
 */
package com.belromex.expression.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils

/**
 * 小表情（emoji 等）分割线：列宽由 GridLayoutManager 等分，只加行间距
 */
class FirstEmotionItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * The 8 dp gap is converted to pixels with the view's context, so it scales with screen
     * density.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = DensityUtils.dp2px(view.context, 8f) // 表情间距
    }
}
