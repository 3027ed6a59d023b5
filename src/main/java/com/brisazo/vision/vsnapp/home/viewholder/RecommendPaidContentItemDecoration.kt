/*
 * Sets horizontal spacing for a two-column grid by adapter position. Even positions get the page's
 * left margin and a gutter on the right; odd positions get a gutter on the left and the page's
 * right margin. Sizes are read once from application resources when the decoration is built.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

/**
 * 精选内容decoration
 */
class RecommendPaidContentItemDecoration constructor(columnCount: Int): RecyclerView.ItemDecoration(){
    private val resources = VisionApplication.from().applicationContext.resources
    private val leftMargin = resources.getDimensionPixelSize(R.dimen.global_left_margin)
    private val rightMargin = resources.getDimensionPixelSize(R.dimen.global_right_margin)
    /**
     * 4.5dp converted to pixels and truncated by toInt.
     */
    private val gutter = DensityUtils.dpToPx(VisionApplication.from().applicationContext, 4.5f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // A view no longer in the adapter gives -1, and -1 % 2 is -1 in Kotlin, so it is spaced as
        // a right-column item.
        val position = parent.getChildAdapterPosition(view)

        // Example: position 0 gets the left margin on its left and the gutter on its right, and
        // position 1 gets the gutter on its left and the right margin on its right. That puts two
        // gutters between the columns. The vertical offsets stay as the superclass set them.
        val left = if (position % 2 == 0) {
            leftMargin
        } else {
            gutter
        }
        val right = if (position % 2 == 0) {
            gutter
        } else {
            rightMargin
        }
        outRect.left = left
        outRect.right = right
    }
}
