/*
 * Draws a combined daily chart from one ZLZJDPData: bars of inCapital from the zlzj list on the
 * right axis, with a line of upDown from the szzs list on the left axis. setTrendData stores the
 * data and builds both data sets. refreshData wraps them in CombinedData, then updateAxisRanges
 * scales each Y axis symmetrically around zero and loads the trade-date labels before the data is
 * attached and a redraw is posted. Every entry carries its ZlzjdpTrend as entry data, which the
 * X-axis formatters read back to print dates.
 */
package com.brisazo.elderwand.quote.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJDPData
import com.brisazo.elderwand.quote.chart.formatter.PercentFormatter
import com.brisazo.elderwand.quote.chart.renderer.YAxisLabelRenderer
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.stock.chart.theme.ChartTheme
import com.belromex.stock.chart.renderer.BarrierRenderer
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import java.text.DecimalFormat
import kotlin.math.abs

class ZLZJTotalTrendLineChart : CombinedChart {

    /**
     * Formats right-axis labels with two decimals, e.g. 3.456 becomes "3.46" and 0.5 becomes
     * "0.50".
     */
    private val decimalFormat = DecimalFormat("#0.00")

    private val redColor = Color.parseColor("#F03030")
    private val blueColor = Color.parseColor("#4C97FF")

    /**
     * Both sets stay null until setTrendData runs, and from then on both are always non-null, even
     * for empty lists.
     */
    private var barDataSet: BarDataSet? = null
    private var lineDataSet: LineDataSet? = null

    /**
     * Kept so updateAxisRanges can choose which list supplies the X-axis date labels.
     */
    private var zlzjData: ZLZJDPData? = null

    /**
     * Passes -1 as the style, so no default style attribute is applied.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, -1)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        setupChart()
    }

    override fun init() {
        // The draw order is set before super.init(), so bars are drawn first and the line is drawn
        // over them.
        setDrawOrder(arrayOf(CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE))
        super.init()
        setDrawMarkers(false)
        // The custom axis renderers replace the defaults that super.init() creates, so they must be
        // assigned after it.
        mXAxisRenderer = BarrierRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        mAxisRendererLeft = YAxisLabelRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer)
        mAxisRendererRight = YAxisLabelRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer)
    }

    /**
     * Converts each tradedate from seconds to milliseconds and formats it in the default time
     * zone, one string per entry in input order.
     */
    private fun toDateStrings(data: List<ZLZJDPData.ZlzjdpTrend>): List<String> {
        val data2 = mutableListOf<String>()
        data.forEach {
            data2.add(DateTime(it.tradedate * 1000L).toString("yyyy-MM-dd"))
        }
        return data2
    }

    private fun setupChart() {
        val pixel = DensityUtils.dpToPx(context, 6f)
        val titlePixel = DensityUtils.dpToPx(context, 20f)
        val height = DensityUtils.dpToPx(context, 17f)

        // A max visible count of 0 keeps the library from drawing value text on entries at any
        // zoom.
        setMaxVisibleValueCount(0)
        // Offsets are left, top, right, bottom: 6dp at the sides, 17dp above and 20dp below,
        // leaving room for the X-axis labels.
        setViewPortOffsets(pixel.toFloat(), height.toFloat(), pixel.toFloat(), titlePixel.toFloat())
        setDescription(null)
        isScaleYEnabled = false
        isScaleXEnabled = true
        setPinchZoom(false)
        isDoubleTapToZoomEnabled = false
        setDrawGridBackground(true)

        setLogEnabled(false)
        setAutoPerformHighlight(false)
        setCustomScaleEnable(true)

        val legend = legend
        legend.setEnabled(false)

        configureAxes()
    }

    private fun createBarDataSet(data: List<ZLZJDPData.ZlzjdpTrend>, label: String, @ColorInt color: Int): BarDataSet {
        // The X position is the list index, so bar i lines up with line entry i, and the trend
        // object is attached for the date formatters.
        val entries = data.mapIndexed { index, score -> BarEntry(index.toFloat(), score.inCapital.toFloat(), score) }

        val set = BarDataSet(entries, label)
        set.setAxisDependency(YAxis.AxisDependency.RIGHT)
        set.setBarBorderWidth(1f)
        set.setIncreaseColor(Color.parseColor("#F03030"))
        set.setDecreaseColor(Color.parseColor("#27B054"))
        set.setColor(color)
        set.setHighlightEnabled(false)

        return set
    }

