/*
 * Sets item offsets for an album grid: the column is chosen by position parity, giving even
 * positions the global left margin plus innerGap on the right and odd positions innerGap plus the
 * global right margin. Items in the last row, found with spanCount, also get a 12dp bottom gap.
 * All sizes are read once in init from application resources.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

/**
 * 首页纵向 - 卡片 - 专辑布局
 */
class CardAlbumItemDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {
    private val res: Resources
    private val leftMargin: Int //左边距
    private val rightMargin: Int //右边距
    private val innerGap: Int // 左右间距
    private val bottomGap: Int // 下间距

    init {
        res = VisionApplication.from().applicationContext.resources
        leftMargin = res.getDimensionPixelSize(R.dimen.global_left_margin)
        rightMargin = res.getDimensionPixelSize(R.dimen.global_right_margin)
        // 4.5dp is computed as a float and truncated to whole pixels.
        innerGap = DensityUtils.dp2pxFloat(VisionApplication.from().applicationContext, 4.5f).toInt()
        bottomGap = DensityUtils.dp2px(VisionApplication.from().applicationContext, 12f)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        var itemCount = 0
        //布局调整
        val l: Int
        val r: Int
        // Example: position 0 gets leftMargin/innerGap, position 1 innerGap/rightMargin, whatever
        // spanCount is.
        if (pos % 2 == 0) {
            l = leftMargin ///奇数左边距比较大
            r = innerGap
        } else {
            l = innerGap
            r = rightMargin
        }

        //底部添加下边距
        val adapter = parent.adapter
        if (adapter != null) {
            itemCount = adapter.itemCount
        }
        var line = itemCount / spanCount
        //最后一行，item数量为spanCount的整数倍
        if (itemCount % spanCount == 0) {
            line -= 1
        }
        //最后一行,此时底部需要12dp的边距
        val bottom = if (pos >= line * spanCount) {
            bottomGap
        } else {
            0
        }
        outRect.left = l
        outRect.right = r
        outRect.bottom = bottom
    }

}
