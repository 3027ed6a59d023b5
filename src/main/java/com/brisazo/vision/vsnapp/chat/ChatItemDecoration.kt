/*
 * Puts a 12 dp gap above every chat row in the RecyclerView and adds no space on the other sides.
 */
package com.brisazo.vision.vsnapp.chat

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication

class ChatItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // set replaces any offsets from super, so only this top margin applies.
        outRect.set(0, DensityUtils.dpToPx(VisionApplication.from(), 12f), 0, 0)
    }
}
