/*
 * Turns a list of SimKline bars into one MPAndroidChart candle data set and configures a
 * SimilarKlineChart as a fixed, non-zoomable display. createCandleData places each bar at its list
 * index and styles the set from the default chart theme. setupChart sets the margins and turns off
 * zoom, highlighting and value labels. The adapter calls setupChart on the view and then hands it
 * the result of createCandleData.
 */
package com.brisazo.elderwand.quote.similarKline

import android.graphics.Paint
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.brisazo.elderwand.httpprovider.data.simk.SimKline
import com.brisazo.elderwand.quote.widget.similarKline.SimilarKlineChart
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.stock.chart.theme.ChartTheme

/**
 * Up and down candles are filled in the theme's up and down colors. Candles whose open equals
 * their close use the axis color. The wicks take the candle's own color. A barSpace of 0.15 leaves
 * a gap on each side of the body within its one-unit x slot.
 */
private fun createDataSet(list: List<CandleEntry>): CandleDataSet {
    val barStyle = ChartTheme.defaultTheme.barStyle
    val set1 = CandleDataSet(list, "CandleData")
    set1.axisDependency = YAxis.AxisDependency.LEFT
    set1.shadowColorSameAsCandle = true
    set1.setDrawIcons(false)
    set1.shadowWidth = 1f
    set1.decreasingColor = barStyle.downColor
    set1.decreasingPaintStyle = Paint.Style.FILL
    set1.increasingColor = barStyle.upColor
    set1.increasingPaintStyle = Paint.Style.FILL
    set1.neutralColor = barStyle.axisColor
    set1.setDrawHighAndLowValue(false)
    set1.barSpace = 0.15f
    return set1
}

/**
 * The arguments follow MPAndroidChart's order: x, high, low, open, close. The original SimKline is
 * attached as the entry's data so it can be recovered from the entry.
 */
private fun createCandleEntry(x: Int, simKline: SimKline): CandleEntry {
    return CandleEntry(
            x.toFloat(),
            simKline.high,
            simKline.low,
            simKline.open,
            simKline.close,
            simKline
    )
}

/**
 * The viewport order is left, top, right, bottom. This gives 1dp on three sides and 16dp at the
 * bottom. The same values are applied to the view port handler so they are kept. A max visible
 * value count of 0 suppresses value labels.
 */
fun setupChart(simChart: SimilarKlineChart) {
    val context = simChart.context
    val topOffset = DensityUtils.dp2px(context, 16f)
    val oneDpOffset = DensityUtils.dp2px(context, 1f)
    val xAxis = simChart.xAxis
    xAxis.setGridLineWidth(1f)
    simChart.setViewPortOffsets(oneDpOffset.toFloat(), oneDpOffset.toFloat(), oneDpOffset.toFloat(), topOffset.toFloat())
    simChart.viewPortHandler.restrainViewPort(oneDpOffset.toFloat(), oneDpOffset.toFloat(), oneDpOffset.toFloat(), topOffset.toFloat())
    simChart.setMaxVisibleValueCount(0)
    simChart.setDoubleTapToZoomEnabled(false)
    simChart.description = null
    simChart.setScaleYEnabled(false)
    simChart.setScaleXEnabled(false)
    simChart.setPinchZoom(false)
    simChart.setDrawGridBackground(false)
    simChart.setLogEnabled(false)
    simChart.setAutoPerformHighlight(false)
    simChart.setCustomScaleEnable(true)
}

/**
 * Entries sit one x unit apart, starting at 0. An empty list gives a data set with no entries.
 */
fun createCandleData(datas: List<SimKline>): CandleData {
    val entryList = mutableListOf<CandleEntry>()
    for (index in datas.indices) {
        val entry = createCandleEntry(index, datas[index])
        entryList.add(entry)
    }
    val dataSet = createDataSet(entryList)
    return CandleData(dataSet)
}
