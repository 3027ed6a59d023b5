/*
 * Draws a candle-only chart of a stock's daily quotes and marks the candles whose trade dates
 * match a list of ranking dates. setData stores the quotes, builds one CandleData with x = index +
 * 0.5, sets the Y range and visible count, and hands the result to CombinedChart. setRankingDates
 * and selectRankingByTime turn dates into quote indexes by calendar day. These are exposed through
 * RankingIndexProvider, and the CombinedRankingRenderer installed in init is given this chart.
 * Ranking dates may arrive before or after the quotes, because each path recomputes what the other
 * left behind.
 */
package com.brisazo.elderwand.quote.chart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.chart.renderer.CombinedRankingRenderer
import com.brisazo.elderwand.quote.chart.renderer.RankingIndexProvider
import com.brisazo.elderwand.quote.chart.renderer.RankingKLineRenderer
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.stock.chart.adjust.ChartDataBuilder
import com.belromex.stock.chart.format.DecimalValueFormatter
import com.belromex.stock.chart.model.QuoteData
import com.belromex.stock.chart.renderer.KlineXAxisRenderer
import com.belromex.stock.chart.theme.ChartTheme
import org.joda.time.DateTimeComparator
import org.joda.time.LocalDateTime
import kotlin.math.abs

class DZJYStockKLineChart : CombinedChart, RankingIndexProvider {

    /**
     * A defStyle of -1 is passed when the view is inflated without a style.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initChart()
    }

    private var quotes: List<QuoteData>? = null

    private val valueFormatter = DefaultValueFormatter(2)

    /**
     * This is kept even while quotes is null, so that a later setData can turn it into indexes.
     */
    private var rankingDates: List<LocalDateTime>? = null

    private var selectedTime: LocalDateTime? = null

    /**
     * This is a quote index taken from rankingIndexed, not a position within rankingIndexed. It is
     * -1 when nothing is selected or the date matches no ranking candle.
     */
    override var selectedRankingIndexed = -1
        private set

    override var rankingIndexed: List<Int> = emptyList()
        private set

    /**
     * Each quote is checked against every ranking date by calendar day only. For example, ranking
     * dates on the 3rd and the 7th over quotes for the 1st to the 10th give [2, 6]. Quotes are
     * never matched when the list is null or empty.
     */
    private fun findRankingIndexes(quotes: List<QuoteData>, rankingDates: List<LocalDateTime>?): List<Int> {
        val rankingIndexes = mutableListOf<Int>()
        if (rankingDates.isNullOrEmpty()) return rankingIndexes

        quotes.forEachIndexed { index, quote ->
            if (rankingDates.find {
                    DateTimeComparator.getDateOnlyInstance().compare(it.toDateTime(), quote.tradeDate) == 0
                } != null) {
                rankingIndexes.add(index)
            }
        }

        return rankingIndexes
    }

    private fun formatDateLabels(quotes: List<QuoteData>): List<String> {
        return quotes.indices.map { i ->
            ChartDataBuilder.formatTradeDate(quotes[i], "yyyy-MM-dd")
        }
    }

    /**
     * 初始化图表
     */
    private fun initChart() {
        val chartPadding = DensityUtils.dp(context, 6f).toFloat()
        val bottomPadding = DensityUtils.dp(context, 20f).toFloat()

        // A max visible count of 0 keeps the library from drawing value texts above the candles.
        setMaxVisibleValueCount(0)
        // There is no top padding, and 20dp is left at the bottom for the date labels.
        setViewPortOffsets(chartPadding, 0f, chartPadding, bottomPadding)
        description = null

        isScaleYEnabled = false
        isScaleXEnabled = true

        setPinchZoom(false)
        isDoubleTapToZoomEnabled = false
        setDrawGridBackground(true)
        setLogEnabled(false)
        setAutoPerformHighlight(false)
        setCustomScaleEnable(true)

        val transformer = rendererXAxis.transformer
        transformer.setVisibleCount(getPerScreenNumber())


        applyAxisStyle()
        legend.setEnabled(false)
    }

    /**
     * 获取显示数量
     */
    private fun getPerScreenNumber(): Int = 60

    /**
     * 构建 Candle
     */
    private fun buildCandleData(source: List<QuoteData>, start: Int, end: Int, digits: Int): CandleData {
        // end is exclusive, so setData passes data.size to cover every quote. Each quote is
        // attached to its entry so that formatters can read it back.
        val subList = source.subList(start, end)
        val entries = subList.mapIndexed { index, quote ->
            CandleEntry(
                index + 0.5f, quote.high, quote.low, quote.open,
                quote.close, quote
            )
        }
        val candleDataSet = ChartDataBuilder.createCandleDataSet(entries, digits)
        return CandleData(candleDataSet)
    }

