/*
 * Android candlestick chart that shows daily bars for the instrument and range held in a
 * StrategyInfo. If code, market and range are unchanged, setStrategyInfo redraws the cached bars.
 * Otherwise it starts an HTTP request whose response is mapped on an io thread and rendered on the
 * main thread. setTodayQuote stores a live quote, which renderData merges into the last bar or
 * appends as a new day. Axis styling is set once at construction, while date labels, the left-axis
 * range and the visible count are recomputed on every render.
 */
package com.brisazo.elderwand.quote.chart

import android.content.Context
import android.util.AttributeSet
import com.lorneza.httpprovider.HttpProvider
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.brisazo.elderwand.quote.chart.data.StrategyInfo
import com.brisazo.elderwand.quote.chart.renderer.StrategyCombinedRenderer
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.logutil.LogUtil as YtxLogUtil
import com.belromex.stock.chart.adjust.ChartDataBuilder
import com.belromex.stock.chart.format.DecimalValueFormatter
import com.belromex.stock.chart.model.LineType
import com.belromex.stock.chart.model.QuoteData
import com.belromex.stock.chart.renderer.KlineXAxisRenderer
import com.belromex.stock.chart.theme.ChartTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import org.joda.time.DateTimeComparator

class StrategyKlineChart : CombinedChart {

    /**
     * Two-decimal formatter that renderData attaches to every new candle data set.
     */
    private val entryFormatter = DefaultValueFormatter(2)
    private val period = LineType.k1d

    private var strategyInfo: StrategyInfo? = null

    private val decimalDigits: Int
        get() = 2

    /**
     * Adds one visible slot when a today quote is set, leaving room for the bar that
     * mergeTodayQuote may append.
     */
    private val perScreenNumber: Int
        get() = if (todayQuote == null) {
            66
        } else {
            67
        }

    private var requestDisposable: io.reactivex.disposables.Disposable? = null
    private var leftAxisFormatter: DecimalValueFormatter? = null

