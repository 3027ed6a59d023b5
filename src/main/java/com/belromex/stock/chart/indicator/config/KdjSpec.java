package com.belromex.stock.chart.indicator.config;

import com.belromex.stock.chart.indicator.IndicatorSpec;

/**
 * KDJ: RSV period N and the smoothing periods M1 and M2.
 */
public class KdjSpec extends IndicatorSpec {

    public KdjSpec() {
        super(new String[]{"K", "D", "J"}, new int[]{9, 3, 3}, new int[]{0xFFFA8E29, 0xFF067CFF, 0xFFE273E2});
    }
}
