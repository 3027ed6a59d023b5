package com.belromex.stock.chart.indicator.config;

import com.belromex.stock.chart.indicator.IndicatorSpec;

/**
 * RSI: periods N and M; the first label and colour go with the M line, which RsiIndicator lists first.
 */
public class RsiSpec extends IndicatorSpec {

    public RsiSpec() {
        super(new String[]{"RSI12", "RSI6"}, new int[]{6, 12}, new int[]{0xFFFA8E29, 0xFF067CFF});
    }
}
