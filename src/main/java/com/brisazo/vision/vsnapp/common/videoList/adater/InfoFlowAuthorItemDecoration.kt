/*
 * Sets the horizontal gaps for the author row: 15dp before the first item, 6dp before each later
 * item, and 15dp after the last.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils

/**
 *  热门作者列表间距
 */
class InfoFlowAuthorItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val context = view.context

        val itemCount = parent.adapter!!.itemCount
        val dimensionPixelSize = DensityUtils.dpToPx(context, 6.0f)
        val itemAdapterPosition = parent.getChildAdapterPosition(view)
        // With 5 items, position 0 gets left 15dp, positions 1 to 3 get left 6dp, and position 4
        // gets left 6dp plus right 15dp. A single item matches the 0 branch first and gets no
        // right gap. NO_POSITION (-1) falls to else.
        when (itemAdapterPosition) {
            0 -> {
                val left = DensityUtils.dpToPx(context, 15.0f)
                outRect[left, 0, 0] = 0
            }
            itemCount - 1 -> {
                val right = DensityUtils.dpToPx(context, 15.0f)
                outRect[dimensionPixelSize, 0, right] = 0
            }
            else -> {
                outRect[dimensionPixelSize, 0, 0] = 0
            }
        }
    }
}
