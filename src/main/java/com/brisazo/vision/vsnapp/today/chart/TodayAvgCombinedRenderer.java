package com.brisazo.vision.vsnapp.today.chart;

import com.github.mikephil.charting.g.f_2;
import com.github.mikephil.charting.g.k;
import com.github.mikephil.charting.h.j_2;

public class TodayAvgCombinedRenderer extends f_2 {


	public TodayAvgCombinedRenderer(TodayAvgChartView view, com.github.mikephil.charting.a.a animator, j_2 viewPortHandler) {
		super(view, animator, viewPortHandler);
	}


	@Override
	public void i() {
		// Rebuilt from empty so repeated calls never stack duplicate sub-renderers.
		f.clear();
		TodayAvgChartView chart = (TodayAvgChartView) g.get();
		// The chart reference may already be gone; then no sub-renderers are added.
		if (chart == null) {
			return;
		}
		f.add(new k(chart, b_3, a_4));
		// Added after k, so event markers are drawn on top of what k draws.
		f.add(new TodayEventRenderer(chart, b_3, a_4));
	}

}
