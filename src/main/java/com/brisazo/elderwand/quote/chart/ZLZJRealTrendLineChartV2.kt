/*
 * Draws two intraday line series in one CombinedChart: the upDown values on the left axis and the
 * inCapital values on the right axis, each plotted against its position in the list. Callers pass
 * the lists through setTrendData, which turns each list into a styled LineDataSet. refreshData
 * then wraps the sets in CombinedData, fixes both y ranges around zero and hands the data to the
 * chart. The base constructor runs init(), which installs the custom axis renderers, before
 * initChart and styleAxes apply offsets, zoom rules and axis styling from the default chart theme.
 */
package com.brisazo.elderwand.quote.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJDPData
import com.brisazo.elderwand.quote.chart.formatter.PercentFormatter
import com.brisazo.elderwand.quote.chart.renderer.BackgroundXAxisRenderer
import com.brisazo.elderwand.quote.chart.renderer.YAxisLabelRenderer
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.stock.chart.theme.ChartTheme
import java.text.DecimalFormat
import kotlin.math.max

class ZLZJRealTrendLineChartV2 : CombinedChart {
    /**
     * Delegates with a defStyle of -1, so every instance goes through initChart in the
     * three-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * The base constructor calls init() before this body runs, so initChart styles a chart whose
     * renderers already exist.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initChart()
    }

    @ColorInt
    private val inflowColor = Color.parseColor("#F03030")
    @ColorInt
    private val quoteColor = Color.parseColor("#4C97FF")

    /**
     * Both sets are rebuilt on every setTrendData call and stay null until the first one;
     * refreshData skips null sets.
     */
    private var inflowSet: LineDataSet? = null
    private var quoteSet: LineDataSet? = null

    private var inflowTrends:List<ZLZJDPData.ZlzjdpTrend>? = null
    private var quoteTrends:List<ZLZJDPData.ZlzjdpTrend>? = null

    private val mPricePercentFormat = DecimalFormat("#0.00")
    private fun initChart() {
        val xOffset = DensityUtils.dpToPx(context, 6f)
        val xLabelOffset = DensityUtils.dpToPx(context, 20f)
        val yLabelOffset = DensityUtils.dpToPx(context, 17f)

        //图表样式
        setMaxVisibleValueCount(0)
        // Fixed margins of 6 dp left and right, 17 dp at the top and 20 dp at the bottom leave
        // room for the x-axis labels under the plot.
        setViewPortOffsets(xOffset.toFloat(), yLabelOffset.toFloat(), xOffset.toFloat(), xLabelOffset.toFloat())
        description = null
        // Only horizontal zoom is allowed, because adjustAxisRanges always sets the y ranges.
        isScaleYEnabled = false
        isScaleXEnabled = true
        setPinchZoom(false)
        setDoubleTapToZoomEnabled(false)
        setDrawGridBackground(true)
        setLogEnabled(false)
        setAutoPerformHighlight(false)
        setCustomScaleEnable(true)

        legend.setEnabled(false)

        styleAxes()
    }

    private fun createDataSet(
        entries: List<ZLZJDPData.ZlzjdpTrend>,
        name: String,
        @ColorInt color: Int,
        isUpDown: Boolean
    ): LineDataSet {
        var min: Float = Float.MAX_VALUE
        var max: Float = Float.MIN_VALUE

        var xIndex = 0

        // Each entry's x is its index in the list, not a time, so the first point is at 0 and the
        // last at size - 1; an empty list yields an empty set.
        val filledEntries = entries.map { trend ->
            val yValue = (if (isUpDown) trend.upDown else trend.inCapital).toFloat()

            val chartEntry: Entry = Entry(xIndex.toFloat(), yValue)
            if (yValue < min) {
                min = yValue
            }
            if (yValue > max) {
                max = yValue
            }
            xIndex ++
            chartEntry
        }
        var dataSet = LineDataSet(filledEntries, name)
        // upDown series go on the left axis with its percent labels and inCapital series go on the
        // right axis with amount labels, so each line is scaled on its own axis.
        if (isUpDown) {
            dataSet.axisDependency = YAxis.AxisDependency.LEFT
        } else {
            dataSet.axisDependency = YAxis.AxisDependency.RIGHT
        }
        dataSet.setDrawCircles(false)
        dataSet.lineWidth = 1f
        dataSet.setDrawFilled(false)
        dataSet.color = color
        // Highlighting is off for the set, which matches the disabled auto-highlight and markers.
        dataSet.isHighlightEnabled = false
        return dataSet
    }

