/*
 * Draws a combined bar-and-line chart from a ChartSeriesGroup. setChartData stores the group, and
 * refreshData turns each plain series into a left-axis BarDataSet and each flagged series into a
 * line on the left or right axis. It then sizes and groups the bars and hands the CombinedData to
 * the chart. Before setData, updateAxes enables the Y axes that have data and sets their ranges,
 * and updateXAxisLabels thins the X labels to fit. Construction runs setupChart, which styles the
 * chart and, if highlighting is enabled, installs gestures that toggle a highlight tracked by the
 * touching flag.
 */
package com.brisazo.roboadvisor.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.stock.chart.theme.ChartTheme
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs
import kotlin.math.max

/**
 * Open hooks reached from setupChart (isHighlightEnabled, createMarkerView, getDefaultOffsets and
 * the init axis methods) run inside this constructor, before any subclass property is initialised,
 * so overrides of them must not read subclass state.
 */
abstract class BaseBarLineChart @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyle: Int = -1
) :
    CombinedChart(context, attributeSet, defStyle) {

    /**
     * Set while a touch highlight is shown. The single-tap handler reads it to toggle, and
     * onChartMove only drags the highlight while it is true.
     */
    private var touching = false
    /**
     * refreshData and onSizeChanged do nothing while this is null, and the X-axis entry formatter
     * then returns an empty label.
     */
    private var chartData: ChartSeriesGroup? = null
    /**
     * Copies the X axis text size and typeface before measuring, so measured widths match drawn
     * labels.
     */
    private val textPaint: Paint
    /**
     * Content width from the last updateXAxisLabels run; onSizeChanged compares the new view width
     * with it.
     */
    private var lastWidth = 0
    /**
     * Fired on every single tap, before the highlight toggles, and only reached through the
     * listener setupChart installs when isHighlightEnabled() is true.
     */
    var clickAction: (() -> Unit)? = null

    /**
     * setupChart runs before textPaint is assigned, so nothing reached from setupChart may use
     * textPaint.
     */
    init {
        setupChart()
        textPaint = Paint()
    }

    /**
     * Sets the theme base colour as the view and grid background, then configures the axes. Ranges
     * and enabled state are later replaced by updateAxes.
     */
    private fun applyChartStyle() {
        val priceStyle = ChartTheme.defaultTheme.priceStyle
        setGridBackgroundColor(priceStyle.baseColor)
        setBackgroundColor(priceStyle.baseColor)
        initXAxis()
        initLeftAxis()
        initRightAxis()
    }

    // Builds evenly spaced axis values from the top down, always including zero.
    protected open fun computeAxisLabels(chartMax: Double, chartMin: Double): List<Float> {
        val axis = mutableListOf<Float>()
        // The span is widened by half so the top step clears the data. A flat series scales the
        // max instead. If the span is still below the larger magnitude, it becomes 1.15 times that
        // magnitude: max 100 and min 90 give 15, below 100, so the span becomes 115.
        var interval = (chartMax - chartMin) * 1.5
        if (interval == 0.0) {
            interval = chartMax * 1.5
        }
        if (chartMax > 0 && interval < chartMax) {
            interval = chartMax * 1.15
        } else if (chartMax < 0 && interval < abs(chartMin)) {
            interval = abs(chartMin) * 1.15
        }

        // One fifth of the span is the step, kept at least 1 so both loops advance. Example: max
        // 80 and min 0 give span 120 and step 24, so the labels are 96, 72, 48, 24, 0.
        val privileged = max(1, ceilToUnit(interval / 5))
        var j = 0f
        // Positive steps go to the front and negative steps to the end, so the list runs from
        // largest to smallest and callers use first() as the maximum and last() as the minimum.
        // Each loop ends one step past the data: max 10 and min -10 give 12, 6, 0, -6, -12.
        axis.add(0f)
        while (chartMax > 0 && j <= chartMax) {
            j += privileged
            axis.add(0, j)
        }
        j = 0f
        while (chartMin < 0 && j >= chartMin) {
            j -= privileged
            axis.add(j)
        }

        // Only zero is present when max and min are both zero, so 1 and -1 are added to give the
        // axis a real range.
        if (axis.size == 1) {
            axis.add(0, axis[0] + 1)
            axis.add(axis.last() - 1)
        }
        return axis
    }


    // Rounds up to whole ten-thousands or hundred-millions once the value reaches them.
    private fun ceilToUnit(org: Double): Long {
        // Values below 10000 are truncated, not raised: 24.9 becomes 24, and anything under 1
        // becomes 0, which computeAxisLabels lifts to 1.
        if (org < 10000) {
            return org.toLong()
        } else {
            val scale: Int
            val unit: Long
            if (org < 100000000) {
                scale = 10000
                // Example: 25000 gives 2.5, its ceiling 3, result 30000; 150000000 gives 1.5, its
                // ceiling 2, result 200000000.
                unit = BigDecimal((org / scale).toString()).setScale(0, RoundingMode.CEILING)
                    .toDouble().toLong() * 10000
            } else {
                scale = 100000000
                unit = BigDecimal((org / scale).toString()).setScale(0, RoundingMode.CEILING)
                    .toDouble().toLong() * 100000000
            }
            return unit
        }
    }

    /**
     * Called after bar width and grouping are final and before the data reaches the chart.
     */
    protected open fun onBarDataReady(barData: BarData) {
    }

    /**
     * fill data set
     */
    private fun createBarDataSet(series: ChartSeries): BarDataSet {
        // Each item becomes one bar at x equal to its index, keeping the item as entry data and
        // the index for the X-axis formatter. The series' position value is assigned as the entry
        // colour.
        val entries = mutableListOf<BarEntry>()
        for (index in series.items.indices) {
            val item = series.items[index]
            val value = getValue(item)
            val entry = BarEntry(index.toFloat(), value, item)
            entry.color = series.position
            entry.index = index
            entries.add(entry)
        }
        val dataSet = BarDataSet(entries, series.label)
        // Bars start on the left axis. Unless onBarDataSetReady moves them, updateLeftAxisRange
        // uses stepped labels whenever bars exist.
        dataSet.axisDependency = YAxis.AxisDependency.LEFT
        dataSet.barBorderWidth = 1f
        dataSet.isHighlightEnabled = isHighlightEnabled()
        dataSet.isYHighlightFollowMotionEvent = true
        dataSet.highLightColor = Color.parseColor("#5C5C5C")
        dataSet.highlightLabelBgColor = Color.parseColor("#99333333")
        dataSet.highlightLabelColor = Color.parseColor("#ffffff")
        dataSet.setDrawHorizontalHighlightIndicator(false)
        onBarDataSetReady(dataSet)
        return dataSet
    }

    /**
     * Last step of createBarDataSet. Changing axisDependency here changes which axes updateAxes
     * enables and which range branch each one takes.
     */
    protected open fun onBarDataSetReady(barDataSet: BarDataSet) {
    }

    /**
     * fill data set
     */
    private fun createLineDataSet(series: FlaggedChartSeries): LineDataSet {
        // Entries mirror the bar entries: x is the index, the item is kept as entry data, and
        // getValue supplies y.
        val entries = mutableListOf<Entry>()
        for (index in series.items.indices) {
            val item = series.items[index]
            val value = getValue(item)
            val entry = Entry(index.toFloat(), value, item)
            entry.index = index
            entries.add(entry)
        }
        val dataSet = LineDataSet(entries, series.label)
        // Highlighted series share the left axis with the bars; others use the right axis, which
        // is enabled only when one exists.
        if (series.highlighted) {
            dataSet.axisDependency = YAxis.AxisDependency.LEFT
        } else {
            dataSet.axisDependency = YAxis.AxisDependency.RIGHT
        }
        dataSet.setDrawCircles(false)
        dataSet.lineWidth = 1f
        dataSet.setDrawFilled(false)
        dataSet.color = series.position

        dataSet.isHighlightEnabled = isHighlightEnabled()
        dataSet.isYHighlightFollowMotionEvent = true
        dataSet.setDrawHorizontalHighlightIndicator(false)
        dataSet.setDrawVerticalHighlightIndicator(true)
        dataSet.highLightColor = Color.parseColor("#5C5C5C")
        dataSet.highlightLabelBgColor = Color.parseColor("#99333333")
        dataSet.highlightLabelColor = Color.parseColor("#ffffff")
        return dataSet
    }

    /**
     * A null group leaves the chart as it was; null or empty series lists yield empty BarData or
     * LineData instead of failing.
     */
    private fun refreshData() {
        chartData?.let {
            val barDataSets = mutableListOf<com.github.mikephil.charting.interfaces.datasets.IBarDataSet>()
            it.series?.let { seriesList ->
                if (seriesList.isNotEmpty()) {
                    seriesList.forEach { series ->
                        barDataSets.add(createBarDataSet(series))
                    }
                }
            }

            val lineDataSets = mutableListOf<com.github.mikephil.charting.interfaces.datasets.ILineDataSet>()
            it.flaggedSeries?.let { flaggedSeries ->
                if (flaggedSeries.isNotEmpty()) {
                    flaggedSeries.forEach { flaggedSeries ->
                        lineDataSets.add(createLineDataSet(flaggedSeries))
                    }
                }
            }

            val lineData = LineData(lineDataSets)

            val barData = BarData(barDataSets)
            val barEntryCount = barData.maxEntryCountSet?.entryCount ?: 0
            val lineEntryCount = lineData.maxEntryCountSet?.entryCount ?: 0
            // The width follows the total number of bar entries across all bar sets: up to 6 gives
            // 0.5, up to 12 gives 0.7, more keeps the current width.
            val maxLength = barData.entryCount
            val chartCount = max(barEntryCount, lineEntryCount)
            if (maxLength <= 6) {
                barData.barWidth = 0.5f
            } else if (maxLength <= 12) {
                barData.barWidth = 0.7f
            }
            // Several bar sets split the width so each group spans exactly one x unit. With 2 sets
            // at 0.7, each bar is 0.35, the group gap is 0.3 and the start is -(0.35 + 0.15 + 0) =
            // -0.5. Each group is then 0.3 + 2 × 0.35 = 1.0 wide, centred on its index. The start
            // works out to -0.5 for any width.
            if (barDataSets.size > 1) {
                val groupSpace = barData.barWidth
                val barSpace = 1f - groupSpace
                barData.barWidth = barData.barWidth / barDataSets.size
                val groupSpaceWidth = groupSpace / 2f
                val speed = barSpace / 2f
                val startSpace = 0 / 2f
                //整个柱状图table的距离
                val groupSpaceCount = -(groupSpaceWidth + speed + startSpace)
                barData.groupBars(groupSpaceCount, barSpace, 0f)
            }
            onBarDataReady(
                barData
            )
            // X labels are fitted before setData, using the content width the chart has at this
            // moment.
            updateXAxisLabels(it)
            val combinedData = CombinedData()
            combinedData.setData(barData)
            combinedData.setData(lineData)
            updateAxes(combinedData)
            setData(combinedData)
            postInvalidate()
        }
    }

    /**
     * An axis with no dependent data set gets a placeholder range of -1 to 1 and is hidden. The
     * left axis is handled first because updateRightAxisRange reads its enabled state and label
     * count.
     */
    private fun updateAxes(combinedData: CombinedData) {
        val leftAxis = axisLeft

        val hasLeftSideDataSet =
            combinedData.allData.any { data -> data.dataSets.any { dataSet -> dataSet.axisDependency == YAxis.AxisDependency.LEFT } }

        if (hasLeftSideDataSet) {
            updateLeftAxisRange(combinedData)
            leftAxis.setEnabled(true)
        } else {
            leftAxis.setAxisMinimum(-1f)
            leftAxis.setAxisMaximum(1f)
            leftAxis.setEnabled(false)
        }

        val rightAxis = axisRight
        val hasRightSideDataSet =
            combinedData.allData.any { data -> data.dataSets.any { dataSet -> dataSet.axisDependency == YAxis.AxisDependency.RIGHT } }

        if (hasRightSideDataSet) {
            updateRightAxisRange(combinedData)
            rightAxis.setEnabled(true)
        } else {
            rightAxis.setAxisMinimum(-1f)
            rightAxis.setAxisMaximum(1f)
            rightAxis.setEnabled(false)
        }

        // With no series at all there is no max-entry set, so the count is 0.
        val count = combinedData.maxEntryCountSet?.entryCount ?: 0

        mLeftAxisTransformer.setVisibleCount(count)

        mRightAxisTransformer.setVisibleCount(count)
    }

    /**
     * Left bar sets switch to computeAxisLabels: the first value is the maximum, the last the
     * minimum, and the label count is forced so labels land on the steps. Otherwise only
     * highlighted lines are on the left, and 10% of the span is added each side, so 20 to 120
     * becomes 10 to 130; equal min and max get no padding.
     */
    protected open fun updateLeftAxisRange(combinedData: CombinedData) {
        val leftDataSet = combinedData.barData?.dataSets
        val hasLine = leftDataSet?.any { dataSet -> dataSet.axisDependency == YAxis.AxisDependency.LEFT }

        val leftAxis = axisLeft

        val chartMin = combinedData.getYMin(YAxis.AxisDependency.LEFT)
        val chartMax = combinedData.getYMax(YAxis.AxisDependency.LEFT)

        if (hasLine == true) {
            val axis: List<Float> = computeAxisLabels(chartMax.toDouble(), chartMin.toDouble())
            leftAxis.setAxisMaximum(axis.first())
            leftAxis.setAxisMinimum(axis.last())
            leftAxis.setLabelCount(axis.size, true)
        } else {
            val padding = (chartMax - chartMin) * 0.1f
            leftAxis.setAxisMinimum(chartMin - padding)
            leftAxis.setAxisMaximum(chartMax + padding)
        }
    }

    /**
     * Stepped labels apply when a bar set sits on the right axis or isRightAxisDisabled() is true;
     * otherwise right-axis lines get 10% padding. In both branches an enabled left axis ends with
     * the same label count as the right, so label rows line up.
     */
    protected open fun updateRightAxisRange(combinedData: CombinedData) {
        val dataSets = combinedData.barData?.dataSets
        val hasLine = dataSets?.any { dataSet -> dataSet.axisDependency == YAxis.AxisDependency.RIGHT } == true

        val rightAxis = axisRight

        val chartMin = combinedData.getYMin(YAxis.AxisDependency.RIGHT)
        val chartMax = combinedData.getYMax(YAxis.AxisDependency.RIGHT)

        if (hasLine || isRightAxisDisabled()) {
            val axis = computeAxisLabels(chartMax.toDouble(), chartMin.toDouble())
            rightAxis.setAxisMaximum(axis.first())
            rightAxis.setAxisMinimum(axis.last())
            rightAxis.setLabelCount(axis.size, true)
            if (axisLeft.isEnabled()) {
                axisLeft.setLabelCount(rightAxis.getLabelCount(), true)
            }
        } else {
            val padding = (chartMax - chartMin) * 0.1f
            rightAxis.setAxisMinimum(chartMin - padding)
            rightAxis.setAxisMaximum(chartMax + padding)
            if (axisLeft.isEnabled()) {
                rightAxis.setLabelCount(axisLeft.getLabelCount(), true)
            }
        }
        // Only one axis draws grid lines: the right draws them only when the left is off.
        rightAxis.setDrawGridLines(!axisLeft.isEnabled())
    }

    /**
     * Summed label widths plus 3dp each are compared with the content width. On overflow, labels
     * are thinned by the integer ratio: 30 labels totalling 900px in 400px give ratio 2, so (30 -
     * 1) / 3 + 1 = 10 labels.
     */
    private fun updateXAxisLabels(data: ChartSeriesGroup) {
        val chartWidth = mViewPortHandler.contentWidth().toInt()
        lastWidth = chartWidth
        val xAxis = this.xAxis
        val space = DensityUtils.dp2px(context, 3f)
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            val labels = data.labels
            labels?.let { labels ->
                xAxis.setValues(labels)
                textPaint.textSize = xAxis.getTextSize()
                textPaint.typeface = xAxis.getTypeface()
                var length = 0
                labels.forEach {
                    val width = textPaint.measureText(it).toInt()
                    length += width + space
                }
                if (length < mViewPortHandler.contentWidth()) {
                    xAxis.setLabelCount(labels.size, true)
                } else {
                    // A width of zero before layout would divide by zero below, so all labels are
                    // kept; onSizeChanged reruns once the width differs.
                    if (chartWidth <= 0) {
                        xAxis.setLabelCount(labels.size, true)
                        return
                    }
                    val labelWidth = length / chartWidth
                    if (labelWidth > 0) {
                        xAxis.setLabelCount((labels.size - 1) / (labelWidth + 1) + 1, true)
                    } else {
                        xAxis.setLabelCount(labels.size, true)
                    }
                }
            }
        }
    }


    /**
     * The default treats the item itself as a Float; the cast throws ClassCastException for other
     * item types.
     */
    protected open fun getValue(data: Any): Float {
        return data as Float
    }

    /**
     * Passing null keeps the previously drawn data on screen.
     */
    fun setChartData(seriesGroup: ChartSeriesGroup?) {
        chartData = seriesGroup
        refreshData()
    }

    protected open fun getDefaultOffsets(): FloatArray {
        return floatArrayOf(0f, 0f, 0f, 0f)
    }

    /**
     * Stops the parent intercepting touches, so a scrolling container does not take over while the
     * highlight is dragged.
     */
    override fun highlightTouch(me: MotionEvent?) {
        super.highlightTouch(me)
        touching = true
        parent.requestDisallowInterceptTouchEvent(true)
    }

    /**
     * Undoes highlightTouch: clears the flag and lets the parent intercept touches again.
     */
    override fun clearTouchHighlight() {
        super.clearTouchHighlight()
        touching = false
        parent.requestDisallowInterceptTouchEvent(false)
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
    }

    protected open fun formatLeftLabel(value: Float, axis: AxisBase): String {
        return value.toString()
    }

    protected open fun formatRightLabel(value: Float, axis: AxisBase): String {
        return value.toString()
    }

    protected open fun setupChart() {
        val offset = getDefaultOffsets()

        setMaxVisibleValueCount(0)
        setMarkerView(createMarkerView(context))

        description = null
        setScaleYEnabled(false)
        setScaleXEnabled(true)
        setPinchZoom(false)
        isDoubleTapToZoomEnabled = false
        setDrawGridBackground(true)
        setLogEnabled(false)
        setExtraBottomOffset(8f)
        setLongPressShowHighLight(false)
        setAutoPerformHighlight(false)
        setCustomScaleEnable(true)
        val legend = legend
        legend.setEnabled(false)

        applyChartStyle()

        // Single tap toggles the highlight, long press starts it, and moves drag it only while
        // touching is set. Without this listener, none of these gestures, clickAction included, is
        // handled here.
        if (isHighlightEnabled()) {
            onChartGestureListener = object : com.github.mikephil.charting.listener.OnChartGestureListener {
                override fun onChartGestureStart(
                    me: MotionEvent?,
                    lastPerformedGesture: com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture?
                ) {
                }

                override fun onChartFling(
                    me1: MotionEvent?,
                    me2: MotionEvent?,
                    velocityX: Float,
                    velocityY: Float
                ) {
                }

                override fun onChartSingleTapped(me: MotionEvent?) {
                    clickAction?.invoke()
                    if (touching) {
                        clearTouchHighlight()
                    } else {
                        highlightTouch(me)
                    }
                }

                override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

                }

                override fun onChartGestureEnd(
                    me: MotionEvent?,
                    lastPerformedGesture: com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture?
                ) {
                }

                override fun onChartLongPressed(me: MotionEvent?) {
                    touching = true
                    highlightTouch(me)
                }

                override fun onChartMove(
                    me: MotionEvent?,
                    lastPerformedGesture: BarLineChartBase<*>?
                ) {
                    if (touching) {
                        highlightTouch(me)
                    }
                }

                override fun onChartScale(
                    me: MotionEvent?,
                    scaleX: Float,
                    scaleY: Float
                ) {

                }

                override fun onChartDoubleTapped(me: MotionEvent?) {
                }

            }
        }
    }

    override fun init() {
        // Bars are listed before lines so lines draw on top. The renderers are assigned after
        // super.init() so they replace any that super.init() set.
        drawOrder = arrayOf(CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE)
        super.init()
        mRenderer = CombinedChartRenderer(this, mAnimator, viewPortHandler)
        setDrawMarkers(true)
        mXAxisRenderer = XAxisLabelRenderer(
            mViewPortHandler,
            mXAxis,
            mLeftAxisTransformer
        )
    }

    /**
     * The result goes to setMarkerView during construction; null means no marker.
     */
    protected open fun createMarkerView(context: Context): com.github.mikephil.charting.components.IMarker? {
        return null
    }

    /**
     * The label count of 5 is provisional: updateLeftAxisRange replaces the range and count once
     * data arrives. Label text goes through formatLeftLabel, so subclasses only override that.
     */
    protected open fun initLeftAxis() {
        val priceStyle = ChartTheme.defaultTheme.priceStyle
        val leftAxis = axisLeft
        leftAxis.setEnabled(true)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.setLabelCount(5, true)
        leftAxis.setDrawGridLines(true)
        leftAxis.setDrawTopYLabelEntry(true)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setTextColor(Color.parseColor("#999999"))
        leftAxis.setTextSize(10f)
        leftAxis.setAxisLineWidth(0.5f)
        leftAxis.setAxisLineColor(priceStyle.dividerColor)
        leftAxis.setGridColor(priceStyle.dividerColor)
        leftAxis.setHighlightGridColor(priceStyle.selectedColor)
        leftAxis.setValueFormatter(object : com.github.mikephil.charting.formatter.IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase): String {
                return formatLeftLabel(value, axis)
            }

        })
        leftAxis.setDrawTopYLabelEntry(true)
        leftAxis.setDrawZeroLine(true)
        leftAxis.setXOffset(4f)
    }

    /**
     * Grid lines start off and are turned on by updateRightAxisRange only when the left axis is
     * disabled; label text comes from formatRightLabel.
     */
    protected open fun initRightAxis() {
        val priceStyle = ChartTheme.defaultTheme.priceStyle
        val rightAxis = axisRight
        rightAxis.setEnabled(true)
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        rightAxis.setLabelCount(5, true)
        rightAxis.setDrawGridLines(false)
        rightAxis.setDrawTopYLabelEntry(true)
        rightAxis.setDrawAxisLine(false)
        rightAxis.setTextSize(10f)
        rightAxis.setTextColor(Color.parseColor("#999999"))
        rightAxis.setAxisLineColor(priceStyle.dividerColor)
        rightAxis.setGridColor(priceStyle.dividerColor)
        rightAxis.setHighlightGridColor(priceStyle.selectedColor)
        rightAxis.setValueFormatter(object : com.github.mikephil.charting.formatter.IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase): String {
                return formatRightLabel(value, axis)
            }

        })
        rightAxis.setXOffset(4f)
    }

    /**
     * The -0.5 minimum and 0.5 extra space leave half a slot at each end, matching bars centred on
     * indices and groups starting at -0.5. setYOffset and setGridColor are each called twice, and
     * the later values remain.
     */
    protected open fun initXAxis() {
        val priceStyle = ChartTheme.defaultTheme.priceStyle
        val xAxis = xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setYOffset(0f)
        xAxis.setSpaceMax(0.5f)
        xAxis.setAxisMinimum(-0.5f)
        xAxis.setDrawGridLines(false)
        xAxis.setAxisLineColor(priceStyle.dividerColor)
        xAxis.setAxisLineWidth(0.5f)
        xAxis.setGridLineWidth(1f)
        xAxis.setGridColor(priceStyle.dividerColor)

        xAxis.setDrawAxisLine(true)
        xAxis.setTextSize(10f)

        xAxis.setYOffset(8f)
        xAxis.setGridColor(priceStyle.gridColor)
        xAxis.setTextColor(priceStyle.subTextColor)
        xAxis.setEntryLabelsEnabled(false)
        xAxis.setLabelSpacing(DensityUtils.dp2pxF(context, 15f))
        xAxis.setEntryValueFormatter(object : com.github.mikephil.charting.formatter.IAxisEntryFormatter {
            // Maps the entry's stored index back to the group's labels; missing data, missing
            // labels or an out-of-range index give an empty string.
            override fun getFormattedValue(entry: Entry, axis: AxisBase): String {
                chartData?.let { data ->
                    return data.labels?.getOrNull(entry.index) ?: ""
                }
                return ""
            }

        })
    }

    /**
     * Resets touching and restores parent interception if a highlight was still shown at detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearTouchHighlight()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only label thinning is redone on a width change; the data itself is not rebuilt.
        if (lastWidth != w) {
            chartData?.let {
                updateXAxisLabels(it)
            }
        }
    }

    /**
     * True makes updateRightAxisRange use computeAxisLabels steps even without right-axis bars.
     */
    protected open fun isRightAxisDisabled(): Boolean {
        return false
    }

    /**
     * Read during construction to decide whether gestures are handled, and again for each data
     * set's highlight flag.
     */
    protected open fun isHighlightEnabled(): Boolean {
        return false
    }
}
