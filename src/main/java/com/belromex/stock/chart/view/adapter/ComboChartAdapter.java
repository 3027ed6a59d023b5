/*
 * Builds a windowed indicator chart over the index range startIndex to endIndex, reading lines and
 * quotes from the indicator cache: bar and line data, plus price candles for the BOLL sub key.
 * setRange or loadWithRange moves the window, and an endIndex of -1 follows the end of the quote
 * list. Updates through load reach observers only when the window covers the live quote points.
 */
package com.belromex.stock.chart.view.adapter;

import android.content.Context;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.belromex.stock.chart.adjust.ChartDataBuilder;
import com.belromex.stock.chart.indicator.Indicator;
import com.belromex.stock.chart.indicator.IndicatorFactory;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.theme.ChartTheme;

import java.util.List;

public class ComboChartAdapter extends BaseChartAdapter {
	private int startIndex;
	/**
	 * -1 means track the quote count, see getEndIndex.
	 */
	private int endIndex = -1;

	private Context context;

	public ComboChartAdapter(Context context) {
		this.context = context;
	}

	public int getEndIndex() {
		return (endIndex == -1) ? (quotes == null ? 0 : quotes.size()) : endIndex;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setRange(int startIndex, int endIndex) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	@Override
	public CombinedData buildChartData() {
		// An empty quote list returns null, and so does any failure, after it is printed; callers
		// must handle null.
		try {
			List<QuoteData> quoteDatas = this.quotes;
			if (quoteDatas == null || quoteDatas.isEmpty())
				return null;

			int beginXIndex = getStartIndex();
			int endXIndex = getEndIndex();

			Indicator indicator = IndicatorFactory.getIndicator(getStockId(), getSubKey());
			BarData barData = ChartDataBuilder.buildBarData(indicator.getLines(getStockId(), getLineType(), getFqType()),
					indicator.loadQuotes(getStockId(), getLineType(), getFqType()), beginXIndex, endXIndex);

			LineData lineData = ChartDataBuilder.buildSingleLineChartData(context,
					indicator.getLines(getStockId(), getLineType(), getFqType()),
					indicator.loadQuotes(getStockId(), getLineType(), getFqType()), beginXIndex, endXIndex);
			// Highlighting goes to the lines when they have entries, otherwise to the bars, so
			// only one of the two is highlightable.
			if (lineData != null && lineData.getEntryCount() > 0) {
				barData.setHighlightEnabled(false);
				lineData.setHighlightEnabled(true);
			} else {
				barData.setHighlightEnabled(true);
				lineData.setHighlightEnabled(false);
			}

			CombinedData combinedData = new CombinedData();
			if (getSubKey().equals("BOLL")) {
				CandleData candleData = ChartDataBuilder.buildCandleData(quoteDatas, getLineType(), beginXIndex, endXIndex, getDecimalPlaces());
				CandleDataSet set = (CandleDataSet) candleData.getDataSets().get(0);
				set.setDecreasingColor(ChartTheme.defaultTheme.candleStyle.accentColor);
				set.setIncreasingColor(ChartTheme.defaultTheme.candleStyle.accentColor);
				set.setNeutralColor(ChartTheme.defaultTheme.candleStyle.accentColor);
				// Draws OHLC ticks rather than candle bodies, in one accent color for rises, falls
				// and flats.
				set.setShowCandleBar(false);
			    candleData.setHighlightEnabled(false);
				combinedData.setData(candleData);
			}
			combinedData.setData(barData);
			combinedData.setData(lineData);
			return combinedData;
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected boolean shouldNotify() {
		// 数据长度截至末尾连续报价点中的第一个
		int dataSize = quotes.size();
		int idx = quotes.size() - 1;
		// With ten quotes whose last three are quote points, the walk stops at index 6 and
		// dataSize is 8; if all are quote points it ends at 1, and an empty list gives 0.
		while (idx >= 0) {
			QuoteData point = quotes.get(idx);
			if (point.quotePrice) {
				dataSize = idx + 1;
				--idx;
			} else {
				break;
			}
		}
		// Notifies only when the shown range reaches at least that point, so a view held on
		// earlier data stays put; endIndex of -1 counts as the end of the quote list.
		if (dataSize <= 0 || getEndIndex() < dataSize) {
			return false;
		}
		return true;
	}

	public CombinedData loadWithRange(int startIdx, int endIdx) {
		int dataSize = quotes.size();
		this.startIndex = startIdx;
		// Only the end is clamped to the quote count; startIdx is used as given.
		this.endIndex = Math.min(endIdx, dataSize);
		return buildChartData();
	}
}
