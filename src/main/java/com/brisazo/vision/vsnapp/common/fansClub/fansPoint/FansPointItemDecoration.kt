/*
 * Reserves an 8dp gap above the first row of the list and paints the window_background color in
 * the strip above every visible row. getItemOffsets creates the space and onDraw fills it; onDraw
 * paints beneath the item views.
 */
package com.brisazo.vision.vsnapp.common.fansClub.fansPoint

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

class FansPointItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Converted to pixels once; both the offset and the painted strip use this height.
     */
    private var dividerHeight = DensityUtils.dpToPx(VisionApplication.from().applicationContext, 8f)
    private val dividerPaint = Paint()

    init {
        dividerPaint.color = VisionApplication.from().applicationContext.resources.getColor(R.color.window_background)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Views that are being removed can report NO_POSITION (-1) here, and they then get no
        // offset.
        val position = parent.getChildAdapterPosition(view)

        // Only adapter position 0 gets the top gap; for example, 8dp at density 2 starts the first
        // row 16px down.
        if (position == 0) {
            outRect.set(0, dividerHeight, 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val childCount = parent.childCount
        val paddingLeft = parent.paddingLeft
        val paddingRight = parent.width - parent.paddingRight

        // Runs over all the visible children, so a single-item list still gets its gap painted.
        // The rectangle fills from view.top - dividerHeight down to view.top.
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            c.drawRect(paddingLeft.toFloat(), (view.top - dividerHeight).toFloat(), paddingRight.toFloat(), view.top.toFloat(), dividerPaint)
        }

    }

}
