/*
 * Builds the renderer list for the combined chart: a standard line renderer followed by the
 * event-marker renderer, both drawing with the same chart, animator and viewport.
 */
package com.brisazo.vision.vsnapp.today.chart;

import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class TodayAvgCombinedRenderer extends CombinedChartRenderer {


	public TodayAvgCombinedRenderer(TodayAvgChartView view, com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
		super(view, animator, viewPortHandler);
	}


	@Override
	public void createRenderers() {
		// Cleared first so repeated calls do not stack duplicate renderers.
		mRenderers.clear();
		TodayAvgChartView chart = (TodayAvgChartView) mChart.get();
		// mChart is a weak reference; if the chart is gone, the list stays empty and nothing is
		// drawn.
		if (chart == null) {
			return;
		}
		mRenderers.add(new LineChartRenderer(chart, mAnimator, mViewPortHandler));
		// Added after the line renderer, so event markers are drawn on top of the lines.
		mRenderers.add(new TodayEventRenderer(chart, mAnimator, mViewPortHandler));
	}

}
