/*
 * Draws a dashed grey divider below each visible RecyclerView item except the last one, in a 1dp
 * gap that getItemOffsets reserves under every item. Sizes and the paint are set up once in init
 * from the application context. onDraw reuses a single Path for every line.
 */
package com.brisazo.vision.vsnapp.live.widget

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

class SeriesLiveTapeItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * strokeWidth is both the line thickness and the height of the gap reserved under each item.
     */
    private val strokeWidth: Int
    private val endInset: Int
    private val dashLength: Float

    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dividerPath = Path()

    init {
        val context = VisionApplication.getContext()
        strokeWidth = DensityUtils.dp2px(context, 1f)
        endInset = DensityUtils.dp2px(context, 15f)
        dashLength = DensityUtils.dp2px(context, 5f).toFloat()
        dividerPaint.let {
            it.color = context.resources.getColor(R.color.color_e6e6e6)
            it.strokeWidth = strokeWidth.toFloat()
            it.style = Paint.Style.STROKE
            // The intervals give dashes and gaps of equal length, both dashLength.
            it.pathEffect = DashPathEffect(floatArrayOf(dashLength, dashLength), 0f)
        }
    }


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The gap is reserved under the last item as well, even though onDraw draws no line there.
        outRect.set(0, 0, 0, strokeWidth);
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        // Each line runs from the left padding to the right edge, minus the right padding and
        // endInset, at the child's bottom plus strokeWidth / 2. That division is on Ints, so a 3px
        // stroke puts the line at bottom + 1.
        if (childCount > 1) {
            for (index in 0 until childCount - 1) {
                val item = parent.getChildAt(index)
                val bottom = item.bottom.toFloat()
                dividerPath.reset()
                dividerPath.moveTo(
                    parent.paddingLeft.toFloat(),
                    bottom + strokeWidth / 2
                )
                dividerPath.lineTo(
                    parent.width - parent.paddingRight.toFloat() - endInset,
                    bottom + strokeWidth / 2
                )
                c.drawPath(dividerPath, dividerPaint)
            }
        }
    }
}
