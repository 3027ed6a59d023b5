package com.brisazo.vision.vsnapp.common.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.dp2px

/**
 * The horizontal avatar row of AvatarUserAdapter (fans, subscribers): every avatar after the first
 * is pulled 6dp under the one before it, so the row reads as one overlapping group.
 */
class AvatarUserItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildLayoutPosition(view)
        if (position > 0) {
            outRect.set(-view.context.dp2px(6f), 0, 0, 0)
        }
    }
}
