package com.belromex.stock.chart.indicator.config;

import com.belromex.stock.chart.indicator.IndicatorSpec;

/**
 * MACD: short EMA, DEA smoothing and long EMA periods, in the order MacdIndicator reads them.
 */
public class MacdSpec extends IndicatorSpec {

    public MacdSpec() {
        super(new String[]{"DIF", "DEA", "MACD"}, new int[]{12, 9, 26}, new int[]{0xFFFA8E29, 0xFF067CFF, 0xFFE273E2});
    }
}
