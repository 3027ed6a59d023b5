/*
 * Spaces playback rows vertically by giving each row a top offset. The spacing is converted from
 * dp to pixels once, when the object is built, using the application context. The first row gets
 * the spacing only when showTopOffset is set. Every later row gets it unless the row above has
 * view type 1.
 */
package com.brisazo.vision.vsnapp.anchor.playback

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication

class PlaybackItemDecoration(spacing: Float = 8f, private val showTopOffset: Boolean = false) : RecyclerView.ItemDecoration() {
    private val spacing: Int

    init {
        val app = VisionApplication.from().applicationContext
        this.spacing = DensityUtils.dpToPx(app, spacing)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Without an adapter the offsets stay at the default set by super.
        val adapter = parent.adapter ?: return
        val viewType: Int
        when (position) {
            0 -> outRect.set(0, if (showTopOffset) spacing else 0, 0, 0)
            else -> {
                // Looks at the row above, not this row, to decide this row's top gap.
                viewType = adapter.getItemViewType(position - 1)
                // 上一项类型为 1 时不加间距
                when (viewType) {
                    1 -> outRect.set(0, 0, 0, 0)
                    else -> outRect.set(0, spacing, 0, 0)
                }
            }
        }
    }

}
