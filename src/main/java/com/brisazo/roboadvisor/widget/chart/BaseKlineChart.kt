/*
 * Draws a list of QuoteData as candlesticks in a CombinedChart, one candle per quote at x = 0, 1,
 * 2 and so on. The superclass constructor calls the overridden init(), which sets the draw order
 * and installs the custom renderers; the init block then runs setupChart() to style the viewport
 * and axes and, when shouldHighlight() is true, to add a gesture listener. setData() stores the
 * list, builds the candles, sets date labels and padded left-axis bounds through updateAxes(), and
 * sets the visible counts. The dragging flag is set by highlightTouch() and cleared by
 * clearTouchHighlight(), and taps and moves act on it.
 */
package com.brisazo.roboadvisor.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.belromex.stock.chart.adjust.ChartDataBuilder
import com.belromex.stock.chart.theme.ChartTheme
import com.belromex.stock.chart.format.DecimalValueFormatter
import com.belromex.stock.chart.model.QuoteData
import com.belromex.stock.chart.renderer.KlineCombinedRenderer
import com.belromex.stock.chart.renderer.KlineXAxisRenderer
import kotlin.math.abs
import kotlin.math.max

open class BaseKlineChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = -1
) : CombinedChart(context, attrs, defStyle) {
    /**
     * setData() attaches this to the candle data as its value formatter, using two decimal places.
     */
    private val labelFormatter = com.github.mikephil.charting.formatter.DefaultValueFormatter(2)
    /**
     * True after highlightTouch() and false after clearTouchHighlight(). While it is true, a tap
     * clears the highlight and a move makes the highlight follow the finger.
     */
    private var dragging = false
    private var quoteList: List<QuoteData>? = null
    /**
     * configureLeftAxis() creates this and hands it to the left axis, so updateAxes() can change
     * its digits in place.
     */
    private var decimalFormatter: DecimalValueFormatter? = null
    /**
     * Called on every single tap, before the highlight is toggled. It is only reached when the
     * gesture listener was installed.
     */
    var clickAction: (() -> Unit)? = null

    /**
     * This runs after the superclass constructor has already called init(). The open members used
     * here are therefore called before any subclass field is initialised, so overrides must not
     * depend on subclass state.
     */
    init {
        setupChart()
    }

    private val decimalDigits: Int
        get() = 2

    /**
     * setData() uses the larger of this value and the data size. With the default of 60, a list of
     * 20 quotes gives 60 and a list of 150 gives 150.
     */
    protected open val perScreenNumber: Int
        get() = 60

    /**
     * Returns the left, top, right and bottom viewport offsets, in that order. setupChart() reads
     * them once and indexes four entries, so the array needs at least four.
     */
    protected open fun getOffsets(): FloatArray {
        return floatArrayOf(0f, 0f, 0f, 0f)
    }

    protected open fun createMarkerView(context: Context): com.github.mikephil.charting.components.IMarker? {
        return null
    }

    protected open fun shouldHighlight(): Boolean {
        return false
    }

    private fun setupChart() {
        val offsets = getOffsets()
        // A limit of 0 means the chart never draws value text on the candles.
        setMaxVisibleValueCount(0)
        setViewPortOffsets(offsets[0], offsets[1], offsets[2], offsets[3])
        mViewPortHandler.restrainViewPort(
            offsets[0],
            offsets[1],
            offsets[2],
            offsets[3]
        )
        setMarkerView(createMarkerView(context))
        run {
            setDescription(null)
            // Only horizontal scaling stays on, and pinch and double-tap zoom are off. The time
            // axis can be zoomed, but the price axis cannot.
            isScaleYEnabled = false
            isScaleXEnabled = true
            setPinchZoom(false)
            setDoubleTapToZoomEnabled(false)
            setDrawGridBackground(true)
            isLogEnabled = false
        }
        setAutoPerformHighlight(false)
        setCustomScaleEnable(true)

        val xTrans = rendererXAxis.transformer
        xTrans.setVisibleCount(perScreenNumber)
        applyStyle()
        val legend = legend
        legend.setEnabled(false)

        // The listener is only added when shouldHighlight() is true. With the default of false,
        // taps, long presses and clickAction have no effect.
        if (shouldHighlight()) setOnChartGestureListener(object : com.github.mikephil.charting.listener.OnChartGestureListener {
            override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture?) {

            }

            override fun onChartFling(
                me1: MotionEvent?,
                me2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ) {

            }

            // Example: a first tap highlights the tapped candle and sets dragging. A second tap
            // sees dragging is set and clears the highlight.
            override fun onChartSingleTapped(me: MotionEvent?) {
                clickAction?.invoke()
                if (dragging) {
                    this@BaseKlineChart.clearTouchHighlight()
                } else {
                    this@BaseKlineChart.highlightTouch(me)
                }
            }

            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

            }

            override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture?) {

            }

            // A long press always highlights, whatever the current state. Because this sets
            // dragging, later moves make the highlight track the finger.
            override fun onChartLongPressed(me: MotionEvent?) {
                this@BaseKlineChart.highlightTouch(me)
            }

            override fun onChartMove(me: MotionEvent?, chart: BarLineChartBase<*>?) {
                if (dragging) {
                    this@BaseKlineChart.highlightTouch(me)
                }
            }

            override fun onChartScale(
                me: MotionEvent?,
                dX: Float,
                dY: Float
            ) {

            }

            override fun onChartDoubleTapped(me: MotionEvent?) {

            }
        })
    }

    /**
     * Returns one date string per quote in the same order, so entry i labels the candle at x = i.
     * XAxisLabelFormatter looks the labels up by that index.
     */
    private fun formatDates(quoteData: List<QuoteData>): List<String> {
        val dates: MutableList<String> = ArrayList()
        for (i in quoteData.indices) {
            dates.add(ChartDataBuilder.formatTradeDate(quoteData[i], "yyyy-MM-dd"))
        }
        return dates
    }

    /**
     * Replaces all chart content. The axis bounds and visible counts are set before the combined
     * data is passed to the base chart and a redraw is posted.
     */
    fun setData(data: List<QuoteData>) {
        quoteList = data

        val candleData = buildCandleData(data, 0, data.size, decimalDigits)
        candleData.setValueFormatter(labelFormatter)
        // Candle highlighting follows shouldHighlight(), which also decides whether the gesture
        // listener exists.
        candleData.setHighlightEnabled(shouldHighlight())

        val combinedData = CombinedData()
        combinedData.setData(candleData)

        updateAxes(data, combinedData)
        val max = max(data.size.toDouble(), perScreenNumber.toDouble()).toInt()
        mLeftAxisTransformer.setVisibleCount(max)
        mRightAxisTransformer.setVisibleCount(max)
        setData(combinedData)
        postInvalidate()
    }

    /**
     * Builds one CandleEntry per quote in [startIndex, endIndex). x starts again at 0 for the
     * first quote of the range, and each QuoteData is kept as entry data for EntryDateFormatter.
     * subList throws if the range lies outside the list.
     */
    private fun buildCandleData(
        data: List<QuoteData>, startIndex: Int, endIndex: Int,
        digits: Int
    ): CandleData {
        val sublist = data.subList(startIndex, endIndex)
        val candleEntries: MutableList<CandleEntry> = ArrayList()

        val length = sublist.size
        var i = 0
        while (i < length) {
            val quoteData = sublist[i]
            val high = quoteData.high
            val low = quoteData.low
            val open = quoteData.open
            val close = quoteData.close
            // The arguments go in CandleEntry's order, high, low, open, close, with the quote as
            // the payload.
            candleEntries.add(
                CandleEntry(i.toFloat(), high, low, open, close, quoteData)
            )
            ++i
        }
        val candleDataSet = ChartDataBuilder.createCandleDataSet(candleEntries, digits)
        // Highlight lines are drawn without value labels on either axis.
        candleDataSet.setDrawVerticalHighlightLabel(false)
        candleDataSet.setDrawHorizontalHighlightLabel(false)
        return CandleData(candleDataSet)
    }

    /**
     * Colours the chart from the default theme's bar style, then configures the x, left and right
     * axes. configureLeftAxis() creates decimalFormatter at this point.
     */
    private fun applyStyle() {
        // The paint is only set up when init() has already installed the custom x-axis renderer.
        val xAxisRenderer = mXAxisRenderer
        if (xAxisRenderer is KlineXAxisRenderer) {
            xAxisRenderer.setupPaint()
        }
        val style = ChartTheme.defaultTheme.barStyle
        setGridBackgroundColor(style.baseColor)
        this.setBackgroundColor(style.baseColor)
        configureXAxis()
        configureLeftAxis()
        configureRightAxis()
    }

    /**
     * Date labels are set only when the x-axis is enabled and draws labels. The left-axis range is
     * then padded so the candles do not touch the edges.
     */
    private fun updateAxes(data: List<QuoteData>, combinedData: CombinedData?) {
        val xAxis: XAxis = xAxis
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            xAxis.setValues(formatDates(data))
        }
        if (combinedData != null) {
            val leftAxis = axisLeft
            var min = combinedData.yMin
            var max = combinedData.yMax
            // With no entries, ChartData leaves yMin at Float.MAX_VALUE and yMax at
            // -Float.MAX_VALUE, so an empty list falls back to -1..1.
            if (min == Float.MAX_VALUE) {
                min = -1.0f
            }
            if (max == -Float.MAX_VALUE) {
                max = 1.0f
            }
            // A flat range gets 1 added on each side, so 10..10 becomes 9..11. Otherwise 10% of
            // the span goes below and 20% above, so 10..20 becomes 9..22 and the empty case -1..1
            // becomes -1.2..1.4.
            if (abs(min - max) < 0.01) { // avoid equal
                leftAxis.setAxisMinimum(min - 1)
                leftAxis.setAxisMaximum(max + 1)
            } else {
                leftAxis.setAxisMinimum(min - 0.1f * (max - min))
                leftAxis.setAxisMaximum(max + 0.2f * (max - min))
            }
        }
        // This expects configureLeftAxis() to have created decimalFormatter during setup. If an
        // override does not create it, the value is null here and the call throws.
        decimalFormatter!!.setDigits(decimalDigits)
    }

    /**
     * Labels sit inside the plot, with exactly five evenly spaced labels including the top one,
     * plus grid and zero lines but no axis line.
     */
    protected open fun configureLeftAxis() {
        val style = ChartTheme.defaultTheme.barStyle
        val leftAxis = axisLeft
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        leftAxis.setTextColor(style.textColor)
        leftAxis.setAxisLineColor(style.borderColor)
        leftAxis.setAxisLineWidth(0.5f)
        leftAxis.setLabelCount(5, true)
        leftAxis.setTextSize(10f)
        leftAxis.setDrawGridLines(true)
        leftAxis.setXOffset(0f)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawTopYLabelEntry(true)
        // The formatter is created only once, so repeated calls keep the instance that
        // updateAxes() changes.
        if (decimalFormatter == null) {
            decimalFormatter = DecimalValueFormatter(2)
        }
        leftAxis.setValueFormatter(decimalFormatter)
        leftAxis.setDrawZeroLine(true)
    }

    /**
     * The right axis is hidden, so prices are labelled only on the left.
     */
    protected open fun configureRightAxis() {
        axisRight.setEnabled(false)
    }

    /**
     * The axis starts at -0.5 and has 0.5 extra space at the end, so the first and last candles,
     * centred on whole indices, are not cut off. Labels come from XAxisLabelFormatter by index,
     * and entry labels come from EntryDateFormatter.
     */
    protected open fun configureXAxis() {
        val style = ChartTheme.defaultTheme.barStyle
        val xAxis: XAxis = xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setYOffset(0f)
        xAxis.setSpaceMax(0.5f)
        xAxis.setAxisMinimum(-0.5f)
        xAxis.setDrawGridLines(true)
        xAxis.setLabelCount(3, true)
        xAxis.setLabelsToShow(6)
        xAxis.setAxisLineColor(style.borderColor)
        xAxis.setAxisLineWidth(0.5f)
        xAxis.setGridLineWidth(1.0f)
        xAxis.setTextSize(11f)
        xAxis.setDrawAxisLine(false)
        xAxis.setEntryLabelsEnabled(false)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setGridColor(style.dividerColor)
        xAxis.setTextColor(style.subTextColor)
        xAxis.setValueFormatter(XAxisLabelFormatter(xAxis))
        xAxis.setEntryValueFormatter(EntryDateFormatter)
    }

    override fun init() {
        // The draw order is set before super.init() so it applies when the base class builds its
        // renderers; candles are drawn before lines, leaving lines on top.
        setDrawOrder(arrayOf(CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE))
        super.init()
        // Both renderers are replaced after super.init() so the base-class defaults do not overwrite
        // them.
        mXAxisRenderer = KlineXAxisRenderer(
            mViewPortHandler,
            mXAxis,
            mLeftAxisTransformer
        )

        mRenderer = KlineCombinedRenderer(
            this,
            mAnimator,
            viewPortHandler
        )
    }

    /**
     * Besides highlighting, this sets dragging and stops the parent from intercepting touches, so
     * a scrolling parent does not take over while the highlight follows the finger.
     */
    override fun highlightTouch(e: MotionEvent?) {
        super.highlightTouch(e)
        dragging = true
        parent.requestDisallowInterceptTouchEvent(true)
    }

    /**
     * Clears dragging and lets the parent intercept touches again.
     */
    override fun clearTouchHighlight() {
        super.clearTouchHighlight()
        dragging = false
        parent.requestDisallowInterceptTouchEvent(false)
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
    }
}
