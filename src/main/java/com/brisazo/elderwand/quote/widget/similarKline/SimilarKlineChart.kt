/*
 * Shows similar K-line candles with dated x-axis labels and a split grid. init runs once: it swaps
 * in SimilarKlineXAxis and its renderer, then styles the axes. setSimData stores the matched
 * section, sets the visible slot count, rebuilds labels and the left-axis range, and then hands
 * the data to the base chart. buildLabels reads simSection, so the section must be stored before
 * updateAxisRange runs. Every entry's data must be a SimKline whose tradingDay prints as yyyyMMdd.
 */
package com.brisazo.elderwand.quote.widget.similarKline

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.github.mikephil.charting.charts.CandleStickChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet
import com.brisazo.elderwand.httpprovider.data.simk.SimKline
import com.brisazo.elderwand.httpprovider.data.simk.SimSection
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.widget.similarKline.SimilarKlineXAxis.SimilarLabel
import com.belromex.stock.chart.theme.ChartTheme
import com.belromex.stock.chart.format.DecimalValueFormatter
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/** 相似k线图表 */
class SimilarKlineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : CandleStickChart(context, attrs, defStyle) {

    /**
     * The matched interval; it stays null until the first non-empty setSimData, and while null
     * buildLabels yields no labels.
     */
    private var simSection: SimSection? = null

    /**
     * Created once in initAxes and reused afterwards; updateAxisRange keeps it at two decimal
     * places.
     */
    private var valueFormatter: DecimalValueFormatter? = null

    /**
     * 数据最少显示条数
     */
    private fun getDisplayCount(data: CandleData): Int {
        val kdataSet2 = data.getDataSetByIndex(0) as ICandleDataSet
        // Only the first data set is counted, with a floor of 50 slots. With 30 candles the
        // transformer gets 50 and the right part stays empty; with 80 candles it gets 80.
        return Math.max(50, kdataSet2.entryCount)
    }

    private fun getTradeDay(simKline: SimKline): DateTime {
        // The day number is parsed with pattern yyyyMMdd; a value that is not eight digits in that
        // form makes parse throw.
        return DateTime.parse(
            simKline.tradingDay.toString(),
            DateTimeFormat.forPattern("yyyyMMdd")
        )
    }

    /**
     * 初始化坐标轴属性
     */
    private fun initAxes() {
        val barStyle = ChartTheme.defaultTheme.barStyle
        val xAxis = xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setYOffset(0f)
        // Axis minimum -0.5 plus 0.5 of extra space leave half a slot at each end, so the first
        // and last candle bodies are not cut at the edges.
        xAxis.setSpaceMax(0.5f)
        xAxis.setAxisMinimum(-0.5f)
        xAxis.setLabelCount(2, true)
        xAxis.setDrawGridLines(true)
        xAxis.setDrawAxisLine(false)
        xAxis.setGridLineWidth(1f)
        xAxis.setGridColor(resources.getColor(R.color.color_red))
        xAxis.setAxisLineWidth(1F)
        xAxis.setTextSize(11f)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setTextColor(barStyle.subTextColor)
        xAxis.setEntryValueFormatter(object : com.github.mikephil.charting.formatter.IAxisEntryFormatter {
            override fun getFormattedValue(entry: Entry, axis: com.github.mikephil.charting.components.AxisBase): String {
                // The cast throws if an entry carries no SimKline as its data.
                val kline = entry.data as SimKline
                return getTradeDay(kline).toString("yyyy-MM-dd")
            }
        })

        val leftAxis = axisLeft
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        leftAxis.setTextColor(barStyle.textColor)
        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setLabelCount(2, true)
        leftAxis.setTextSize(10f)
        leftAxis.setXOffset(0.0f)
        leftAxis.setSpaceTop(0f)
        leftAxis.setSpaceBottom(0f)
        leftAxis.setDrawBottomYLabelEntry(true)
        // Kept across calls, so the left axis always holds the same formatter instance.
        if (valueFormatter == null) {
            valueFormatter = DecimalValueFormatter(2)
        }
        leftAxis.setValueFormatter(valueFormatter)
        leftAxis.setDrawTopYLabelEntry(false)
        val rightAxis = axisRight
        rightAxis.setEnabled(false)
        val legend = legend
        legend.setEnabled(false)
    }

