/*
 * Supplies the intraday line chart and its x-axis: loadAvg stores quotes in the indicator cache
 * under the AVG key, and buildChartData reads them back as line data over every quote. The line
 * type picks the axis mode: avg measures the axis in session minutes from the timer axis, and any
 * other type, such as avg5d, uses per-day point counts taken from the quotes and padded to five
 * days. getCount, getPointCount and getXAxisValues share that switch, so label bands match the
 * number of chart points.
 */
package com.belromex.stock.chart.view.adapter;

import android.content.Context;
import android.graphics.RectF;

import com.lorneza.socketprovider.LogUtil;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.belromex.stock.chart.adjust.ChartDataBuilder;
import com.belromex.stock.chart.format.TimeFormatter;
import com.belromex.stock.chart.indicator.Indicator;
import com.belromex.stock.chart.indicator.IndicatorFactory;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.model.TimerAxis;
import com.belromex.stock.chart.model.TimerAxis.RestTime;
import com.belromex.stock.chart.model.XAxisValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.Minutes;

/**
 * 均线适配器
 */
public class AvgChartAdapter extends BaseChartAdapter {
	protected TimeFormatter timeFormatter = new TimeFormatter("HH:mm");
	protected DefaultValueFormatter decimalFormatter = new DefaultValueFormatter(2);
	/**
	 * Minutes between inner time labels; zero leaves the minute axis with no labels at all.
	 */
	protected int tickMinutes = 180;

	/**
	 * Trading date to point count, in left-to-right band order; starts empty, never null.
	 */
	private LinkedHashMap<DateTime, Integer> dayCounts = new LinkedHashMap<>();
	private int totalMinutes = 0;
	private Context context;

	public AvgChartAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 获取分时交易时间分钟数
	 */
	private int getTotalMinutes() {
		// Cached once non-zero; a zero total is asked for again on each call, and setTimerAxis
		// leaves the cache unchanged.
		if (totalMinutes == 0) {
			totalMinutes = getTimerAxis().calculateTotalMinutes();
		}
		return totalMinutes;
	}

	/**
	 * 计算分时坐标轴上的标签
	 */
	private List<XAxisValue> buildTimeLabels(RectF chartRect) {
		List<XAxisValue> xAxisValues = Collections.EMPTY_LIST;
		TimerAxis timerAxis = getTimerAxis();
		if (timerAxis == null)
			return xAxisValues;
		int totalMinute = timerAxis.calculateTotalMinutes();
		xAxisValues = new ArrayList<>();
		if (totalMinute == 0 || tickMinutes == 0)
			return xAxisValues;
		List<RestTime> restTimes = timerAxis.getRestTimeList();
		xAxisValues.addAll(buildSegmentLabels(chartRect, restTimes, totalMinute));
		return xAxisValues;
	}

	/**
	 * Reads each RestTime as a session: the first start sits at the left edge, each break gets one
	 * label such as 11:30/13:00 at the trading minutes passed so far, and the last end sits at the
	 * right edge. With sessions 09:30-11:30 and 13:00-15:00 and a 240-minute total, the break
	 * label lands at 120/240, half the width. Needs at least one entry.
	 */
	private List<XAxisValue> buildSegmentLabels(RectF chartRect, List<RestTime> restTimes, int totalMinute) {
		List<XAxisValue> xAxisValues = new ArrayList<>();
		DateTime startSegTime = restTimes.get(0).getStartTime();
		float startX = chartRect.left;
		xAxisValues.add(new XAxisValue(timeFormatter.format(startSegTime), startX, true));

		int nSegment = restTimes.size() - 1;
		int nPassedMinutes = 0;
		for (int i = 0; i < nSegment; ++i) {
			RestTime segRestTime = restTimes.get(i);

			// 每隔 tickMinutes 分钟生成一条标签
			xAxisValues.addAll(buildMinuteLabels(chartRect, startSegTime, segRestTime.getEndTime(), totalMinute, nPassedMinutes));

			int segMinutes = Minutes.minutesBetween(startSegTime, segRestTime.getEndTime()).getMinutes();
			nPassedMinutes += segMinutes;
			float passedWidth = clampToWidth(chartRect, nPassedMinutes / (float) totalMinute);
			String label = timeFormatter.format(segRestTime.getEndTime()) + "/" + timeFormatter.format(restTimes.get(i + 1).getStartTime());
			XAxisValue stopValue = new XAxisValue(label, chartRect.left + passedWidth);
			xAxisValues.add(stopValue);
			startSegTime = restTimes.get(i + 1).getStartTime();
		}
		DateTime stopSegTime = restTimes.get(restTimes.size() - 1).getEndTime();
		xAxisValues.addAll(buildMinuteLabels(chartRect, startSegTime, stopSegTime, totalMinute, nPassedMinutes));
		float endX = chartRect.left + chartRect.width();
		xAxisValues.add(new XAxisValue(timeFormatter.format(stopSegTime), endX));
		return xAxisValues;
	}

