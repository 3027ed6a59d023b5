/*
 * Draws intraday volume as bars on the same axis as the average-line chart: it inherits the minute
 * and day label layout and point counts, and changes only the indicator key and the chart data.
 * Quotes loaded through loadAvg are stored under the VOLUME key and read back as one bar data set
 * over every quote.
 */
package com.belromex.stock.chart.view.adapter;

import android.content.Context;

import com.lorneza.socketprovider.LogUtil;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.belromex.stock.chart.adjust.ChartDataBuilder;
import com.belromex.stock.chart.indicator.Indicator;
import com.belromex.stock.chart.indicator.IndicatorFactory;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.model.TimerAxis;

import java.util.List;

public class VolumeChartAdapter extends AvgChartAdapter {
	/**
	 * Passed to the bar builder on every build; stays 0 until setBarWidth is called.
	 */
	private float barWidth;

	public VolumeChartAdapter(Context context) {
		super(context);
	}

	@Override
	public void loadAvg(List<QuoteData> quoteDatas, CategoryInfo stockId, LineType lineType) {
		// Overridden so that buildChartData reads the indicator cache keyed VOLUME rather than
		// AVG.
		apply(quoteDatas, stockId, lineType, "VOLUME", FQType.BFQ);
	}

	public void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}

	@Override
	public CombinedData buildChartData() {
		// Like the parent, returns an empty CombinedData rather than null when quotes or the timer
		// axis are missing.
		List<QuoteData> quoteDatas = this.quotes;
		if (quoteDatas == null || quoteDatas.isEmpty())
			return new CombinedData();

		TimerAxis timerAxis = getTimerAxis();
		if (timerAxis == null) {
			LogUtil.error("AvgVolumnChartAdapter", "===buildChartData timerAxis is null");
			return new CombinedData();
		}

		long currentTimeMillis = System.currentTimeMillis();
		Indicator indicator = IndicatorFactory.getIndicator(getStockId(), getSubKey());
		int barEndIndex = quoteDatas.size();
		BarData barData = ChartDataBuilder.createBarData(indicator.getLines(getStockId(), getLineType(), getFqType()), indicator.loadQuotes(getStockId(), getLineType(), getFqType()),
				true, barWidth, 0, barEndIndex);
		barData.setHighlightEnabled(true);

		CombinedData combinedData = new CombinedData();
		combinedData.setData(barData);
		LogUtil.debug("AvgVolumnChartAdapter", "buildChartData: " + (System.currentTimeMillis() - currentTimeMillis));
		return combinedData;
	}
}
