/*
 * Draws an intraday fund-flow line chart with two lines: one capital-inflow series on the right
 * axis and one index-change series on the left axis. setTrendData builds three line sets from one
 * ZLZJDPData, and refreshCombinedData picks one capital set by selectedTab and pairs it with the
 * index set. adjustAxisRanges then makes each axis symmetric around zero with headroom and sets
 * the two time labels on the x axis. Finally the data is attached and a redraw is posted. init
 * swaps in custom axis renderers, and initChart, run from the constructor, applies viewport
 * offsets and axis styling.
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
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJDPData
import com.brisazo.elderwand.quote.chart.formatter.PercentFormatter
import com.brisazo.elderwand.quote.chart.renderer.BackgroundXAxisRenderer
import com.brisazo.elderwand.quote.chart.renderer.YAxisLabelRenderer
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.stock.chart.theme.ChartTheme
import java.text.DecimalFormat
import kotlin.math.max

/**
 * 资金流向主力资金使用的折线图
 */
class ZLZJRealTrendLineChart : CombinedChart {
    /**
     * Passes -1 as defStyleAttr so both constructors end in the three-argument one and run
     * initChart.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initChart()
    }

    /**
     * The three sets stay null until setTrendData runs; refreshCombinedData wraps them in
     * listOfNotNull, so a missing set is skipped rather than passed on.
     */
    private var mainForceDataSet: LineDataSet? = null
    private var northDataSet: LineDataSet? = null
    private var indexDataSet: LineDataSet? = null

    /**
     * Used only for right-axis labels, giving two decimals, e.g. 3.1 becomes "3.10亿".
     */
    private val priceFormat = DecimalFormat("#0.00")

    private val mainForceColor = Color.parseColor("#F03030")    // 主力
    private val northColor = Color.parseColor("#F03030")         // 北向
    private val indexColor = Color.parseColor("#4C97FF")        // 上证指数
    /**
     * Read only by refreshCombinedData; the value 1 selects the main-force set and any other value
     * selects the north set.
     */
    private var selectedTab = 1 // 1 显示主力, 否则显示北向


    private fun initChart() {
        val defaultMarginDp = DensityUtils.dpToPx(context, 6f)
        val yAxisMinWidth = DensityUtils.dpToPx(context, 20f)
        val xAxisMinHeight = DensityUtils.dpToPx(context, 17f)
        setMaxVisibleValueCount(0)      // 设置显示数值量  这里设置为0将不显示数值
        // The arguments are left, top, right, bottom, so the 17dp value becomes the top offset and
        // the 20dp value the bottom one.
        setViewPortOffsets(defaultMarginDp.toFloat(), xAxisMinHeight.toFloat(), defaultMarginDp.toFloat(), yAxisMinWidth.toFloat())

        description = null
        setScaleYEnabled(false)
        isScaleXEnabled = true
        setPinchZoom(false)
        isDoubleTapToZoomEnabled = false
        setDrawGridBackground(true)
        isLogEnabled = false
        setAutoPerformHighlight(false)
        setCustomScaleEnable(true) // 自定义scale效果
        val legend = legend
        legend.setEnabled(false)
        applyAxisStyle()

    }

    private fun createTrendDataSet(
        trends: List<ZLZJDPData.ZlzjdpTrend>,
        label: String,
        @ColorInt color: Int
    ): LineDataSet {
        val values = mutableListOf<Entry>()
        // The label alone decides the series type: the index set plots upDown on the left axis,
        // and any other label plots inCapital on the right axis.
        val isIndex = label == "上证指数"
        var min = Float.MAX_VALUE
        var max = Float.MIN_VALUE
        trends.forEachIndexed { index, trend ->
            val value = if (isIndex) {
                trend.upDown.toFloat()
            } else {
                trend.inCapital.toFloat()
            }
            // The x value is the position in the list, so points are evenly spaced no matter what
            // time each trend carries.
            values.add(Entry(index.toFloat(), value))
            if (value < min) min = value
            if (value > max) max = value
        }

        return LineDataSet(values, label).apply {
            if (isIndex) {
                axisDependency = YAxis.AxisDependency.LEFT
            } else {
                axisDependency = YAxis.AxisDependency.RIGHT
            }
            setDrawCircles(false)
            lineWidth = 1f
            setDrawFilled(false)
            setColor(color)
            // 禁用高亮点
            isHighlightEnabled = false
        }
    }

