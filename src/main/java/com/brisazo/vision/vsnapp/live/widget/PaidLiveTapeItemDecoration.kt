/*
 * Adds a 3dp gap above every item in a RecyclerView.
 */
package com.brisazo.vision.vsnapp.live.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication

class PaidLiveTapeItemDecoration : RecyclerView.ItemDecoration() {


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val context = VisionApplication.getContext()
        // The pixel size is computed again for each item through the application context.
        val height = DensityUtils.dp2px(context, 3f)
        outRect.set(0, height, 0, 0);
    }
}