    /**
     * 更新坐标系范围
     */
    private fun updateAxisRange(data: CandleData) {
        //更新X轴标签
        val xAxis = xAxis as SimilarKlineXAxis
        // Labels are rebuilt only when the axis draws them; otherwise the earlier list stays.
        if (xAxis.isEnabled && xAxis.isDrawLabelsEnabled) {
            xAxis.labels = buildLabels(data)
        }

        // 更新左轴范围
        val leftAxis = axisLeft
        // yMin and yMax keep these extreme values when no entry was counted, so they fall back to
        // -1 and 1.
        val min = if (data.yMin == Float.MAX_VALUE) -1f else data.yMin
        val max = if (data.yMax == -Float.MAX_VALUE) 1f else data.yMax
        // A flat range, e.g. every price at 10.00, is pinned to 9 and 11 so the axis has height;
        // otherwise the library scales on its own.
        if (Math.abs(min - max) < 0.01) {
            leftAxis.setAxisMinimum(min - 1f)
            leftAxis.setAxisMaximum(max + 1f)
        } else {
            leftAxis.resetAxisMinimum()
            leftAxis.resetAxisMaximum()
        }
        if (valueFormatter != null) {
            valueFormatter!!.setDigits(2)
        }
    }

    /**
     * 获取区间起止日及末条数据的时间标签
     */
    internal fun buildLabels(candleData: CandleData): List<SimilarLabel> {
        val result = ArrayList<SimilarLabel>()
        if (candleData.dataSets.isEmpty()) {
            return result //空数据
        }

        val kdataSet = candleData.dataSets[0] as CandleDataSet
        val kdata = kdataSet.values ?: return result
        val simSection = this.simSection ?: return result
        var idx = 0
        // idx is the entry's list position, which the renderer treats as its x value.
        for (e in kdata) {
            val k = e.data as SimKline
            // A candle matching either the begin day or the end day is labelled, in list order.
            if (k.tradingDay == simSection.beginTradingDay || k.tradingDay == simSection.endTradingDay) {
                val label = getTradeDay(k).toString("yyyy-MM-dd")
                result.add(SimilarLabel(label, idx))
            }
            idx++
        }
        val lastIdx = kdata.size - 1
        // Adds the last candle as a label unless it already is one. When no candle matches the
        // section's begin or end day, the last candle is the only label.
        if (lastIdx >= 0 && (result.isEmpty() || lastIdx != result[result.size - 1].xIndex)) {
            val kData = kdata[lastIdx].data as SimKline
            val label = getTradeDay(kData).toString("yyyy-MM-dd")
            result.add(SimilarLabel(label, lastIdx))
        }
        return result
    }

    fun setSimData(data: CandleData, simSection: SimSection) {
        // Empty data returns before anything changes, so the earlier section, labels and data
        // stay.
        if (data.dataSetCount == 0) {
            //空数据
            return
        }
        this.simSection = simSection

        // The visible count feeds both the renderer's slot width and the split position.
        mLeftAxisTransformer.setVisibleCount(getDisplayCount(data))
        updateAxisRange(data)
        // Labels and axis range are set before the data, so the first draw after postInvalidate
        // uses them.
        super.setData(data)
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    override fun init() {
        super.init()
        // Replaces the base x axis and renderer after super.init() so that the label list and split
        // drawing are used; initAxes then configures this replaced axis.
        mXAxis = SimilarKlineXAxis()
        // The renderer shares the left-axis transformer, so label x values map to pixels exactly
        // as the candles do.
        mXAxisRenderer = SimilarKlineXAxisRenderer(mViewPortHandler, mXAxis as SimilarKlineXAxis, mLeftAxisTransformer)
        setDrawMarkers(false) // 不绘制marker
        initAxes()
    }


}
