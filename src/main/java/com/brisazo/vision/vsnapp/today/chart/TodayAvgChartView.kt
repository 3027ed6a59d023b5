/*
 * Draws one trading day of index quotes as lines of percent change from the previous close, with
 * event markers that can be tapped. setQuoteData builds one right-axis line per code, scales that
 * axis evenly around zero and hands the data to the chart. X labels come from a shared
 * trading-time axis, are placed by the share of trading minutes elapsed so that breaks take no
 * width, and are cached. A single tap finds a marker by its bounds and passes its event to
 * clickAction.
 */
package com.brisazo.vision.vsnapp.today.chart

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.brisazo.data.today.TodayEventChart
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.stock.chart.format.TimeFormatter
import com.belromex.stock.chart.model.QuoteData
import com.belromex.stock.chart.model.TimerAxis
import com.belromex.stock.chart.model.XAxisValue
import com.belromex.stock.chart.renderer.XAxisValueRenderer
import com.belromex.stock.chart.renderer.ColoredYAxisRenderer
import com.belromex.stock.chart.theme.ChartTheme
import org.joda.time.DateTime
import org.joda.time.Minutes
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.max

class TodayAvgChartView : CombinedChart {

    /**
     * Only these codes may be keys in setQuoteData's map, because any other key fails its non-null
     * lookup and throws.
     */
    companion object {
        // Line color for each index code
        private val indexColors = mapOf("sh000001" to Color.parseColor("#2882FF"),
                "sz399001" to Color.parseColor("#F5222D"),
                "sz399006" to Color.parseColor("#FAAD14"))
    }

