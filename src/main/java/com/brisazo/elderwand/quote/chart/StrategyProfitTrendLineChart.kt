/*
 * Draws a strategy's return curve and a benchmark curve as two lines on one left axis, with legend
 * and value text turned off and a date row under the x axis. The base constructor calls the
 * overridden init(), which sets a line-only draw order and installs custom renderers. The init
 * block then runs initChart() for offsets, gestures and styleAxes(). setTrendData() later turns
 * each list into a LineDataSet through createSeries(), picks the y range from both series'
 * extremes, wraps the lines in CombinedData and labels the x axis with the strategy list's dates.
 */
package com.brisazo.elderwand.quote.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ViewPortHandler
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyPoolTrend
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.chart.formatter.PercentFormatter
import com.brisazo.elderwand.quote.chart.renderer.EdgeLabelXAxisRenderer
import com.brisazo.elderwand.quote.chart.renderer.ProfitTrendCombinedRenderer
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.stock.chart.theme.ChartTheme
import org.joda.time.DateTime
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class StrategyProfitTrendLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = -1
) : CombinedChart(context, attrs, defStyleAttr) {

    private val strategyColor = Color.parseColor("#FAAD14")
    private val benchmarkColor = Color.parseColor("#4C97FF")

    init {
        initChart()
    }

    /**
     * Builds one label per point, in list order, so label i belongs to the entry at x = i. Each
     * date is read into a Joda DateTime and printed as year-month-day.
     */
    private fun List<StrategyPoolTrend.Trend>.toDateLabels() = mutableListOf<String>().also {
        forEachIndexed { index, _ ->
            it.add(
                DateTime(this[index].date)
                    .toString("yyyy-MM-dd")
            )
        }
    }

    private fun initChart() {
        val offsetLeft = DensityUtils.dp(context, 12F)
        val offsetBottom = DensityUtils.dp(context, 20F)
        val offsetTop = DensityUtils.dp(context, 10F)
        // A limit of 0 keeps the library from drawing value text beside the points.
        setMaxVisibleValueCount(0)
        // Fixed offsets replace the library's automatic offset calculation, so the plot area does
        // not move when label widths change.
        setViewPortOffsets(offsetLeft.toFloat(), offsetTop.toFloat(), offsetLeft.toFloat(), offsetBottom.toFloat())
        description = null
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

    /**
     * Holds a built line with its smallest and largest y value. setTrendData() merges these bounds
     * across both series to size the axis.
     */
    class SeriesData(val dataSet: LineDataSet, val min: Float, val max: Float)

    private fun createSeries(
        trends: List<StrategyPoolTrend.Trend>,
        series: String,
        @ColorInt highlightColor: Int
    ): SeriesData {
        /**
         * Starting at opposite extremes lets the first value set both bounds. With an empty list
         * they would keep these sentinels, which setTrendData() avoids by returning early on empty
         * input.
         */
        var minY = Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE

        val lineEntries = mutableListOf<Entry>()
        trends.forEachIndexed { index, trend ->
            val value = trend.ratio.toFloat()
            // x is the list position, not the date, so the two series line up point by point.
            val entry = Entry(index.toFloat(), value)
            entry.setIndex(index)
            lineEntries.add(entry)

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
            // Half a slot of padding before x = 0 and after the last index keeps the end points
            // off the plot edges. For example, 30 points span -0.5 to 29.5.
            setSpaceMax(0.5f)
            setAxisMinimum(-0.5f)
            setLabelCount(6, true)
            setDrawGridLines(false)
            setAxisLineColor(style.dividerColor)
            setAxisLineWidth(0.5f)
            setGridLineWidth(1f)
            setGridColor(style.dividerColor)
            setDrawAxisLine(false)
            setYOffset(0f)
            setTextSize(10f)
            setGridColor(style.gridColor)
            textColor = style.subTextColor
            setAvoidFirstLastClipping(true)
            setEntryLabelsEnabled(false)
        }

        axisLeft.run {
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            isEnabled = true
            // Five forced labels split the y range into four equal steps. For example, -10..10
            // gives -10, -5, 0, 5, 10.
            setLabelCount(5, true)
            setDrawGridLines(true)
            setDrawTopYLabelEntry(true)
            setDrawAxisLine(false)
            textColor = Color.parseColor("#999999")
            setTextSize(10f)
            setAxisLineWidth(0.5f)
            setAxisLineColor(style.dividerColor)
            setGridColor(style.dividerColor)
            setHighlightGridColor(style.selectedColor)
            setDrawZeroLine(true)
            setXOffset(0.0f)
            valueFormatter = PositiveSignFormatter(2)
        }

        axisRight.isEnabled = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * If either list is null or empty, clear() runs and the method returns before any axis range or
     * data is set.
     */
    fun setTrendData(data: StrategyPoolTrend?) {
        val trends = data?.trends
        val kline = data?.klines
        //数据为空
        if (trends.isNullOrEmpty() || kline.isNullOrEmpty()) {
            clear()
            return
        }

        val trendSeriesData = createSeries(trends, "本策略", strategyColor)
        val klineSeriesData = createSeries(kline, "沪深300", benchmarkColor)


        // Only the strategy line gets a fill, taken from a drawable resource. The benchmark stays
        // a plain stroke.
        trendSeriesData.dataSet.run {
            setDrawFilled(true)
            fillDrawable = context.resources.getDrawable(R.drawable.bg_strategy_profit_trend_line)
        }

        val datasets: MutableList<ILineDataSet> = mutableListOf()
        datasets.add(trendSeriesData.dataSet)
        datasets.add(klineSeriesData.dataSet)

        val data = LineData(datasets)

        // The extremes are rounded outward to whole units before a case is chosen. For example,
        // -2.3 and 9.1 become -3 and 10.
        val min = floor(min(trendSeriesData.min, klineSeriesData.min))
        val max = ceil(max(trendSeriesData.max, klineSeriesData.max))

        //只有正数
        if (min >= 0) {
            axisLeft.setAxisMinimum(0f)
            // This case adds a 10% margin at the top, so 0..10 becomes 0..11. The mixed cases
            // below add no margin.
            axisLeft.setAxisMaximum(max * 1.1f)
        //只有负数
        } else if (max <= 0) {
            axisLeft.setAxisMinimum(min * 1.1f)
            axisLeft.setAxisMaximum(0f)
        //有正，有负
        } else {
            // A quarter of the total span is the threshold. For -2..10 it is 3, and 10 ≥ 9 gives
            // about -3.33..10. For -6..10 it is 4, giving -10..10. For -10..2 it is 3, and 2 ≤ 3
            // gives -10..about 3.33.
            val maxMinus = (max - min) / 4
            //max >= 0.75 (max - min)
            if (max >= maxMinus * 3) {
                // Here max ≥ 3·|min|, so -max/3 still lies at or below every value.
                axisLeft.setAxisMinimum(-max / 3)
                axisLeft.setAxisMaximum(max)
            //max > maxMinus && max < 0.75 (max - min)
            } else if (max > maxMinus) {
                val realMax = max(max, abs(min))
                axisLeft.setAxisMinimum(-realMax)
                axisLeft.setAxisMaximum(realMax)
            //max <= maxMinus
            } else {
                // Here max ≤ |min|/3, so a top of |min|/3 still lies at or above every value.
                axisLeft.setAxisMinimum(min)
                axisLeft.setAxisMaximum(abs(min) / 3)
            }
        }


        // Only line data is supplied, which matches the LINE-only draw order set in init().
        val combinedData = CombinedData()
        combinedData.setData(data)
        this.data = combinedData
        // Date labels are only set when the x axis is enabled and isDrawLabelsEnabled() holds. Otherwise the axis
        // keeps whatever labels it had.
        if (xAxis.isEnabled && xAxis.isDrawLabelsEnabled()) {
            xAxis.setValues(trends.toDateLabels())
        }
        postInvalidate()
    }

    /**
     * Only LINE is drawn. The order is set before super.init(), and the renderers are replaced after
     * it, so these assignments are the ones kept.
     */
    override fun init() {
        // This runs from the base chart's constructor, before this class's properties and init
        // block, so it must not rely on strategyColor or benchmarkColor.
        setDrawOrder(
            arrayOf(
                DrawOrder.LINE,
            )
        )
        super.init()
        setDrawMarkers(false)
        // The x axis renderer shares the left axis transformer that the lines use, so the labels
        // map to the same positions as the points.
        mXAxisRenderer = EdgeLabelXAxisRenderer(viewPortHandler, xAxis, mLeftAxisTransformer)
        mAxisRendererLeft =
            ColoredYAxisRenderer(viewPortHandler, axisLeft, mLeftAxisTransformer)
        mRenderer = ProfitTrendCombinedRenderer(this, mAnimator, mViewPortHandler)
    }

    /**
     * Prefixes a plus sign to strictly positive values, in both the axis and the entry formatting
     * paths. Zero and negative values pass through from PercentFormatter unchanged.
     */
    class PositiveSignFormatter(digits: Int) : PercentFormatter(digits) {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            return if (value > 0) {
                "+" + super.getFormattedValue(value, axis)
            } else {
                super.getFormattedValue(value, axis)
            }
        }

        override fun getFormattedValue(
            value: Float,
            entry: Entry?,
            dataSetIndex: Int,
            viewPortHandler: ViewPortHandler?
        ): String {
            return if (value > 0) {
                "+" + super.getFormattedValue(value, entry, dataSetIndex, viewPortHandler)
            } else {
                super.getFormattedValue(value, entry, dataSetIndex, viewPortHandler)
            }
        }
    }
}
