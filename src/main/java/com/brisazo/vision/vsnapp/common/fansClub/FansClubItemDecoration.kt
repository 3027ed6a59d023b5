/*
 * Draws a colored band above list items. The first item is pushed down by the band height, and
 * onDraw paints a band above every visible child. The thick style uses the window background color
 * at 8 dp; the thin style uses the divider color at 1 dp. The color and the height in pixels are
 * both resolved once, from the application context, when the decoration is built.
 */
package com.brisazo.vision.vsnapp.common.fansClub

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

class FansClubItemDecoration(private val isThick:Boolean = true) : RecyclerView.ItemDecoration() {

    private var dividerHeight: Int = 0
    private val paint: Paint = Paint()

    init {
        val context = VisionApplication.from().applicationContext
        paint.color = if (isThick) context.resources.getColor(R.color.window_background) else context.resources.getColor(R.color.divider_color)
        val dp = if (isThick) 8 else 1
         dividerHeight = DensityUtils.dp2px(VisionApplication.from().applicationContext, dp.toFloat())
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Only position 0 gets a top offset, so only the first item has space reserved for its
        // band; every other item gets no gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, dividerHeight, 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val count = parent.childCount
        // Bands span the list's width inside its left and right padding.
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // Runs over all the visible children.
        for (i in 0 until count){
            val child: View = parent.getChildAt(i)
            // The rectangle starts dividerHeight above the child's top and ends at the child's top.
            c.drawRect(
                left.toFloat(),
                child.top.toFloat() - dividerHeight,
                right.toFloat(),
                child.top.toFloat(),
                paint
            )
        }
    }

}
