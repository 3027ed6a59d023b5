/*
 * Gives every cell of the expression grid an 8dp bottom gap. For first- and last-column cells it
 * splits the slack into left and right offsets; the slack is the screen width per column minus the
 * expression size. Middle-column cells keep left and right as passed in. It needs a
 * GridLayoutManager and a non-null adapter.
 */
package com.belromex.expression.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.getDimenPixelSize
import com.belromex.expression.R

/**
 * 表情分割线
 */
class ExpressionItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position: Int = parent.getChildAdapterPosition(view)
        var columnCount = (parent.layoutManager as GridLayoutManager).spanCount // 一行上的表情个数
        val itemCountSpace = parent.adapter!!.itemCount % columnCount
        val itemAvgWidth = view.context.resources.displayMetrics.widthPixels / columnCount // item等分后总宽度
        val itemPadding =
            itemAvgWidth - getDimenPixelSize(view.context, R.dimen.gif_expression_size) // 分割器平均宽度，等分宽度 - 表情宽度
        outRect.bottom = DensityUtils.dp2px(view.context, 8f) // 表情间距

        // 第一列item
        if (position % columnCount == 0) {
            //右为边距的1/2，左侧为差值
            outRect.right = itemPadding / 2
            // E.g. slack 25: the first column gets right 12 and left 13, and the last column gets
            // the mirror, left 12 and right 13.
            outRect.left = itemPadding - outRect.right
        }
        // 最后一列的 item
        if (position % columnCount == columnCount - 1) {
            outRect.left = itemPadding / 2
            outRect.right = itemPadding - outRect.left
        }
    }
}