    /**
     * These labels hold pixel positions taken from the content rect when they were built, and
     * getXAxisValues rebuilds them only while this is null or empty.
     */
    private var xAxisValues: List<XAxisValue>? = null
    private var timerAxis: TimerAxis? = null
    private val priceFormat = DecimalFormat("0.00")

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, -1)

    var todayEventData: List<TodayEventRenderer.EventMarker> = ArrayList()
        private set
    private val xValueFormatter = TimeFormatter("HH:mm")
    // Minutes between two x-axis time labels
    private val intervalMinutes = 180

    /**
     * initTimerAxis must have set timerAxis before notifyDataSetChanged can produce any x labels.
     */
    constructor(context: Context, attrs: AttributeSet?, defStryle: Int): super(context, attrs, defStryle) {
        initChart()
        initTimerAxis()
    }

    /**
     * The draw order is set before super.init(), and the renderers that super.init() creates are
     * then replaced with the custom ones that notifyDataSetChanged casts to.
     */
    override fun init() {
        setDrawOrder(arrayOf(CombinedChart.DrawOrder.LINE))

        super.init()

        mRenderer = TodayAvgCombinedRenderer(this, mAnimator,
                mViewPortHandler)

        mXAxisRenderer = XAxisValueRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        mAxisRendererRight = ColoredYAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer)
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        (mXAxisRenderer as XAxisValueRenderer).setXAxisValues(getXAxisValues(viewPortHandler.contentRect))
    }

    private fun getXAxisValues(f: RectF): List<XAxisValue> {
        // A null timerAxis returns an empty list without caching it, and a zero total caches an
        // empty list. Both cases retry on the next call, because an empty list counts as not
        // built.
        if (xAxisValues.isNullOrEmpty()) {
            val timerAxis = timerAxis?: return emptyList()

            val totalMinutes = timerAxis.calculateTotalMinutes()
            val restTimeList = timerAxis.restTimeList
            xAxisValues = mutableListOf<XAxisValue>().also { result ->
                if (totalMinutes != 0 && this.intervalMinutes != 0) {
                    val xAxisValues = buildRestAxisValues(f, restTimeList, totalMinutes)
                    result.addAll(xAxisValues)
                }
            }
        }
        return xAxisValues!!
    }

    /**
     * Puts the first start time at the left edge, periodic times inside each session, an "end/next
     * start" label at each break and the last end at the right edge. With sessions 09:30–11:30 and
     * 13:00–15:00 and 240 total minutes, "09:30" sits at 0, "11:30/13:00" at half the width and
     * "15:00" at the full width.
     */
    private fun buildRestAxisValues(f: RectF, list: List<TimerAxis.RestTime>, totalMinutes: Int): List<XAxisValue> {
        return mutableListOf<XAxisValue>().apply {
            // The list must be non-empty, or first() throws NoSuchElementException.
            val first = list.first()
            var fromTime = first.startTime
            var minutes = 0

            val startX = f.left
            add(XAxisValue(xValueFormatter.format(fromTime), startX, true))

            val maxIndex = list.size - 1
            for (i in 0 until maxIndex) {
                val fromRestTime = list[i]
                val endTime = fromRestTime.endTime

                addAll(buildMinuteLabels(f, fromTime, endTime, totalMinutes, minutes))

                // Only trading minutes accumulate, so a break adds no horizontal distance.
                minutes += Minutes.minutesBetween(fromTime, fromRestTime.endTime).minutes

                val xValue = toPixelX(f, (minutes.toFloat() / totalMinutes.toFloat()))
                val timeLabel = xValueFormatter.format(fromRestTime.endTime) + "/" +
                        xValueFormatter.format(list[i + 1].startTime)
                add(XAxisValue(timeLabel, startX + xValue))

                fromTime = list[i+1].startTime
            }

            val last = list.last()
            val targetTime = last.endTime

            addAll(buildMinuteLabels(f, fromTime, targetTime, totalMinutes, minutes))

            // The full width is used here instead of a minute fraction, which pins the last label
            // to the right edge.
            add(XAxisValue(xValueFormatter.format(targetTime), startX +  f.width()))
        }
    }

    /**
     * Converts a fraction of the day into an offset from the left edge, capped at the width. For
     * an 800 px rect, 0.5 gives 400 and 1.2 gives 800.
     */
    private fun toPixelX(f: RectF, percentage: Float): Float {
        val width = f.width()
        return (percentage * width).coerceAtMost(width)
    }

    /**
     * Adds a label every intervalMinutes after start and stops once the next label would fall
     * within half an interval of end. With start 09:00, end 15:00 and 360 total minutes, 12:00
     * lands at half the width, and 15:00 is skipped because it is not before 13:30.
     */
    private fun buildMinuteLabels(f: RectF, start: DateTime, end: DateTime,
                                  totalMinutes: Int, minutesAccumulator: Int): List<XAxisValue> {
        val result = mutableListOf<XAxisValue>()
        var next = start.plusMinutes(this.intervalMinutes)
        while (next.isBefore(end.minusMinutes(this.intervalMinutes / 2))) {
            // Minutes from earlier sessions are added so that positions carry on across breaks.
            val minutesInterval = Minutes.minutesBetween(start, next).minutes + minutesAccumulator
            val pixelX = toPixelX(f, minutesInterval.toFloat() / totalMinutes.toFloat())
            val item = XAxisValue(xValueFormatter.format(next), f.left + pixelX)
            result.add(item)
            next = next.plusMinutes(intervalMinutes)
        }

        return result
    }

    /**
     * Reuses the axis registered under "sh000001". If there is none, it registers one from the
     * four given times for today's date and looks it up again.
     */
    private fun initTimerAxis() {
        timerAxis = TimerAxis.getTimerAxis("sh000001")
        if (timerAxis == null) {
            TimerAxis.build("sh000001", TimerAxis.TradeTime.Builder()
                    .duration(arrayOf(930L, 1130L, 1300L, 1500L))
                    .tradeDate(DateTime.now())
                    .build())
            timerAxis = TimerAxis.getTimerAxis("sh000001")
        }
    }

    /**
     * Each value becomes an entry with its index as x and its change percent as y, and the raw
     * value is kept as the entry's data.
     */
    private fun buildLineDataSet(c: ChartSeries): LineDataSet {
        val lineEntries = ArrayList<Entry>()

        c.values.forEachIndexed { index, data ->
            val y = toChangePercent(data)
            Entry(index.toFloat(), y, data).also {
                it.index = index

                lineEntries.add(it)
            }
        }

        val xData = LineDataSet(lineEntries, c.label)
        // setQuoteData always passes false, so quote lines follow the right axis, which is the
        // axis updateAxisRange scales.
        if (c.leftAxis) {
            xData.axisDependency = YAxis.AxisDependency.LEFT
        } else {
            xData.axisDependency = YAxis.AxisDependency.RIGHT
        }

        with(xData) {
            setDrawCircles(false)
            lineWidth = 1f
            setDrawFilled(false)
            color = c.color
            isHighlightEnabled = false
            setYHighlightFollowMotionEvent(true)
            setDrawHorizontalHighlightIndicator(false)
            setDrawVerticalHighlightIndicator(true)
            highLightColor = Color.parseColor("#5C5C5C")
            setHighlightLabelBgColor(Color.parseColor("#99333333"))
            setHighlightLabelColor(Color.parseColor("#ffffff"))
        }
        return xData
    }

    private fun initChartStyle() {
        val visionStyle = ChartTheme.defaultTheme.priceStyle

        setGridBackgroundColor(visionStyle.baseColor)
        setBackgroundColor(visionStyle.baseColor)

        initXAxis()
        initLeftAxis()
        initRightAxis()
    }

    /**
     * Makes the right axis symmetric with 20% headroom. For yMin -1.5 and yMax 0.8, max is 1.5 and
     * the axis runs from -1.8 to 1.8.
     */
    private fun updateAxisRange(data: CombinedData) {
        val axisRight = getAxisRight()

        val yMin = if (data.yMin == Float.MAX_VALUE) 0f else data.yMin
        val yMax = if (data.yMax == -Float.MAX_VALUE) 0f else data.yMax

        var max = max(abs(yMax), abs(yMin))
        // The 0.01 floor keeps the range non-zero when all values are zero or there is no data.
        if (max < 0.01f) max = 0.01f

        // 固定中线是 0 值， 纵向代表 涨跌幅度
        axisRight.setAxisMinimum(-max * 1.2f)
        axisRight.setAxisMaximum(max * 1.2f)

        mLeftAxisTransformer.setVisibleCount(241)
        mRightAxisTransformer.setVisibleCount(241)
    }

    /**
     * Gives left, top, right and bottom padding in pixels, converted from 10, 10, 10 and 15 dp.
     */
    protected fun createExtraOffsets(): FloatArray {
        return floatArrayOf(DensityUtils.dpToPxFloat(context, 10f),
                DensityUtils.dpToPxFloat(context, 10f),
                DensityUtils.dpToPxFloat(context, 10f),
                DensityUtils.dpToPxFloat(context, 15f))
    }

    /**
     * For a QuoteData the result is (close - preClose) * 100 / preClose, so a close of 10.5 on a
     * preClose of 10 gives 5.0. Any other value must already be a Float, or the cast throws.
     */
    protected fun toChangePercent(data: Any): Float {
        return if (data is QuoteData) {
            val close = data.close
            val preClose = data.preClose
            val p = (close - preClose)
            (p * 100 / preClose)
        } else {
            data as Float
        }
    }

    /**
     * Fixes the viewport offsets, allows horizontal scaling only, turns off automatic highlighting
     * and the legend, styles the axes and installs the tap handler.
     */
    protected fun initChart() {
        val extraOffsets = createExtraOffsets()

        setMaxVisibleValueCount(0)
        setViewPortOffsets(extraOffsets[0], extraOffsets[1], extraOffsets[2], extraOffsets[3])
        viewPortHandler.restrainViewPort(extraOffsets[0], extraOffsets[1], extraOffsets[2], extraOffsets[3])
        setDescription(null)

        isScaleYEnabled = false
        isScaleXEnabled = true
        setPinchZoom(false)
        isDoubleTapToZoomEnabled = false
        setDrawGridBackground(true)
        setLogEnabled(false)

        setExtraBottomOffset(8f)
        setLongPressShowHighLight(false)
        setAutoPerformHighlight(false)
        setCustomScaleEnable(true)

        val legend = getLegend()
        legend.setEnabled(false)
        initChartStyle()

        onChartGestureListener = object : com.github.mikephil.charting.listener.OnChartGestureListener {
            override fun onChartLongPressed(me: MotionEvent?) {
            }

            override fun onChartSingleTapped(me: MotionEvent?) {
                me?.let {
                    val x = me.x
                    val y = me.y

                    // The list is searched from its end, so where bounds overlap the later marker
                    // wins. Markers that were not drawn are skipped, and a tap on an edge counts
                    // as a hit.
                    val eventMarker = todayEventData.asReversed().find {
                        it.drawn && x >= it.bounds.left && x <= it.bounds.right
                                && y >= it.bounds.top && y <= it.bounds.bottom
                    }

                    if (eventMarker != null) {
                        clickAction?.invoke(eventMarker.event)
                    }
                }
            }

            override fun onChartMove(me: MotionEvent?, lastPerformedGesture: com.github.mikephil.charting.charts.BarLineChartBase<*>?) {
            }

            override fun onChartDoubleTapped(me: MotionEvent?) {
            }

            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
            }

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
            }

            override fun onChartGestureStart(me: MotionEvent?, lastGesture: com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture?) {
            }

            override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
            }

            override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture?) {
            }
        }
    }


    /**
     * Keeps two decimals and adds a percent sign, so 1.234 becomes "1.23%".
     */
    protected fun formatPercent(f: Float, axisBase: com.github.mikephil.charting.components.AxisBase): String {
        return priceFormat.format(f) + "%"
    }

    /**
     * The left axis stays hidden because every quote line is plotted on the right axis.
     */
    protected fun initLeftAxis() {
        val visionStyle = ChartTheme.defaultTheme.priceStyle

        val leftAxis = this.getAxisLeft()
        leftAxis.setEnabled(false)
    }

    protected fun initRightAxis() {
        val visionStyle = ChartTheme.defaultTheme.priceStyle
        val axisRight = this.getAxisRight()
        axisRight.setEnabled(true)
        axisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        // Forcing three labels on the symmetric range places them at the minimum, zero and the
        // maximum, such as -1.80%, 0.00% and 1.80%.
        axisRight.setLabelCount(3, true)
        axisRight.setDrawGridLines(true)
        axisRight.setDrawBottomYLabelEntry(true)
        axisRight.setDrawAxisLine(false)

        axisRight.setTextSize(8f)
        axisRight.setTextColor(Color.parseColor("#999999"))
        axisRight.setGridColor(visionStyle.dividerColor)
        axisRight.setAxisLineColor(visionStyle.dividerColor)
        axisRight.setHighlightGridColor(visionStyle.selectedColor)

        axisRight.setValueFormatter(object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: com.github.mikephil.charting.components.AxisBase): String {
                return formatPercent(value, axis)
            }
        })

        axisRight.setXOffset(4f)
    }

    protected fun initXAxis() {
        val visionStyle = ChartTheme.defaultTheme.priceStyle

        val xAxis = this.getXAxis()
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setYOffset(0f)
        // Together with the -0.5 minimum, this leaves half an index step before the first entry
        // and after the last.
        xAxis.setSpaceMax(0.5f)
        xAxis.setAxisMinimum(-0.5f)
        xAxis.setDrawGridLines(true)
        xAxis.setGridColor(visionStyle.dividerColor)
        xAxis.setGridLineWidth(0.5f)
        xAxis.setAxisLineWidth(1f)
        xAxis.setAxisLineColor(visionStyle.dividerColor)

        // These later calls override the earlier ones, so the axis line ends up hidden and
        // coloured gridColor.
        xAxis.setDrawAxisLine(false)
        xAxis.setTextSize(8f)
        xAxis.setYOffset(0f)
        xAxis.setAxisLineColor(visionStyle.gridColor)
        xAxis.setTextColor(visionStyle.subTextColor)
        xAxis.setAvoidFirstLastClipping(true)
    }

    /**
     * The range is set before the data is assigned, and assigning the data makes the chart call
     * notifyDataSetChanged, which builds the x labels.
     */
    fun setQuoteData(data: Map<String, List<QuoteData>>) {
        val lineDataSets = data.map {
            ChartSeries(false, it.value, indexColors[it.key]!!, "")
        }.map {
            buildLineDataSet(it)
        }

        val lineData = LineData(lineDataSets)

        val combinedData = CombinedData()
        combinedData.setData(lineData)

        updateAxisRange(combinedData)
        this.data = combinedData

        postInvalidate()
    }

    /**
     * Redraws only when the chart already holds entries; otherwise the next redraw picks up the
     * markers.
     */
    fun setTodayEvents(data: List<TodayEventRenderer.EventMarker>) {
        todayEventData = data
        if (combinedData != null && combinedData.entryCount > 0) {
            postInvalidate()
        }
    }

    /**
     * Receives the tapped marker's event, and while this is null taps do nothing.
     */
    var clickAction: ((TodayEventChart) -> Unit)? = null
}
