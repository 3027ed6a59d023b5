package com.belromex.stock.chart.indicator.config;

import com.belromex.stock.chart.indicator.IndicatorSpec;

/**
 * On-balance volume: one line, no period.
 */
public class ObvSpec extends IndicatorSpec {

    public ObvSpec() {
        super(new String[]{"OBV"}, new int[]{0}, new int[]{0xFFFA8E29});
    }
}
