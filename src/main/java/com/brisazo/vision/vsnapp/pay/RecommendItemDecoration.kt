/*
 * Splits a 5dp gap between two columns: items at even layout positions get a right inset, and
 * items at odd positions get a left inset.
 */
package com.brisazo.vision.vsnapp.pay

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils

class RecommendItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val context = view.context
        // Example: position 4 is even, so it gets the 5dp right inset.
        val itemIndex = parent.getChildLayoutPosition(view)
        if (itemIndex % 2 == 0) {
            outRect.set(0, 0, DensityUtils.dpToPx(context, 5f), 0)
        } else {
            outRect.set(DensityUtils.dpToPx(context, 5f), 0, 0, 0)
        }
    }
}
