/*
 * Shows a single series of TendValue items as bars, each named on the x axis by its item's name,
 * with the left axis labels, grid lines and axis line hidden. showTendValues wraps the list into a
 * ChartSeriesGroup for the base chart. The overridden hooks supply each item's plotted height
 * through getValue and set bar width and value text on the built data. Bar labels come from
 * TendValueFormatter, and x labels come from IndustryXAxisRenderer, installed in init.
 */
package com.brisazo.roboadvisor.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.brisazo.roboadvisor.data.TendValue

class IndustryAttentionChart : BaseBarLineChart {

  override fun initLeftAxis() {
    super.initLeftAxis()
    axisLeft.setDrawLabels(false)
    axisLeft.setDrawGridLines(false)
    axisLeft.setDrawAxisLine(false)
  }

  override fun initXAxis() {
    super.initXAxis()
    xAxis.setDrawAxisLine(false)
    xAxis.setEntryLabelsEnabled(true)
    xAxis.setTextColor(Color.parseColor("#333333"))
    xAxis.setTextSize(12f)
  }

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  fun showTendValues(list: List<TendValue>?) {
    // Null or empty input is ignored, leaving whatever the chart showed before.
    if (list.isNullOrEmpty()) return
    // Labels are built in item order, so label i names item i.
    super.setChartData(ChartSeriesGroup(
      series = listOf(ChartSeries(
        items = list,
        position = Color.parseColor("#4C97FF"),
        label = "关注度"
      )),
      labels = list.mapTo(ArrayList(list.size)) {
        it.name
      }
    ))
  }

  override fun getValue(data: Any): Float {
    // A zero value is plotted as 0.1 so the bar does not have zero height, while its text still
    // comes from TendValue.value through TendValueFormatter. A payload that is not a TendValue
    // throws ClassCastException.
    val value = (data as TendValue).originValue
    return if (value == 0f) {
      0.1f
    } else {
      value
    }
  }

  override fun setupChart() {
    super.setupChart()
    setDrawValueAboveBar(true)
    setMaxVisibleValueCount(100)
  }

  override fun onBarDataReady(barData: BarData) {
    barData.setBarWidth(0.36f)
  }

  override fun onBarDataSetReady(barDataSet: BarDataSet) {
    barDataSet.setValueFormatter(valueFormatter)
    barDataSet.setValueTextSize(12f)
  }

  override fun init() {
    super.init()
    // Runs during superclass construction and replaces the default x axis renderer with the
    // index-based one below.
    mXAxisRenderer = IndustryXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
  }

  private val valueFormatter = TendValueFormatter

  class IndustryXAxisRenderer(viewPortHandler: ViewPortHandler?, xAxis: XAxis?, trans: Transformer?) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {
    override fun drawLabels(c: Canvas?, yPos: Float, anchor: MPPointF?) {
      val labelRotationAngleDegrees = mXAxis.getLabelRotationAngle()
      val position = floatArrayOf(0f, 0f)
      val values = mXAxis.getValues()
      // With no labels set, nothing is drawn.
      if (values.isNullOrEmpty()) {
        return
      }
      val size = values.size
      // Each label is placed at x equal to its index, converted to pixels by the transformer, so
      // labels follow the bars rather than computed axis entries; the single position array is
      // reused for every label.
      for (index in 0 until size) {
        position[0] = index.toFloat()
        mTrans.pointValuesToPixel(position)
        // only labels that pass the viewport check are drawn
        if (mViewPortHandler.isInBoundsX(position[0])) {
          val label = values[index]
          val xPos = position[0]
          drawLabel(
            c, label,
            xPos, yPos, anchor, labelRotationAngleDegrees
          )
        }
      }
    }
  }
}
