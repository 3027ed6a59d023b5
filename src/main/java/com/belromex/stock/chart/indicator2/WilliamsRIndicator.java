/*
 * Computes Williams %R lines for the quote window [start, end), one per configured period. Each
 * value is how far the close sits below the highest high of the last days quotes, as a percentage
 * of that span's high-low range.
 */
package com.belromex.stock.chart.indicator2;

import com.belromex.stock.chart.indicator.config.WrSpec;
import com.belromex.stock.chart.model.IndexLineData;
import com.belromex.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * wr计算逻辑
 */

public class WilliamsRIndicator extends BaseIndicator {
    public WilliamsRIndicator() {
        super(new WrSpec());
    }

    public static float[] computeWilliamsR(List<QuoteData> quotes, int days, int start, int end) {
        float[] WilliamsR = new float[end - start];

        // The loop also stops at the end of the list, and slots beyond it keep the array default
        // 0.
        for (int i = start, i_avg = 0; i < end && i < quotes.size(); i++, i_avg++) {
            if (i < days - 1) {
                WilliamsR[i_avg] = Float.NaN;
            } else {
                float[] highLow = findHighLow(quotes.subList(i - days + 1, i + 1));
                float highestHigh = highLow[0];
                float lowestLow = highLow[1];
                // Example: high 20, low 10 and close 15 give 50; a span whose high equals its low
                // gives 0/0, which is NaN.
                WilliamsR[i_avg] = (highestHigh - quotes.get(i).close) / (highestHigh - lowestLow) * 100;
            }
        }
        return WilliamsR;
    }

    private static float[] findHighLow(List<QuoteData> quotes) {
        if (quotes == null) {
            return null;
        }
        float[] highs = new float[quotes.size()];
        float[] lows = new float[quotes.size()];
        for (int i = 0; i < quotes.size(); i++) {
            highs[i] = quotes.get(i).high;
            lows[i] = quotes.get(i).low;
        }

        // Sorting the copies puts the largest high last and the smallest low first, and leaves the
        // quote list untouched.
        Arrays.sort(highs);
        Arrays.sort(lows);

        return new float[]{highs[quotes.size() - 1], lows[0]};
    }

    @Override
    protected List<IndexLineData> computeLines(String sKey, List<QuoteData> quotes, int begin, int end) {
        int[] params = getConfig().getLineParams();
        List<IndexLineData> res = new ArrayList<>(params.length);
        // Labels and colors are read at each period's index, so they need at least as many entries
        // as params.
        for (int i = 0; i < params.length; i++) {
            res.add(new IndexLineData(getConfig().getLabels()[i], computeWilliamsR(quotes, params[i], begin, end), getConfig().getColors()[i]));
        }
        return res;
    }

    @Override
    public String getName() {
        return "WR";
    }
}
