/*
 * Turns a BarLineChartData value into a combined bar-and-line chart: bars are drawn first and
 * lines on top, with y-axis ranges, tick counts and x-label density worked out from the data and
 * the view width. Assigning barLineChartData drives the whole pipeline, which runs applyChartData,
 * then the set builders, then bar sizing and grouping, then updateXAxisLabels, then applyAxes, and
 * finally assigns the data. The touching flag is shared by the gesture listener, the highlight
 * overrides and onDraw. lastWidth links label layout to onSizeChanged. Open hooks let subclasses
 * change formatting, value unboxing, axis policy and highlight behaviour.
 */
package com.belromex.simulated.trading.chart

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
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.stock.chart.theme.ChartTheme
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs
import kotlin.math.max

/**
 * Base for concrete charts; open methods invoked from the constructor path (initChart,
 * isHighlightEnabled, createMarkerView, configure*Axis) run before any subclass field
 * initializers, so overrides must not depend on subclass instance state.
 */
abstract class BaseBarLineChart : CombinedChart {


    /**
     * Starts true after construction, then reflects the last updateXAxisLabels pass: true only
     * when every label plus padding fit in the content width.
     */
    private var xLabelsFit = false
    /**
     * Content width recorded by the last label pass; onSizeChanged redoes label layout when the
     * new width differs from it.
     */
    private var lastWidth: Int = 0
    /**
     * Runs on every single tap, but only when isHighlightEnabled was true at construction, because
     * the gesture listener is installed only then.
     */
    var clickAction: (() -> Unit)? = null
    /**
     * Each assignment rebuilds data sets, axes and labels; assigning null leaves the chart's
     * current data in place because applyChartData returns early.
     */
    var barLineChartData: BarLineChartData? = null
        set(value) {
            field = value
            applyChartData()
        }

    /**
     * Used only to measure x-label widths, taking the x-axis text size and typeface each pass.
     */
    private lateinit var labelPaint: Paint

    /**
     * Delegates with -1 as defStyle.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, -1)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        // initChart runs before labelPaint exists; it must not reach updateXAxisLabels, which
        // needs the paint.
        initChart()
        labelPaint = Paint()
        xLabelsFit = true
    }

    fun isXLabelsFit(): Boolean {
        return xLabelsFit
    }

    /**
     * Builds a fresh CombinedData from barLineChartData on every call; any previous chart data is
     * replaced, not merged.
     */
    private fun applyChartData() {
        val data = barLineChartData ?: return
        val barDataSets = mutableListOf<BarDataSet>()
        data.barDataSets?.forEach {
            val dataSet = createBarDataSet(it)
            barDataSets.add(dataSet)
        }
        val lineDataSets = mutableListOf<LineDataSet>()
        data.lineDataSets?.forEach {
            val dataSet = createLineDataSet(it)
            lineDataSets.add(dataSet)
        }
        val lineData = LineData(lineDataSets)
        val barData = BarData(barDataSets)
        val barCount = barData.maxEntryCountSet?.entryCount ?: 0
        val lineCount = lineData.maxEntryCountSet?.entryCount ?: 0
        // Total bar entries over all bar sets, so two sets of 5 count as 10 when choosing the bar
        // width.
        val maxActualDataCount = barData.entryCount
        val maxEntryCount = maxOf(barCount, lineCount)
        // Example: 10 bar entries give width 0.7; with two sets this becomes two bars of 0.35 in
        // the grouping below.
        configBarWidth(barData, maxActualDataCount)
        if (barDataSets.size > 1) {
            // 多个柱状数据集时分组并排显示
            val groupWidth = barData.barWidth
            // The group width plus the group space is 1 x unit. Starting at -(groupWidth/2 +
            // groupSpace/2) = -0.5, group i spans i-0.5 to i+0.5 and is centred on entry index i.
            // Example: width 0.5 with 2 sets gives space 0.5 and bars of 0.25.
            val groupSpace = 1 - groupWidth
            val barSpace = 0f
            barData.barWidth = barData.barWidth / barDataSets.size
            barData.groupBars(-(groupWidth / 2 + groupSpace / 2 + barSpace / 2), groupSpace, barSpace)
        }
        // The hook sees the final widths and grouping before labels and axes are computed.
        onBarDataPrepared(barData)

        updateXAxisLabels(data)

        val combinedData = CombinedData()
        combinedData.setData(barData)
        combinedData.setData(lineData)
        // Axis ranges are set from combinedData before it is assigned, so they are in place when
        // the chart recalculates.
        applyAxes(combinedData)
        this.data = combinedData
        postInvalidate()

    }

