package com.belromex.stock.chart.indicator.config;

import com.belromex.stock.chart.indicator.IndicatorSpec;

/**
 * Kaufman line (KpIndicator computes it with fixed periods; 7 is its fast period).
 */
public class KpSpec extends IndicatorSpec {

    public KpSpec() {
        super(new String[]{"KP"}, new int[]{7}, new int[]{0xFFFA8E29});
    }
}
