/*
 * Computes one simple moving average of closes per configured period, labelled and coloured by the
 * spec's arrays at the same index. simpleMovingAverage can compute just a tail range: it first
 * sums the closes before start, so the running window sum matches a run from index 0.
 */
package com.belromex.stock.chart.indicator2;

import com.belromex.stock.chart.indicator.IndicatorSpec;
import com.belromex.stock.chart.indicator.config.MaSpec;
import com.belromex.stock.chart.model.IndexLineData;
import com.belromex.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class MovingAverageIndicator extends BaseIndicator {


    public MovingAverageIndicator() {
        super(new MaSpec());
    }

    public MovingAverageIndicator(IndicatorSpec config) {
        super(config);
    }

    @Override
    protected List<IndexLineData> computeLines(String cacheKey, List<QuoteData> datas, int start, int end) {
        int[] maParams = getConfig().getLineParams();
        List<IndexLineData> result = new ArrayList<>(maParams.length);
        for (int i = 0; i < maParams.length; i++) {
            result.add(new IndexLineData(getConfig().getLabels()[i], simpleMovingAverage(datas, maParams[i], start, end),
                    getConfig().getColors()[i]));
        }
        return result;
    }

    public static float[] simpleMovingAverage(List<QuoteData> datas, int param, int start, int end) {
        float[] values = new float[end - start];
        int j = 0;
        float sum = 0;
        // Preloads the up to param closes before start. The loop then adds bar i and drops bar i -
        // param, keeping param closes in the sum; with param 5 and start 10, closes 5 to 9 are
        // summed, then bar 10 is added and bar 5 removed.
        if (start > 0) {
            sum = sumCloses(datas, start, param);
        }
        for (int i = start; i < end; i++) {
            sum += datas.get(i).close;
            // Bars before the window fills (i below param - 1) get NaN, so no value is drawn for
            // them.
            if (i < param - 1) {
                values[j] = Float.NaN;
                j++;
            } else if (i >= param - 1) {
                if ((i - param) >= 0) {
                    sum -= datas.get(i - param).close;
                }
                values[j] = sum / param;
                j++;
            }
        }
        return values;
    }

    private static float sumCloses(List<QuoteData> datas, int index, int days) {
        int startIndex = index;
        // With index 0 this returns the first close, but simpleMovingAverage calls it only when
        // start is above 0.
        if (index == 0)
            return datas.get(index).close;
        else
            startIndex = Math.max(index - days, 0);

        float sum = 0;
        for (int i = startIndex; i < index; i++) {
            sum += datas.get(i).close;
        }

        return sum;
    }

    @Override
    public String getName() {
        return "MA";
    }
}
