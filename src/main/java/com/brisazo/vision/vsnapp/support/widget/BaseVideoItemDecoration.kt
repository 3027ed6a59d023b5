/*
 * Adds vertical spacing above RecyclerView items, converting spacingDp from dp to pixels once at
 * construction using the application context.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication

class BaseVideoItemDecoration @JvmOverloads constructor(spacingDp: Float = 8F, private val hasFirstOffset:Boolean = false) : RecyclerView.ItemDecoration() {
    private val spacing: Int = DensityUtils.dp2px(
        VisionApplication.getInstance().applicationContext,
        spacingDp
    )

    /**
     * Only the top edge gets spacing, so consecutive items sit one spacing apart, and position 0
     * gets it only when hasFirstOffset is true. A view with no adapter position (NO_POSITION, -1)
     * falls into the else branch.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        if (pos == 0) {
            outRect.set(0, if(hasFirstOffset){ spacing } else { 0 },0,0)
        } else {
            outRect.set(0,spacing,0,0)
        }
    }
}