    /**
     * 切换显示数据 主力  北向
     */
    private fun refreshCombinedData() {
        // Both branches build the same structure and differ only in which capital set goes with
        // the index set.
        if (selectedTab == 1) {
            val lineData = LineData(
                listOfNotNull(
                    mainForceDataSet,
                    indexDataSet
                )
            )
            val combineData = CombinedData().apply {
                setData(lineData)
            }
            // Axis limits are computed from the new data before it is attached to the chart.
            adjustAxisRanges(combineData)
            this.data = combineData
            postInvalidate()
        } else {
            val lineData = LineData(
                listOfNotNull(
                    northDataSet,
                    indexDataSet
                )
            )
            val combineData = CombinedData().apply {
                setData(lineData)
            }
            adjustAxisRanges(combineData)
            this.data = combineData
            postInvalidate()
        }
    }

    private fun applyAxisStyle() {
        val priceStyle = ChartTheme.defaultTheme.priceStyle
        setGridBackgroundColor(priceStyle.baseColor)
        setBackgroundColor(priceStyle.baseColor)
        // Both transformers get the same count, so the left and right axes map x positions the
        // same way.
        mLeftAxisTransformer.setVisibleCount(241)
        mRightAxisTransformer.setVisibleCount(241)

        val xAxis = this.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setYOffset(0f)
        // The -0.5 minimum and 0.5 extra space leave half a slot at each end, so the first and
        // last points are not drawn on the border.
        xAxis.setSpaceMax(0.5F)
        xAxis.setAxisMinimum(-0.5F)
        // Forcing two labels matches the two time strings set in adjustAxisRanges.
        xAxis.setLabelCount(2, true)
        xAxis.setDrawGridLines(false)
        xAxis.setAxisLineColor(priceStyle.dividerColor)
        xAxis.setAxisLineWidth(0.5f)
        xAxis.setGridLineWidth(1f)
        xAxis.setGridColor(priceStyle.dividerColor)
        xAxis.setDrawAxisLine(true)
        xAxis.setYOffset(0F)
        xAxis.setTextSize(11F)
        xAxis.setGridColor(priceStyle.gridColor)
        xAxis.setTextColor(priceStyle.subTextColor)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setEntryLabelsEnabled(false)


        val axisLeft = this.axisLeft
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        axisLeft.setTextColor(priceStyle.textColor)
        axisLeft.setAxisLineColor(priceStyle.dividerColor)
        axisLeft.setAxisLineWidth(0.5f)
        axisLeft.setHighlightGridIndices(intArrayOf(2))
        axisLeft.setHighlightGridColor(priceStyle.selectedColor)
        axisLeft.setHighlightGridWidth(1F)
        axisLeft.setZeroLineWidth(3f)
        // Three forced labels over the symmetric range show -range, 0 and +range, so the middle
        // label and the zero line coincide.
        axisLeft.setLabelCount(3, true)
        axisLeft.setDrawGridLines(true)
        axisLeft.setGridColor(priceStyle.dividerColor)
        axisLeft.setDrawAxisLine(false)
        // The left axis carries the index change, so its labels are percentages with two decimals.
        axisLeft.setValueFormatter(PercentFormatter(2))
        // 显示 0 为中心轴
        axisLeft.setDrawTopYLabelEntry(true)
        axisLeft.setDrawZeroLine(true)
        axisLeft.setXOffset(0F)
        val axisRight = this.axisRight
        axisRight.setEnabled(true)
        axisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        // The right axis uses the same forced count of three, so its middle label sits on the same
        // zero line as the left axis.
        axisRight.setLabelCount(3, true)
        axisRight.setDrawGridLines(false)
        axisRight.setDrawTopYLabelEntry(true)
        axisRight.setDrawAxisLine(false)
        axisRight.setTextColor(priceStyle.textColor)
        axisRight.setAxisLineColor(priceStyle.dividerColor)
        axisRight.setGridColor(priceStyle.dividerColor)
        axisRight.setHighlightGridColor(priceStyle.selectedColor)
        axisRight.setValueFormatter(object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return priceFormat.format(value) + "亿"
            }
        })
        axisRight.setXOffset(0F)
    }

    /**
     * 动态调整最大最小范围
     */
    private fun adjustAxisRanges(data: CombinedData) {
        val leftAxis = axisLeft
        // Only a left-axis set that has entries counts here; with none, the axis falls back to the
        // fixed range -1 to 1.
        if (data.allData.any { it.dataSets.any { it.axisDependency == YAxis.AxisDependency.LEFT && it.entryCount > 0 } }) {

            val minLeft = data.getYMin(YAxis.AxisDependency.LEFT)
            val maxLeft = data.getYMax(YAxis.AxisDependency.LEFT)
            // Takes the larger distance from zero and adds 20%, e.g. min -0.8 and max 0.5 give 0.8
            // × 1.2 = 0.96, so the axis runs from -0.96 to 0.96. If every value is 0, both limits
            // become 0.
            val range = max(maxLeft - 0f, 0f - minLeft) * 1.2f
            leftAxis.setAxisMinimum(0f - range)
            leftAxis.setAxisMaximum(0f + range)
        } else {
            leftAxis.setAxisMinimum(-1f)
            leftAxis.setAxisMaximum(1f)
        }


        val rightAxis = axisRight
        if (data.allData.any { it.dataSets.any { it.axisDependency == YAxis.AxisDependency.RIGHT && it.entryCount > 0 } }) {
            val minRight = data.getYMin(YAxis.AxisDependency.RIGHT)
            val maxRight = data.getYMax(YAxis.AxisDependency.RIGHT)
            // Same rule for the capital series, e.g. inflow from -3 to 12 gives 14.4, so the axis
            // runs from -14.4 to 14.4 and zero stays in the middle.
            val range = max(maxRight - 0f, 0f - minRight) * 1.2f
            rightAxis.setAxisMinimum(0f - range)
            rightAxis.setAxisMaximum(0f + range)
        } else {
            rightAxis.setAxisMinimum(-1f)
            rightAxis.setAxisMaximum(1f)
        }

        // 开始自定义X轴
        val xAxis = xAxis
        if (xAxis.isEnabled()) {

            // Only two labels are supplied, for the session start and end, to pair with the forced
            // label count of two.
            if (xAxis.isDrawLabelsEnabled()) {
                val labels = listOf(
                    "09:30",
                    "15:00"

                )

                xAxis.setValues(labels)
            }

        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * 设置数据
     */
    fun setTrendData(data: ZLZJDPData) {
        // 创建主力资金流数据集
        mainForceDataSet = createTrendDataSet(data.zlzj ?: listOf(), "主力净流入", mainForceColor)
        // 创建北向资金数据集
        northDataSet = createTrendDataSet(data.bx ?: listOf(), "北向净流入", northColor)
        // 上证指数
        indexDataSet = createTrendDataSet(data.szzs ?: listOf(), "上证指数", indexColor)
        // All three sets are rebuilt first, so the refresh can show either tab from the same
        // payload.
        refreshCombinedData()
    }


    override fun init() {

        // Only the line layer is listed, and it is assigned before super.init so it is in place
        // when the base setup runs.
        drawOrder = arrayOf(
            CombinedChart.DrawOrder.LINE // 设置绘图顺序: 折线
        )
        super.init()
        this.setDrawMarkers(false)
        // The renderers are replaced after super.init, reusing the chart's viewport handler and
        // axes; the x axis renderer shares the left-axis transformer.
        mXAxisRenderer = BackgroundXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        mAxisRendererLeft = YAxisLabelRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer)
        mAxisRendererRight = YAxisLabelRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer)
    }

}
