package com.brisazo.vision.vsnapp.common.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the avatars of a horizontal AvatarUserAdapter row over each other: every avatar after the
 * first is pulled left by overlapDp, so the row reads as one stack of faces.
 */
class AvatarUserItemDecoration(private val overlapDp: Float = 8f) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val overlap = (overlapDp * view.resources.displayMetrics.density).toInt()
        outRect.left = if (position > 0) -overlap else 0
    }
}
