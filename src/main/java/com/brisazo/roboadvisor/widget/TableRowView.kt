/*
 * Lays out one table row inside a ConstraintLayout from a list of column specs, each column
 * starting where the previous one ends. For every column it adds a vertical guideline at the
 * content's anchor edge, an optional Space and a content view constrained to that guideline.
 * allColumnView keeps the content views in column order for getColumnView. Views are rebuilt only
 * when setColumnXWidths receives specs that differ from the current ones.
 */
package com.brisazo.roboadvisor.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

class TableRowView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * When set, builds each column's content view. The params passed in are assigned to the
     * returned view afterwards, overriding any params the factory set. When null, a gray 14sp
     * right-gravity TextView is used.
     */
    var columnViewFactory: ((ColumnWidthData, LayoutParams) -> View)? = null
    private var columnWidthData: Array<ColumnWidthData> = emptyArray()

    var allColumnView: List<View> = emptyList()
        private set

    private fun createColumn(start: Int, column: ColumnWidthData): View {
        val g = createGuideline(start, column)
        val c = createColumnContent(g, column)
        addView(g)
        // The spacer is skipped only for right-aligned columns without right padding, where the
        // guideline already sits on the column's right edge.
        if (column.align == Gravity.LEFT || column.rightPadding != 0) addView(createSpacer(g, column))
        addView(c)
        return c
    }

    private fun createColumnContent(g: Guideline, column: ColumnWidthData): View {
        val viewFactory = columnViewFactory
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID

            if (column.align == Gravity.LEFT) {
                leftToLeft = g.id
            } else {
                rightToRight = g.id
            }

            constrainedWidth = true
            // Content may grow up to the column width minus both paddings; constrainedWidth makes
            // WRAP_CONTENT respect that limit.
            matchConstraintMaxWidth = column.width - column.leftPadding - column.rightPadding
        }
        if (viewFactory != null) {
            val v = viewFactory(column, lp)
            v.layoutParams = lp
            return v
        }

        return TextView(context).apply {
            layoutParams = lp
            gravity = Gravity.RIGHT
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(Color.parseColor("#666666"))
        }
    }

    private fun createGuideline(start: Int, column: ColumnWidthData): Guideline {
        return Guideline(context).apply {
            id = View.generateViewId()
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                orientation = LayoutParams.VERTICAL
                if (column.align == Gravity.LEFT) {
                    // Example with start 100 and width 80: left alignment with leftPadding 8 puts
                    // the guideline at 108, and any other alignment with rightPadding 4 puts it at
                    // 176, the content's right edge.
                    guideBegin = start + column.leftPadding
                } else {
                    guideBegin = start + column.width - column.rightPadding
                }
            }
            layoutParams = lp
        }
    }

    private fun createSpacer(g: Guideline, column: ColumnWidthData): View {
        return Space(context).apply {
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topToTop = LayoutParams.PARENT_ID
                bottomToBottom = LayoutParams.PARENT_ID
                // In both branches the Space ends at the column's right edge: guideline plus width
                // minus leftPadding, or guideline plus rightPadding.
                if (column.align == Gravity.LEFT) {
                    leftToLeft = g.id
                    width = column.width - column.leftPadding
                } else {
                    leftToLeft = g.id
                    width = column.rightPadding
                }

            }
            layoutParams = lp
        }
    }

    fun setColumnXWidths(columnXWidthData: Array<ColumnWidthData>) {
        // Specs that are unchanged by contentEquals leave the existing views and allColumnView as
        // they are.
        if (columnWidthData.size != columnXWidthData.size || !columnWidthData.contentEquals(
                columnXWidthData
            )
        ) {
            removeAllViews()
            val list = mutableListOf<View>()
            columnWidthData = columnXWidthData
            var offset = 0
            columnXWidthData.forEach {
                val c = createColumn(offset, it)
                // Offsets accumulate; for example, widths 100, 80 and 60 start the columns at 0,
                // 100 and 180.
                offset += it.width
                list.add(c)
            }

            allColumnView = list
        }
    }

    /**
     * Returns null for an index outside the built columns.
     */
    fun <T : View> getColumnView(index: Int): T? = allColumnView.getOrNull(index) as? T

    fun setColumnXWidths(columnXWidths: IntArray) {
        val list = arrayListOf<ColumnWidthData>()
        columnXWidths.forEach {
            // Plain widths become right-aligned columns with no padding.
            list.add(ColumnWidthData(it, 0, 0, Gravity.RIGHT))
        }
        val os = list.toTypedArray()
        setColumnXWidths(os)
    }


}
