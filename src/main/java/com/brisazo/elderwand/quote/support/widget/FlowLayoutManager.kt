/*
 * Custom RecyclerView layout that lays out every item on each pass, wrapping it into rows and
 * recording the total contentHeight. Scrolling does not lay items out again: it shifts the
 * attached children and tracks the shift in scrollOffset, which stays between zero and
 * contentHeight minus the view height.
 */
package com.brisazo.elderwand.quote.support.widget

import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the items out in rows, left to right, starting a new row when the next item does not fit
 * the width; the rows scroll vertically. Item decorations' offsets count as part of each item.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

    private var scrollOffset = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // All views are scrapped and every item is added again, so each pass costs time in
        // proportion to the item count; items out of sight stay attached.
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0) {
            scrollOffset = 0
            contentHeight = 0
            return
        }
        val left = paddingLeft
        val right = width - paddingRight
        var x = left
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until itemCount) {
            val child = recycler.getViewForPosition(i)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            val w = getDecoratedMeasuredWidth(child)
            val h = getDecoratedMeasuredHeight(child)
            // The x > left test keeps an item wider than the row from wrapping forever: it starts
            // at left and overflows. With right at 300, x at 250 and w at 80, the item moves to a
            // new row.
            if (x + w > right && x > left) {
                x = left
                y += rowHeight
                rowHeight = 0
            }
            // Items are placed in content coordinates minus scrollOffset, so a relayout keeps the
            // current scroll position.
            layoutDecorated(child, x, y - scrollOffset, x + w, y + h - scrollOffset)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
        contentHeight = y + rowHeight + paddingBottom
        val maxOffset = maxOf(0, contentHeight - height)
        // This pulls back after the content shrinks. With content 800, height 600 and offset 300,
        // maxOffset is 200, so the children move down by 100.
        if (scrollOffset > maxOffset) {
            val back = scrollOffset - maxOffset
            scrollOffset = maxOffset
            offsetChildrenVertical(back)
        }
    }

    override fun canScrollVertically(): Boolean = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val maxOffset = maxOf(0, contentHeight - height)
        // The move is clamped to the content. At offset 190 with maxOffset 200, a dy of 30
        // consumes only 10, and returning less than dy tells RecyclerView the edge was reached.
        val consumed = (scrollOffset + dy).coerceIn(0, maxOffset) - scrollOffset
        scrollOffset += consumed
        offsetChildrenVertical(-consumed)
        return consumed
    }
}
