/*
 * Draws block-trade turnover as bars on the right axis and the index close as a line on the left
 * axis, both from one DZJYTrend list where each point's list position becomes its x value.
 * setTrendData() stores the list and builds both data sets. It then calls updateChartData(), which
 * merges them, sizes the bars and has adjustAxisRanges() fix both Y ranges and the X labels before
 * setData(). Styling, axes and the gesture listener are set once from the init block, while the
 * overridden init() sets draw order and renderers earlier. A long press starts highlighting, moves
 * then follow the finger until the gesture ends, and the parent may not intercept touches while a
 * highlight is shown.
 */
package com.brisazo.elderwand.quote.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.ColorInt
import com.github.mikephil.charting.charts.BarLineChartBase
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
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYTrend
import com.brisazo.elderwand.quote.chart.renderer.TrendCombinedChartRenderer
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.stock.chart.renderer.BarrierRenderer
import com.belromex.stock.chart.theme.ChartTheme
import org.joda.time.DateTime

/**
 * 大宗交易走势图
 *
 * 功能特性：
 * - 大宗成交总额柱状图 + 上证指数折线图组合展示
 * - 触摸交互显示数据标记
 * - 双Y轴：左轴显示上证指数，右轴显示成交额
 */
class DZJYTrendLineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = -1) : CombinedChart(context, attrs, defStyleAttr) {

    /**
     * The last list passed to setTrendData(), kept as given: it stays null when null was passed,
     * even though the data sets are then built from an empty list. adjustAxisRanges() reads it for
     * the X labels.
     */
    private var trendList: List<DZJYTrend>? = null

    /**
     * Bar set of dealTurnover values on the right axis, rebuilt on every setTrendData() and read
     * by updateChartData().
     */
    private var barDataSet: BarDataSet? = null

    /**
     * Line set of close values on the left axis. It is the only set with highlighting on, so touch
     * highlights land on it.
     */
    private var lineDataSet: LineDataSet? = null

    // 用于手势处理的标志
    private var gestureActive = false

    init {
        initChart()
    }

    /**
     * Builds one yyyy-MM-dd label per point in list order, so label i matches the entry at x = i.
     * tradedate is multiplied by 1000 because Joda's DateTime takes epoch milliseconds, so
     * tradedate is read as seconds, shown in the default time zone.
     */
    private fun formatDates(yearPoints: List<DZJYTrend>): List<String> {
        val dataList = ArrayList<String>()
        for (i in yearPoints.indices) {
            val clm = DateTime(yearPoints[i].tradedate * 1000).toString("yyyy-MM-dd")
            dataList.add(clm)
        }
        return dataList
    }

    /**
     * Runs once from the init block, after the overridden init() has already set up the renderers.
     * It sets offsets, the marker, interaction flags, axes and the gesture listener, and loads no
     * data.
     */
    private fun initChart() {
        // 1. 边距与全局样式
        val offsetLeft = DensityUtils.dpToPx(context, 6F)
        val offsetBottom = DensityUtils.dpToPx(context, 20F)
        DensityUtils.dpToPx(context, 14F)

        // With a maximum of zero, value labels are never drawn on bars or line points, because the
        // entry count is never below zero.
        setMaxVisibleValueCount(0)
        // Fixed offsets turn off automatic offset calculation: 6 dp on each side, none on top, and
        // 20 dp at the bottom for the date labels.
        setViewPortOffsets(offsetLeft.toFloat(), 0F, offsetLeft.toFloat(), offsetBottom.toFloat())

        // 标记视图
        val marker = DZJYMarkView(context).apply { setChartView(this@DZJYTrendLineChart) }
        setMarkerView(marker)

        setDescription(null)
        // Only horizontal zoom remains. With pinch zoom off the axes scale separately, so a pinch
        // changes only X.
        setScaleYEnabled(false)
        setScaleXEnabled(true)
        setPinchZoom(false)
        setDoubleTapToZoomEnabled(false)
        setDrawGridBackground(true) // 显示网格背景
        setLogEnabled(false)
        setLongPressShowHighLight(false)
        setAutoPerformHighlight(false)
        setCustomScaleEnable(true)

        // 隐藏图例
        legend.setEnabled(false)

        // 2. 配置轴
        configureAxes()

        // 手势监听
        setOnChartGestureListener(object : OnChartGestureListener {
            // When the gesture ends, the overridden clearTouchHighlight() clears highlighting and lets the parent
            // intercept touches again.
            override fun onChartSingleTapped(me: MotionEvent?) {
                this@DZJYTrendLineChart.clearTouchHighlight()
            }

            override fun onChartDoubleTapped(me: MotionEvent?) {
            }

            override fun onChartFling(me: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
            }

            override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
            }

            override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                gestureActive = false
            }

            // A long press starts highlighting. The flag stays set so later move events keep
            // moving the highlight, and it is cleared when the gesture ends.
            override fun onChartLongPressed(me: MotionEvent?) {
                gestureActive = true
                this@DZJYTrendLineChart.highlightTouch(me)
            }

            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
            }

