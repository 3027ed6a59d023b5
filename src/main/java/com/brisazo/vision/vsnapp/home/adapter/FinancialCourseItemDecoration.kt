/*
 * Adds spacing around items of a two-span financial course grid driven by FinancialCourseAdapter
 * and a GridLayoutManager; any other adapter or layout manager makes the casts throw. Every item
 * gets a 12dp bottom gap, outer sides get the screen-edge margin and inner sides get a 4dp gap.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

class FinancialCourseItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * All sizes are resolved once per decoration from the application context.
     */
    private val appContext = VisionApplication.getInstance().applicationContext
    private val edge = appContext.resources.getDimensionPixelSize(R.dimen.global_left_margin)
    private val itemSpace = appContext.dp2px(4f)
    private val bottomSpace = appContext.dp2px(12f)
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as FinancialCourseAdapter
        val spanIndex = (parent.layoutManager as GridLayoutManager).spanSizeLookup.getSpanIndex(position, 2)
        val schoolCount = adapter.getSchoolCount()
        var leftMargin = 0
        var rightMargin = 0
        // An odd last school item stays in the left column only
        if (schoolCount % 2 == 1 && position == schoolCount - 1) {
            leftMargin = edge
            val dm = appContext.resources.displayMetrics
            // Example: width 1080, edge 48 and itemSpace 12 give (1080−96−24)/2+24+48 = 552. That
            // leaves 1080−48−552 = 480 of the screen width, the same as a left cell in a full row
            // (540−48−12).
            val width = (dm.widthPixels - edge - edge - itemSpace - itemSpace) / 2 + itemSpace + itemSpace + edge
            rightMargin = width
        } else {
            if (spanIndex == 0) {
                leftMargin = edge
                rightMargin = itemSpace
            } else {
                leftMargin = itemSpace
                rightMargin = edge
            }
        }
        outRect.set(
                leftMargin,
                0,
                rightMargin,
                bottomSpace
        )
    }
}
