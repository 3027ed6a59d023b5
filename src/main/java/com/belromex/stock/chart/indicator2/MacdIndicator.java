/*
 * Computes MACD: DIF is the short-period EMA of closes minus the long-period EMA, DEA is an EMA of
 * DIF, and the histogram is twice their difference. Each EMA can start from a value carried over
 * from an earlier call, stored per cache key for the last confirmed bar. This lets BaseIndicator
 * recompute only the pushed tail without rerunning the series from index 0.
 */
package com.belromex.stock.chart.indicator2;

import com.google.common.base.Function;
import com.belromex.stock.chart.indicator.config.MacdSpec;
import com.belromex.stock.chart.model.IndexLineData;
import com.belromex.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MacdIndicator extends BaseIndicator {

    /**
     * Per cache key, "_lastAX" holds the short EMA, "_lastBX" the long EMA and "_lastDEA" the DEA
     * of the last non-pushed bar.
     */
    private HashMap<String, Float> lastValues = new HashMap<>();

    public MacdIndicator() {
        super(new MacdSpec());
    }

    @Override
    protected List<IndexLineData> computeLines(String cacheKey, List<QuoteData> datas, int start, int end) {
        // An empty range yields null, which BaseIndicator treats as nothing to merge.
        if (start == end) {
            return null;
        }

        // Missing state falls back to 0. It is used only when start is above 0, since emaSeries
        // seeds index 0 from the data itself.
        float lastAX = lastValues.get(cacheKey + "_lastAX") == null ? 0.0f : lastValues.get(cacheKey + "_lastAX");
        float lastBX = lastValues.get(cacheKey + "_lastBX") == null ? 0.0f : lastValues.get(cacheKey + "_lastBX");
        float lastDEA = lastValues.get(cacheKey + "_lastDEA") == null ? 0.0f : lastValues.get(cacheKey + "_lastDEA");

        int[] maParams = getConfig().getLineParams();
        float[] closeValueList = extractValues(datas, start, end, quote -> quote.close);
        // Line params are read as short period, DEA smoothing period and long period, in that
        // order.
        int SHORT = maParams[0];
        int SMOOTH_DEA = maParams[1];
        int LONG = maParams[2];
        // 指数平滑移动平均线 取代简单移动平均线，因为它是根据移动的周期加权计算的。然后，基于这条较平滑的线，
        // 计算DIF表示快速线与慢速移动平均线之间的差。DIF的SMOOTH平滑移动平均线。
        // 这些条被称为MACD直方图，根据它们对零线的接近程度或从它们过零。
        //1、根据移动的周期加权计算指数平滑移动平均线
        float[] shortValueList = emaSeries(closeValueList, SHORT, start, end, lastAX);
        float[] longValueList = emaSeries(closeValueList, LONG, start, end, lastBX);

        // 短期EMA - 长期EMA
        float[] AX = combine(shortValueList, longValueList, (number, number2) -> number - number2);

        float[] XN = emaSeries(AX, SMOOTH_DEA, start, end, lastDEA);

        // Histogram = 2 * (DIF - DEA); for example DIF 0.5 and DEA 0.3 give 0.4.
        float[] BX = combine(AX, XN, (number, number2) -> 2 * (number - number2));

        List<IndexLineData> result = new ArrayList<>(3);
        result.add(new IndexLineData(getConfig().getLabels()[0], AX, getConfig().getColors()[0]));
        result.add(new IndexLineData(getConfig().getLabels()[1], XN, getConfig().getColors()[1]));
        result.add(new IndexLineData(getConfig().getLabels()[2], BX, getConfig().getColors()[2], true));

        int newestIndex = -1;
        int newCount = 0; // 需要重绘的行数
        // Counts trailing pushed quotes in the range, so the saved state comes from the last
        // confirmed bar, just before the bars a tail refresh recomputes. If every bar in the range
        // is pushed, newestIndex is -1 and the earlier state is kept.
        for (int i = end - 1; i >= start; i--) {
            if (datas.get(i).quotePrice) { // quotePrice 为 true 的是推送成交的数据
                newCount++;
            } else {
                break;
            }
        }
        newestIndex = AX.length - 1 - newCount;
        if (newestIndex >= 0) {
            lastValues.put(cacheKey + "_lastAX", shortValueList[newestIndex]);
            lastValues.put(cacheKey + "_lastBX", longValueList[newestIndex]);
            lastValues.put(cacheKey + "_lastDEA", XN[newestIndex]);

        }

        return result;
    }

    /**
     * Latest EMA= Closing price x 乘数 + 当前EMA x （1-乘数）
     * 乘数= 2 /（时期+ 1）
     * 序列的第一个值直接作为EMA的初始值。
     */
    private float[] emaSeries(float[] data, int SHORT, int start, int end, float last) {
        // data is already sliced to [start, end), so data[j] is the value at quote i. Each step
        // moves prev toward the new value by K of the gap: with period 12, K = 2/13 ≈ 0.154, so
        // prev 10 and value 11.3 give 10.2.
        float K = smoothingFactor(SHORT);
        float[] result = new float[end - start];
        for (int i = start, j = 0; i < end; i++, j++) {
            if (i == 0) {
                result[j] = data[j];
            } else {
                // The first bar of a range after index 0 has no earlier entry in result, so it
                // uses the carried-over value.
                float prev = i == start ? last : result[j - 1];
                result[j] = (data[j] - prev) * K + prev; // “prev”“是前一天的价值
            }
        }
        return result;
    }

    private float smoothingFactor(int period) {
        return 2.0f / (period + 1);
    }

    private float[] extractValues(List<QuoteData> datas, int start, int end, Function<QuoteData, Float> function) {
        float[] result = new float[end - start];
        for (int i = start, j = 0; i < end; i++, j++) {
            result[j] = function.apply(datas.get(i));
        }
        return result;
    }

    /**
     * Works element-wise over first's length, so second must be at least as long.
     */
    private float[] combine(float[] first, float[] second, Combiner<Float, Float, Float> combiner) {
        float[] result = new float[first.length];
        for (int i = 0; i < first.length; i++) {
            result[i] = combiner.apply(first[i], second[i]);
        }
        return result;
    }

    public interface Combiner<First, Second, Result> {
        Result apply(First first, Second second);
    }

    @Override
    public String getName() {
        return "MACD";
    }
}
