/*
 * Adds alarm markers to the average-line chart: loadWithAlarms keeps the alarms and then loads the
 * quotes, and each chart build drops the alarms when no quotes are held, so getAlarms then returns
 * null.
 */
package com.belromex.stock.chart.view.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.data.CombinedData;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.ChartSysAlarm;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QuoteData;

import java.util.List;

public class AlarmAvgChartAdapter extends AvgChartAdapter {
	private List<ChartSysAlarm> alarms;

	public AlarmAvgChartAdapter(Context context) {
		super(context);
	}

	private void clearAlarmsWithoutQuotes() {
		if (quotes == null || quotes.isEmpty()) {
			alarms = null;
		}
	}

	@Nullable
	public List<ChartSysAlarm> getAlarms() {
		return alarms;
	}

	public void loadWithAlarms(List<QuoteData> quoteDatas,
			List<ChartSysAlarm> alarms, CategoryInfo info,
			LineType lineType) {
		// Stored first, since loadAvg notifies observers at once.
		this.alarms = alarms;
		super.loadAvg(quoteDatas, info, lineType);
	}

	@Override
	public CombinedData buildChartData() {
		CombinedData combinedData = super.buildChartData();
		clearAlarmsWithoutQuotes();
		return combinedData;
	}
}
