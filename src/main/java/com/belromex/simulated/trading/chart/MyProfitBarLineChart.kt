/*
 * Draws one bar per stock whose height is its profit rate, and reports the stock behind a bar
 * through a callback. setData builds the entries, each carrying its StockProfitData as entry data,
 * and the selection listener installed in init reads that data back, so both paths feed the same
 * callback.
 */
package com.belromex.simulated.trading.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.belromex.simulated.trading.data.StockProfitData

/**
 * 个股收益图：每只股票一根柱，高度是收益率（%），盈利红、亏损绿。点中一根柱时把那只股票交给
 * 标记回调（页面在图上方显示它的名称和收益率）。
 */
class MyProfitBarLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BarChart(context, attrs, defStyle) {

    /**
     * Stays null until setOnShowMarkView is called; a setData made before then marks no stock.
     */
    private var onShowMarkView: ((StockProfitData) -> Unit)? = null

    init {
        description.isEnabled = false
        legend.isEnabled = false
        axisRight.isEnabled = false
        setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                (e?.data as? StockProfitData)?.let { onShowMarkView?.invoke(it) }
            }

            override fun onNothingSelected() {
            }
        })
    }

    fun setOnShowMarkView(listener: (StockProfitData) -> Unit) {
        onShowMarkView = listener
    }

    fun setData(list: List<StockProfitData>) {
        // The x value is the list index, so bar 0 is the first stock; a null profitRate is drawn
        // as a zero-height bar.
        val entries = list.mapIndexed { index, item ->
            BarEntry(index.toFloat(), (item.profitRate ?: 0.0).toFloat(), item)
        }
        val dataSet = BarDataSet(entries, "").apply {
            // Colors follow the entries by index; a rate of exactly 0 counts as profit and takes
            // PROFIT_COLOR.
            setColors(list.map { if ((it.profitRate ?: 0.0) >= 0) PROFIT_COLOR else LOSS_COLOR })
            setDrawValues(false)
        }
        setData(BarData(dataSet))
        // The first stock is marked until the user picks another bar.
        list.firstOrNull()?.let { onShowMarkView?.invoke(it) }
        invalidate()
    }

    companion object {
        private val PROFIT_COLOR = Color.parseColor("#E8453C")
        private val LOSS_COLOR = Color.parseColor("#2DB36A")
    }
}
