/*
 * Computes per-item RecyclerView offsets for a grid so that the outer edges get fixed padding and
 * the gaps between items are equal. Every item in a row gets the same total left+right offset, and
 * every item in a column gets the same top+bottom, so item sizes stay equal. getItemOffsets picks
 * one horizontal and one vertical strategy from the public fields: a fixed item size (itemWidth or
 * itemHeight against totalWidth or totalHeight) or a fixed spacing. Each helper computes the
 * per-item total, pins the first and last column or row to the padding, and moves the middle ones
 * between them in equal steps. Columns and rows come from position and spanCount only, not from
 * the layout manager.
 */
package com.belromex.expression.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 支持设置gridLayoutManager 等宽、等高情况下item之间 边距，item之间间隔均分。
 *
 * itemHeight 与 verticalSpacing 只能用其中一种设置高度间隔。
 *
 * itemWidth 与 horizontalSpacing 只能用其中一种设置宽度间隔。
 */
class GridSplitMidSpaceDecoration : RecyclerView.ItemDecoration() {
    /**
     * totalWidth and totalHeight are read only when itemWidth or itemHeight is set. A null spacing
     * or size turns that strategy off, and itemWidth or itemHeight wins over the spacing when both
     * are set.
     */
    var totalWidth = 0
    var totalHeight = 0
    var spanCount = 0
    var leftPadding = 0 // 与屏幕左边距 像素
    var rightPadding = 0
    var itemWidth: Int? = null // item 宽度 像素（设置后忽略横向间隔设置。横向间隔自动计算。）
    var topPadding = 0
    var bottomPadding = 0
    var itemHeight: Int? = null
    var horizontalSpacing: Int? = null // 指定横向间隔 像素值
    var verticalSpacing: Int? = null

    /**
     * 通过横向间隔（leftPadding 和 rightPadding 已设置）来重新设置每列item摆放偏移。
     * @param rect
     * @param position
     */
    private fun setHorizontalOffsets(rect: Rect, position: Int) { //置item水平锁进偏移
        // mid is the left+right offset every item gets: (spacing × gaps + both paddings) /
        // spanCount. E.g. 3 columns, spacing 10, paddings 20/20: mid = (20+40)/3 = 20, so column 0
        // gets 20/0, column 2 gets 0/20 and column 1 gets 10/10, giving gaps of 0+10 and 10+0 =
        // 10.
        val mid = ((horizontalSpacing!! * (spanCount - 1) + leftPadding + rightPadding) * 1.0f / spanCount) //每个item左右偏移之和
        if (isFirstColumn(position)) { //第一列
            rect.left = leftPadding
            rect.right = mid.toInt() - rect.left
        } else if (isLastColumn(position)) { //最后一列
            rect.right = rightPadding
            rect.left = mid.toInt() - rect.right
        } else { //如果是中间的列
            // Middle columns move from the first column's split toward the last one's in equal
            // steps. The sign of drawSpace chooses whether left or right is fixed first; the other
            // side is then taken from mid.
            val half = mid / 2
            // 左中间的横向间隔
            val leftOrganism = half - leftPadding
            // 右中间的横向间隔
            val rightOrganism = half - rightPadding
            // 中间条目所占据的横向距离
            val midWidth = leftOrganism + rightOrganism
            val step = midWidth / (spanCount - 1)
            val columnIndex = position % spanCount
            // E.g. 4 columns, spacing 12, paddings 16/16: mid = 17 and step = -5. Column 1 has
            // drawSpace -2.5, giving right 6 and left 11. Column 2 has drawSpace 2.5, giving left
            // 6 and right 11. The gaps are 1+11, 6+6 and 11+1, all 12.
            val drawSpace = leftOrganism - columnIndex * step
            // 计算左侧偏移
            if (drawSpace >= 0) {
                rect.left = (half - drawSpace).toInt()
                rect.right = mid.toInt() - rect.left
            } else {
                rect.right = (half - abs(drawSpace)).toInt()
                rect.left = mid.toInt() - rect.right
            }
        }
    }

    /**
     * 设置item 竖直间隔
     *
     * @param rect
     * @param position
     * @param itemCount
     */
    private fun setVerticalOffsets(rect: Rect, position: Int, itemCount: Int) {
        // rowCount is itemCount / spanCount rounded up, e.g. 10 items in 4 columns give (3+10)/4 =
        // 3 rows.
        val rowCount = (spanCount - 1 + itemCount) / spanCount
        // Same scheme as the horizontal case, applied along rows: each item's top+bottom equals
        // mid, with rowCount in place of spanCount.
        val mid = ((verticalSpacing!! * (rowCount - 1) + topPadding + bottomPadding) * 1.0f / rowCount) //每个item上下偏移之和
        if (isFirstRow(position)) { //第一行
            rect.top = topPadding
            rect.bottom = mid.toInt() - rect.top
        } else if (isLastRow(position, itemCount)) {
            rect.bottom = bottomPadding
            rect.top = mid.toInt() - rect.bottom
        } else { //如果是中间的行
            val half = mid / 2
            // 上中间的竖直间隔
            val leftOrganism = half - topPadding
            // 下中间的竖直间隔
            val rightOrganism = half - bottomPadding
            // 中间条目所占据的竖直距离
            val midWidth = leftOrganism + rightOrganism
            val step = midWidth / (rowCount - 1)
            // Uses the row index (position / spanCount) to place middle rows.
            val drawSpace = leftOrganism - position / spanCount * step
            // 计算顶部偏移
            if (drawSpace >= 0) {
                rect.top = (half - drawSpace).toInt()
                rect.bottom = mid.toInt() - rect.top
            } else {
                rect.bottom = (half - abs(drawSpace)).toInt()
                rect.top = mid.toInt() - rect.bottom
            }
        }
    }

