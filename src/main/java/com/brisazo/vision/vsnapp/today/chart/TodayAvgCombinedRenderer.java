package com.brisazo.vision.vsnapp.today.chart;

import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class TodayAvgCombinedRenderer extends CombinedChartRenderer {


	public TodayAvgCombinedRenderer(TodayAvgChartView view, com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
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
		f.add(new LineChartRenderer(chart, b_3, a_4));
		// Added after k, so event markers are drawn on top of what k draws.
		f.add(new TodayEventRenderer(chart, b_3, a_4));
	}

}