    private fun configBarWidth(barData: BarData, maxActualDataCount: Int) {
        // Up to 6 entries gives 0.5, up to 12 gives 0.7; larger counts keep BarData's own default
        // width.
        if (maxActualDataCount <= 6) {
            barData.barWidth = 0.5f
        } else if (maxActualDataCount <= 12) {
            barData.barWidth = 0.7f
        }
    }

    private fun applyStyle() {
        val chartTheme = ChartTheme.defaultTheme
        setGridBackgroundColor(chartTheme.baseColor)
        setBackgroundColor(chartTheme.baseColor)
        configureXAxis()

        configureLeftAxis()
        configureRightAxis()
    }


    private fun applyAxes(combinedData: CombinedData) {
        val leftAxis = axisLeft
        // 有左轴数据才绘制网格
        val hasYLeft = combinedData.allData.any {
            it.dataSets.any {
                it.axisDependency == YAxis.AxisDependency.LEFT
            }
        }
        if (hasYLeft) {
            updateLeftAxisRange(combinedData)
            leftAxis.setEnabled(true)
        } else {
            leftAxis.setAxisMinimum(-1f)
            leftAxis.setAxisMaximum(1f)
            leftAxis.setEnabled(false)
        }

        // 有右轴数据才绘制网格
        val hasYRight = combinedData.allData.any {
            it.dataSets.any {
                it.axisDependency == YAxis.AxisDependency.RIGHT
            }
        }
        val rightAxis = axisRight
        if (hasYRight) {
            updateRightAxisRange(combinedData)
            rightAxis.setEnabled(true)
        } else {
            rightAxis.setAxisMinimum(-1f)
            rightAxis.setAxisMaximum(1f)
            rightAxis.setEnabled(false)
        }

        // The largest set's entry count is handed to both transformers, so both axes use the same
        // visible count.
        val max = getMaxEntryCount(combinedData)

        mLeftAxisTransformer.setVisibleCount(max)
        mRightAxisTransformer.setVisibleCount(max)
    }

    protected open fun getMaxEntryCount(combinedData: CombinedData): Int {
        // Returns 0 if the combined data has no sets at all, since there is no max-entry set.
        return combinedData.maxEntryCountSet?.entryCount ?: 0
    }

    /**
     * 将间隔向上取整到万或亿
     */
    private fun roundUpInterval(value: Double): Long {
        // Below 10000 the value is truncated, not rounded up. Otherwise it is ceiled in units of
        // 10^4 or 10^8. Example: 123456.7 gives 13 and so 130000; 250000000.0 gives 3 and so
        // 300000000.
        return if (value < 10000) {
            value.toLong()
        } else if (value < 100000000) {
            BigDecimal((value / 10000).toString()).setScale(0, RoundingMode.CEILING).toDouble().toLong() * 10000
        } else {
            BigDecimal((value / 100000000).toString()).setScale(0, RoundingMode.CEILING).toDouble().toLong() * 100000000
        }
    }

    /**
     * Returns ticks in descending order, always containing 0; callers take first() as the axis
     * maximum and last() as the minimum.
     */
    protected open fun buildAxisValues(maxValue: Double, minValue: Double): MutableList<Float> {
        val list = mutableListOf<Float>()
        // --- 处理最大值
        var leftMaxData = maxValue
        var leftMinData = minValue
        // 值范围
        var leftLabelRang = (leftMaxData - leftMinData) * 1.5
        if (leftLabelRang == 0.0) {
            leftLabelRang = leftMaxData * 1.5
        }
        // The span is kept at least 1.15× the dominant magnitude, so the interval stays wide
        // enough relative to the data's extreme.
        if (leftMaxData > 0 && leftLabelRang < leftMaxData) {
            leftLabelRang = leftMaxData * 1.15
        } else if (leftMaxData < 0 && leftLabelRang < abs(leftMinData)) {
            leftLabelRang = abs(leftMinData) * 1.15
        }

        // 间隔
        val leftInterval: Long = max(1L, roundUpInterval(leftLabelRang / 5))

        // 从零刻度开始向上累加
        var downValue = 0.0f
        list.add(0.0f)
        var valueInt = 0.0f

        // The loop stops only after passing the maximum, so the top tick is strictly above it.
        // Example: max 80, min 20 gives span 90 and interval 18, producing [90, 72, 54, 36, 18,
        // 0]; a positive minimum does not lift the floor above 0.
        while (leftMaxData > 0 && valueInt <= leftMaxData) {
            valueInt += leftInterval.toFloat()
            list.add(0, valueInt)
        }
        // 向下累加
        while (leftMinData < 0.0f && downValue >= leftMinData) {
            downValue -= leftInterval.toFloat()
            list.add(downValue)
        }

        // Only all-zero data leaves just [0]. It becomes [1, 0, -1], so the axis still has a
        // non-zero range.
        if (list.size == 1) {
            // 不然没法画
            list.add(0, list[0] + 1)
            list.add(list[0] - 1)
        }
        return list
    }