    /**
     * 应用图表样式
     */
    private fun applyAxisStyle() {
        (this.mXAxisRenderer as? KlineXAxisRenderer)?.setupPaint()
        val barStyle = ChartTheme.defaultTheme.barStyle
        setGridBackgroundColor(barStyle.baseColor)
        setBackgroundColor(barStyle.baseColor)
        // XAxis
        xAxis.apply {
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setYOffset(0f)
            setSpaceMax(0.5f)
            setAxisMinimum(-0.5f)
            setDrawGridLines(true)
            setLabelCount(6, true)
            setLabelsToShow(6)
            setAxisLineColor(barStyle.borderColor)
            setAxisLineWidth(0.5f)
            setGridLineWidth(1f)
            setTextSize(11f)
            setDrawAxisLine(false)
            setGridColor(barStyle.dividerColor)
            setTextColor(barStyle.subTextColor)
            // The cast only holds for entries built by buildCandleData, which carry a QuoteData.
            setEntryValueFormatter { entry, _ -> (entry.data as QuoteData).tradeDate.toString("yyyy-MM-dd") }
        }
        // AxisLeft
        axisLeft.apply {
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            setTextColor(barStyle.textColor)
            setAxisLineColor(barStyle.borderColor)
            setAxisLineWidth(0.5f)
            setLabelCount(5, true)
            setTextSize(10f)
            setDrawGridLines(true)
            setXOffset(0f)
            setDrawAxisLine(false)
            setDrawTopYLabelEntry(true)
            // The formatter is created once, during construction. updateAxisRange later changes
            // its digits through a non-null assertion, so it relies on this having run.
            if (yAxisFormatter == null) {
                yAxisFormatter = DecimalValueFormatter(2)
            }
            setValueFormatter(yAxisFormatter)
            setDrawZeroLine(true)
        }
        // AxisRight
        axisRight.setEnabled(false)
    }

    private var yAxisFormatter: DecimalValueFormatter? = null
    /**
     * 更新坐标轴范围
     */
    private fun updateAxisRange(quotes: List<QuoteData>, combinedData: CombinedData?) {
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            xAxis.setValues(formatDateLabels(quotes))
        }
        combinedData?.let { data ->
            axisLeft.apply {
                // The library leaves yMin at Float.MAX_VALUE and yMax at -Float.MAX_VALUE when
                // there are no entries, so an empty chart falls back to -1..1.
                var yMin =
                    if (data.yMin == Float.MAX_VALUE) -1f else data.yMin
                var yMax =
                    if (data.yMax == -Float.MAX_VALUE) 1f else data.yMax
                // A flat series is widened by 1 on each side, so 5..5 becomes 4..6. Otherwise 10%
                // of the range is added below and 20% above, so 10..20 becomes 9..22.
                if (abs(yMin - yMax) < 0.01) {
                    yMin -= 1f
                    yMax += 1f
                    setAxisMinimum(yMin)
                    setAxisMaximum(yMax)
                } else {
                    val yRange = yMax - yMin
                    setAxisMinimum(yMin - yRange * 0.1f)
                    setAxisMaximum(yMax + yRange * 0.2f)
                }
            }
        }
        yAxisFormatter!!.setDigits(getDecimalDigits())
    }

    fun setRankingDates(dates: List<LocalDateTime>) {
        rankingDates = dates
        val currentQuotes = quotes ?: return
        // The indexes change whenever the dates change, so any remembered selection is resolved
        // again against them.
        rankingIndexed = findRankingIndexes(currentQuotes, dates)
        selectedTime?.let { selectRankingByTime(it) }
        combinedData?.let {
            postInvalidate()
        }
    }

    fun selectRankingByTime(time: LocalDateTime?) {
        selectedTime = time
        selectedRankingIndexed = if (time == null) {
            -1
        } else {
            val targetDate = time.toDateTime()
            // The first ranking index whose quote falls on the same calendar day wins. If the
            // quotes have been replaced, an index without a quote is skipped instead of failing.
            rankingIndexed.firstOrNull { index ->
                val quoteDate = quotes?.getOrNull(index)?.tradeDate ?: return@firstOrNull false
                DateTimeComparator.getDateOnlyInstance().compare(targetDate, quoteDate) == 0
            } ?: -1
        }
        combinedData?.let {
            postInvalidate()
        }
    }

    /**
     * 设置数据
     */
    fun setData(data: List<QuoteData>) {
        quotes = data
        // The quotes are set first so that the stored ranking dates are mapped onto the new list
        // before it is drawn.
        rankingDates?.let { setRankingDates(it) }
        val candleData = buildCandleData(data, 0, data.size, getDecimalDigits())
        candleData.setValueFormatter(valueFormatter)
        candleData.setHighlightEnabled(false)
        val combinedData = CombinedData()
        combinedData.setData(candleData)
        updateAxisRange(data, combinedData)
        // At least 60 slots are shown, so 30 quotes still use 60-slot widths while 100 quotes use
        // 101.
        val visible = (data.size + 1).coerceAtLeast(getPerScreenNumber())
        this.mLeftAxisTransformer.setVisibleCount(visible)
        this.mRightAxisTransformer.setVisibleCount(visible)
        // This calls the CombinedChart overload that takes CombinedData, not this method.
        setData(combinedData)
        postInvalidate()
    }

    override fun init() {
        // Only candles are drawn, and the order is set before super.init() builds its renderers.
        drawOrder = arrayOf(
            CombinedChart.DrawOrder.CANDLE
        )
        super.init()
        // The X axis renderer is replaced after super.init(), and applyAxisStyle relies on this
        // when it casts it to KlineXAxisRenderer to set up its paint.
        this.mXAxisRenderer = KlineXAxisRenderer(this.mViewPortHandler, this.mXAxis, this.mLeftAxisTransformer)

        val chartAnimator = this.mAnimator
        val viewPortHandler = this.viewPortHandler
        val renderer = CombinedRankingRenderer(
            this,
            chartAnimator,
            viewPortHandler
        )

        (renderer.subRenderers.firstOrNull { it is RankingKLineRenderer } as? RankingKLineRenderer)?.setLabelResIds(R.drawable.ic_dzjy_kline_label_gray, R.drawable.ic_dzjy_kline_label)
        // The ranking K-line sub-renderer, if present, is given a gray label drawable and a normal
        // one before the renderer is installed.
        this.mRenderer = renderer

    }

    /**
     * The same digit count is used both for the candle data set and for the left axis labels.
     */
    private fun getDecimalDigits(): Int {
        return 2
    }
}