            // While highlighting, moves go to highlightTouch() so the marker follows the finger instead of the
            // chart panning.
            override fun onChartMove(event: MotionEvent?, chartScaler: BarLineChartBase<*>?) {
                if (gestureActive) {
                    this@DZJYTrendLineChart.highlightTouch(event)
                }
            }

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
            }
        })

    }

    /**
     * Makes one bar per record at x = index with height dealTurnover, and attaches the record as
     * entry data so the date formatters can read it. An empty list gives a set with no entries.
     */
    private fun createBarDataSet(records: List<DZJYTrend>, label: String, @ColorInt color: Int): BarDataSet {
        val entries: MutableList<BarEntry> = ArrayList()
        val riseColor = Color.parseColor("#4C97FF")
        val dropColor = Color.parseColor("#4C97FF")

        for ((index, point) in records.withIndex()) {
            val value = point.dealTurnover.toFloat()
            entries.add(BarEntry(index.toFloat(), value, point))
        }

        return BarDataSet(entries, label).apply {
            setAxisDependency(YAxis.AxisDependency.RIGHT)
            barBorderWidth = 1.0f
            setIncreaseColor(riseColor)
            setDecreaseColor(dropColor)
            setColor(color)
            setHighlightEnabled(false)
        }
    }

    /**
     * Uses the same x = index positions as the bars, so each bar sits under its own line point.
     */
    private fun createLineDataSet(records: List<DZJYTrend>, label: String, @ColorInt color: Int): LineDataSet {
        val entries: MutableList<Entry> = ArrayList()

        for ((index, point) in records.withIndex()) {
            val value = point.close.toFloat()
            entries.add(Entry(index.toFloat(), value, point))
        }

        return LineDataSet(entries, label).apply {
            setAxisDependency(YAxis.AxisDependency.LEFT)
            setDrawCircles(false)
            setLineWidth(1.0f)
            setDrawFilled(false)
            setColor(color)
            setHighlightEnabled(true)
            setYHighlightFollowMotionEvent(true)

            val barStyle = ChartTheme.defaultTheme.barStyle
            setHighLightColor(barStyle.highlightColor)
            setHighlightLineWidth(1f)
            setHighlightLabelBgColor(barStyle.markColor)
            setHighlightLabelColor(barStyle.tooltipBackground)
        }
    }

    /**
     * Wraps each built set, skipping a null one, in its own data object and merges them into one
     * CombinedData. Axis ranges are set before setData() so they are in place when the chart
     * recalculates.
     */
    private fun updateChartData() {
        val lineSets = ArrayList<ILineDataSet>().apply { lineDataSet?.let { add(it) } }
        val lineData = LineData(lineSets)
        val barSets = ArrayList<IBarDataSet>().apply { barDataSet?.let { add(it) } }
        val barData = BarData(barSets)

        // Fewer bars get narrower widths: 5 bars use 0.5 of each slot and 10 bars use 0.7. Above
        // 12 bars BarData keeps its default width.
        val barCount = barDataSet?.getEntryCount() ?: 0
        if (barCount <= 6) {
            barData.setBarWidth(0.5f)
        } else if (barCount <= 12) {
            barData.setBarWidth(0.7f)
        }

        val combinedData = CombinedData()
        combinedData.setData(lineData)
        combinedData.setData(barData)

        adjustAxisRanges(combinedData)
        setData(combinedData)
        postInvalidate()
    }

    /**
     * Called once from initChart(). It sets only styles and formatters; the axis ranges come later
     * from adjustAxisRanges().
     */
    private fun configureAxes() {
        // X轴 - 底部时间轴
        val priceStyle = ChartTheme.defaultTheme.priceStyle
        setGridBackgroundColor(priceStyle.baseColor)
        setBackgroundColor(priceStyle.baseColor)
        getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM)
        getXAxis().setYOffset(0f)
        // The axis starts at -0.5 with half a unit of space after the last value, so bars centred
        // at x = 0 and x = n - 1 are not cut off at the edges.
        getXAxis().setSpaceMax(0.5f)
        getXAxis().setAxisMinimum(-0.5f)
        // Exactly three labels are forced, spread evenly from the axis minimum to the maximum, so
        // their x values need not fall on an entry.
        getXAxis().setLabelCount(3, true)
        getXAxis().setDrawGridLines(false)
        getXAxis().setGridColor(priceStyle.dividerColor)
        getXAxis().setGridLineWidth(0.5f)
        getXAxis().setAxisLineWidth(1f)
        getXAxis().setAxisLineColor(priceStyle.dividerColor)
        getXAxis().setDrawAxisLine(true)
        getXAxis().setYOffset(0f)
        getXAxis().setTextSize(11f)
        getXAxis().setAxisLineColor(priceStyle.gridColor)
        getXAxis().setTextColor(priceStyle.subTextColor)
        getXAxis().setAvoidFirstLastClipping(true)
        getXAxis().setEntryLabelsEnabled(true)
        getXAxis()
                .setValueFormatter(object : IAxisValueFormatter {
                    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                        // Looks up the entry closest to the label's x value in the set with the
                        // most entries and reads the DZJYTrend attached to it. With no data, no
                        // entry or other attached data, it returns an empty string.
                        val chartData = combinedData?.maxEntryCountSet

                        val entry = chartData?.getEntryForXValue(value, Float.NaN)
                        val point = entry?.data as? DZJYTrend
                        return when (point) {
                            is DZJYTrend -> {
                                DateTime(point.tradedate * 1000).toString("yyyy-MM-dd")
                            }
                            else -> ""
                        }
                    }
                })

        // setEntryValueFormatter() installs the date formatter as well, so it can also turn an entry into a date
        // string.
        getXAxis().setEntryValueFormatter(TrendDateFormatter)

        // 左Y轴 - 上证指数
        getAxisLeft().setEnabled(true)
        getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        getAxisLeft().setLabelCount(5, true)
        getAxisLeft().setDrawGridLines(true)
        getAxisLeft().setDrawBottomYLabelEntry(true)
        getAxisLeft().setDrawAxisLine(false)
        getAxisLeft().setTextColor(Color.parseColor("#999999"))
        getAxisLeft().setGridLineWidth(0.5f)
        getAxisLeft().setGridColor(priceStyle.dividerColor)
        getAxisLeft().setAxisLineColor(priceStyle.dividerColor)
        getAxisLeft().setHighlightGridColor(priceStyle.selectedColor)
        getAxisLeft().setValueFormatter(LeftAxisFormatter)
        getAxisLeft().setDrawBottomYLabelEntry(true)
        getAxisLeft().setDrawTopYLabelEntry(true)
        getAxisLeft().setXOffset(0f)

        // 右Y轴 - 成交额轴
        getAxisRight().setEnabled(true)
        getAxisRight().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        getAxisRight().setLabelCount(5, true)
        getAxisRight().setDrawGridLines(false)
        getAxisRight().setDrawBottomYLabelEntry(true)
        getAxisRight().setDrawAxisLine(false)
        getAxisRight().setTextColor(Color.parseColor("#999999"))
        getAxisRight().setGridColor(priceStyle.dividerColor)
        getAxisRight().setAxisLineColor(priceStyle.dividerColor)
        getAxisRight().setHighlightGridColor(priceStyle.selectedColor)
        getAxisRight().setValueFormatter(RightAxisFormatter)
        getAxisRight().setXOffset(0f)
    }

    /**
     * Sets both Y ranges from the merged data before it is applied, then passes on the X labels
     * and the largest set's entry count. An axis with no entries falls back to a range of -1 to 1.
     */
    private fun adjustAxisRanges(combinedData: CombinedData) {
        // 调整左Y轴（指数轴）
        val leftDataSet =
                combinedData.getAllData().firstOrNull { data ->
                    data.dataSets.any { it.axisDependency == YAxis.AxisDependency.LEFT && it.entryCount > 0 }
                }

        if (leftDataSet != null) {
            val yMin = combinedData.getYMin(YAxis.AxisDependency.LEFT)
            val yMax = combinedData.getYMax(YAxis.AxisDependency.LEFT)
            // The left range gets 10% padding at each end: closes from 3000 to 3200 give a range
            // of 200, padding of 20, and an axis from 2980 to 3220.
            val range = yMax - yMin
            val padding = range * 0.1f
            getAxisLeft().setAxisMinimum(yMin - padding)
            getAxisLeft().setAxisMaximum(yMax + padding)
        } else {
            getAxisLeft().setAxisMinimum(-1f)
            getAxisLeft().setAxisMaximum(1f)
        }

        // 调整右Y轴（成交额轴）
        val rightDataSet =
                combinedData.getAllData().firstOrNull { data ->
                    data.dataSets.any {
                        it.axisDependency == YAxis.AxisDependency.RIGHT && it.entryCount > 0
                    }
                }

        if (rightDataSet != null) {
            combinedData.getYMin(YAxis.AxisDependency.RIGHT)
            val yMax = combinedData.getYMax(YAxis.AxisDependency.RIGHT)
            // Turnover starts at zero so bar heights stay proportional, with 5% headroom on top: a
            // largest value of 2000 gives a maximum of 2100.
            getAxisRight().setAxisMinimum(0f)
            getAxisRight().setAxisMaximum(yMax * 1.05f)
        } else {
            getAxisRight().setAxisMinimum(-1f)
            getAxisRight().setAxisMaximum(1f)
        }

        // 传入格式化后的交易日期
        if (getXAxis().isEnabled && getXAxis().isDrawLabelsEnabled) {
            trendList?.let { dataList ->
                val dataValues = formatDates(dataList)
                getXAxis().setValues(dataValues)
            }
        }

        // 将最大数据集的条目数传给左右轴变换器
        val maxSet = combinedData.maxEntryCountSet
        mLeftAxisTransformer.setVisibleCount(maxSet.entryCount)
        mRightAxisTransformer.setVisibleCount(maxSet.entryCount)
    }


    /**
     * Besides highlighting, it stops the parent from intercepting later touch events, so a
     * scrolling container cannot take the gesture while the marker follows the finger.
     */
    override fun highlightTouch(me: MotionEvent?) {
        super.highlightTouch(me)
        parent.requestDisallowInterceptTouchEvent(true)
    }

    override fun clearTouchHighlight() {
        super.clearTouchHighlight()
        parent.requestDisallowInterceptTouchEvent(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }


    /**
     * A null list is drawn as an empty chart, with both Y axes at -1 to 1. The fields are assigned
     * before updateChartData() because it and adjustAxisRanges() read them instead of taking
     * parameters.
     */
    fun setTrendData(tradeVolumeYearPoints: List<DZJYTrend>?) {
        this.trendList = tradeVolumeYearPoints
        barDataSet = createBarDataSet(tradeVolumeYearPoints ?: emptyList(), "大宗成交总额", Color.parseColor("#4C97FF"))
        lineDataSet = createLineDataSet(tradeVolumeYearPoints ?: emptyList(), "上证指数", Color.parseColor("#E93030"))
        updateChartData()
    }

    /**
     * The base chart's constructor calls this, so it runs before this class's property
     * initializers and before initChart(); it must not depend on those fields.
     */
    override fun init() {
        // The draw order must be set before super.init() builds its renderer, so bars are drawn under
        // the line.
        setDrawOrder(arrayOf(CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE))
        super.init()
        // 使用自定义渲染器
        val renderer = TrendCombinedChartRenderer(this, mAnimator, viewPortHandler)
        // The default combined renderer is replaced after super.init() has created it.
        mRenderer = renderer

        setDrawMarkers(true)

        // BarrierRenderer replaces the X axis renderer and places labels with the left-axis
        // transformer.
        mXAxisRenderer = BarrierRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
    }

}
