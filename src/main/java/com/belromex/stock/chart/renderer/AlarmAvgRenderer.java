package com.belromex.stock.chart.renderer;

import com.github.mikephil.charting.a.a;
import com.github.mikephil.charting.g.f_2;
import com.github.mikephil.charting.g.k;
import com.github.mikephil.charting.h.j_2;
import com.belromex.stock.chart.view.AlarmAvgChartView;

/**
 * 均价图表渲染器
 */
public class AlarmAvgRenderer extends f_2 {

    public AlarmAvgRenderer(AlarmAvgChartView chart, a animator, j_2 viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void i() {
        // The renderer list is rebuilt on every call. If the chart reference has been cleared, it
        // stays empty.
        f.clear();

        AlarmAvgChartView chart = (AlarmAvgChartView) g.get();
        if (chart == null) {
            return;
        }
        f.add(new k(chart, b_3, a_4));
        // Bubbles are added after the line renderer, so they draw on top of it.
        f.add(new AlarmBubbleRenderer(chart, b_3, a_4));
    }
}
