/*
 * Draws a thin divider under the rows of a RecyclerView, with a white strip over its left inset,
 * and leaves the last two rows without one. getItemOffsets reserves dividerHeight below each row
 * that qualifies, and onDraw paints into that space using the same position test.
 */
package com.brisazo.vision.vsnapp.me.subMine

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

class CommonItemDeco : RecyclerView.ItemDecoration() {

    private val dividerHeight = DensityUtils.dpToPx(VisionApplication.context, 0.5f)

    private val leftInset = DensityUtils.dpToPx(VisionApplication.context, 12f)

    private val dividerPaint = Paint().also { it.color = ContextCompat.getColor(VisionApplication.context, R.color.color_e6e6e6) }

    private val backgroundPaint = Paint().also { it.color = Color.WHITE }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)

        val totalCount = parent.adapter?.itemCount ?: 0
        // Subtracts 2 from the count, so with 5 items positions 0 to 2 get the gap and positions 3
        // and 4 get none.
        outRect.bottom = if (pos < totalCount - 1 - 1) dividerHeight else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        // An adapter must be attached whenever the decoration draws.
        val adapter = parent.adapter!!
        val totalItemCount = adapter.itemCount

        (0 until childCount).forEach {
            val child = parent.getChildAt(it)
            if (child != null) {
                val pos = parent.getChildAdapterPosition(child)
                if (pos < totalItemCount - 1 - 1) {
                    // The white strip covers the inset from the parent's left padding. The colored
                    // line therefore starts 12dp further right and runs to the child's right edge.
                    c.drawRect(parent.paddingLeft.toFloat(),
                        child.bottom.toFloat(),
                        parent.paddingLeft + leftInset.toFloat(),
                        child.bottom + dividerHeight.toFloat(),
                        backgroundPaint)

                    c.drawRect(parent.paddingLeft.toFloat() + leftInset.toFloat(),
                        child.bottom.toFloat(),
                        child.right.toFloat(),
                        child.bottom + dividerHeight.toFloat(),
                        dividerPaint)
                }
            }
        }
    }

}
