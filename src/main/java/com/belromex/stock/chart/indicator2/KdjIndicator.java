/*
 * Computes the three KDJ lines from high, low and close: RSV over a window of n bars is smoothed
 * into K with m1, and K into D with m2, giving J = 3K - 2D. To let BaseIndicator recompute only
 * the tail, it remembers per cache key the K and D of the last non-pushed bar in each computed
 * range. A later computation that starts after index 0 uses them as the previous values.
 */
package com.belromex.stock.chart.indicator2;

import com.belromex.stock.chart.indicator.config.KdjSpec;
import com.belromex.stock.chart.model.IndexLineData;
import com.belromex.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KdjIndicator extends BaseIndicator {

    /**
     * Holds "<cacheKey>_lastK" and "<cacheKey>_lastD", written at the end of computeLines.
     */
    private HashMap<String, Float> lastValues = new HashMap<>();


    public KdjIndicator() {
        super(new KdjSpec());
    }
    /**
     * RSV for bar i over bars i-n+1 to i is (close - lowest low) / (highest high - lowest low) *
     * 100. It is 50 when i is below n or the range is flat; for example high 12, low 8 and close
     * 11 give 75.
     */
    private float rsv(List<QuoteData> datas, int i, int n) {
        if (i > n - 1) {
            float high = datas.get(i).high;
            float low = datas.get(i).low;
            for (int j = i - n; ++j < i; ) {
                high = Math.max(datas.get(j).high, high);
                low = Math.min(datas.get(j).low, low);
            }
            return high == low ? 50 : (datas.get(i).close - low) / (high - low) * 100;//若high等于low使rsv=50
        } else {
            return (float) 50.0;
        }
    }


    @Override
    protected List<IndexLineData> computeLines(String cacheKey, List<QuoteData> datas, int start, int end) {
        int[] params = getConfig().getLineParams();
        int n = params[0];
        int m1 = params[1];
        int m2 = params[2];
        float[] rsvBuffer = new float[end - start];
        float[] bk1 = new float[end - start];
        float[] dk1 = new float[end - start];
        float[] jk1 = new float[end - start];


        // Missing entries become NaN.
        float lastK = lastValues.get(cacheKey + "_lastK") == null ? Float.NaN : lastValues.get(cacheKey + "_lastK");
        float lastD = lastValues.get(cacheKey + "_lastD") == null ? Float.NaN : lastValues.get(cacheKey + "_lastD");

        float k2, d2;
        int newestIndex = -1;
        // j indexes the output arrays while i walks quotes[start, end).
        for (int i = start, j = 0; i < end; i++, j++) {
            // Bars 0 and 1 start at 50 in every line; bar 1's RSV and K are overwritten below
            // while its D and J stay 50.
            if (i < 2) {
                rsvBuffer[j] = 50;
                bk1[j] = (float) 50.0;
                dk1[j] = (float) 50.0;
                jk1[j] = (float) 50.0;
            }
            if (i >= 1) {
                rsvBuffer[j] = rsv(datas, i, n);
            }
            // The first bar of a range after index 0 has no earlier entry in these arrays, so it
            // takes K and D carried over from the earlier call.
            if (i == start && i >= 1) {
                d2 = lastD;
                k2 = lastK;
            } else if (i != 0) {
                d2 = dk1[j - 1];
                k2 = bk1[j - 1];
            } else {
                d2 = (float) 50.0;
                k2 = (float) 50.0;
            }
            // K = (RSV + (m1 - 1) * previous K) / m1; for example m1 3, RSV 80 and previous K 50
            // give (80 + 100) / 3 = 60.
            if (i == 1) {//1<=M1
                bk1[j] = (rsvBuffer[j] + (m1 - 1) * (float) 50.0) / m1;
            } else if (i > 1) {
                bk1[j] = (rsvBuffer[j] + (m1 - 1) * k2) / m1;
            }

            // D at bar 2 is seeded from the previous K instead of the previous D; from bar 3 on D
            // = (K + (m2 - 1) * previous D) / m2.
            if (i == 2) {//1<=M2
                dk1[j] = (bk1[j] + (m2 - 1) * k2) / m2;
            } else if (i > 2) {
                dk1[j] = (bk1[j] + (m2 - 1) * d2) / m2;
            }
            if (i >= 2) {
                // For example, K 60 and D 55 give J = 180 - 110 = 70.
                jk1[j] = 3 * bk1[j] - 2 * dk1[j];
            }

            // Remembers the last confirmed bar so its K and D seed the next tail recompute, which
            // starts at the first pushed bar.
            if (!datas.get(i).quotePrice) {
                newestIndex = j;
            }
        }
        List<IndexLineData> result = new ArrayList<>(params.length);
        result.add(new IndexLineData(getConfig().getLabels()[0], bk1, getConfig().getColors()[0]));
        result.add(new IndexLineData(getConfig().getLabels()[1], dk1, getConfig().getColors()[1]));
        result.add(new IndexLineData(getConfig().getLabels()[2], jk1, getConfig().getColors()[2]));

        if (newestIndex >= 0) {
            lastValues.put(cacheKey + "_lastK", bk1[newestIndex]);
            lastValues.put(cacheKey + "_lastD", dk1[newestIndex]);

        }

        return result;
    }


    @Override
    public String getName() {
        return "KDJ";
    }
}
