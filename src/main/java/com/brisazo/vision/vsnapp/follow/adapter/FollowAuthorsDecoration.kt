/*
 * Adds horizontal gaps around items in a horizontal list: 15dp before the first item and after the
 * last, 7dp between neighbours, and no vertical offset.
 */
package com.brisazo.vision.vsnapp.follow.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication

class FollowAuthorsDecoration : RecyclerView.ItemDecoration() {
    private val edgeSpacing: Int = DensityUtils.dpToPx(VisionApplication.getInstance().applicationContext, 15f)
    private val itemSpacing: Int = DensityUtils.dpToPx(VisionApplication.getInstance().applicationContext, 7f)


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        // Both non-first branches give itemSpacing, so every item except the first gets 7dp on its
        // left.
        val left: Int = if (adapterPosition == 0) {
            edgeSpacing
        } else if (adapterPosition == itemCount - 1) {
            itemSpacing
        } else {
            itemSpacing
        }
        // With a single item, position 0 is both first and last, and the != 0 test keeps its right
        // at 0. Example: 3 items give left 15/7/7 and right 0/0/15.
        val right = if (adapterPosition != 0 && adapterPosition == itemCount - 1) {
            edgeSpacing
        } else {
            0
        }
        outRect[left, 0, right] = 0
    }
}