    protected open fun configureLeftAxis() {
        val chartTheme = ChartTheme.defaultTheme
        axisLeft.apply {
            setEnabled(true)
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            // This count of 5 is a starting value; updateLeftAxisRange replaces it with the tick
            // count when bar data sits on the left.
            setLabelCount(5, true)
            setDrawGridLines(true)
            setDrawTopYLabelEntry(true)
            setDrawAxisLine(false)
            setTextColor(Color.parseColor("#999999"))
            setTextSize(10f)
            setGridLineWidth(0.5f)
            setGridColor(chartTheme.dividerColor)
            setAxisLineColor(chartTheme.dividerColor)
            setHighlightGridColor(chartTheme.selectedColor)
            // Labels go through the overridable formatLeftValue; the default prints the Float with
            // toString.
            setValueFormatter { value, axisBase -> formatLeftValue(value, axisBase) }
            setDrawTopYLabelEntry(true)
            setDrawZeroLine(true)
            setXOffset(4f)
        }
    }

    protected open fun configureRightAxis() {
        val chartTheme = ChartTheme.defaultTheme

        axisRight.apply {
            setEnabled(true)
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            setLabelCount(5, true)
            // The right axis starts without grid lines; updateRightAxisRange turns them on only
            // when the left axis is disabled.
            setDrawGridLines(false)
            setDrawTopYLabelEntry(true)
            setDrawAxisLine(false)
            setTextSize(10f)
            setTextColor(Color.parseColor("#999999"))
            setGridColor(chartTheme.dividerColor)
            setAxisLineColor(chartTheme.dividerColor)
            setHighlightGridColor(chartTheme.selectedColor)
            setValueFormatter { value, axisBase -> formatRightValue(value, axisBase) }
            setXOffset(4f)
        }
    }

    protected open fun formatRightValue(value: Float, axisBase: AxisBase): String {
        return value.toString()
    }

    protected open fun configureXAxis() {
        val chartTheme = ChartTheme.defaultTheme
        xAxis.apply {
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setYOffset(0f)
            // The axis minimum of -0.5 and the extra 0.5 at the maximum leave half a unit at each
            // end, matching bars centred on integer x and groups spanning i±0.5.
            setSpaceMax(0.5f)
            setAxisMinimum(-0.5f)
            setDrawGridLines(false)
            setGridColor(chartTheme.dividerColor)
            setGridLineWidth(0.5f)
            setAxisLineWidth(1f)
            setAxisLineColor(chartTheme.dividerColor)
            setDrawAxisLine(true)
            setTextSize(10f)
            setYOffset(8f)
            setAxisLineColor(chartTheme.gridColor)
            setTextColor(chartTheme.subTextColor)
            setEntryLabelsEnabled(false)
            setLabelSpacing(DensityUtils.dp2px(context, 15f))
            setValueFormatter { value, axisBase -> formatXValue(value, axisBase) }
            setEntryValueFormatter(object : com.github.mikephil.charting.formatter.IAxisEntryFormatter {
                override fun getFormattedValue(entry: Entry, axis: AxisBase?): String {
                    // Labels are looked up by the entry's stored index into xLabels; a missing
                    // label or missing list yields an empty string.
                    val value = barLineChartData?.xLabels?.getOrNull(entry.index)
                    return value ?: ""
                }
            })
        }
    }


    protected open fun formatXValue(value: Float, axisBase: AxisBase): String {
        return value.toString()
    }

    protected open fun formatLeftValue(value: Float, axisBase: AxisBase): String {
        return value.toString()
    }

