/*
 * Computes a Kaufman adaptive moving average of closes as the one plotted line and marks buy and
 * sell points on the quotes themselves. computeSignals builds a fast and a slow average with
 * kaufmanAverage. It flags bars where the close crosses above the fast line while the slow line
 * rises by less than 0.3%, and bars where the close crosses below. computeLines always runs over
 * the full quote list, writes those flags into each quote's kpBs field and returns only the
 * requested slice of the fast line.
 */
package com.belromex.stock.chart.indicator2;

import com.google.common.base.Function;
import com.belromex.stock.chart.indicator.config.KpSpec;
import com.belromex.stock.chart.model.IndexLineData;
import com.belromex.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KpIndicator extends BaseIndicator {

    public KpIndicator() {
        super(new KpSpec());
    }

    /**
     * fastest and slowest are 2/(end+1). Each bar's constant is (er * (fastest - slowest) +
     * slowest) squared, where the efficiency ratio er is the net move over period bars divided by
     * the sum of absolute bar-to-bar moves. With fastEnd 5 and slowEnd 9, fastest is 0.333 and
     * slowest 0.2, so the constant runs from 0.04 at er 0 to about 0.111 at er 1.
     */
    public static float[] kaufmanAverage(float[] streamData, int period, float fastEnd, float slowEnd) throws Exception {
        float fastest = 2.0f / (fastEnd + 1);
        float slowest = 2.0f / (slowEnd + 1);

        float[] kamaLine = new float[streamData.length];

        // Input of period values or fewer throws.
        if (streamData.length <= period) {
            throw new Exception("data is to short to calculate");
        }

        // The first period outputs are the raw inputs, and kamaLine[period - 1] seeds the adaptive
        // part.
        System.arraycopy(streamData, 0, kamaLine, 0, period);

        for (int i = period; i < streamData.length; i++) {
            float close = streamData[i];
            float lastClose = streamData[i - period];

            float direction = Math.abs(close - lastClose);

            float volatility = 0;

            // Sums period absolute changes spanning streamData[i - period] to streamData[i].
            for (int j = i; j >= i - period + 1; j--) {
                volatility += Math.abs(streamData[j] - streamData[j - 1]);
            }

            float er;

            // A flat window gives er 0, the slowest smoothing.
            if (volatility != 0) {
                er = direction / volatility;
            } else {
                er = 0;
            }

            float smooth = (float) Math.pow(er * (fastest - slowest) + slowest, 2);

            kamaLine[i] = (kamaLine[i - 1] + smooth * (streamData[i] - kamaLine[i - 1]));

        }

        return kamaLine;
    }

    private float[] extractValues(List<QuoteData> datas, int start, int end, Function<QuoteData, Float> function) {
        float[] result = new float[end - start];
        for (int i = start, j = 0; i < end; i++, j++) {
            QuoteData quoteData = datas.get(i);
            // Null quotes become 0.
            if (quoteData != null) {
                result[j] = function.apply(quoteData);
            } else {
                result[j] = 0f;
            }

        }
        return result;
    }

    /**
     * 卡夫曼指标计算公式
     * 返回值依次是买点信号、卖点信号和kaufman快线值
     */
    public static float[][] computeSignals(float[] streamData, int fastPeriod, float fastEnd, float fastEnd2, int slowPeriod, float slowEnd, float slowEnd2) throws Exception {
        // Both calls throw when streamData has no more values than their period, so the larger
        // period sets the minimum input length.
        float[] fastKaufman = kaufmanAverage(streamData, fastPeriod, fastEnd, fastEnd2);
        float[] slowKaufman = kaufmanAverage(streamData, slowPeriod, slowEnd, slowEnd2);

        //慢线爆量
        float slowBlastRate[] = new float[slowKaufman.length];
        slowBlastRate[0] = 0;
        for (int i = 1; i < slowKaufman.length; i++) {
            // Ratio of each slow value to the previous one; a value below 1.003 means the slow
            // line rose less than 0.3% on that bar.
            slowBlastRate[i] = slowKaufman[i] / slowKaufman[i - 1];
        }

        //把快线和慢线的数组补齐
        if (fastKaufman.length == 1) {
            // A single-value fast line becomes ones of the input's length, and below, a single
            // input becomes ones of the fast line's length, so the element-wise loops that follow
            // index both arrays alike.
            float[] fullFastKaufman = new float[streamData.length];
            for (int i = 0; i < streamData.length; i++) {
                fullFastKaufman[i] = 1;
            }
            fastKaufman = fullFastKaufman;
        }
        if (streamData.length == 1) {
            float[] fullStreamData = new float[fastKaufman.length];

            for (int i = 0; i < fullStreamData.length; i++) {
                fullStreamData[i] = 1;
            }

            streamData = fullStreamData;
        }

        //计算买点
        float[] buyAux = new float[fastKaufman.length];
        for (int i = 0; i < fastKaufman.length; i++) {
            // Positive when the close is above the fast line.
            buyAux[i] = streamData[i] - fastKaufman[i];
        }

        float[] kaufmanBuy = new float[buyAux.length];
        kaufmanBuy[0] = 0;
        for (int i = 1; i < buyAux.length; i++) {
            // 1 only when the close moves from at or below the fast line to above it, e.g. buyAux
            // -0.2 then 0.1.
            kaufmanBuy[i] = (buyAux[i - 1] <= 0 ? 1 : 0) * (buyAux[i] > 0 ? 1 : 0);
        }

        float[] kaufmanBuy2 = new float[kaufmanBuy.length];
        for (int i = 0; i < kaufmanBuy2.length; i++) {
            // Keeps a buy only where the slow line's rate is below 1.003.
            kaufmanBuy2[i] = kaufmanBuy[i] * (slowBlastRate[i] < 1.003 ? 1 : 0);
        }
        kaufmanBuy = kaufmanBuy2;

        //计算卖点
        float[] sellAux = new float[fastKaufman.length];
        for (int i = 0; i < fastKaufman.length; i++) {
            sellAux[i] = fastKaufman[i] - streamData[i];
        }

        float[] kaufmanSell = new float[sellAux.length];
        kaufmanSell[0] = 0;
        for (int i = 1; i < sellAux.length; i++) {
            // Mirror of the buy test, with the close moving from at or above the fast line to
            // below it; no slow-line filter applies.
            kaufmanSell[i] = (sellAux[i - 1] <= 0 ? 1 : 0) * (sellAux[i] > 0 ? 1 : 0);
        }

        float[][] result = {
                kaufmanBuy,
                kaufmanSell,
                fastKaufman
        };

        return result;
    }

    @Override
    protected List<IndexLineData> computeLines(String cacheKey, List<QuoteData> datas, int start, int end) {
        List<IndexLineData> result = new ArrayList<>();
        // The average needs the full history, so closes are extracted for the whole list
        // regardless of start and end.
        float[] floats = extractValues(datas, 0, datas.size(), data -> data.close);
        try {
            List<QuoteData> subDatas = datas.subList(0, datas.size());
            // Fixed settings: fast period 7 with ends 5 and 9, slow period 17 with ends 15 and 14.
            // With 17 or fewer quotes kaufmanAverage throws and this method returns null.
            float[][] newSDK = computeSignals(floats, 7, 5, 9, 17, 15, 14);
            // A buy sets kpBs to 1 and a sell sets it to 0. A bar cannot be both because buyAux
            // and sellAux are negatives of each other, and bars with neither keep the kpBs they
            // had.
            for (int j = 0; j < subDatas.size(); j++) {
                QuoteData sData = subDatas.get(j);
                if (newSDK[0][j] == 1) {
                    sData.kpBs = 1;
                }
                if (newSDK[1][j] == 1) {
                    sData.kpBs = 0;
                }
            }

            // Only the requested range is returned, so BaseIndicator can merge it at start.
            float[] fastKaufman = Arrays.copyOfRange(newSDK[2], start, end);
            result.add(new IndexLineData(getConfig().getLabels()[0], fastKaufman, getConfig().getColors()[0]));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    @Override
    public String getName() {
        return "KP";
    }
}
