/*
 * Draws a candlestick chart of a quote list and marks the quotes whose trade date matches one of
 * the ranking dates. setData turns the quotes into candle entries, sets the axis ranges and
 * visible count, then reapplies any stored ranking dates. setRankingDates and setSelectedDate turn
 * dates into quote indexes, which the ranking renderer reads through RankingIndexProvider. Dates
 * and quotes can arrive in either order, because each setter stores its input and the others
 * recompute from it. Dates are matched on the calendar day only, so the time of day never matters.
 */
package com.brisazo.elderwand.quote.chart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.formatter.IAxisEntryFormatter
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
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
import kotlin.math.max

/**
 * Candle-only combined chart that also acts as the source of ranking indexes for its own
 * CombinedRankingRenderer.
 */
class LHBStockRankingKLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = -1
) : CombinedChart(context, attrs, defStyleAttr), RankingIndexProvider {

    /**
     * Null until setData runs, so ranking indexes cannot be resolved before then.
     */
    private var quoteData: List<QuoteData>? = null

    /**
     * A quote index taken from rankingIndexes, not a position in that list; -1 means nothing is
     * selected.
     */
    private var selectedRankingIndex: Int = -1

    /**
     * Indexes into quoteData in ascending order, since findRankingIndexes walks the quotes front
     * to back.
     */
    private var rankingIndexes: List<Int> = emptyList()

    private val valueFormatter: DefaultValueFormatter = DefaultValueFormatter(2)

    /**
     * Kept so that a later setData can match these dates against the new quotes.
     */
    private var rankingDates: List<LocalDateTime>? = null

    /**
     * Kept so the selection can be resolved again whenever the ranking indexes change.
     */
    private var selectedDate: LocalDateTime? = null

    /**
     * Created once in configureAxes; updateAxisRange dereferences it with !!, so axis setup must
     * run before any data is set.
     */
    private var leftAxisRenderer: DecimalValueFormatter? = null

    init {
        initChart()
    }

    override val rankingIndexed: List<Int>
        get() = rankingIndexes

    override val selectedRankingIndexed: Int
        get() = selectedRankingIndex

    /**
     * Without quote data the dates are only stored, and setData calls this again once quotes
     * exist.
     */
    fun setRankingDates(rankingDates: List<LocalDateTime>) {
        this.rankingDates = rankingDates
        quoteData?.let {
            rankingIndexes = findRankingIndexes(it, rankingDates)
            // The selection is looked up inside rankingIndexes, so it must be recomputed after the
            // indexes are rebuilt.
            if (selectedDate != null) {
                setSelectedDate(selectedDate)
            }
            // On the first setData this is still null because data is assigned later, and setData
            // redraws itself.
            if (combinedData != null) {
                postInvalidate()
            }
        }
    }

    fun setSelectedDate(date: LocalDateTime?) {
        selectedDate = date
        // Example: rankingIndexes [3, 7] and a date on the same day as quote 7 give
        // selectedRankingIndex 7; a date on a day with no ranking quote gives -1.
        val selectedIndex = if (date == null) {
            -1
        } else {
            rankingIndexes.firstOrNull { index ->
                quoteData?.getOrNull(index)?.tradeDate?.let { tradeDate ->
                    DateTimeComparator.getDateOnlyInstance().compare(date.toDateTime(), tradeDate) == 0
                } == true
            } ?: -1
        }
        selectedRankingIndex = selectedIndex
        if (combinedData != null) {
            postInvalidate()
        }
    }

    fun setData(data: List<QuoteData>) {
        quoteData = data
        // Runs before the chart data is replaced, so ranking indexes already refer to the new list
        // when it is drawn.
        rankingDates?.let {
            setRankingDates(it)
        }

        // Covers the whole list; decimalDigits (2) is passed as the data set's volumeUnit
        // argument.
        val set = buildCandleData(data, 0, data.size, decimalDigits)
        set.setValueFormatter(valueFormatter)
        set.setHighlightEnabled(false)

        val combinedData = CombinedData()
        combinedData.setData(set)

        // Sets the x labels and y range from the new data before it is attached to the chart.
        updateAxisRange(data, combinedData)

        // Example: 30 quotes give max(31, 60) = 60 slots, so a short history does not stretch; 100
        // quotes give 101.
        val maxVisibleX = max(data.size + 1, perScreenNumber)
        mLeftAxisTransformer.setVisibleCount(maxVisibleX)
        mRightAxisTransformer.setVisibleCount(maxVisibleX)
        this.data = combinedData
        postInvalidate()
    }

    // Indexes of the quotes whose trade date falls on one of the ranking dates
    private fun findRankingIndexes(data: List<QuoteData>, dates: List<LocalDateTime>?): List<Int> {
        // Example: quotes on days A, B, C with ranking dates C and A give [0, 2]; a null or empty
        // date list gives an empty list. Each quote is checked against every date.
        return mutableListOf<Int>().apply {
            if (!dates.isNullOrEmpty()) {
                data.forEachIndexed { index, quoteData ->
                    val matchDate = dates.firstOrNull {
                        DateTimeComparator.getDateOnlyInstance()
                            .compare(it.toDateTime(), quoteData.tradeDate) == 0
                    }
                    if (matchDate != null) {
                        add(index)
                    }
                }
            }
        }
    }

    /**
     * One label per quote, in quote order, so label i belongs to the candle at x = i + 0.5.
     */
    private fun formatDates(data: List<QuoteData>): List<String> {
        val dates: MutableList<String> = ArrayList()
        val count = data.size
        for (i in 0 until count) {
            val quoteData = data[i]
            val date = ChartDataBuilder.formatTradeDate(quoteData, "yyyy-MM-dd")
            dates.add(date)
        }
        return dates
    }

    private fun initChart() {
        // 6 dp side padding, no top padding and 20 dp at the bottom to leave room for the date
        // labels.
        val start = DensityUtils.dpToPx(context, 6f)
        val top = 0f
        val bottom = DensityUtils.dpToPx(context, 20f)
        // With a limit of 0, MPAndroidChart never draws value text on the candles.
        setMaxVisibleValueCount(0)
        setViewPortOffsets(start.toFloat(), top.toFloat(), start.toFloat(), bottom.toFloat())
        setDescription(null)
        setScaleYEnabled(false)
        setScaleXEnabled(true)
        setPinchZoom(false)
        setDoubleTapToZoomEnabled(false)
        setDrawGridBackground(true)
        setLogEnabled(false)
        setAutoPerformHighlight(false)
        setCustomScaleEnable(true)
        // Initial window of 60 slots; setData raises it when more quotes are loaded.
        rendererXAxis.transformer.setVisibleCount(perScreenNumber)
        configureAxes()
        legend.setEnabled(false)
    }

    private fun buildCandleData(data: List<QuoteData>, start: Int, end: Int, volumeUnit: Int): CandleData {
        val subData: List<QuoteData> = data.subList(start, end)
        val entries: MutableList<CandleEntry> = ArrayList()
        val count = subData.size
        for (i in 0 until count) {
            val quoteData = subData[i]
            val data = quoteData.high
            val low = quoteData.low
            val open = quoteData.open
            val close = quoteData.close

            // Each candle sits at the centre of slot i, and the quote is attached as entry data
            // for TradeDateFormatter.
            val entry = CandleEntry(i + 0.5f, data, low, open, close, quoteData)
            entries.add(entry)
        }

        val candleDataSet = ChartDataBuilder.createCandleDataSet(entries, volumeUnit)
        return CandleData(candleDataSet)
    }

    private fun configureAxes() {
        // The cast holds only after init() has installed the K-line x-axis renderer.
        if (mXAxisRenderer is KlineXAxisRenderer) (mXAxisRenderer as KlineXAxisRenderer).setupPaint()

        val theme = ChartTheme.defaultTheme.priceStyle
        setGridBackgroundColor(theme.baseColor)
        setBackgroundColor(theme.baseColor)

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setYOffset(0.0f)
        // With the minimum at -0.5 and 0.5 extra space at the end, the first and last half-offset
        // candles are not clipped.
        xAxis.setSpaceMax(0.5f)
        xAxis.setAxisMinimum(-0.5f)
        xAxis.setDrawGridLines(true)
        xAxis.setLabelCount(6, true)
        xAxis.setLabelsToShow(6)
        xAxis.setAxisLineColor(theme.dividerColor)
        xAxis.setAxisLineWidth(0.5f)
        xAxis.setGridLineWidth(1.0f)
        xAxis.setTextSize(11f)
        xAxis.setDrawAxisLine(false)
        xAxis.setGridColor(theme.dividerColor)
        xAxis.setTextColor(theme.subTextColor)
        // Labels come from each entry's attached quote, not from the x value.
        xAxis.setEntryValueFormatter(TradeDateFormatter)

        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        axisLeft.setTextColor(theme.textColor)
        axisLeft.setAxisLineColor(theme.dividerColor)
        axisLeft.setAxisLineWidth(0.5f)
        axisLeft.setLabelCount(5, true)
        axisLeft.setTextSize(10f)
        axisLeft.setDrawGridLines(true)
        axisLeft.setXOffset(0f)
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawTopYLabelEntry(true)
        // Reused across calls, so setDigits later changes the same formatter the axis holds.
        if (leftAxisRenderer == null) {
            leftAxisRenderer = DecimalValueFormatter(2)
        }
        axisLeft.setValueFormatter(leftAxisRenderer!!)
        axisLeft.setDrawZeroLine(false)

        axisRight.setEnabled(false)
    }

    private fun updateAxisRange(data: List<QuoteData>, combinedData: CombinedData?) {
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) xAxis.setValues(formatDates(data))

        // yMin and yMax keep the ±Float.MAX_VALUE sentinels when there are no entries, which are
        // replaced by -1 and 1.
        if (combinedData != null) {
            var minY = combinedData.yMin
            if (minY == Float.MAX_VALUE) minY = -1f
            var maxY = combinedData.yMax
            if (maxY == -Float.MAX_VALUE) maxY = 1f
            // Example: a flat range 10..10 becomes 9..11; 8..12 becomes 7..13.2; no entries give
            // -2..1.1.
            if (abs(minY - maxY) < 0.01) {
                val padding = 1f
                axisLeft.setAxisMinimum(minY - padding)
                axisLeft.setAxisMaximum(maxY + padding)
            } else {
                axisLeft.setAxisMinimum(minY - 1)
                axisLeft.setAxisMaximum(maxY * 1.1f)
            }
        }
        // Runs on every update so the label precision follows decimalDigits.
        leftAxisRenderer!!.setDigits(decimalDigits)
    }

    // Candles only, drawn with the K-line x-axis renderer and the ranking label renderer
    override fun init() {
        // The draw order is set before super.init() so the base renderers are built for candles only.
        setDrawOrder(arrayOf(CombinedChart.DrawOrder.CANDLE))
        super.init()
        // Replaces the default x-axis renderer so date labels can be laid out by
        // KlineXAxisRenderer using the left-axis transformer.
        mXAxisRenderer = KlineXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)

        val combinedRenderer = CombinedRankingRenderer(this, mAnimator, viewPortHandler)
        // Passes the two label drawables to the first RankingKLineRenderer sub-renderer, if there
        // is one; otherwise nothing is set.
        combinedRenderer.subRenderers
            .filterIsInstance<RankingKLineRenderer>()
            .firstOrNull()
            ?.setLabelResIds(R.drawable.ic_lhb_ranking_kline_label_gray, R.drawable.ic_lhb_ranking_kline_label)
        mRenderer = combinedRenderer
    }

    /**
     * Default number of candle slots in one screen.
     */
    private val perScreenNumber: Int
        get() = 60

    private val decimalDigits: Int
        get() = 2

    /**
     * Formats x-axis labels as yyyy-MM-dd from the quote each candle carries.
     */
    private object TradeDateFormatter : IAxisEntryFormatter {
        override fun getFormattedValue(entry: Entry, axis: AxisBase): String {
            // The cast assumes every entry carries a QuoteData, which buildCandleData ensures for
            // this chart's entries.
            val quoteData = entry.data as QuoteData
            return quoteData.tradeDate.toString("yyyy-MM-dd")
        }
    }
}
