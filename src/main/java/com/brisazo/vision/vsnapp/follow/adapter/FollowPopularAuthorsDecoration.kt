package com.brisazo.vision.vsnapp.follow.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication

/**
 * Adds vertical gaps between stacked items, with no gap above the first one.
 */
class FollowPopularAuthorsDecoration : RecyclerView.ItemDecoration() {

    private val spacing = DensityUtils.dpToPx(VisionApplication.getInstance().applicationContext, 8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val childLayoutPosition = parent.getChildLayoutPosition(view)
        // Each item except the first gets 8dp above it, so the spacing only falls between items.
        // For example, three items get gaps of 0, 8dp and 8dp.
        val topOffset = if (childLayoutPosition == 0) {
            0
        } else {
            spacing
        }
        outRect.set(0, topOffset, 0, 0)
    }

}
