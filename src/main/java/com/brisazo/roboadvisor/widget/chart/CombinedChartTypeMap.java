/*
 * Maps each CombinedChart.DrawOrder constant, by its ordinal, to a fixed int from 1 to 5, so code
 * can branch on that int.
 */
package com.brisazo.roboadvisor.widget.chart;

import com.github.mikephil.charting.charts.CombinedChart;

public final class CombinedChartTypeMap {
    /**
     * Sized by the enum's constant count, so any constant not set below keeps 0, which matches
     * none of the values 1 to 5.
     */
    public static final int[] $SwitchMap$com$github$mikephil$charting$charts$CombinedChart$DrawOrder = new int[CombinedChart.DrawOrder.values().length];

    static {
        // Lookups read this table at order.ordinal(); for example, BAR reads 1 and SCATTER reads
        // 5.
        $SwitchMap$com$github$mikephil$charting$charts$CombinedChart$DrawOrder[CombinedChart.DrawOrder.BAR.ordinal()] = 1;
        $SwitchMap$com$github$mikephil$charting$charts$CombinedChart$DrawOrder[CombinedChart.DrawOrder.BUBBLE.ordinal()] = 2;
        $SwitchMap$com$github$mikephil$charting$charts$CombinedChart$DrawOrder[CombinedChart.DrawOrder.LINE.ordinal()] = 3;
        $SwitchMap$com$github$mikephil$charting$charts$CombinedChart$DrawOrder[CombinedChart.DrawOrder.CANDLE.ordinal()] = 4;
        $SwitchMap$com$github$mikephil$charting$charts$CombinedChart$DrawOrder[CombinedChart.DrawOrder.SCATTER.ordinal()] = 5;
    }
}
