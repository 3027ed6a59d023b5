/*
 * Sets horizontal gaps for hot topic items: 15dp before the first item and after the last, and 8dp
 * to the left of every other item.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.vsnapp.VisionApplication

class InfoFlowHotTopicsItemDecoration : RecyclerView.ItemDecoration() {
    private var innerSpacing: Int
    private val edgeSpacing: Int

    init {
        innerSpacing = VisionApplication.getInstance().dp2px(8f)
        edgeSpacing = VisionApplication.getInstance().dp2px(15f)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        // Branch order matters. With a single item, position 0 matches first, so that item gets
        // the left edge gap but no right edge gap. A view with no adapter position (-1) in an
        // empty adapter matches itemCount - 1.
        when (position) {
            0 -> {
                // 一般是在边沿显示
                outRect.left = edgeSpacing
                outRect.right = 0
            }
            itemCount - 1 -> {
                outRect.left = innerSpacing
                outRect.right = edgeSpacing
            }
            else -> {
                outRect.left = innerSpacing
                outRect.right = 0
            }
        }
    }
}
