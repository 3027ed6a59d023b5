/*
 * Gives each cell of the reward grid a 5.5dp margin on all four sides, so two neighbouring cells
 * end up 11dp apart.
 */
package com.brisazo.vision.vsnapp.pay.reward

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication

class RewardItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Converted to pixels once, when the decoration is constructed, using the application context.
     */
    private val spacing: Int = DensityUtils.dp(VisionApplication.getInstance(), 5.5f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        outRect.left = spacing
        outRect.right = spacing
        outRect.top = spacing
        outRect.bottom = spacing
    }
}
