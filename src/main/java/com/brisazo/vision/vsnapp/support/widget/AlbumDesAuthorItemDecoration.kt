/*
 * Adds top spacing between RecyclerView items. The first and last adapter positions get a 1 px top
 * offset, and every item between them gets 15 dp.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.vsnapp.VisionApplication

class AlbumDesAuthorItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val childLayoutPosition = parent.getChildLayoutPosition(view)
        // This is the item count, not an index, and it is 0 without an adapter. For example, with
        // 5 items, positions 0 and 4 get 1 px and positions 1 to 3 get 15 dp.
        val lastIndex = parent.adapter?.itemCount ?: 0
        if (childLayoutPosition == 0 || childLayoutPosition == lastIndex - 1) {
            outRect.set(0, 1, 0, 0)
        } else {
            val space = VisionApplication.getInstance().dp2px(15f)
            outRect.set(0, space, 0, 0)
        }
    }
}