    private fun createLineDataSet(series: ChartSeriesState): LineDataSet {
        val entries = ArrayList<Entry>()

        // The x value is the position in series.data; the raw value is kept as the entry's data
        // object, and its y value comes from unboxFloat.
        series.data.forEachIndexed { index, value ->
            val v = unboxFloat(value)
            val entry = Entry(index.toFloat(), v, value)
            entry.index = index
            entries.add(entry)
        }

        val dataSet = LineDataSet(entries, series.label)
        // Visible series are plotted against the left axis and the others against the right, which
        // drives the hasYLeft and hasYRight checks in applyAxes.
        if (series.isVisible) {
            dataSet.axisDependency = YAxis.AxisDependency.LEFT
        } else {
            dataSet.axisDependency = YAxis.AxisDependency.RIGHT
        }
        dataSet.setDrawCircles(false)
        dataSet.lineWidth = 1.0f
        dataSet.setDrawFilled(false)
        // The line colour is taken directly from series.index.
        dataSet.color = series.index

        dataSet.isHighlightEnabled = isHighlightEnabled()
        dataSet.setYHighlightFollowMotionEvent(true)
        dataSet.setDrawHorizontalHighlightIndicator(false)
        dataSet.setDrawVerticalHighlightIndicator(true)

        dataSet.highLightColor = Color.parseColor("#5C5C5C")
        dataSet.setHighlightLabelBgColor(Color.parseColor("#99333333"))
        dataSet.setHighlightLabelColor(Color.parseColor("#ffffff"))

        return dataSet
    }

    /**
     * True while a touch-driven highlight is shown. highlightTouch and a long press set it,
     * clearTouchHighlight clears it, and onDraw and the tap handler read it.
     */
    private var touching: Boolean = false

    protected open fun updateLeftAxisRange(combinedData: CombinedData) {
        val leftAxis = this.axisLeft
        // Only bar sets are checked here, unlike applyAxes. Since createBarDataSet puts every bar
        // set on the left, any bar data takes the tick path.
        val hasYLeft = combinedData.barData?.dataSets?.any {
            it.axisDependency == YAxis.AxisDependency.LEFT
        } == true
        val leftYMin = combinedData.getYMin(YAxis.AxisDependency.LEFT)
        val leftYMax = combinedData.getYMax(YAxis.AxisDependency.LEFT)
        if (hasYLeft) {
            val list = buildAxisValues(leftYMax.toDouble(), leftYMin.toDouble())
            leftAxis.setAxisMaximum(list.first())
            leftAxis.setAxisMinimum(list.last())
            // The label count is forced to equal the tick count, so evenly spaced labels fall on
            // the evenly spaced ticks.
            leftAxis.setLabelCount(list.size, true)
        } else {
            // Line-only left data is padded by 10% of its span on each side. Example: 10..60
            // becomes 5..65.
            val interval = (leftYMax - leftYMin) * 0.1f
            leftAxis.setAxisMinimum(leftYMin - interval)
            leftAxis.setAxisMaximum(leftYMax + interval)
        }
    }

    protected open fun updateRightAxisRange(combinedData: CombinedData) {
        // Bar sets are always left-dependent, so this is true only if a hook changed that; the
        // tick path otherwise needs isRightAxisIndependent.
        val hasYRight = combinedData.barData?.dataSets?.any {
            it.axisDependency == YAxis.AxisDependency.RIGHT
        } == true
        val rightAxis = axisRight
        val rightYMin = combinedData.getYMin(YAxis.AxisDependency.RIGHT)
        val rightYMax = combinedData.getYMax(YAxis.AxisDependency.RIGHT)
        val isAdvance = this.isRightAxisIndependent()
        if (hasYRight || isAdvance) {
            val list = buildAxisValues(rightYMax.toDouble(), rightYMin.toDouble())
            rightAxis.setAxisMaximum(list.first())
            rightAxis.setAxisMinimum(list.last())
            rightAxis.setLabelCount(list.size, true)
            val leftAxis = this.axisLeft
            if (leftAxis.isEnabled()) {
                // applyAxes updates the left axis before the right, so the count synced here
                // overrides the one the left axis just set.
                leftAxis.setLabelCount(rightAxis.getLabelCount(), true)
            }
        } else {
            // 自动计算右轴最大值和最小值
            val interval = (rightYMax - rightYMin) * 0.1f
            rightAxis.setAxisMinimum(rightYMin - interval)
            rightAxis.setAxisMaximum(rightYMax + interval)
            val leftAxis = this.axisLeft
            if (leftAxis.isEnabled()) {
                rightAxis.setLabelCount(leftAxis.getLabelCount(), true)
            }
        }
        val leftAxis = this.axisLeft
        // The right axis draws grid lines only when the left axis is hidden, so two grids are
        // never drawn together.
        rightAxis.setDrawGridLines(!leftAxis.isEnabled())
    }


