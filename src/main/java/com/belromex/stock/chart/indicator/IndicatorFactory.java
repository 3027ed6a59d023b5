/*
 * Caches indicator instances in one static map shared by the whole process, keyed by the stock id
 * and the index key joined with an underscore, and builds a missing instance from its key. Access
 * is synchronized, so concurrent callers asking for the same stock and key get the same instance.
 * Any key that is not in the switch, "MA" and null included, yields a moving-average indicator.
 * AVG and BOLL compute their lines here for bars start to end-1.
 */
package com.belromex.stock.chart.indicator;

import com.belromex.stock.chart.indicator.config.MaSpec;
import com.belromex.stock.chart.indicator2.BaseIndicator;
import com.belromex.stock.chart.indicator2.KdjIndicator;
import com.belromex.stock.chart.indicator2.KpIndicator;
import com.belromex.stock.chart.indicator2.MacdIndicator;
import com.belromex.stock.chart.indicator2.MovingAverageIndicator;
import com.belromex.stock.chart.indicator2.ObvIndicator;
import com.belromex.stock.chart.indicator2.RsiIndicator;
import com.belromex.stock.chart.indicator2.VolumeIndicator;
import com.belromex.stock.chart.indicator2.WilliamsRIndicator;
import com.belromex.stock.chart.model.ChartConfig;
import com.belromex.stock.chart.model.IndexLineData;
import com.belromex.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One indicator per stock and index key ("MA", "BOLL", "MACD", "KDJ", "RSI", "VOLUME", "OBV",
 * "WR", "KP", "AVG", "DK"), created on first use; clear() drops them all so that the next use
 * computes from the current chart config.
 */
public class IndicatorFactory {

    private static final HashMap<String, Indicator> indicators = new HashMap<>();

    public static synchronized Indicator getIndicator(String stockId, String key) {
        // Example: stock "600000" with key "MACD" uses the entry "600000_MACD". "VOL" and "VOLUME"
        // build the same kind of indicator but get separate entries.
        String cacheKey = stockId + "_" + key;
        Indicator indicator = indicators.get(cacheKey);
        if (indicator == null) {
            indicator = create(key);
            indicators.put(cacheKey, indicator);
        }
        return indicator;
    }

    public static synchronized void clear() {
        indicators.clear();
    }

    private static Indicator create(String key) {
        // A null key is switched as the empty string and falls to the default, while its cache
        // entry still ends in "_null".
        switch (key == null ? "" : key) {
            case "BOLL":
                return new BollIndicator();
            case "MACD":
                return new MacdIndicator();
            case "KDJ":
                return new KdjIndicator();
            case "RSI":
                return new RsiIndicator();
            case "VOL":
            case "VOLUME":
                return new VolumeIndicator();
            case "OBV":
                return new ObvIndicator();
            case "WR":
                return new WilliamsRIndicator();
            case "KP":
                return new KpIndicator();
            case "AVG":
                return new AvgIndicator();
            case "DK":
                return new DkIndicator();
            default:
                // Without a global config, or when that config yields no MA spec, the indicator's
                // no-argument constructor is used.
                MaSpec spec = ChartConfig.chartConfig == null ? null : ChartConfig.chartConfig.toMAConfig();
                return spec == null ? new MovingAverageIndicator() : new MovingAverageIndicator(spec);
        }
    }

    /** The time-share lines: the price and the average price of each minute. */
    static class AvgIndicator extends BaseIndicator {
        AvgIndicator() {
            // Both line parameters are zero because the two lines are copied from the quotes
            // unchanged.
            super(new IndicatorSpec(new String[]{"AVG", "PRICE_AVG"}, new int[]{0, 0}, new int[]{0xFF067CFF, 0xFFFA8E29}));
        }

        @Override
        protected List<IndexLineData> computeLines(String cacheKey, List<QuoteData> quotes, int start, int end) {
            // Arrays start at bar start, so element i-start belongs to bar i.
            float[] close = new float[end - start];
            float[] avg = new float[end - start];
            for (int i = start; i < end; i++) {
                close[i - start] = quotes.get(i).close;
                avg[i - start] = quotes.get(i).avg;
            }
            List<IndexLineData> lines = new ArrayList<>(2);
            // Labels and colours are read from the spec by position, in the order the lines are
            // added.
            lines.add(new IndexLineData(getConfig().getLabels()[0], close, getConfig().getColors()[0]));
            lines.add(new IndexLineData(getConfig().getLabels()[1], avg, getConfig().getColors()[1]));
            return lines;
        }

        @Override
        public String getName() {
            return "AVG";
        }
    }

    /** Bollinger bands: the N-bar average of the close and that average plus and minus K deviations. */
    static class BollIndicator extends BaseIndicator {
        BollIndicator() {
            super(new IndicatorSpec(new String[]{"MID", "UPPER", "LOWER"}, new int[]{20, 2}, new int[]{0xFFFA8E29, 0xFF067CFF, 0xFFE273E2}));
        }

        @Override
        protected List<IndexLineData> computeLines(String cacheKey, List<QuoteData> quotes, int start, int end) {
            // The first parameter is the period and the second is the band-width multiplier; there
            // are two parameters for three lines.
            int n = getConfig().getLineParams()[0];
            int k = getConfig().getLineParams()[1];
            float[] mid = new float[end - start];
            float[] upper = new float[end - start];
            float[] lower = new float[end - start];
            for (int i = start; i < end; i++) {
                // Bars with fewer than n bars up to and including them get NaN in all three lines.
                // The test uses the absolute index, so with n = 20, bars 0 to 18 are NaN whatever
                // start is.
                if (i < n - 1) {
                    mid[i - start] = upper[i - start] = lower[i - start] = Float.NaN;
                    continue;
                }
                double sum = 0;
                // The window is bars i-n+1 to i.
                for (int j = i - n + 1; j <= i; j++) {
                    sum += quotes.get(j).close;
                }
                double ma = sum / n;
                double var = 0;
                for (int j = i - n + 1; j <= i; j++) {
                    var += (quotes.get(j).close - ma) * (quotes.get(j).close - ma);
                }
                // The deviation divides by n, not n-1. Example: closes 1, 2 and 3 with n = 3 give
                // ma 2, squared sum 2 and sd about 0.816, so with k = 2 the bands are about 3.63
                // and 0.37.
                double sd = Math.sqrt(var / n);
                mid[i - start] = (float) ma;
                upper[i - start] = (float) (ma + k * sd);
                lower[i - start] = (float) (ma - k * sd);
            }
            List<IndexLineData> lines = new ArrayList<>(3);
            lines.add(new IndexLineData(getConfig().getLabels()[0], mid, getConfig().getColors()[0]));
            lines.add(new IndexLineData(getConfig().getLabels()[1], upper, getConfig().getColors()[1]));
            lines.add(new IndexLineData(getConfig().getLabels()[2], lower, getConfig().getColors()[2]));
            return lines;
        }

        @Override
        public String getName() {
            return "BOLL";
        }
    }

    /**
     * The "DK" buy/sell signal line of day K-lines. Its formula is not in the tree, so it computes
     * no lines and the candles keep the signal they came with.
     */
    static class DkIndicator extends BaseIndicator {
        DkIndicator() {
            super(new IndicatorSpec(new String[]{"DK"}, new int[]{0}, new int[]{0}));
        }

        @Override
        protected List<IndexLineData> computeLines(String cacheKey, List<QuoteData> quotes, int start, int end) {
            return new ArrayList<>();
        }

        @Override
        public String getName() {
            return "DK";
        }
    }
}
