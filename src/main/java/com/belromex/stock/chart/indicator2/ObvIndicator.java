/*
 * Computes an on-balance-volume line in which each bar adds its volume, scaled by where the close
 * sits within the bar's range and signed by whether the close rose. obvSeries always accumulates
 * from the first quote, since each value depends on every earlier bar, and returns only the
 * requested range.
 */
package com.belromex.stock.chart.indicator2;

import com.belromex.stock.chart.indicator.config.ObvSpec;
import com.belromex.stock.chart.model.IndexLineData;
import com.belromex.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class ObvIndicator extends BaseIndicator {

    public ObvIndicator() {
        super(new ObvSpec());
    }

    @Override
    protected List<IndexLineData> computeLines(String cacheKey, List<QuoteData> datas, int start, int end) {
        float[] values = obvSeries(datas, start, end);
        List<IndexLineData> result = new ArrayList<>();
        result.add(new IndexLineData(getConfig().getLabels()[0], values, getConfig().getColors()[0]));
        return result;
    }

    public static float[] obvSeries(List<QuoteData> datas, int fromIndex, int toIndex) {
        // obvData holds the running total for every bar up to toIndex; j advances with i, so both
        // index the same bar.
        float[] obvData = new float[toIndex];
        float[] result = new float[toIndex - fromIndex];
        // Empty input gives zeros for the requested range.
        if (datas == null || datas.size() == 0) {
            return result;
        }
        int j = 0;
        for (int i = 0; i < toIndex; i++) {
            QuoteData quoteData = datas.get(i);
            if (j == 0) {
                // The first bar's total is its raw volume, with no direction applied.
                obvData[j] = (float) quoteData.volume; // 初始化
            } else {
                QuoteData lastData = datas.get(i - 1);
                int currentDirection = direction(quoteData.close, lastData.close); // 计算上涨下跌方向
                float currentDelta = obvDelta((float) quoteData.volume, quoteData.high, quoteData.low, quoteData.close, currentDirection); // 计算这一天的夹损值
                obvData[j] = obvData[j - 1] + currentDelta; // 当前的损夹值加上一天的夹损值, 即为当前结果
            }
            if (i >= fromIndex) {
                result[i - fromIndex] = obvData[j];
            }
            j++;
        }
        return result;
    }

    /**
     * 计算上涨下跌的方向
     *
     * @param currentClose 当前的收盘价
     * @param lastClose    上一日的收盘价
     */
    private static int direction(float currentClose, float lastClose) {
        // An unchanged close counts as up.
        return (currentClose >= lastClose) ? 1 : -1;  // 二态的计算方法
    }

    /**
     * 计算每一天的损夹值
     */
    private static float obvDelta(float volume, float high, float low, float close, int direction) {
        if (high == low) {
            return volume * direction;
        }
        // Example: high 10, low 8, close 9.5, volume 1000 and a rising close give ((1.5 - 0.5) /
        // 2) * 1000 = 500. A flat bar adds the full volume with the direction's sign.
        return ((close - low) - (high - close)) / (high - low) * volume * direction;
    }

    @Override
    public String getName() {
        return "OBV";
    }
}
