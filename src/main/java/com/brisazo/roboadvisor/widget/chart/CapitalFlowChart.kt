/*
 * Draws a bar chart with one bar per fund item, coloured by the sign of its value, and reports the
 * tapped bar to a FundSpecialListener. showFundSpecialData builds the entries and finds the value
 * range. It asks buildAxisValues for y ticks and passes both to applyChartData, which fixes the
 * left axis bounds before setting the data. Touches reach the chart through a GestureDispatcher:
 * gesture start highlights the touched bar and gesture end clears it, and the library's selection
 * callbacks turn these into onFundSpecialSelected and onDismissed. Bar values and axis labels are
 * written in 万 and 亿 units by the two nested formatters.
 */
package com.brisazo.roboadvisor.widget.chart

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ViewPortHandler
import com.brisazo.roboadvisor.data.AnswerFundSpecial
import com.brisazo.roboadvisor.widget.ValueLabelRenderer
import com.belromex.logutil.LogUtil
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.abs

/**
 * 资金流向
 */
class CapitalFlowChart : BarChart, GestureDispatcher.GestureObserver, OnChartValueSelectedListener {

  // 一万以下取整，否则按万或亿向上取整
  private fun roundToUnit(value: Double): Long {
    // Values below 10000, negatives included, are truncated by toLong rather than rounded. Larger
    // ones are rounded up to a whole 万 or 亿: 23456 gives 2.3456, ceiling 3, so 30000, and
    // 150000000 gives 1.5, ceiling 2, so 200000000.
    return when {
      value < 10000.0 -> value.toLong()
      value < 100000000.0 -> (value / 10000.0).toBigDecimal().setScale(0, RoundingMode.CEILING).toDouble().toLong() * 10000
      else -> (value / 100000000.0).toBigDecimal().setScale(0, RoundingMode.CEILING).toDouble().toLong() * 100000000
    }
  }