    /**
     * The label decides both the source field and the axis. The label setTrendData passes gives
     * upDown on the left axis, and any other label gives inCapital on the right axis.
     */
    private fun createLineDataSet(data: List<ZLZJDPData.ZlzjdpTrend>, label: String, @ColorInt color: Int): LineDataSet {
        var min = Float.MAX_VALUE
        var max = Float.MIN_VALUE

        val isShagnzheng = label == "上证指数"

        val entries = data.mapIndexed { index, score ->
            val value = (if (isShagnzheng) score.upDown else score.inCapital).toFloat()
            if (value < min) min = value
            if (value > max) max = value

            Entry(index.toFloat(), value, score)
        }

        val set = LineDataSet(entries, label).apply {
            if (isShagnzheng) {
                setAxisDependency(YAxis.AxisDependency.LEFT)
            } else {
                setAxisDependency(YAxis.AxisDependency.RIGHT)
            }
            setDrawCircles(false)
            setLineWidth(1f)
            setDrawFilled(false)
            setColor(color)
            setHighlightEnabled(false)
        }

        return set
    }

    /**
     * The bar set and line set are each added only if present, so an empty LineData or BarData is
     * built when setTrendData has not run.
     */
    private fun refreshData() {
        val dataSets = mutableListOf<ILineDataSet>()
        lineDataSet?.let {
            dataSets.add(it)
        }

        val lineData = LineData(dataSets)

        val barDataSets = mutableListOf<com.github.mikephil.charting.interfaces.datasets.IBarDataSet>()
        barDataSet?.let {
            barDataSets.add(it)
        }

        val barData = BarData(barDataSets)

        // The ranges overlap at 6, and 6 takes the first branch (width 0.5). Counts 7 to 12 get
        // 0.7, e.g. 10 bars, and counts above 12 keep the library's default width.
        when (barDataSet?.entryCount ?: 0) {
            in 0..6 -> {
                barData.setBarWidth(0.5f)
            }
            in 6..12 -> {
                barData.setBarWidth(0.7f)
            }
        }

        val combinedData = CombinedData()
        combinedData.setData(lineData)
        combinedData.setData(barData)

        // Axis limits are set before the data is attached, so the chart uses these explicit limits
        // instead of computing its own.
        updateAxisRanges(combinedData)

        data = combinedData

        // postInvalidate schedules the redraw and may be called off the UI thread.
        postInvalidate()
    }