    /**
     * Forces the right axis onto the zero-based tick layout even without right-side bars.
     */
    protected open fun isRightAxisIndependent() = false

    /**
     * When true, labels that do not fit are stacked one character per line instead of being
     * thinned.
     */
    protected open fun isLabelWrapEnabled() = false

    /**
     * It is read during construction to decide on the gesture listener and again for each new data
     * set's highlight flag.
     */
    protected open fun isHighlightEnabled() = false

    private fun createBarDataSet(series: ChartSeries): BarDataSet {
        val entries = ArrayList<BarEntry>()
        series.data.forEachIndexed { index, value ->

            val v = unboxFloat(value)
            val entry = BarEntry(index.toFloat(), v, value)
            entry.setColor(series.index)
            entry.index = index
            entries.add(entry)
        }

        val dataSet = BarDataSet(entries, series.label)
        // Every bar set is bound to the left axis; subclasses can change that in
        // onBarDataSetPrepared, which runs after these defaults.
        dataSet.axisDependency = YAxis.AxisDependency.LEFT
        dataSet.barBorderWidth = 1.0f
        dataSet.isHighlightEnabled = isHighlightEnabled()
        dataSet.setYHighlightFollowMotionEvent(true)
        dataSet.highLightColor = Color.parseColor("#979797")
        dataSet.setHighlightLabelBgColor(Color.parseColor("#99333333"))
        dataSet.setHighlightLabelColor(Color.parseColor("#ffffff"))

        dataSet.setDrawHorizontalHighlightIndicator(false)
        // The highlight line is dashed, with 3dp dashes and 2dp gaps.
        dataSet.enableDashedHighlightLine(DensityUtils.dp2px(context, 3f), DensityUtils.dp2px(context, 2f), 0f)
        onBarDataSetPrepared(dataSet)
        return dataSet
    }

    protected open fun onBarDataSetPrepared(barDataSet: BarDataSet) {}

    protected open fun onBarDataPrepared(barData: BarData) {}

    protected open fun unboxFloat(value: Any?): Float {
        // The default cast throws for null or non-Float values; subclasses whose series hold other
        // types must override it.
        return value as Float
    }

    override fun highlightTouch(tx: MotionEvent?) {
        super.highlightTouch(tx)
        touching = true
        // While a highlight follows the finger, the parent is stopped from intercepting, so a
        // scrolling container does not steal the drag.
        parent.requestDisallowInterceptTouchEvent(true)
    }