  /**
   * Receives the selected fund item and the dismissal; while it is null, taps only highlight.
   */
  var listener: FundSpecialListener? = null
  private val valueFormatter = WanYiValueFormatter()

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  /**
   * Runs after the superclass constructor has already called the overridden init(), so initChart
   * styles a chart whose custom renderers are already in place.
   */
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    initChart()
  }

  private fun buildAxisValues(maxVal: Double, minVal: Double): List<Float> {
    // The tick step is 1.5 times the value spread split into five. For example, max 50000 and min
    // -20000 give 105000 / 5 = 21000, which roundToUnit raises to 30000.
    var localVal = (maxVal - minVal) * 1.5
    // Equal max and min would give a zero spread, so it falls back to 1.5 times the max.
    if (localVal == 0.0) {
      localVal = maxVal * 1.5
    }
    // 向上取整
    val interval = roundToUnit(localVal / 5)
    // applyChartData reads the first returned value as the axis top and the last as the bottom.
    return AxisTickCalculator.computeAxisValues(maxVal.toFloat(), minVal.toFloat(), interval.toFloat())
  }

  private fun initChart() {
    setMaxVisibleValueCount(8)
    fitScreen()
    setDrawBarShadow(false)
    setPinchZoom(false)
    setDrawValueAboveBar(true)
    description.setEnabled(false)
    //不可缩放
    setScaleYEnabled(false)
    setScaleXEnabled(false)
    setPinchZoom(false)
    setDoubleTapToZoomEnabled(false)
    isLogEnabled = false

    //坐标区背景
    setDrawGridBackground(true)
    setAutoPerformHighlight(false)
    setCustomScaleEnable(true)
    legend.setEnabled(false)
    setExtraBottomOffset(4f)
    // set a chart value selected listener
    setOnChartValueSelectedListener(this)
    configureAxes()
    // Installs the GestureDispatcher that onAttachedToWindow and onDetachedFromWindow later find
    // through onChartGestureListener.
    attachGestureListener()
  }

  /**
   * 配置坐标系相关样式
   */
  private fun configureAxes() {
    val lineColor = Color.parseColor("#f2f2f2")
    val xAisColor = Color.parseColor("#999999")
    setGridBackgroundColor(Color.WHITE)
    setBackgroundColor(Color.WHITE)

    val xAxis = xAxis
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
    // With the minimum at -0.5 and 0.5 of extra space at the end, the bars at x 0 and x n-1 each
    // keep half a slot of margin instead of being cut at the edges.
    xAxis.setSpaceMax(0.5f)
    xAxis.setAxisMinimum(-0.5f)
    xAxis.setDrawLabels(true)
    xAxis.setDrawGridLines(false)
    xAxis.setDrawAxisLine(false)
    // Provisional count; applyChartData resets both axes' label counts to match the real data.
    xAxis.setLabelCount(4, true)
    xAxis.setTextColor(xAisColor)
    xAxis.setEntryLabelsEnabled(true)
    xAxis.setCenterAxisLabels(true)
    xAxis.setTextSize(10f)
    xAxis.setYOffset(12f)
    val leftAxis = axisLeft

    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
    leftAxis.setTextColor(xAisColor)
    leftAxis.setAxisLineColor(lineColor)
    leftAxis.setAxisLineWidth(0.5f)
    leftAxis.setLabelCount(5, true)
    leftAxis.setXOffset(4f)

    leftAxis.setDrawGridLines(true)
    leftAxis.setDrawAxisLine(false)
    leftAxis.setDrawTopYLabelEntry(true)
    leftAxis.setDrawZeroLine(true)
    leftAxis.setDrawLabels(true)
    leftAxis.setValueFormatter(AxisLabelFormatter())
    axisRight.setEnabled(false)
  }

  private fun attachGestureListener() {
    // Each chart gets its own dispatcher and registers itself as observer right away, then again
    // on every attach.
    val listener = GestureDispatcher()
    super.setOnChartGestureListener(listener)
    listener.addObserver(this)
  }

  /**
   * 重新赋值到坐标系
   * @param yAxisValues y值集合
   * @param xAxisValues x轴对应的标签
   * @param data 包含数据的样式信息
   */
  private fun applyChartData(yAxisValues: List<Float>, xAxisValues: List<String>, data: BarData) {
    // With no tick values nothing changes, so the previous data stays on screen.
    if (yAxisValues.isEmpty()) return
    val leftAxis = axisLeft
    // Forcing the label count to the tick count, with the first value as top and the last as
    // bottom, puts one label on each computed tick, so the list is expected in descending order.
    leftAxis.setLabelCount(yAxisValues.size, true)
    leftAxis.setAxisMaximum(yAxisValues[0])
    leftAxis.setAxisMinimum(yAxisValues[yAxisValues.size - 1])
    xAxis.setValues(xAxisValues)
    xAxis.setLabelCount(xAxisValues.size, true)
    // A failure in setData is logged and not rethrown, and the axis settings made above stay in
    // effect.
    try {
      setData(data)
    } catch (e: Exception) {
      LogUtil.logException(e.message, e)
    }
  }

  // GestureDispatcher alternates: a first tap highlights the bar under it, the next clears it.
  override fun onGestureStart(me: android.view.MotionEvent?) {
    me ?: return
    // Passing true makes the library call onValueSelected, or onNothingSelected when no bar lies
    // under the point.
    highlightValue(getHighlightByTouchPoint(me.x, me.y), true)
  }

  override fun onGestureEnd() {
    // The null highlight clears the bar and, through the selection listener, ends in onDismissed.
    highlightValue(null, true)
  }

  override fun onNothingSelected() {
    listener?.onDismissed()
  }

  override fun onValueSelected(e: Entry?, h: Highlight?) {
    // Only entries carrying a FundSpecialData payload, as attached in showFundSpecialData, are
    // forwarded; any other tap is ignored.
    val value = (e as? BarEntry)?.data as? AnswerFundSpecial.FundSpecialData ?: return
    listener?.onFundSpecialSelected(value)
  }

  /**
   * 显示数据
   */
  fun showFundSpecialData(data: List<AnswerFundSpecial.FundSpecialData>) {
    // Entries use the list index as x, so bar i sits under label i of xValues.
    val values = ArrayList<BarEntry>()
    val xValues = ArrayList<String>()
    //画笔颜色集合
    val paintColorList = ArrayList<Int>()

    val downColor = Color.parseColor("#26B054")
    val upColor = Color.parseColor("#F02F30")

    var max = Double.MIN_VALUE
    var min = Double.MAX_VALUE
    data.forEachIndexed { index, capitalFlowItemData ->
      if (capitalFlowItemData.value > max) max = capitalFlowItemData.value
      if (capitalFlowItemData.value < min) min = capitalFlowItemData.value
      val entry = BarEntry(index.toFloat(), capitalFlowItemData.value.toFloat(), capitalFlowItemData)
      entry.setPaintStyle(Paint.Style.FILL_AND_STROKE)
      // Strictly positive values take upColor; zero and negative values take downColor.
      val paintColor = if (capitalFlowItemData.value > 0) {
        upColor
      } else {
        downColor
      }
      // paintColorList grows in step with the entries, so setValueTextColors gives each value
      // label its own bar's colour.
      paintColorList.add(paintColor)
      entry.setColor(paintColor)
      values.add(entry)
      xValues.add(capitalFlowItemData.name)

    }

    // create a dataset and give it a type
    val set1: BarDataSet

    set1 = BarDataSet(values, "fund_special")
    set1.setDrawIcons(false)
    set1.axisDependency = YAxis.AxisDependency.LEFT
    set1.setDrawValues(true)
    // Bar tops show WanYiValueFormatter text, e.g. 25000 as 2.50万.
    set1.valueFormatter = valueFormatter
    set1.highLightColor = Color.parseColor("#5C5C5C")
    set1.highlightLineWidth = 0.5f
    set1.setValueTextColors(paintColorList)
    set1.setCustomHighLight(true)
    set1.setDrawHorizontalHighlightIndicator(false)
    // create a data object with the data sets
    val dataSets = ArrayList<IBarDataSet>()
    dataSets.add(set1)


    val chartData = BarData(dataSets)
    chartData.barWidth = 0.35f
    chartData.setValueTextSize(10f)
    applyChartData(buildAxisValues(max, min), xValues, chartData)
  }

  /**
   * Re-adds the observer that onDetachedFromWindow removes, so a view that is detached and
   * attached again keeps receiving gestures.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    ((onChartGestureListener) as? GestureDispatcher)?.addObserver(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    ((onChartGestureListener) as? GestureDispatcher)?.removeObserver(this)
  }

  override fun init() {
    super.init()
    // Runs inside the superclass constructor, before this class's own property initializers.
    mRenderer = HighlightRenderer(this, mAnimator, mViewPortHandler)
    mXAxisRenderer = ValueLabelRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
  }

  class WanYiValueFormatter : IValueFormatter {
    companion object {
      /**
       * Always scales to 万 below 10^8, so 5000 becomes 0.50万 and -25000 becomes -2.50万. From 10^8
       * on it uses 亿, e.g. 123456789 gives 1.23亿.
       */
      fun formatAmount(value: Float): String {
        val v = abs(value)
        return (if (value < 0) "-" else "") + (if (v < 10000f * 10000f) {
          "${formatScaled(v / 10000)}万"
        } else
          "${formatScaled(v / (10000f * 10000f))}亿")
      }

      /**
       * HALF_UP at scale 2 keeps trailing zeros, so 2.5 prints as 2.50.
       */
      private fun formatScaled(value: Float): String =
       value.toBigDecimal().setScale(2, RoundingMode.HALF_UP).toString()
    }

    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
      return formatAmount(value)
    }


  }




  class AxisLabelFormatter : IAxisValueFormatter {
    private val decimalFormat = DecimalFormat("#.##")

    /**
     * Below 10000 it shows up to two decimals with trailing zeros dropped. Between 10^4 and 10^8
     * the 万 count is rounded half up to a whole number, e.g. 35000 gives 4万. From 10^8 on it keeps
     * two decimals of 亿, e.g. 250000000 gives 2.5亿.
     */
    override fun getFormattedValue(value: Float, axis: AxisBase?): String =
     ((if (value < 0) "-" else "") +
      when {
        abs(value) < 10000 -> decimalFormat.format(abs(value))
        abs(value) < 100000000 -> "${decimalFormat.format((abs(value) / 10000).toBigDecimal().setScale(0, RoundingMode.HALF_UP).toDouble())}万"
        else -> "${decimalFormat.format(abs(value) / 100000000)}亿"
      })
  }
}
