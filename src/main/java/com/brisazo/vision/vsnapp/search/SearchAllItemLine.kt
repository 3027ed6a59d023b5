/*
 * Adds an 8 dp top gap above header items and above the item at adapter position 0, leaving every
 * other item with no offset.
 */
package com.brisazo.vision.vsnapp.search

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.search.adapter.SearchResultAllAdapter

/**
 * 搜索结果列表头部及首项的顶部间距
 */
class SearchAllItemLine : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val holder = parent.getChildViewHolder(view)
        // This is null when no layout manager is set, and then only the HeadHolder check can
        // match.
        val position = parent.layoutManager?.getPosition(view)

        if (holder is SearchResultAllAdapter.HeadHolder || position == 0) {
            outRect.set(
                0,
                DensityUtils.dp2px(VisionApplication.instance, 8F),
                0, 0
            )
        }
    }
}
