/*
 * Plots an industry series against a market series as two highlighted lines of their upDown
 * values, and reports touch selections to a ChartEventListener. setIndustryAndMarketData stores
 * both series and builds the chart data. onValueSelected later looks up entries by index in those
 * stored series, so its reports depend on that call having run first. setupChart registers the
 * chart as its own selection listener, which is how taps reach onValueSelected and
 * onNothingSelected.
 */
package com.brisazo.roboadvisor.widget.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.brisazo.roboadvisor.data.TendValue
import com.belromex.logutil.LogUtil

import java.math.BigDecimal
import java.math.RoundingMode

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class IndustryTendChart @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = -1) : BaseBarLineChart(context, attrs, defStyleAttr), OnChartValueSelectedListener {
    private var industryData: TendSeries? = null
    private var marketData: TendSeries? = null
    /**
     * Receives category clicks and refresh requests; while it is null, selections are only logged.
     */
    var listener: ChartEventListener? = null

    override fun initLeftAxis() {
        super.initLeftAxis()
        axisLeft.apply {
            setXOffset(0f)
        }
    }

    /**
     * The series are stored even when nothing is drawn: if either list is null or empty, the chart
     * data is left unchanged.
     */
    fun setIndustryAndMarketData(industryData: TendSeries, marketData: TendSeries) {
        this.industryData = industryData
        this.marketData = marketData
        val lineValues1 = industryData.values
        val lineValues2 = marketData.values
        if (!lineValues1.isNullOrEmpty() && !lineValues2.isNullOrEmpty()) {
            val flaggedSegments = mutableListOf(
                    FlaggedChartSeries(
                            highlight = true,
                            items = lineValues1,
                            position = Color.parseColor("#4C97FF"),
                            label = industryData.name
                    ),
                    FlaggedChartSeries(
                            highlight = true,
                            items = lineValues2,
                            position = Color.parseColor("#E93030"),
                            label = marketData.name
                    )
            )

            // The axis labels come from the longer series so every x index has a date; each name
            // must parse as yyyyMMdd, because a parse failure here is not caught and ends the
            // call.
            val value = if (lineValues1.size >= lineValues2.size) {
                lineValues1
            } else {
                lineValues2
            }
            val times = mutableListOf<String>()
            value.forEach {
                val formatter = "yyyy-MM-dd"
                times.add(DateTime.parse(it.name, DateTimeFormat.forPattern("yyyyMMdd")).toString(formatter))
            }
            val group = ChartSeriesGroup(flaggedSeries = flaggedSegments, labels = times)
            setChartData(group)
        }
    }

    override fun onNothingSelected() {
        LogUtil.log("IndustryTendChart", "===onNothingSelected")
        listener?.onRefresh()
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
        if (e != null) {
            // Both stored series are read at the entry's index, so a tap past the end of the
            // shorter series sends no callback.
            val index = e.index
            LogUtil.log("IndustryTendChart", "===onValueSelected, index: $index")
            val value1 = industryData?.values?.getOrNull(index)
            val value2 = marketData?.values?.getOrNull(index)
            if (value1 != null && value2 != null) {
                listener?.onCategoryClicked(TendPair(value1, value2))
            }
        }
    }

    override fun getValue(data: Any): Float {
        // Points plot by upDown, not by the value string.
        return (data as TendValue).upDown
    }

    override fun isRightAxisDisabled(): Boolean {
        return true
    }

    override fun formatRightLabel(value: Float, axis: AxisBase): String {
        // Rounds half up to a whole number through the float's decimal string and prefixes
        // positive values with +: 12.5 gives +13, -12.5 gives -13, 0 gives 0, and 0.4 gives +0.
        return if (value > 0) {
            "+${BigDecimal(value.toString()).setScale(0, RoundingMode.HALF_UP).toString()}"
        } else {
            BigDecimal(value.toString()).setScale(0, RoundingMode.HALF_UP).toString()
        }
    }

    override fun computeAxisLabels(max: Double, min: Double): MutableList<Float> {
        val distance = max - min
        // Tick spacing grows with the value span: a range from -30 to 80 spans 110, which gives
        // steps of 50.
        val space = when {
            distance >= 1000 -> {
                500
            }
            distance >= 200 && distance < 1000 -> {
                100
            }
            distance >= 100 && distance < 200 -> {
                50
            }
            distance >= 50 && distance < 100 -> {
                20
            }
            distance >= 10 && distance < 50 -> {
                10
            }
            else -> {
                5
            }
        }
        return AxisTickCalculator.computeAxisValues(max.toFloat(), min.toFloat(), space.toFloat()).toMutableList()
    }

    override fun isHighlightEnabled(): Boolean {
        return true
    }

    override fun setupChart() {
        super.setupChart()
        // A zero minimum offset lets the chart content extend to the view's edges.
        setMinOffset(0f)
        setOnChartValueSelectedListener(this)
    }
}
