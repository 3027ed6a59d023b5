/*
 * Adds horizontal spacing around hot-stock items: a 15dp edge gap before the first item and after
 * the last, and an 8dp gap between neighbours.
 */
package com.brisazo.vision.vsnapp.follow.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication

class FollowHotStockDecoration : RecyclerView.ItemDecoration() {

    private val edgeSpacing = DensityUtils.dp2px(VisionApplication.getInstance().applicationContext, 15f)
    private val itemSpacing = DensityUtils.dp2px(VisionApplication.getInstance().applicationContext, 8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildLayoutPosition(view)
        // A missing adapter gives a count of 0.
        val itemCount = parent.adapter?.itemCount ?: 0

        // Example with 3 items: the left offsets are 15, 8 and 8 dp, and only position 2 gets a
        // 15dp right offset. With a single item the first branch wins, so that item gets no right
        // edge gap.
        if (position == 0) {
            outRect.left = edgeSpacing
            outRect.right = 0
        } else if (position == itemCount - 1) {
            outRect.left = itemSpacing
            outRect.right = edgeSpacing
        } else {
            outRect.left = itemSpacing
            outRect.right = 0
        }
    }

}
