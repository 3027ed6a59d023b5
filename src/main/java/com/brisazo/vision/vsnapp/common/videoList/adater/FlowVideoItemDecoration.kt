/*
 * Sets the spacing for items in a two-span StaggeredGridLayoutManager: the first row gets a top
 * gap, every item gets a bottom gap, and the horizontal gap is split between the inner edges of
 * the two columns.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.vsnapp.VisionApplication

class FlowVideoItemDecoration : RecyclerView.ItemDecoration() {
    companion object {
        val verticalGap = VisionApplication.from().applicationContext.dpToPx(8f)
        private val horizontalGap = VisionApplication.from().applicationContext.dpToPx(6f)

        /**
         * With gaps of 24 and 18 px on a 1080 px wide screen, this is (1080 - 66) / 2 = 507.
         */
        val sideMargin = (VisionApplication.from().applicationContext.resources.displayMetrics.widthPixels - (verticalGap * 2 + horizontalGap)) / 2
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).viewLayoutPosition
        val index = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
        var horizontal = horizontalGap
        // pos / 2 is 0 only for positions 0 and 1, which form the first row.
        val top = if (pos / 2 == 0) verticalGap else 0
        val bottom = horizontalGap
        val left: Int
        val right: Int
        // An even span puts half the gap on its right and an odd span puts it on its left, so 18
        // px becomes 9 + 9 between the columns while the outer edges stay at 0.
        if (index % 2 == 0) {
            left = 0
            right = horizontal / 2
        } else {
            left = horizontal / 2
            right = 0
        }

        outRect.left = left
        outRect.top = top
        outRect.right = right
        outRect.bottom = bottom

    }
}
