/*
 * Adds a 5 dp gap before the first item and after the last item of a list, and no gap between
 * items.
 */
package com.brisazo.vision.vsnapp.square.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication

class StockFriendDecoration : RecyclerView.ItemDecoration() {
    private val edgeSpacing = DensityUtils.dp2px(VisionApplication.instance, 5f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val childAdapterPosition = parent.getChildLayoutPosition(view)
        val size = parent.adapter?.itemCount ?: 0

        when (childAdapterPosition) {
            0 -> {
                outRect.left = edgeSpacing
                outRect.right = 0
            }
            // Checked after 0, so a single-item list gets only the left gap; with no adapter, size
            // is 0 and this case matches position -1.
            size - 1 -> {
                outRect.left = 0
                outRect.right = edgeSpacing
            }
            else -> {
                outRect.left = 0
                outRect.right = 0
            }
        }
    }
}
