package com.belromex.stock.chart.indicator.config;

import com.belromex.stock.chart.indicator.IndicatorSpec;

/**
 * Moving averages: the periods of the default chart config.
 */
public class MaSpec extends IndicatorSpec {

    public MaSpec() {
        super(new String[]{"MA5", "MA20", "MA60"}, new int[]{5, 20, 60}, new int[]{0xFFFA8E29, 0xFF067CFF, 0xFFE273E2});
    }
}