    /**
     * 通过item 宽度来做偏移计算
     * @param rect
     * @param position
     * @param width
     */
    private fun setItemWidthOffsets(rect: Rect, position: Int, width: Int) { //置item水平锁进偏移
        // width is the totalWidth - itemWidth that getItemOffsets passes, and every item's
        // left+right sums to it. The paddings are capped at it so the opposite side of an edge
        // column cannot go negative.
        var leftP = leftPadding
        if (width < leftP) {
            leftP = width
        }
        var rightP = rightPadding
        if (width < rightP) {
            rightP = width
        }
        val mid = width / 2f //设置item左右的缩进偏移
        // 左中间的横向间隔
        val leftOrganism = mid - leftP
        // 右中间的横向间隔
        val rightOrganism = mid - rightP
        // 中间条目所占据的横向距离
        val midWidth = leftOrganism + rightOrganism
        // spanCount is at least 2 here, because getItemOffsets returns earlier for 1 or less.
        val step = midWidth / (spanCount - 1)
        if (isFirstColumn(position)) { //第一列
            rect.left = leftP
            rect.right = width - rect.left
        } else if (isLastColumn(position)) { //最后一列
            rect.right = rightP
            rect.left = width - rect.right
        } else { //如果是中间的列
            val columnIndex = position % spanCount
            val drawSpace = leftOrganism - columnIndex * step
            // 计算左侧偏移
            if (drawSpace >= 0) {
                rect.left = (mid - drawSpace).toInt()
                rect.right = width - rect.left
            } else {
                rect.right = (mid - abs(drawSpace)).toInt()
                rect.left = width - rect.right
            }
        }
    }

    /**
     * 通过item 高度来做偏移计算
     *
     *
     * @param itemCount
     */
    private fun setItemHeightOffsets(rect: Rect, position: Int, itemCount: Int, height: Int) {
        // Vertical twin of setItemWidthOffsets: height is totalHeight - itemHeight, each item's
        // top+bottom equals it, and both paddings are capped at it.
        var topP = topPadding
        if (height < topP) {
            topP = height
        }
        var bottomP = bottomPadding
        if (height < bottomP) {
            bottomP = height
        }
        val rowCount = (spanCount - 1 + itemCount) / spanCount
        val mid = height / 2f //设置item上下的缩进偏移
        // 上中间的竖直间隔
        val leftOrganism = mid - topP
        // 下中间的竖直间隔
        val rightOrganism = mid - bottomP
        // 中间条目所占据的竖直距离
        val midWidth = leftOrganism + rightOrganism
        // With a single row this is a float division by zero, giving Infinity or NaN. Every
        // position then has position < spanCount and takes the first-row branch, so step is not
        // read.
        val step = midWidth / (rowCount - 1)
        // First row is tested before last row, so in a single row the top-padding rule wins.
        if (isFirstRow(position)) { //第一行
            rect.top = topP
            rect.bottom = height - rect.top
        } else if (isLastRow(position, itemCount)) { //最后一行
            rect.bottom = bottomP
            rect.top = height - rect.bottom
        } else { //如果是中间的行
            val drawSpace = leftOrganism - position / spanCount * step
            // 计算顶部偏移
            if (drawSpace >= 0) {
                rect.top = (mid - drawSpace).toInt()
                rect.bottom = height - rect.top
            } else {
                rect.bottom = (mid - abs(drawSpace)).toInt()
                rect.top = height - rect.bottom
            }
        }
    }

    private fun isFirstColumn(position: Int): Boolean {
        val columnIndex = position % spanCount
        return columnIndex == 0
    }

    private fun isFirstRow(position: Int): Boolean { //判断是否是第一行
        return position < spanCount
    }

    private fun isLastColumn(position: Int): Boolean {
        val columnIndex = position % spanCount
        return columnIndex == spanCount - 1
    }

    /**
     * remain counts the slots to the right of position in its row, so position + remain is the
     * last index of that row. E.g. spanCount 4, itemCount 10: position 8 gives 8+3 = 11 ≥ 9, so it
     * is in the last row; position 5 gives 5+2 = 7, so it is not.
     */
    private fun isLastRow(position: Int, itemCount: Int): Boolean { //判断是否是最后一行
        val remain = spanCount - (position % spanCount + 1)
        return (position + remain >= itemCount - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // super sets outRect to zero, so any side no branch below sets stays 0.
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) { // adapter has changed
            return
        }
        // With one column or fewer, every item gets all four paddings. This also keeps the
        // divisions by spanCount - 1 below from being reached.
        if (spanCount <= 1) {
            outRect.left = leftPadding
            outRect.right = rightPadding
            outRect.top = topPadding
            outRect.bottom = bottomPadding
            return
        }
        // If itemWidth and horizontalSpacing are both null, left and right stay 0.
        if (itemWidth != null) {
            val padding = totalWidth - itemWidth!!
            setItemWidthOffsets(outRect, position, padding)
        } else if (horizontalSpacing != null) {
            setHorizontalOffsets(outRect, position)
        }
        val adapter = parent.adapter
        val itemCount = adapter?.itemCount ?: 0
        // Horizontal offsets are already set at this point, so with no adapter or no items only
        // the vertical offsets are skipped.
        if (itemCount <= 0) {
            return
        }
        if (itemHeight != null) {
            val padding = totalHeight - itemHeight!!
            setItemHeightOffsets(outRect, position, itemCount, padding)
        } else if (verticalSpacing != null) {
            setVerticalOffsets(outRect, position, itemCount)
        }
    }
}
