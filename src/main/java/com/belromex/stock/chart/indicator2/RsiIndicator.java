/*
 * Computes two RSI lines over the quote window [begin, end), one for each configured period, from
 * close-to-close gains and losses. computeGainsLosses fills gains and losses for the whole quote
 * list. computeSmoothed turns them into running averages and RSI values for the window, and
 * computeLines runs it once per period. The last averages are kept per series key in the states
 * map, so a later call whose begin lies past the seed index continues from them instead of seeding
 * again.
 */
package com.belromex.stock.chart.indicator2;

import com.belromex.stock.chart.indicator.config.RsiSpec;
import com.belromex.stock.chart.model.IndexLineData;
import com.belromex.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RSI 计算逻辑
 */

public class RsiIndicator extends com.belromex.stock.chart.indicator2.BaseIndicator {
    /**
     * Holds four RsiState entries per series key, an up and a down average for each of the two
     * periods; they live as long as this indicator instance.
     */
    private HashMap<String, RsiState> states = new HashMap<>();

    public RsiIndicator() {
        super(new RsiSpec());
    }

    /**
     * 计算平均值
     *
     * @param values data
     * @param begin  起始位置 例如如果begin=5,那会从values[5]开始
     * @param end    结束位置 例如如果end=10,那会到values[9]结束
     * @param n      参数
     * @return average
     */
    private float computeAverage(float[] values, int begin, int end, int n) {
        // Divides by n, not by the number of values summed, and counts NaN entries as 0. Callers
        // pass 1 to param+1, so the NaN at index 0 is skipped. Example: n 3 over 1, NaN, 5 gives
        // 2.
        float total = 0;

        for (int i = begin; i < end; i++) {
            float v = values[i];
            total += Float.isNaN(v) ? 0 : v;
        }

        return total / n;
    }

    /**
     * Returns RSI values for begin..end-1. Indices below param are NaN, and index param is seeded
     * with the simple mean of gains and losses 1..param. Later indices use avg =
     * (prev*(param-1)+current)/param. When isUpdate is set, the averages at the last index whose
     * quotePrice flag is false are written back into the two states.
     */
    private float[] computeSmoothed(List<QuoteData> quotes, int param,
                                    float[] ups, float[] downs, int begin, int end,
                                    RsiState lastUpAvg, RsiState lastDownAvg, boolean isUpdate) {
        int avgLength = end - begin;
        float[] ups_avg = new float[avgLength];
        float[] downs_avg = new float[avgLength];
        float[] values = new float[avgLength];
        int last_not_null = -1;

        for (int i = begin, i_avg = 0; i < end; i++, i_avg++) {
            float v = Float.NaN;

            if (i < param) {
                ups_avg[i_avg] = Float.NaN;
                downs_avg[i_avg] = Float.NaN;
            } else if (i == param) {
                ups_avg[i_avg] = computeAverage(ups, 1, param + 1, param);
                downs_avg[i_avg] = computeAverage(downs, 1, param + 1, param);
            }

            if (i >= param + 1) {
                // The first index of a window that starts past the seed has no previous entry in
                // ups_avg, so it takes the stored state; if that state is still NaN, every later
                // value in the window is NaN. Example: param 6, previous up average 2 and gain 8
                // give (2*5+8)/6 = 3.
                float last_up_avg = i == begin && param < begin ? lastUpAvg.lastValue : ups_avg[i_avg - 1];
                float last_down_avg = i == begin && param < begin ? lastDownAvg.lastValue : downs_avg[i_avg - 1];
                ups_avg[i_avg] = (last_up_avg * (param - 1) + ups[i]) / param;
                downs_avg[i_avg] = (last_down_avg * (param - 1) + downs[i]) / param;
            }

            if (i >= param) {
                // Up 3 and down 1 give 75; a stretch with no change at all gives 0/0, which is
                // NaN.
                v = 100 * ups_avg[i_avg] / (ups_avg[i_avg] + downs_avg[i_avg]);
            }

            // Only quotes whose quotePrice flag is false can become the point whose averages are
            // saved.
            if (i >= param && !quotes.get(i).quotePrice) {
                last_not_null = i_avg;
            }

            values[i_avg] = v;
        }
        // The next call uses the saved averages as those of index begin-1.
        if (isUpdate && last_not_null >= 0) {
            lastUpAvg.lastValue = ups_avg[last_not_null];
            lastDownAvg.lastValue = downs_avg[last_not_null];
        }
        return values;
    }

    private void computeGainsLosses(float[] gains, float[] losses, List<QuoteData> quotes) {
        int len = quotes.size();

        for (int i = 0; i < len; i++) {
            // Index 0 has no previous close, so it is NaN; the averaging starts at index 1.
            if (i == 0) {
                gains[i] = Float.NaN;
                losses[i] = Float.NaN;
            } else {
                float close = quotes.get(i).close;
                float closePrevious = quotes.get(i - 1).close;
                // Example: close 10 then 12 gives gain 2 and loss 0; 12 then 9 gives gain 0 and
                // loss 3.
                gains[i] = Math.max(close - closePrevious, 0);
                losses[i] = Math.max(closePrevious - close, 0);
            }
        }
    }

    @Override
    protected List<IndexLineData> computeLines(String sKey, List<QuoteData> quotes, int begin, int end) {
        // params[0] is the N period and params[1] the M period; both series share the same gain
        // and loss arrays.
        int[] params = getConfig().getLineParams();
        int RsiN = params[0], RsiM = params[1];

        // Missing states are created with NaN averages, keyed by series key plus a suffix, so each
        // key continues on its own.
        if (states.get(sKey + "_lastUpAvgN") == null) {
            states.put(sKey + "_lastUpAvgN", new RsiState());
        }
        if (states.get(sKey + "_lastDownAvgN") == null) {
            states.put(sKey + "_lastDownAvgN", new RsiState());
        }
        if (states.get(sKey + "_lastUpAvgM") == null) {
            states.put(sKey + "_lastUpAvgM", new RsiState());
        }
        if (states.get(sKey + "_lastDownAvgM") == null) {
            states.put(sKey + "_lastDownAvgM", new RsiState());
        }
        RsiState lastUpAvgN = states.get(sKey + "_lastUpAvgN");
        RsiState lastDownAvgN = states.get(sKey + "_lastDownAvgN");
        RsiState lastUpAvgM = states.get(sKey + "_lastUpAvgM");
        RsiState lastDownAvgM = states.get(sKey + "_lastDownAvgM");

        float[] up = new float[quotes.size()];
        float[] down = new float[quotes.size()];
        computeGainsLosses(up, down, quotes);
        float[] RSI1 = computeSmoothed(quotes, RsiN, up, down, begin, end, lastUpAvgN, lastDownAvgN, true);
        float[] RSI2 = computeSmoothed(quotes, RsiM, up, down, begin, end, lastUpAvgM, lastDownAvgM, true);

        List<IndexLineData> lines = new ArrayList<>();
        // The first label and color go to the M-period line and the second to the N-period line.
        lines.add(new IndexLineData(getConfig().getLabels()[0], RSI2, getConfig().getColors()[0]));
        lines.add(new IndexLineData(getConfig().getLabels()[1], RSI1, getConfig().getColors()[1]));
        return lines;
    }

    @Override
    public String getName() {
        return "RSI";
    }

    /**
     * Mutable holder so computeSmoothed can write an average back through its parameter; NaN until
     * first saved.
     */
    class RsiState {
        public float lastValue = Float.NaN;
    }
}