    override fun clearTouchHighlight() {
        super.clearTouchHighlight()
        touching = false
        parent.requestDisallowInterceptTouchEvent(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching drops a touch highlight unless the double-touch mode keeps it.
        if (!isDoubleTouchActive()) {
            clearTouchHighlight()
        }
    }

    protected open fun isDoubleTouchActive(): Boolean {
        return false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no finger highlight and double-touch mode active, every draw highlights whatever
        // lies at touch point (0, 0).
        if (!touching) {
            if (isDoubleTouchActive()) {
                highlightValue(
                    getHighlightByTouchPoint(0.0f, 0.0f)
                )
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Compares the new view width with the content width saved by the last label pass; data
        // must already be set for a relayout.
        if (lastWidth != w) {
            barLineChartData?.let {
                updateXAxisLabels(it)
                notifyDataSetChanged()
            }
        }
    }

    protected open fun updateXAxisLabels(data: BarLineChartData) {
        // Before the first layout, content width is 0. The fit test then fails and the maxWidth <=
        // 0 branch shows every label; onSizeChanged redoes the pass later.
        val maxWidth = mViewPortHandler.contentWidth().toInt()
        lastWidth = maxWidth
        val xAxis = this.xAxis
        val context = this.context
        val padding = DensityUtils.dp2pxInt(context, 3f)
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            val labels = data.xLabels
            if (labels != null) {
                xAxis.setValues(labels)
                labelPaint.textSize = xAxis.getTextSize()
                labelPaint.typeface = xAxis.getTypeface()
                // 文字超出区域计数， 不分中英文
                var txtCount = 0
                labels.forEach {
                    val count = labelPaint.measureText(it).toInt()
                    txtCount += count
                    txtCount += padding
                }
                if (txtCount < mViewPortHandler.contentWidth()) {
                    xLabelsFit = true
                    xAxis.setLabelCount(labels.size, true)
                } else {
                    xLabelsFit = false
                    if (maxWidth <= 0) {
                        xAxis.setLabelCount(labels.size, true)
                    } else {
                        if (isLabelWrapEnabled()) {
                            val mutableList = mutableListOf<String>()
                            labels.forEach {
                                val stringBuilder = StringBuilder()
                                // split("") yields single characters with empty ends, and blanks
                                // are filtered out, so "AB" becomes "A\nB".
                                it?.split("")?.filter { it.trim().isNotEmpty() }?.joinTo(stringBuilder, "\n")
                                mutableList.add(stringBuilder.toString().trim())
                            }
                            xAxis.setValues(mutableList)
                            xAxis.setLabelCount(labels.size, true)
                        } else {
                            // Integer ratio of needed to available width, used to thin the labels.
                            // Example: 12 labels needing 700px in 300px give avg 2, and (11 / 3) +
                            // 1 = 4 labels.
                            val avg = txtCount / maxWidth
                            if (avg <= 0) {
                                xAxis.setLabelCount(labels.size, true)
                            } else {
                                xAxis.setLabelCount(((labels.size - 1) / (avg + 1)) + 1, true)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun init() {
        // The draw order is set before super.init so bars render beneath lines.
        this.drawOrder = arrayOf(
            CombinedChart.DrawOrder.BAR,
            CombinedChart.DrawOrder.LINE
        )
        super.init()
        // Both renderers are replaced after super.init so the defaults it creates do not win.
        mRenderer = BarLineChartRenderer(this, mAnimator, viewPortHandler)
        setDrawMarkers(true)
        mXAxisRenderer = MultiLineXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
    }

    protected open fun defaultOffsets(): FloatArray {
        return floatArrayOf(0f, 0f, 0f, 0f)
    }

    protected open fun initChart() {
        val offsetsArray = defaultOffsets()
        // With a maximum of 0, per-value text labels are not drawn.
        setMaxVisibleValueCount(0)
        val m = createMarkerView(context)
        setMarkerView(m)

        description = null
        // 禁止Y轴缩放问题
        setScaleYEnabled(false)
        setScaleXEnabled(true)

        setPinchZoom(false)
        isDoubleTapToZoomEnabled = false

        setDrawGridBackground(true)

        isLogEnabled = false
        extraBottomOffset = 8f

        setLongPressShowHighLight(false)
        setAutoPerformHighlight(false)

        setCustomScaleEnable(true)

        legend.setEnabled(false)
        applyStyle()


        if (isHighlightEnabled()) {

            setOnChartGestureListener(object : com.github.mikephil.charting.listener.OnChartGestureListener {
                override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture?) {
                }

                override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
                }

                // In double-touch mode a tap always highlights; otherwise taps toggle between
                // showing and clearing the highlight.
                override fun onChartSingleTapped(me: MotionEvent?) {
                    clickAction?.invoke()
                    if (isDoubleTouchActive()) {
                        highlightTouch(me)
                    } else if (touching) {
                        clearTouchHighlight()
                    } else {
                        highlightTouch(me)
                    }
                }

                override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
                }

                override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture?) {
                }

                override fun onChartLongPressed(me: MotionEvent?) {
                    // The flag is set before highlighting, so the following onChartMove calls keep
                    // moving the highlight.
                    touching = true
                    highlightTouch(me)
                }

                override fun onChartMove(me: MotionEvent?, lastPerformedGesture: BarLineChartBase<out BarLineScatterCandleBubbleData<out IBarLineScatterCandleBubbleDataSet<out Entry>>>?) {
                    if (touching) {
                        highlightTouch(me)
                    }
                }

                override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float, lastPerformedGesture: BarLineChartBase<out BarLineScatterCandleBubbleData<out IBarLineScatterCandleBubbleDataSet<out Entry>>>?) {
                }

                override fun onChartDoubleTapped(me: MotionEvent?) {
                }

            })
        }
    }

    /**
     * The default returns null, so no marker view is set unless a subclass supplies one.
     */
    protected open fun createMarkerView(context: Context): com.github.mikephil.charting.components.IMarker? {
        return null
    }

}