	/**
	 * Converts a fraction of the total minutes or points to pixels, capped at the width: 0.5 of
	 * 400 gives 200, and 1.2 gives 400.
	 */
	private float clampToWidth(RectF chartRect, float v) {
		float width = chartRect.width();
		return Math.min(v * width, width);
	}

	/**
	 * Adds a label every tickMinutes after the segment start and stops within half a tick of its
	 * end, keeping clear of the boundary label. With tick 60 on 09:30-11:30 only 10:30 is added;
	 * with the default 180 a two-hour segment gets none.
	 */
	private List<XAxisValue> buildMinuteLabels(RectF chartRect, DateTime startSegTime, DateTime stopSegTime, int totalMinute, int nPassedMinutes) {
		List<XAxisValue> xAxisValues =new ArrayList<>();
		DateTime minuteTime = startSegTime.plusMinutes(tickMinutes);
		for (; minuteTime.isBefore(stopSegTime.minusMinutes(tickMinutes / 2)); minuteTime = minuteTime.plusMinutes(tickMinutes)) {
			int minutes = Minutes.minutesBetween(startSegTime, minuteTime).getMinutes() + nPassedMinutes;
			float passedWidth = clampToWidth(chartRect, minutes / (float) totalMinute);
			XAxisValue minuteValue = new XAxisValue(timeFormatter.format(minuteTime), chartRect.left + passedWidth);
			xAxisValues.add(minuteValue);
		}
		return xAxisValues;
	}

	/**
	 * 更新天数
	 */
	private void updateDayCounts() {
		// Counts quotes per trading date in order, with the first quote opening the first day;
		// computeTotalCount calls this only with quotes present, so currentDate ends non-null.
		List<QuoteData> quoteDatas = this.quotes;
		LinkedHashMap<DateTime, Integer> dayCounts = new LinkedHashMap<>();
		DateTime currentDate = null;
		if (quoteDatas != null && !quoteDatas.isEmpty()) {
			for (QuoteData quoteData : quoteDatas) {
				if (currentDate == null)
					currentDate = quoteData.tradeDate;

				// Quotes within one calendar day share a key; the reference check only skips the
				// comparison.
				if (currentDate != quoteData.tradeDate
						&& DateTimeComparator.getDateOnlyInstance().compare(currentDate, quoteData.tradeDate) != 0) {
					currentDate = quoteData.tradeDate;
					dayCounts.put(currentDate, 1);
				} else {
					Integer dayCount = dayCounts.get(currentDate);
					dayCount = (dayCount != null) ? dayCount + 1 : 1;
					dayCounts.put(currentDate, dayCount);
				}
			}
		}

		this.dayCounts = dayCounts;
		int dataSizePerDay = categoryInfo.getDaySize();
		// A last day below day size is raised to it, e.g. 100 points of 240 become 240, so its
		// band keeps full-day width while data arrives.
		int todayWindowSize = dayCounts.get(currentDate);
		if (todayWindowSize < dataSizePerDay) // 没有采集满一天数据就一直使用同一个参数
			dayCounts.put(currentDate, dataSizePerDay);

		// 确保包含5天数据，即使接口不存在也保留空的X轴标签
		int missingDays = 5 - dayCounts.keySet().size();
		// Pads with the calendar days after the last date, e.g. three days of quotes add the next
		// two; with five or more days nothing is added.
		for (int i = 0; i < missingDays; ++i) {
			dayCounts.put(currentDate.plusDays(i + 1), dataSizePerDay);
		}
	}

	/**
	 * 计算图表上总点数
	 */
	private synchronized int computeTotalCount() {
		// Rebuilds the map when it has fewer than five days or its last date differs from the last
		// quote's date, then sums it, e.g. five days of 240 give 1200. With no quotes it returns
		// day size times five and leaves the map alone.
		int totalCount = 0;
		List<QuoteData> quoteDatas = this.quotes;
		if (quoteDatas == null || quoteDatas.isEmpty()) {
			return categoryInfo.getDaySize() * 5; // 使用默认值填充满5天
		} else if (this.dayCounts == null || this.dayCounts.size() < 5) {
			updateDayCounts();
		} else if (this.dayCounts != null) {
			List<DateTime> days = new ArrayList<>(dayCounts.keySet());
			DateTime lastDateTime = days.get(days.size() - 1);
			if (lastDateTime != null && DateTimeComparator.getDateOnlyInstance()
					.compare(lastDateTime, quotes.get(quotes.size() - 1).tradeDate) != 0) {
				updateDayCounts();
			}
		}

		// 更新totalCount
		for (int dayCount : dayCounts.values()) {
			totalCount += dayCount;
		}
		return totalCount;
	}

