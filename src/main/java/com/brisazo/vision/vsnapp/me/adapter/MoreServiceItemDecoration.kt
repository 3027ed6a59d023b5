package com.brisazo.vision.vsnapp.me.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication

/**
 * Spacing of the "more services" grid on the my page: every row after the first keeps a gap
 * above it, so the four-column rows do not touch.
 */
class MoreServiceItemDecoration(private val columns: Int = 4) : RecyclerView.ItemDecoration() {

    private val rowSpacing: Int = DensityUtils.dp(VisionApplication.getInstance(), 16f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position >= columns) rowSpacing else 0
    }
}