    /**
     * Last rendered list after the merge. setStrategyInfo and setTodayQuote reuse it to redraw
     * without a request, and it is set to null before each fetch.
     */
    private var quoteDataList: List<QuoteData>? = null
    /**
     * Survives a range change for the same instrument and is cleared when the code or market
     * changes.
     */
    private var todayQuote: QuoteData? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initChart()
    }


    /**
     * Sets 6dp viewport offsets on the left and right and 20dp at the bottom for the date labels.
     * Gestures are limited to horizontal scaling. todayQuote is still null here, so the x
     * transformer's visible count starts at 66.
     */
    private fun initChart() {
        val topOffset = DensityUtils.dp2px(context, 6.0f)
        val bottomOffset = DensityUtils.dp2px(context, 20f)

        setMaxVisibleValueCount(0)
        setViewPortOffsets(topOffset.toFloat(), 0f, topOffset.toFloat(), bottomOffset.toFloat())

        description = null
        setScaleYEnabled(false)
        setScaleXEnabled(true)
        setPinchZoom(false)
        isDoubleTapToZoomEnabled = false
        setDrawGridBackground(true)
        setLogEnabled(false)
        setAutoPerformHighlight(false)
        setCustomScaleEnable(true)

        val rendererXAxis = rendererXAxis
        val xAxisTransformer = rendererXAxis.transformer
        val perScreenNumber = perScreenNumber
        xAxisTransformer.setVisibleCount(perScreenNumber)

        configureAxes()

        val legend = legend
        legend.setEnabled(false)
    }

    /**
     * Styles every axis from the default theme's price style. The left-axis formatter is created
     * only once here, and updateAxisRange later dereferences it with !!, so this method must run
     * before any render.
     */
    private fun configureAxes() {
        val renderer = mXAxisRenderer

        // The custom x axis renderer is assigned in init(), which runs before this method is called.
        if (renderer != null && renderer is KlineXAxisRenderer) {
            renderer.setupPaint()
        }

        val skin = ChartTheme.defaultTheme.priceStyle

        setGridBackgroundColor(skin.baseColor)
        setBackgroundColor(skin.baseColor)

        xAxis.apply {
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setYOffset(0f)
            // Pads half a unit before x 0 and after the last x value so the edge candles have
            // room.
            setSpaceMax(0.5f)
            setAxisMinimum(-0.5f)
            setDrawGridLines(true)
            setLabelCount(6, true)
            setLabelsToShow(6)
            setAxisLineColor(skin.dividerColor)
            setAxisLineWidth(0.5f)
            setGridLineWidth(1f)
            setTextSize(11f)
            setDrawAxisLine(false)
            setGridColor(skin.gridColor)
            setTextColor(skin.subTextColor)
            setEntryValueFormatter(DateValueFormatter)
        }

        axisLeft.apply {
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            setTextColor(skin.textColor)
            setAxisLineColor(skin.dividerColor)
            setAxisLineWidth(0.5f)
            setLabelCount(5, true)
            setTextSize(10f)
            setDrawGridLines(true)
            setXOffset(0f)
            setDrawAxisLine(false)
            setDrawTopYLabelEntry(true)

            if (leftAxisFormatter == null) {
                leftAxisFormatter = DecimalValueFormatter(2)
            }
            setValueFormatter(leftAxisFormatter)
            setDrawZeroLine(false)
        }

        axisRight.apply {
            setEnabled(false)
        }
    }


    /**
     * Sets one date label per bar and widens the left axis when the price range is too small to
     * draw.
     */
    private fun updateAxisRange(quoteList: List<QuoteData>, data: CombinedData?) {
        val xAxis = this.xAxis
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            val labels = buildDateLabels(quoteList)
            xAxis.setValues(labels)
        }

        if (data != null) {
            val leftAxis = axisLeft
            // When no entries were counted, the min and max keep their initial extremes, so they
            // fall back to -1 and 1.
            val chartMin = if (data.yMin == Float.MAX_VALUE) -1f else data.yMin
            val chartMax = if (data.yMax == -Float.MAX_VALUE) 1f else data.yMax
            val diffValue = 1

            // A flat range is widened by 1 on each side, so a min and max of 10.00 give a 9.00 to
            // 11.00 axis. Any other range restores automatic bounds, which undoes a range fixed by
            // an earlier render.
            if (Math.abs(chartMin - chartMax) < 0.01) {
                leftAxis.setAxisMinimum(chartMin - diffValue)
                leftAxis.setAxisMaximum(chartMax + diffValue)
            } else {
                leftAxis.resetAxisMinimum()
                leftAxis.resetAxisMaximum()
            }
        }

        // leftAxisFormatter is created in configureAxes during construction, so it is non-null
        // here.
        leftAxisFormatter!!.setDigits(decimalDigits)
    }

    private fun buildDateLabels(quoteList: List<QuoteData>): List<String> {
        val labels = mutableListOf<String>()
        quoteList.forEachIndexed { _, quoteData -> labels.add(ChartDataBuilder.formatTradeDate(quoteData, "yyyy-MM-dd")) }
        return labels
    }

    /**
     * Compares todayQuote with the last bar by calendar date only. A later date appends todayQuote
     * to a copy, leaving the caller's list unchanged. The same date updates the last bar in place,
     * which also changes the list cached in quoteDataList. An earlier date, or an empty list,
     * returns the list untouched.
     */
    private fun mergeTodayQuote(quoteList: List<QuoteData>): List<QuoteData> {
        val todayQuote = this.todayQuote
        if (todayQuote != null) {
            val lastQuote = quoteList.lastOrNull()
            if (lastQuote != null) {
                val compareResult = DateTimeComparator.getDateOnlyInstance().compare(todayQuote.tradeDate, lastQuote.tradeDate)
                if (compareResult > 0) {
                    val quoteList = quoteList.toMutableList()
                    quoteList.add(todayQuote)
                    return quoteList
                } else if (compareResult == 0) {
                    lastQuote.close = todayQuote.close
                    lastQuote.avg = todayQuote.avg

                    // The high can only rise and the low can only fall, and a today low of 0 or
                    // below is ignored. For example, a last low of 10.2 with a today low of 10.0
                    // gives 10.0, while a today low of 0 keeps 10.2.
                    if (todayQuote.high > lastQuote.high) {
                        lastQuote.high = todayQuote.high
                    }

                    if (todayQuote.low > 0 && todayQuote.low < lastQuote.low) {
                        lastQuote.low = todayQuote.low
                    }

                    // Volume is replaced rather than summed, then clamped at 0.
                    lastQuote.volume = todayQuote.volume
                    if (lastQuote.volume < 0){
                        lastQuote.volume = 0.0
                    }
                }
            }
        }

        return quoteList
    }


    /**
     * Clears the chart for a null or empty list. Otherwise it merges todayQuote, caches the result
     * and builds candle data over every bar with two decimals. It then recomputes labels and axis
     * range, sets the visible count on both axis transformers and schedules a redraw.
     */
    private fun renderData(quoteList: List<QuoteData>?) {
        if (quoteList.isNullOrEmpty()) {
            clear()
            return
        }
        val quoteListWrap = mergeTodayQuote(quoteList)
        this.quoteDataList = quoteListWrap
        val quoteDataSize = quoteListWrap.size

        val candleData = ChartDataBuilder.buildCandleData(quoteListWrap, period, 0, quoteDataSize, decimalDigits)
        candleData.setValueFormatter(entryFormatter)
        candleData.setHighlightEnabled(false)

        val combineData = CombinedData().apply {
            setData(candleData)
        }

        updateAxisRange(quoteListWrap, combineData)

        val perScreenNumber = perScreenNumber
        mLeftAxisTransformer.setVisibleCount(perScreenNumber)
        mRightAxisTransformer.setVisibleCount(perScreenNumber)

        data = combineData

        postInvalidate()
    }

    /**
     * Does nothing until a strategyInfo is set. Disposing the previous request first keeps a late
     * response for an older instrument or range from rendering over the new one. Daily bars are
     * requested up to the range's end time.
     */
    private fun requestKlineData() {
        val strategyInfo = this.strategyInfo ?: return
        // Converts milliseconds to the seconds the request takes, so 1500000 becomes 1500.
        val endTimeSecond = strategyInfo.selectRange.endTime.millis / 1000
        requestDisposable?.dispose()
        requestDisposable = HttpProvider.instance.historyApi.getKline("KLINEB",
                strategyInfo.market,
                strategyInfo.code,
                LineType.getHttpPeriod(period),
                0,
                endTimeSecond,
                "-66")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(KlineResponseMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : io.reactivex.subscribers.DisposableSubscriber<List<QuoteData>>() {
                    override fun onComplete() {}

                    override fun onNext(t: List<QuoteData>) {
                        renderData(t)
                    }

                    // Errors are only logged, so the chart keeps its previous drawing while
                    // quoteDataList stays null.
                    override fun onError(t: Throwable) {
                        try {
                            YtxLogUtil.error(t.message, t)
                        } catch (e: Exception) {
                        }

                    }

                })
    }

    fun getQuoteDataList(): List<QuoteData>? {
        return quoteDataList
    }

    fun getStrategyInfo(): StrategyInfo? {
        return strategyInfo
    }

    /**
     * Disposing here stops a pending response from rendering into a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        requestDisposable?.dispose()
        requestDisposable = null
    }

    /**
     * Redraws from the cache only when the previous info has the same code and market, start and
     * end times that are equal as instants, and a non-empty cached list. Otherwise it drops the
     * cache and fetches again.
     */
    fun setStrategyInfo(strategyInfo: StrategyInfo) {
        val oldStrategyInfo = this.strategyInfo
        this.strategyInfo = strategyInfo

        val quoteList = quoteDataList
        val isQuoteEqual = oldStrategyInfo != null
                && oldStrategyInfo.code == strategyInfo.code
                && oldStrategyInfo.market == strategyInfo.market
                && oldStrategyInfo.selectRange.startTime.isEqual(strategyInfo.selectRange.startTime)
                && oldStrategyInfo.selectRange.endTime.isEqual(strategyInfo.selectRange.endTime)

        if (isQuoteEqual && quoteList != null && quoteList.isNotEmpty()) {
            renderData(quoteList)
        } else {
            // A range change for the same code and market keeps todayQuote, so it is merged into
            // the newly fetched bars.
            if (oldStrategyInfo != null && (oldStrategyInfo.code != strategyInfo.code || oldStrategyInfo.market != strategyInfo.market)) {
                todayQuote = null
            }
            quoteDataList = null
            requestKlineData()
        }
    }

    /**
     * The visible count grows to 67 from now on. If no bars are cached yet, the quote is merged
     * later when the response arrives and renderData runs.
     */
    fun setTodayQuote(todayQuoteData: QuoteData) {
        this.todayQuote = todayQuoteData

        val quoteList = quoteDataList
        if (quoteList != null) {
            renderData(quoteList)
        }
    }

    /**
     * The draw order is set before super.init() sets up renderers; the x axis and combined renderers
     * are then replaced with the chart's own kinds.
     */
    override fun init() {
        setDrawOrder(arrayOf(CombinedChart.DrawOrder.CANDLE))
        super.init()

        val portHandler = mViewPortHandler
        val chartXAxis = mXAxis
        val leftTransformer = mLeftAxisTransformer

        // The x-axis renderer shares the left-axis transformer, whose visible count renderData
        // updates on each render.
        mXAxisRenderer = KlineXAxisRenderer(portHandler, chartXAxis, leftTransformer)

        val animator = mAnimator
        val viewPortHandler = viewPortHandler
        mRenderer = StrategyCombinedRenderer(this, animator, viewPortHandler)
    }

}
