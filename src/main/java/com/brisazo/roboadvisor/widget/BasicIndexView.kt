package com.brisazo.roboadvisor.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.roboadvisor.adapter.StockExamineBasicIndexAdapter
import com.brisazo.roboadvisor.data.AnswerStockExamineBasicData

/**
 * The basic index table of a stock or industry answer: the trade day of the figures above the rows
 * (name, value, rank) of StockExamineBasicIndexAdapter.
 */
class BasicIndexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val dateView = TextView(context)
    private val adapter = StockExamineBasicIndexAdapter()

    init {
        orientation = VERTICAL
        addView(dateView)
        addView(RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.isNestedScrollingEnabled = false
            it.adapter = adapter
        })
    }

    /** A null trade day hides the date; a null list shows no rows. */
    fun setData(tradeDay: String?, list: List<AnswerStockExamineBasicData.BasicDetail>?) {
        dateView.text = tradeDay
        dateView.visibility = if (tradeDay.isNullOrEmpty()) GONE else VISIBLE
        adapter.setData(list.orEmpty())
    }
}
