/*
 * Shows one bar series built from a list of trend records, with a left axis that is symmetric
 * around zero and month-day dates on the X axis. setTrendData stores the list and builds the bar
 * set from each record's inCapital. refreshData then wraps that set in CombinedData, picks a bar
 * width, fixes the axis ranges through updateAxisRange and assigns the data. The superclass
 * constructor calls init, which installs custom axis renderers; initChart and setupAxes run
 * afterwards to apply layout and styling. barSet and trendList are the state that refreshData and
 * updateAxisRange read.
 */
package com.brisazo.elderwand.quote.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.lorneza.StockFormatter
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJDPData
import com.brisazo.elderwand.quote.chart.renderer.YAxisLabelRenderer
import com.brisazo.vision.ktx.dp2px
import com.belromex.stock.chart.renderer.BarrierRenderer
import com.belromex.stock.chart.theme.ChartTheme
import java.text.DecimalFormat
import org.joda.time.DateTime

class ZLZJTotalTrendLineChartV2 : CombinedChart {

    init {
        // 数值格式（未使用）
        DecimalFormat("#0.00")
    }

    private val barColor = Color.parseColor("#F03030")
    /**
     * Stays null until setTrendData runs; refreshData adds it only when it is non-null.
     */
    private var barSet: BarDataSet? = null
    /**
     * Kept so that updateAxisRange can build the X-axis date labels; when it is null, that step is
     * skipped.
     */
    private var trendList: List<ZLZJDPData.ZlzjdpTrend>? = null

