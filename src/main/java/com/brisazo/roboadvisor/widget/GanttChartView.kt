package com.brisazo.roboadvisor.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.brisazo.roboadvisor.data.GanttData
import com.brisazo.roboadvisor.viewholder.GanttChartViewHolder

/**
 * The level strip of an attention or estimate answer: one block per level in a row, the current
 * level coloured (the colours come with each GanttData from ChartDataHelper.buildGanttData).
 */
class GanttChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    fun setData(list: List<GanttData>) {
        removeAllViews()
        for (data in list) {
            val holder = GanttChartViewHolder.create(this, null)
            holder.bind(data)
            addView(holder.getView(), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
