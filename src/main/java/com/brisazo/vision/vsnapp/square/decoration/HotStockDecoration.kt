/*
 * Sets item spacing for a list whose first five positions get hand-picked gaps and whose later
 * items are padded on left, right and bottom. Only the right and bottom sides vary among the first
 * five, and the top is never set.
 */
package com.brisazo.vision.vsnapp.square.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication

class HotStockDecoration : RecyclerView.ItemDecoration() {

    /**
     * Two dp converted to pixels once, using the application instance, so that instance must exist
     * before this decoration is built.
     */
    private val spacing = DensityUtils.dp2px(VisionApplication.instance, 2f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildLayoutPosition(view)
        when (position) {
            0 -> {
                outRect.left = 0
                outRect.right = spacing
                outRect.bottom = spacing
            }
            1 -> {
                outRect.left = 0
                outRect.right = 0
                outRect.bottom = spacing
            }
            2, 3 -> {
                outRect.left = 0
                outRect.right = spacing
                outRect.bottom = 0
            }
            4 -> {
                outRect.left = 0
                outRect.right = 0
                outRect.bottom = 0
            }
            else -> {
                outRect.left = spacing
                outRect.right = spacing
                outRect.bottom = spacing
            }
        }
    }

}
