/*
 * Builds the volume chart lines for the quote window [begin, end): the raw volumes plus two simple
 * moving averages of volume. Their periods come from line parameters 1 and 2. computeVolumeMa
 * keeps a running sum seeded by sumVolume from the quotes before begin, and mapValues extracts one
 * float per quote.
 */
package com.belromex.stock.chart.indicator2;

import com.google.common.base.Function;
import com.belromex.stock.chart.indicator.config.VolumeSpec;
import com.belromex.stock.chart.model.IndexLineData;
import com.belromex.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class VolumeIndicator extends BaseIndicator {
    public VolumeIndicator() {
        super(new VolumeSpec());
    }

    public static float[] computeVolumeMa(List<QuoteData> c, int m, int begin, int end) {
        float[] maValues = new float[end - begin];
        // Seeding with volumes begin-m..begin-1 lets the loop add index i and drop i-m, so the sum
        // spans the last m quotes. Example: m 5, begin 10: the seed is 5..9, and i 10 adds 10,
        // drops 5 and divides the sum of 6..10 by 5.
        double total = begin > 0 ? sumVolume(c, begin, m) : 0;

        for (int i = begin, i_avg = 0; i < end; i++, i_avg++) {

            total += c.get(i).volume;

            // Indices before m-1 have fewer than m quotes behind them and stay NaN.
            if (i < m - 1) {
                maValues[i_avg] = Float.NaN;
            } else {
                if (i - m >= 0) {
                    total -= c.get(i - m).volume;
                }
                maValues[i_avg] = (float) (total / m);
            }
        }
        return maValues;
    }

    private static double sumVolume(List<QuoteData> c, int i, int m) {
        float total = 0;
        if (i == 0) return c.get(0).volume;
        // Starts at 0 when fewer than m quotes precede i, so the seed then covers fewer than m
        // volumes.
        for (int j = Math.max(i - m, 0); j < i; j++) {
            total = (float) (total + c.get(j).volume);
        }
        return total;
    }

    public static float[] mapValues(List<QuoteData> quotes, Function<QuoteData, Float> func) {
        int sz = quotes.size();
        float[] result = new float[sz];

        for (int i = 0; i < sz; i++) {
            // func must not return null, since the Float is unboxed into the array.
            result[i] = func.apply(quotes.get(i));
        }
        return result;
    }

    @Override
    protected List<IndexLineData> computeLines(String sKey, List<QuoteData> quotes, int begin, int end) {
        // Raw volumes cover only the window, while the averages index the full list so they can
        // look back before begin.
        float[] volume = mapValues(quotes.subList(begin, end), new Function<QuoteData, Float>() {
            @Override
            public Float apply(QuoteData quote) {
                return (float) quote.volume;
            }
        });
        List<IndexLineData> lines = new ArrayList<>(3);
        lines.add(new IndexLineData(getConfig().getLabels()[0], volume, getConfig().getColors()[0], true));
        lines.add(new IndexLineData(getConfig().getLabels()[1], computeVolumeMa(quotes, getConfig().getLineParams()[1], begin, end), getConfig().getColors()[1], false));
        lines.add(new IndexLineData(getConfig().getLabels()[2], computeVolumeMa(quotes, getConfig().getLineParams()[2], begin, end), getConfig().getColors()[2], false));
        return lines;
    }

    @Override
    public String getName() {
        return "VOLUME";
    }
}