	/**
	 * One band per day, each as wide as its share of the total count: an empty marker at the left
	 * edge, then per day an MM-dd label at the band centre and an empty marker at its right edge.
	 * Five days of 240 on a 500 px chart give 100 px bands, with the first date at left+50.
	 * computeTotalCount must run first since it refreshes dayCounts.
	 */
	public List<XAxisValue> buildDayLabels(RectF chartRect) {
		List<XAxisValue> xAxisValues =new ArrayList<>();

		int totalCount = computeTotalCount();
		XAxisValue initValue = new XAxisValue("", chartRect.left, true);
		xAxisValues.add(initValue);

		float accumulatedPosition = 0f;
		if(!dayCounts.isEmpty()) {
			for (DateTime day : dayCounts.keySet()) {
				Integer dayCountInteger = dayCounts.get(day);
				if (dayCountInteger != null) {
					int dataCount = dayCountInteger;
					float width = clampToWidth(chartRect, dataCount / (float) totalCount);
					XAxisValue xLabel = new XAxisValue(day.toString("MM-dd"), chartRect.left + accumulatedPosition + width / 2f, false);
					xAxisValues.add(xLabel);
					XAxisValue value = new XAxisValue("", chartRect.left + accumulatedPosition + width, true);
					xAxisValues.add(value);
					accumulatedPosition += width;
				}
			}
		}
		return xAxisValues;
	}

	public float getPreClose() {
		if (categoryInfo != null) {
			return categoryInfo.getPreClose();
		}
		return 0;
	}

	/**
	 * 获得总点数
	 * @return 总点数
	 */
	public int getCount() {
		long l = System.currentTimeMillis();
		int avgCount;
		// Only avg counts session minutes; all other line types count day bands.
		if (getLineType() == LineType.avg) {
			avgCount = getTotalMinutes();
		} else {
			avgCount = computeTotalCount();
		}
		LogUtil.debug("AvgChartAdapter", "AvgChartAdapter----getTotalCount: " + (System.currentTimeMillis() - l));
		return avgCount;
	}

	/**
	 * 获取X轴坐标上的对应时间列表
	 * @return X轴坐标列表
	 */
	public List<XAxisValue> getXAxisValues(RectF chartRect) {
		List<XAxisValue> labels;
		long currentTimeMillis = System.currentTimeMillis();
		if (getLineType() == LineType.avg) {
			labels = buildTimeLabels(chartRect);
		} else {
			labels = buildDayLabels(chartRect);
		}
		LogUtil.debug("AvgChartAdapter", "AvgChartAdapter----getXAxisValues: " + (System.currentTimeMillis() - currentTimeMillis));
		return labels;
	}

	public void loadAvg(List<QuoteData> quoteDatas, CategoryInfo stockId, LineType lineType) {
		apply(quoteDatas, stockId, lineType, "AVG", FQType.BFQ);
	}

	/**
	 * Returns an empty CombinedData, not null, when quotes or the timer axis are missing; avg5d
	 * uses the multi-line builder, and other types use the single-line one.
	 */
	@Override
	public CombinedData buildChartData() {
		List<QuoteData> quoteDatas = this.quotes;
		if (quoteDatas == null || quoteDatas.isEmpty()) {
			LogUtil.debug("AvgChartAdapter", "AvgChartAdapter----buildChartData: quoteDatas is empty");
			return new CombinedData();
		}
		TimerAxis timerAxis = getTimerAxis();
		if (timerAxis == null) {
			LogUtil.error("AvgChartAdapter", "===timerAxis is null");
			return new CombinedData();
		}

		Indicator indicator = IndicatorFactory.getIndicator(getStockId(), getSubKey());
		long currentTimeMillis = System.currentTimeMillis();
		LineData lineData;
		int barEndIndex = quoteDatas.size();
		if (getLineType() == LineType.avg5d) {
			lineData = ChartDataBuilder.buildLineChartData(context, indicator.getLines(getStockId(), getLineType(), getFqType()),
					indicator.loadQuotes(getStockId(), getLineType(), getFqType()),
					0, barEndIndex);
		} else {
			lineData = ChartDataBuilder.buildSingleLineChartData(context, indicator.getLines(getStockId(), getLineType(), getFqType()),
					indicator.loadQuotes(getStockId(), getLineType(), getFqType()),
					0, barEndIndex);
		}

		if(categoryInfo.isIndexStock() || categoryInfo.getStock().isPlate()){
			// 指数或板块移除均价线
			ILineDataSet dataSetByLabel = lineData.getDataSetByLabel("均价", true);
			// Repeats because several data sets may share the label; the lookup ignores case.
			while(dataSetByLabel != null){
				lineData.removeDataSet(dataSetByLabel);
				dataSetByLabel = lineData.getDataSetByLabel("均价", true);
			}
		}

		lineData.setHighlightEnabled(true);
		// The formatter is shared across builds and reset to the category's decimal digits each
		// time.
		decimalFormatter.setup(getDecimalPlaces());
		lineData.setValueFormatter(decimalFormatter);
		CombinedData combinedData = new CombinedData();
		combinedData.setData(lineData);
		long l = System.currentTimeMillis();
		LogUtil.debug("AvgChartAdapter", "AvgChartAdapter----buildChartData: EntryCount" + lineData.getEntryCount() + ", use time" + (l - currentTimeMillis));
		return combinedData;
	}

	/**
	 * One more than getCount, e.g. 241 on a 240-minute axis.
	 */
	@Override
	public int getPointCount() {
		return getCount() + 1;
	}
}
