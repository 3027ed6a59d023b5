/*
 * Serves as the chart adapter for candlestick (K-line) charts, turning a window of the inherited
 * quote list into a CombinedData that holds one candle data set and one set of indicator lines.
 * Callers set the window through setRange or loadRange; buildChartData and getTimeLabels then read
 * only quotes from startIndex up to, but not including, endIndex. getPreClose works out a previous
 * close for a quote. It can use lastQuote, basePrice and the adjustment type set by the caller,
 * and falls back to the quote's own preClose or open. load and apply set the KP mode flag before
 * passing on to the base class.
 */
package com.belromex.stock.chart.view.adapter;

import android.content.Context;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.belromex.stock.chart.adjust.ChartDataBuilder;
import com.belromex.stock.chart.adjust.FloatUtils;
import com.belromex.stock.chart.indicator.Indicator;
import com.belromex.stock.chart.indicator.IndicatorFactory;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.IndexLineData;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeComparator;

public class CombinedKLineView extends BaseChartAdapter {
    /**
     * Window bounds into quotes, start inclusive and end exclusive. endIndex stays -1 until
     * setRange or loadRange sets it.
     */
    private int startIndex;
    private int endIndex = -1;
    private Context context;
    /**
     * Previous quote that getPreClose borrows preClose from when the current quote is from the
     * same trading day.
     */
    private QuoteData lastQuote;
    /**
     * Reference price for day-type lines whose quotes carry no preClose. Under QFQ it is scaled by
     * the quote's close/hfqClose ratio.
     */
    private double basePrice;
    private boolean kpMode;
    /**
     * Formats candle values with two decimal places.
     */
    private com.github.mikephil.charting.formatter.DefaultValueFormatter valueFormatter = new com.github.mikephil.charting.formatter.DefaultValueFormatter(2);
    /**
     * Returned by needsDkCache, which gates the DK caching step in buildChartData.
     */
    private boolean dkEnabled;
    public CombinedKLineView(Context context) {
        this.context = context;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * Candidates are tried in order: a basePrice-derived value for day-type lines,
     * lastQuote.preClose for a same-day quote, then quote.preClose, then quote.open. Example, DK
     * type under QFQ with quote.preClose 0, close 10, hfqClose 40 and basePrice 20: the ratio is
     * 0.25, so the result is 5.
     */
    public float getPreClose(QuoteData quote, float preClose) {
        if (preClose == 0) {
            if (getLineType().isDkLineType()) {
                if (FloatUtils.nearlyEqual(quote.preClose, 0.0f)) {
                    if (getFqType() == FQType.QFQ) {
                        float currentRatio = 1.0f;
                        // If either price is zero the ratio stays 1, which avoids dividing by zero
                        // and leaves basePrice unscaled.
                        if (quote.hfqClose != 0 && quote.close != 0) {
                            currentRatio = quote.close / quote.hfqClose;
                        }
                        preClose = (float) (basePrice * currentRatio);
                    } else {
                        preClose = (float) basePrice;
                    }
                }
            } else if (lastQuote != null && lastQuote.preClose != 0) {
                // Minute lines compare formatted calendar dates, so bars from an earlier day never
                // inherit lastQuote's preClose.
                if (getLineType().isMinuteLineType()) {
                    //如果是分钟线, 判断是否为同一天
                    if (quote.tradeDate.toString("yyyy-MM-dd").equals(lastQuote.tradeDate.toString("yyyy-MM-dd"))) {
                        preClose = lastQuote.preClose;
                    }
                }
            }
            // This second check applies to every line type, including a day type whose quote
            // already has a non-zero preClose. It compares date only and ignores time of day.
            if (preClose == 0 && lastQuote != null) {
                if (DateTimeComparator.getDateOnlyInstance().compare(quote.tradeDate, lastQuote.tradeDate) == 0) {
                    preClose = lastQuote.preClose;
                }
            }
        } else {
            // a non-zero argument is not used; the quote's own values are taken below
            preClose = 0;
        }
        // Last resort when nothing above produced a value. A quote with neither preClose nor open
        // yields 0.
        if (preClose == 0) {
            if (quote.preClose != 0) {
                preClose = quote.preClose;
            } else {
                preClose = quote.open;
            }
        }
        return preClose;
    }

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Needs endIndex set to a value of at least startIndex first, because subList throws on the
     * initial -1.
     */
    public List<String> getTimeLabels() {
        List<String> labels = new ArrayList<>();
        String fmtStr;
        boolean isDkType = getLineType().isDkLineType();
        List<QuoteData> datas = quotes.subList(startIndex, endIndex);
        int index = 0;
        for (; index < datas.size(); index++) {
            if (isDkType) {
                fmtStr = "yyyy-MM-dd";
            } else {
                // Intraday lines show date and time only on the first and last labels. Three bars
                // give "yyyy-MM-dd HH:mm", "HH:mm", "yyyy-MM-dd HH:mm".
                if (index == 0 || index == datas.size() - 1) {
                    fmtStr = "yyyy-MM-dd HH:mm";
                } else {
                    fmtStr = "HH:mm";
                }
            }
            labels.add(ChartDataBuilder.formatTradeDate(datas.get(index), fmtStr));
        }
        return labels;
    }

    public boolean isKpMode() {
        return kpMode;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public void setLastQuote(QuoteData lastQuote) {
        this.lastQuote = lastQuote;
    }

    public void setRange(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public void setDkEnabled(boolean dkEnabled) {
        this.dkEnabled = dkEnabled;
    }

    @Override
    public CombinedData buildChartData() {
        try {
            if (quotes == null || quotes.isEmpty()) {
                return null;
            }
            int startIdx = getStartIndex();
            int endIdx = getEndIndex();
            // The indicator is chosen by stock and current sub key. Its lines become the line
            // layer added under the candles.
            Indicator indicator = IndicatorFactory.getIndicator(getStockId(), getSubKey());

            //cache DK data
            if (categoryInfo != null && categoryInfo.getStock().isAStock()) {
                if (getFqType() == FQType.QFQ) {
                    // DK values are cached only for A-share daily QFQ data and only when
                    // needsDkCache allows it.
                    if (getLineType() == LineType.k1d && needsDkCache()) {
                        Indicator dkIndicator = IndicatorFactory.getIndicator(getStockId(), "DK");
                        List<? extends IndexLineData> indexLines = dkIndicator.getLines(getStockId(), LineType.k1d, FQType.QFQ);
                        if (indexLines != null && !indexLines.isEmpty()) {
                            for (int i = startIdx; i < endIdx; i++) {
                                try {
                                    // The first DK line's value at each window index is cut to an
                                    // int and stored as text in the quote's bs field. The first
                                    // failure, such as the line being shorter than the window,
                                    // stops the rest of the loop.
                                    quotes.get(i).bs = (int) indexLines.get(0).data[i] + "";
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            CandleData candleData = ChartDataBuilder.buildCandleData(quotes, getLineType(), startIdx, endIdx, getDecimalPlaces());
            candleData.setValueFormatter(valueFormatter);
            // Highlighting is on for candles and off for the indicator lines, so a touch selects
            // only the candle entry.
            candleData.setHighlightEnabled(true);
            LineData lineData = ChartDataBuilder.buildSingleLineChartData(context, indicator.getLines(getStockId(), getLineType(), getFqType()), indicator.loadQuotes(getStockId(), getLineType(), getFqType()), startIdx, endIdx);
            lineData.setHighlightEnabled(false);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(candleData);
            combinedData.setData(lineData);
            return combinedData;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    @Override
    public void load(List<QuoteData> quotes, CategoryInfo categoryInfo, LineType lineType, String subKey, FQType fqType) {
        // KP mode follows the chart's own sub key, which a load for another sub key or stock does
        // not change.
        if ("KP".equals(getSubKey())) {
            kpMode = true;
        } else {
            kpMode = false;
        }
        super.load(quotes, categoryInfo, lineType, subKey, fqType);
    }

    @Override
    public boolean needsDkCache() {
        return dkEnabled;
    }

    @Override
    protected boolean shouldNotify() {
        int index = quotes.size();
        for (int size = quotes.size(); size > 0; size--) {
            if (quotes.get(size - 1).quotePrice) {
                index = size;
            } else {
                break;
            }
        }
        if (index <=0) {
            return false;
        }
        if (endIndex < index) {
            return false;
        }
        return true;
    }

    @Override
    public void apply(List<QuoteData> quotes, CategoryInfo categoryInfo, LineType lineType, String subKey, FQType fqType) {
        // subKey must not be null here, because equals is called on it.
        if (subKey.equals("KP")) {
            kpMode = true;
        } else {
            kpMode = false;
        }
        super.apply(quotes, categoryInfo, lineType, subKey, fqType);
    }

    /**
     * Only the end is clamped to the list size, and startIndex is stored as given. With 100
     * quotes, loadRange(40, 120) builds bars 40 to 99.
     */
    public CombinedData loadRange(int startIndex, int endIndex) {
        int maxCount = quotes.size();
        this.startIndex = startIndex;
        this.endIndex = Math.min(endIndex, maxCount);
        return buildChartData();
    }
}
