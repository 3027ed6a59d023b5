/*
 * Spaces the add panel's tools across a four-column grid by giving each cell left and right
 * padding. The spacing comes from the screen width and the icon size.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.getDimensionPx
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

class ChatKeyboardAddItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Computed once when the class loads, from the screen width at that time, so later width
     * changes are not picked up.
     */
    companion object {
        private val appContext = VisionApplication.from().applicationContext
        private val iconSize = appContext.getDimensionPx(R.dimen.group_chat_tools_icon_size)

        // 4 item spacing
        private val itemSpacing =
            (appContext.resources.displayMetrics.widthPixels - iconSize * 4) / 10
        private val edgeSpacing = itemSpacing

        fun getItemSpacing(): Int = itemSpacing
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        // The layout manager must be a GridLayoutManager, or the cast throws. The span index is
        // always taken for 4 columns.
        val gridManager = parent.layoutManager as GridLayoutManager
        val spanIndex = gridManager.spanSizeLookup.getSpanIndex(pos, 4)
        val itemCount = (parent.adapter as RecyclerView.Adapter<*>).itemCount
        val left: Int
        val right: Int
        // The first column gets edge spacing on its left. The last column, or the last item in a
        // short row, gets it on its right: with 3 items, position 2 has spanIndex 2, which equals
        // itemCount - 1. Because edgeSpacing equals itemSpacing, every branch currently gives the
        // same numbers.
        if (spanIndex == 0) {
            left = edgeSpacing
            right = itemSpacing
        } else if (spanIndex == 3 || spanIndex == itemCount - 1) {
            left = itemSpacing
            right = edgeSpacing
        } else {
            left = itemSpacing
            right = itemSpacing
        }
        // Only horizontal offsets are set; the top and bottom stay 0.
        outRect.set(left, 0, right, 0)
    }
}