    private fun refreshData() {
        // Inflow is added before quote, so the quote line is drawn over the inflow line.
        val lineDataSets = mutableListOf<ILineDataSet>()
        inflowSet?.let {
            lineDataSets.add(it)
        }
        quoteSet?.let {
            lineDataSets.add(it)
        }

        val lineData = LineData(lineDataSets)
        val combinedData = CombinedData().apply {
            setData(lineData)
        }

        // The axis bounds are set before setData, and explicit minimum and maximum values keep the
        // chart from recomputing them when the data is attached.
        adjustAxisRanges(combinedData)
        setData(combinedData)
        // postInvalidate schedules the redraw and may be called off the UI thread.
        postInvalidate()
    }

    /**
     * 初始化坐标轴样式
     */
    private fun styleAxes() {
        val chartStyle = ChartTheme.defaultTheme.priceStyle
        setGridBackgroundColor(chartStyle.baseColor)
        setBackgroundColor(chartStyle.baseColor)

        mLeftAxisTransformer.setVisibleCount(241)
        mRightAxisTransformer.setVisibleCount(241)

        xAxis.apply {
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setYOffset(0f)
            // The x range runs from -0.5 to the last index plus 0.5, so the first and last points
            // sit half a slot in from the edges.
            setSpaceMax(0.5f)
            setAxisMinimum(-0.5f)
            // Three forced label positions match the three fixed time labels set in
            // adjustAxisRanges.
            setLabelCount(3, true)
            setDrawGridLines(true)
            setAxisLineColor(chartStyle.dividerColor)
            setAxisLineWidth(0.5f)
            setGridLineWidth(0.5f)
            setLabelsToShow(3)
            setGridColor(chartStyle.dividerColor)
            setDrawAxisLine(true)
            setYOffset(0F)
            setTextSize(11f)
            // This later setGridColor overrides the dividerColor set above, so the x grid lines
            // use gridColor.
            setGridColor(chartStyle.gridColor)
            setTextColor(chartStyle.subTextColor)
            setAvoidFirstLastClipping(true)
            setEntryLabelsEnabled(false)
        }
        axisLeft.apply {
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            setTextColor(chartStyle.textColor)
            setAxisLineColor(chartStyle.dividerColor)
            setAxisLineWidth(0.5f)
            setHighlightGridIndices(intArrayOf(2))
            setHighlightGridColor(chartStyle.selectedColor)
            setHighlightGridWidth(1f)
            setZeroLineWidth(3f)
            setLabelCount(3, true)
            setDrawGridLines(true)
            setGridColor(chartStyle.dividerColor)
            setDrawAxisLine(false)
            setValueFormatter(PercentFormatter(2))
            setDrawTopYLabelEntry(true)
            setDrawZeroLine(true)
            setXOffset(0f)
        }

        axisRight.apply {
            setEnabled(true)
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART )
            setLabelCount(3, true)
            setDrawGridLines(false)
            setDrawTopYLabelEntry(true)
            setDrawAxisLine(false)
            setTextColor(chartStyle.textColor)
            setAxisLineColor(chartStyle.dividerColor)
            setGridColor(chartStyle.dividerColor)
            setHighlightGridColor(chartStyle.selectedColor)
            // Right-axis labels show inflow amounts through StockFormatter rather than
            // percentages.
            setValueFormatter(IAxisValueFormatter { value, _ ->
                StockFormatter.formatAmount(value.toDouble())
            })
            setXOffset(0f)
        }
    }

    private fun adjustAxisRanges(data: CombinedData) {
        val axisLeft: AxisBase = axisLeft
        val leftBaseLine: Float = 0f

        // find returns the LineData that holds a left-axis set with entries, or null when every
        // left set is empty, as happens after a null list.
        val leftDataSet = data.allData.find { dataset ->
            dataset.dataSets.any { set ->
                set.axisDependency == YAxis.AxisDependency.LEFT && set.entryCount > 0
            }
        }

        // 以 0 为基线上下对称，并留出 20% 余量
        if (leftDataSet != null) {
            // With yMin -1.5 and yMax 2.0 the deltas are 1.5 and 2.0, the larger one is padded to
            // 2.4, and the axis spans -2.4 to 2.4 with 0 in the middle. If all values are
            // positive, deltaToMin is negative and only yMax decides; if every value is 0, both
            // bounds become 0.
            val yMin = data.getYMin(YAxis.AxisDependency.LEFT)
            val yMax = data.getYMax(YAxis.AxisDependency.LEFT)
            val deltaToMin = leftBaseLine - yMin
            val deltaToMax = yMax - leftBaseLine
            val maxDelta = max(deltaToMax, deltaToMin)
            val paddedDelta = maxDelta * 1.2f
            axisLeft.setAxisMinimum(leftBaseLine - paddedDelta)
            axisLeft.setAxisMaximum(leftBaseLine + paddedDelta)
        } else {
            // With no left-axis points, a fixed -1 to 1 range keeps the axis drawable.
            axisLeft.setAxisMinimum(-1f)
            axisLeft.setAxisMaximum(1f)
        }

        val axisRight: AxisBase = axisRight
        val rightBaseLine: Float = 0f

        val rightDataSet = data.allData.find { dataset ->
            dataset.dataSets.any { set ->
                set.axisDependency == YAxis.AxisDependency.RIGHT && set.entryCount > 0
            }
        }

        // Applies the same symmetric 20% padding around zero as the left axis, here to the
        // inCapital values.
        if (rightDataSet != null) {
            val yMin = data.getYMin(YAxis.AxisDependency.RIGHT)
            val yMax = data.getYMax(YAxis.AxisDependency.RIGHT)
            val deltaToMin = rightBaseLine - yMin
            val deltaToMax = yMax - rightBaseLine
            val maxDelta = max(deltaToMax, deltaToMin)
            val paddedDelta = maxDelta * 1.2f
            axisRight.setAxisMinimum(rightBaseLine - paddedDelta)
            axisRight.setAxisMaximum(rightBaseLine + paddedDelta)
        } else {
            axisRight.setAxisMinimum(-1f)
            axisRight.setAxisMaximum(1f)
        }

        // 更新X轴标签，使用预设的标签
        val xAxis = xAxis
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            // Labels are replaced only when the x axis is enabled and draws labels; they are fixed
            // text and do not depend on the data.
            xAxis.setValues(listOf("09:30", "11:30/13:00", "15:00"))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }


    fun setTrendData(stock: Stock,
                     inflowTrends: List<ZLZJDPData.ZlzjdpTrend>?,
                     quoteTrends: List<ZLZJDPData.ZlzjdpTrend>?) {
        this.inflowTrends = inflowTrends
        this.quoteTrends = quoteTrends

        // A null list becomes an empty set, which adjustAxisRanges treats as no data and gives a
        // -1 to 1 range.
        inflowSet =
            createDataSet(inflowTrends ?: emptyList(), "主力净流入", inflowColor, false)
        quoteSet =
            createDataSet(quoteTrends ?: emptyList(), stock.name, quoteColor, true)

        refreshData()
    }

    override fun init() {
        // drawOrder must be set before super.init(), which builds the combined renderer from it;
        // limiting it to LINE means only line data is drawn.
        drawOrder = arrayOf<CombinedChart.DrawOrder>(CombinedChart.DrawOrder.LINE)

        super.init()
        setDrawMarkers(false)
        // These are assigned after super.init() so that they replace the default renderers,
        // reusing the viewport handler and transformers it created; the x-axis renderer uses the
        // left transformer.
        mXAxisRenderer = BackgroundXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        mAxisRendererLeft = YAxisLabelRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer)
        mAxisRendererRight = YAxisLabelRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer)
    }
}