    private object NumberAxisFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: com.github.mikephil.charting.components.AxisBase?): String {
            return StockFormatter.formatAmount(value.toDouble())
        }
    }
    /**
     * Reads the trend record attached to an entry as its data and treats tradedate as seconds,
     * multiplying by 1000 for milliseconds. It formats the result as MM-dd, and an entry without a
     * record gets an empty label.
     */
    private object DateAxisFormatter : com.github.mikephil.charting.formatter.IAxisEntryFormatter {
        override fun getFormattedValue(entry: Entry, axis: com.github.mikephil.charting.components.AxisBase?): String {
            val trend = entry.data as ZLZJDPData.ZlzjdpTrend?
            return if (trend != null) org.joda.time.LocalDateTime(trend.tradedate * 1000L).toString("MM-dd") else ""
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    /**
     * initChart runs after the superclass constructor, and therefore after init() has already
     * replaced the renderers.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initChart()
    }

    private fun initChart() {
        val horizontalOffset = context.dp2px(6f)
        val bottomOffset = context.dp2px(20f)

        val xAxisHeight = context.dp2px(17f)
        // A maximum visible value count of 0 keeps the library from drawing value text on the
        // bars.
        setMaxVisibleValueCount(0)

        // Fixed viewport offsets replace the library's automatic offset calculation.
        setViewPortOffsets(horizontalOffset.toFloat(), xAxisHeight.toFloat(), horizontalOffset.toFloat(), bottomOffset.toFloat())
        description = null
        isScaleYEnabled = false
        isScaleXEnabled = true
        setPinchZoom(false)
        isDoubleTapToZoomEnabled = false
        setDrawGridBackground(true)
        setLogEnabled(false)
        setAutoPerformHighlight(false)
        setCustomScaleEnable(true)

        legend.setEnabled(false)

        setupAxes()
    }


    private fun createBarDataSet(
        data: List<ZLZJDPData.ZlzjdpTrend>,
        label: String,
        @ColorInt color: Int
    ): BarDataSet {
        // Each record's list index becomes its x value, so bars sit at 0..n-1. The record is
        // attached as entry data for the date formatters, and an empty list produces no entries.
        val entries = data.mapIndexed { index, point ->
            BarEntry(index.toFloat(), point.inCapital.toFloat(), point)
        }

        return BarDataSet(entries, label).apply {
            axisDependency = com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT
            barBorderWidth = 1f
            increaseColor = Color.parseColor("#F03030")
            decreaseColor = Color.parseColor("#27B054")
            this.color = color
            isHighlightEnabled = false
        }
    }

    private fun refreshData() {
        val dataSets: MutableList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> = mutableListOf()

        barSet?.let { dataSets.add(it) }
        val barData = com.github.mikephil.charting.data.BarData(dataSets)
        val entries = barSet?.entryCount ?: 0
        // Bar width is in x units: up to 6 entries get 0.5, 7 to 12 get 0.7, and more keep
        // BarData's default.
        if (entries <= 6) {
            barData.setBarWidth(0.5f)
        } else if (entries <= 12) {
            barData.setBarWidth(0.7f)
        }
        val combinedData = CombinedData()
        combinedData.setData(barData)
        // The axis limits are fixed before the data is assigned, so the chart's min/max
        // calculation uses them.
        updateAxisRange(combinedData)
        data = combinedData
        postInvalidate()
    }

    private fun setupAxes() {
        ChartTheme.defaultTheme.priceStyle.let { style ->
            setGridBackgroundColor(style.baseColor)
            setBackgroundColor(style.baseColor)

            xAxis.apply {
                setPosition(XAxis.XAxisPosition.BOTTOM)
                setYOffset(0f)
                // Together with the minimum of -0.5, this adds half a unit on each side; for
                // example, 5 bars span x from -0.5 to 4.5, so the outer bars are not cut off.
                setSpaceMax(0.5f)
                setAxisMinimum(-0.5f)
                setLabelCount(5, true)
                setDrawGridLines(false)
                setAxisLineColor(style.dividerColor)
                setAxisLineWidth(0.5f)
                setGridLineWidth(1f)
                setGridColor(style.dividerColor)
                setDrawAxisLine(true)
                setYOffset(0f)
                setTextSize(11f)
                setGridColor(style.gridColor)
                setTextColor(style.subTextColor)
                setAvoidFirstLastClipping(true)
                setEntryLabelsEnabled(true)
                // The formatter looks up the entry closest to each forced label position in the
                // largest set. For example, a label at x=2.3 shows the date of bar 2, and the
                // label is empty when no record is found.
                setValueFormatter(object : IAxisValueFormatter {
                    override fun getFormattedValue(value: Float, axis: com.github.mikephil.charting.components.AxisBase?): String {
                        val maxEntryCountSet = combinedData?.maxEntryCountSet
                        val xIndex = maxEntryCountSet?.getEntryForXValue(value, Float.NaN)
                        val time = xIndex?.data
                        return if (time is ZLZJDPData.ZlzjdpTrend) {
                            DateTime(time.tradedate * 1000L).toString("MM-dd")
                        } else {
                            ""
                        }
                    }
                })
                setEntryValueFormatter(DateAxisFormatter)
            }

            axisLeft.apply {
                setEnabled(true)
                setPosition(com.github.mikephil.charting.components.YAxis.YAxisLabelPosition.INSIDE_CHART)
                // Five forced labels over the symmetric range -p..p from updateAxisRange land at
                // -p, -p/2, 0, p/2 and p, so one label always sits on zero.
                setLabelCount(5, true)
                setDrawGridLines(true)
                setDrawTopYLabelEntry(true)
                setDrawAxisLine(false)
                setTextColor(Color.parseColor("#4C97FF"))
                setAxisLineWidth(0.5f)
                setAxisLineColor(style.dividerColor)
                setGridColor(style.dividerColor)
                setHighlightGridColor(style.selectedColor)
                setValueFormatter(NumberAxisFormatter)
                setDrawTopYLabelEntry(true)
                setDrawZeroLine(true)
                setXOffset(0f)
            }

            axisRight.apply {
                setEnabled(false)
            }
        }
    }

    private fun updateAxisRange(data: CombinedData) {
        val leftAxis = axisLeft
        // Only a left-dependent set that has entries counts as data here.
        val hasLeftData = data.allData.any { combinedData ->
            combinedData.dataSets.any { dataSet ->
                dataSet.axisDependency == com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT && dataSet.entryCount > 0
            }
        }
        if (hasLeftData) {
            val minValue = data.getYMin(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)
            val maxValue = data.getYMax(
                com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT
            )
            val zeroLine = 0f
            // Both bounds come from the larger distance from zero. For example, min -30 and max 50
            // give a padding of 60 and an axis range of -60 to 60.
            val maxOffset = maxOf(maxValue - zeroLine, zeroLine - minValue)
            val padding = maxOffset * 1.2f
            leftAxis.setAxisMinimum(zeroLine - padding)
            leftAxis.setAxisMaximum(zeroLine + padding)
        } else {
            // Without any data, the range is -1 to 1.
            leftAxis.setAxisMinimum(-1f)
            leftAxis.setAxisMaximum(1f)
        }

        xAxis.let { xAxis ->
            if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
                // The labels come from formatDateLabels, one per record, and return@let skips this
                // step when trendList is null.
                xAxis.setValues(formatDateLabels(trendList ?: return@let))
            }
        }


        // 更新所有的transformer
        val maxCount = data.maxEntryCountSet.entryCount
        mLeftAxisTransformer.setVisibleCount(maxCount)
        mRightAxisTransformer.setVisibleCount(maxCount)

    }

    /**
     * Labels keep the list order, so label i belongs to the bar at x=i; tradedate is read as
     * seconds and formatted in the default time zone.
     */
    private fun formatDateLabels(trendList: List<ZLZJDPData.ZlzjdpTrend>): List<String> {
        val dateLabels = mutableListOf<String>()
        for (i in trendList.indices) {
            val date = org.joda.time.DateTime(trendList[i].tradedate * 1000L)
            val label = date.toString("MM-dd")
            dateLabels.add(label)
        }
        return dateLabels
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * A null list is charted as empty, but trendList stays null, so updateAxisRange sets no X-axis
     * labels. Each call rebuilds the bar set and replaces the chart data.
     */
    fun setTrendData(trendList: List<ZLZJDPData.ZlzjdpTrend>?) {
        this.trendList = trendList
        barSet = createBarDataSet(trendList ?: emptyList(), "主力净流入", barColor)
        refreshData()
    }

    /**
     * The superclass constructor calls this method, so it runs before this class's property
     * initializers and before initChart.
     */
    override fun init() {
        // Bars are drawn before lines; this is set before super.init() runs.
        drawOrder = arrayOf(
            CombinedChart.DrawOrder.BAR,
            CombinedChart.DrawOrder.LINE
        )

        super.init()

        setDrawMarkers(false)

        // 重写渲染器
        mXAxisRenderer = BarrierRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        // 设置Y轴标签渲染器
        mAxisRendererLeft = YAxisLabelRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer)

        val axisRight = this.mAxisRight
        // The right axis also gets a label renderer, although setupAxes disables that axis.
        mAxisRendererRight = YAxisLabelRenderer(mViewPortHandler, axisRight, mRightAxisTransformer)
    }
}
