/*
 * Two Williams %R lines with periods 10 and 6, labelled in the same order as their periods.
 */
package com.belromex.stock.chart.indicator.config;

import com.belromex.stock.chart.indicator.IndicatorSpec;

/**
 * Williams %R over each period.
 */
public class WrSpec extends IndicatorSpec {

    public WrSpec() {
        super(new String[]{"WR10", "WR6"}, new int[]{10, 6}, new int[]{0xFFFA8E29, 0xFF067CFF});
    }
}
