package com.belromex.stock.chart.indicator.config;

import com.belromex.stock.chart.indicator.IndicatorSpec;

/**
 * Volume bars and two volume averages (the first parameter is unused by the bars).
 */
public class VolumeSpec extends IndicatorSpec {

    public VolumeSpec() {
        super(new String[]{"VOL", "MA5", "MA10"}, new int[]{0, 5, 10}, new int[]{0xFF999999, 0xFFFA8E29, 0xFF067CFF});
    }
}