    private fun configureAxes() {
        val style = ChartTheme.defaultTheme.priceStyle

        setGridBackgroundColor(style.baseColor)
        setBackgroundColor(style.baseColor)

        val xAxis = xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setYOffset(0f)
        // With the minimum at -0.5 and half a unit of space past the last index, bars at 0 and n-1
        // get half a slot of room; 10 entries span -0.5 to 9.5.
        xAxis.setSpaceMax(0.5f)
        xAxis.setAxisMinimum(-0.5f)
        // Two forced labels fall on the axis ends, so only the first and last dates are shown.
        xAxis.setLabelCount(2, true)
        xAxis.setDrawGridLines(false)
        xAxis.setAxisLineColor(style.dividerColor)
        xAxis.setAxisLineWidth(0.5f)
        xAxis.setGridLineWidth(1f)
        xAxis.setGridColor(style.dividerColor)
        xAxis.setDrawAxisLine(true)
        xAxis.setYOffset(0f)
        xAxis.setTextSize(11f)
        xAxis.setGridColor(style.gridColor)
        xAxis.setTextColor(style.subTextColor)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setEntryLabelsEnabled(true)
        xAxis.setValueFormatter(object : IAxisValueFormatter {
            override fun getFormattedValue(entry: Float, axisBase: AxisBase?): String {
                var dateTime = ""

                // combinedData is null until refreshData attaches data, and then the label stays
                // empty.
                if (combinedData?.getMaxEntryCountSet() as com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet<*>? != null) {
                    // A NaN y means no y preference, so the entry whose x is closest to the label
                    // position is used; an end label at -0.5 resolves to index 0.
                    val data = (combinedData.getMaxEntryCountSet() as com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet<*>).getEntryForXValue(entry, Float.NaN)
                    if (data?.data is ZLZJDPData.ZlzjdpTrend) {
                        dateTime = DateTime((data.data as ZLZJDPData.ZlzjdpTrend).tradedate * 1000L).toString("yyyy-MM-dd")
                    }
                }
                return dateTime
            }
        })
        // Label text for an entry is its trade date
        xAxis.setEntryValueFormatter { entry, _ ->
            val data = entry.data as ZLZJDPData.ZlzjdpTrend?
            data?.let { LocalDateTime(it.tradedate * 1000).toString("yyyy-MM-dd") } ?: ""
        }

        val yAxisLeft = axisLeft
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        yAxisLeft.setTextColor(style.textColor)
        yAxisLeft.setAxisLineColor(style.dividerColor)
        yAxisLeft.setAxisLineWidth(0.5f)
        // With five forced labels on a range symmetric about zero, e.g. -1.8, -0.9, 0, 0.9, 1.8,
        // index 2 is the zero line that gets highlighted.
        yAxisLeft.setHighlightGridIndices(intArrayOf(2))
        yAxisLeft.setHighlightGridColor(style.selectedColor)
        yAxisLeft.setHighlightGridWidth(1f)
        yAxisLeft.setZeroLineWidth(3f)
        yAxisLeft.setLabelCount(5, true)
        yAxisLeft.setDrawGridLines(true)
        yAxisLeft.setGridColor(style.dividerColor)
        yAxisLeft.setDrawAxisLine(false)
        yAxisLeft.setDrawZeroLine(true)
        yAxisLeft.setValueFormatter(PercentFormatter(2))
        yAxisLeft.setDrawTopYLabelEntry(true)
        yAxisLeft.setXOffset(0f)

        val yAxisRight = axisRight
        yAxisRight.setEnabled(true)
        yAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        yAxisRight.setLabelCount(5, true)
        yAxisRight.setDrawGridLines(false)
        yAxisRight.setDrawTopYLabelEntry(true)
        yAxisRight.setDrawAxisLine(false)
        yAxisRight.setTextColor(Color.parseColor("#4C97FF"))
        yAxisRight.setAxisLineColor(style.dividerColor)
        yAxisRight.setGridColor(style.dividerColor)
        yAxisRight.setHighlightGridColor(style.selectedColor)
        // Right-axis values print with two decimals and a fixed unit suffix.
        yAxisRight.setValueFormatter(object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axisBase: AxisBase?): String {
                return "${decimalFormat.format(value)}亿"
            }
        })
        yAxisRight.setXOffset(0f)
    }

    /**
     * Must run after both data sets are in cd, because it reads their min, max and entry counts.
     */
    private fun updateAxisRanges(cd: CombinedData) {
        val yAxisLeft = axisLeft

        val yMinL = cd.getYMin(YAxis.AxisDependency.LEFT)
        val yMaxL = cd.getYMax(YAxis.AxisDependency.LEFT)

        // The range is applied only if some set on the left axis has entries. Otherwise the
        // fallback below keeps a fixed -1 to 1 range.
        cd.allData.firstOrNull { it.dataSets.any { set ->
            (set as com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet<*>).axisDependency == YAxis.AxisDependency.LEFT && set.entryCount > 0 } }?.let {
            val base = 0f
            val min = yMinL - base
            val max = yMaxL - base
            // The larger magnitude gets 20% headroom, e.g. min -0.8 and max 1.5 give 1.8, so the
            // axis runs from -1.8 to 1.8 with zero centred.
            val maxValue = abs(max).coerceAtLeast(abs(min)) * 1.2f
            yAxisLeft.setAxisMinimum(base - maxValue)
            yAxisLeft.setAxisMaximum(base + maxValue)
        } ?: let {
            yAxisLeft.setAxisMinimum(-1f)
            yAxisLeft.setAxisMaximum(1f)
        }

        val yAxisRight = axisRight

        val yMinR = cd.getYMin(YAxis.AxisDependency.RIGHT)
        val yMaxR = cd.getYMax(YAxis.AxisDependency.RIGHT)

        // The same symmetric rule as the left axis, applied to the bars and any set on the right
        // axis.
        cd.allData.firstOrNull { it.dataSets.any { set ->
            (set as com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet<*>).axisDependency == YAxis.AxisDependency.RIGHT && set.entryCount > 0 } }?.let {
            val base = 0f
            val min = yMinR - base
            val max = yMaxR - base
            val maxValue = abs(max).coerceAtLeast(abs(min)) * 1.2f
            yAxisRight.setAxisMinimum(base - maxValue)
            yAxisRight.setAxisMaximum(base + maxValue)
        } ?: let {
            yAxisRight.setAxisMinimum(-1f)
            yAxisRight.setAxisMaximum(1f)
        }

        val xAxis = xAxis
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            zlzjData?.let {
                // The longer list supplies the dates, and a tie goes to szzs. When szzs is null,
                // zlzj is used.
                if (it.szzs == null || (it.zlzj?.size ?: 0) > it.szzs.size) {
                    xAxis.setValues(toDateStrings(it.zlzj))
                } else {
                    xAxis.setValues(toDateStrings(it.szzs))
                }
            }
        }

        // Not null on this path, since setTrendData always creates both sets before refreshData.
        // The count is the longer of the bar and line lists.
        val maxEntryCount = (cd.getMaxEntryCountSet() as com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet<*>).entryCount

        mLeftAxisTransformer.setVisibleCount(maxEntryCount)
        mRightAxisTransformer.setVisibleCount(maxEntryCount)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * Null lists become empty lists, so both sets always exist. zlzjData is stored before
     * refreshData because updateAxisRanges reads it.
     */
    fun setTrendData(data: ZLZJDPData) {
        this.zlzjData = data

        barDataSet = createBarDataSet(data.zlzj ?: emptyList(), "主力净流入", redColor)
        lineDataSet = createLineDataSet(data.szzs ?: emptyList(), "上证指数", blueColor)

        refreshData()
    }
}
