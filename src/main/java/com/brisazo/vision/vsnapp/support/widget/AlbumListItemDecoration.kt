/*
 * Gives every RecyclerView item a 15 dp top offset and no other offset. It converts dp to pixels
 * through the application instance on each call.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.vsnapp.VisionApplication

class AlbumListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val space = VisionApplication.getInstance().dp2px(15f)
        outRect.set(0, space, 0, 0)
    }
}
