/*
 * Draws the cumreturn values of two trend lists as two lines on one left axis, in a CombinedChart
 * that only draws lines. After each frame it paints a legend on top. The base constructor calls
 * init(), which swaps in the edge label x axis renderer, and the init block then runs initChart()
 * for fixed offsets, horizontal-only zoom and axis styling. setTrendData() builds both series with
 * createSeries(), sets the y range from their joint extremes and labels the x axis with the first
 * list's trade dates.
 */
package com.brisazo.elderwand.quote.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTProfitTrend
import com.brisazo.elderwand.quote.chart.formatter.PercentFormatter
import com.brisazo.elderwand.quote.chart.renderer.EdgeLabelXAxisRenderer
import com.brisazo.elderwand.quote.chart.renderer.TrendLegendRenderer
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.stock.chart.theme.ChartTheme
import org.joda.time.DateTime
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class TrendLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = -1
) : CombinedChart(context, attrs, defStyleAttr) {

    /**
     * Built with the chart and used only in onDraw() to paint the legend.
     */
    private val highlightRenderer = TrendLegendRenderer(this)
    private val reboundColor = Color.parseColor("#E93030")
    private val benchmarkColor = Color.parseColor("#4C97FF")

    init {
        initChart()
    }

    /**
     * One label per point in list order, so label i matches the entry at x = i. Each tradedate is
     * read into a Joda DateTime and printed as year-month-day.
     */
    private fun List<CDFTProfitTrend.Trend>.toDateLabels() = mutableListOf<String>().also {
        forEachIndexed { index, _ ->
            it.add(
                DateTime(this[index].tradedate)
                    .toString("yyyy-MM-dd")
            )
        }
    }

    private fun initChart() {
        val offsetLeft = DensityUtils.dp(context, 6F)
        val offsetBottom = DensityUtils.dp(context, 20F)
        val offsetTop = DensityUtils.dp(context, 17F)
        // A limit of 0 keeps value text from being drawn beside the points.
        setMaxVisibleValueCount(0)
        setViewPortOffsets(offsetLeft.toFloat(), offsetTop.toFloat(), offsetLeft.toFloat(), offsetBottom.toFloat())
        description = null
        // Only horizontal zoom is possible. The y range stays where setTrendData() puts it.
        isScaleYEnabled = false
        isScaleXEnabled = true
        setPinchZoom(false)
        isDoubleTapToZoomEnabled = false
        setDrawGridBackground(true)
        setLogEnabled(false)
        setAutoPerformHighlight(false)
        this.setCustomScaleEnable(true)
        legend.setEnabled(false)
        styleAxes()
    }

    class SeriesData(val dataSet: LineDataSet, val min: Float, val max: Float)

    private fun createSeries(
        trends: List<CDFTProfitTrend.Trend>,
        series: String,
        @ColorInt highlightColor: Int
    ): SeriesData {
        /**
         * Opposite extremes let the first value set both bounds. An empty list never reaches here,
         * because setTrendData() returns first.
         */
        var minY = Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE

        val lineEntries = mutableListOf<Entry>()
        trends.forEachIndexed { index, trend ->
            val value = trend.cumreturn.toFloat()
            // x is the position in the list, not the trade date, so the two series are aligned by
            // index.
            lineEntries.add(Entry(index.toFloat(), value))

            if (value < minY) minY = value
            if (value > maxY) maxY = value
        }

        val dataSet = LineDataSet(lineEntries, series)

        with(dataSet) {
            axisDependency = YAxis.AxisDependency.LEFT
            setDrawCircles(false)
            lineWidth = 1f
            setDrawFilled(false)
            color = highlightColor
            // With highlighting off on each data set, taps do not select points on these lines.
            isHighlightEnabled = false
        }

        return SeriesData(dataSet, minY, maxY)
    }

    private fun styleAxes() {
        val style = ChartTheme.defaultTheme.priceStyle

        setGridBackgroundColor(style.baseColor)
        setBackgroundColor(style.baseColor)

        xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setYOffset(0f)
            setSpaceMax(0.5f)
            // Half a slot of padding on each side keeps the first and last points off the plot
            // edges. For example, 20 points span -0.5 to 19.5.
            setAxisMinimum(-0.5f)
            setLabelCount(6, true)
            setDrawGridLines(false)
            setAxisLineColor(style.dividerColor)
            setAxisLineWidth(0.5f)
            setGridLineWidth(1f)
            setGridColor(style.dividerColor)
            setDrawAxisLine(true)
            setYOffset(0f)
            setTextSize(11f)
            setGridColor(style.gridColor)
            textColor = style.subTextColor
            setAvoidFirstLastClipping(true)
            setEntryLabelsEnabled(false)
        }

        axisLeft.run {
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            textColor = style.textColor
            setAxisLineColor(style.dividerColor)
            setAxisLineWidth(0.5f)
            setHighlightGridIndices(intArrayOf(2))
            setHighlightGridColor(style.selectedColor)
            setHighlightGridWidth(1.0f)
            setZeroLineWidth(3f)
            // Eight forced labels split the y range into seven equal steps. For example, -7..7
            // gives steps of 2.
            setLabelCount(8, true)
            setDrawGridLines(true)
            setGridColor(style.dividerColor)
            setDrawAxisLine(false)
            valueFormatter = PercentFormatter(2)
            setDrawTopYLabelEntry(true)
            // With the zero line off, 0 gets a line only when a grid line falls on it.
            setDrawZeroLine(false)
            setXOffset(0.0f)
        }

        axisRight.isEnabled = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn after super.onDraw(), so the legend appears over the lines and axes.
        highlightRenderer.drawLegend(canvas)
    }

    /**
     * Both lists must be non-empty. Otherwise clear() runs and no data or axis range is set.
     */
    fun setTrendData(data: CDFTProfitTrend?) {
        val trends = data?.trend
        val klines = data?.trendSH
        //数据为空
        if (trends.isNullOrEmpty() || klines.isNullOrEmpty()) {
            clear()
            return
        }

        // Only this first list supplies the x axis dates. The benchmark points are placed by index
        // under those labels.
        val trendSeriesData = createSeries(trends, "超跌反弹", reboundColor)
        val klineSeriesData = createSeries(klines, "沪深300", benchmarkColor)

        val datasets: MutableList<ILineDataSet> = mutableListOf()
        datasets.add(trendSeriesData.dataSet)
        datasets.add(klineSeriesData.dataSet)

        val data = LineData(datasets)

        // The combined extremes of both series are each pushed outward by 20% of their size, e.g.
        // -5 and 10 give -6 and 12.
        val min = min(trendSeriesData.min, klineSeriesData.min)
        val max = max(trendSeriesData.max, klineSeriesData.max)
        // Both bounds move away from zero, so an all-positive range such as 5..10 becomes 4..12
        // and does not start at 0.
        axisLeft.setAxisMinimum(min - abs(min) * 0.2f)
        axisLeft.setAxisMaximum(max + abs(max) * 0.2f)

        val combinedData = CombinedData()
        combinedData.setData(data)
        this.data = combinedData
        if (xAxis.isEnabled && xAxis.isDrawLabelsEnabled()) {
            xAxis.setValues(trends.toDateLabels())
        }
        postInvalidate()
    }

    /**
     * Only LINE is drawn. After super.init() just the x axis renderer is replaced; the left axis
     * keeps the renderer set up by super.init().
     */
    override fun init() {
        // Called from the base chart's constructor, before highlightRenderer and the colors are
        // initialized, so this method must not use them.
        setDrawOrder(
            arrayOf(
                DrawOrder.LINE,
            )
        )
        super.init()
        // Markers are turned off, so no marker view is drawn over the lines.
        setDrawMarkers(false)
        mXAxisRenderer = EdgeLabelXAxisRenderer(viewPortHandler, xAxis, mLeftAxisTransformer)
    }
}
