/*
 * Holds the identity of one chart series (category, line type, sub key, FQType) with its quotes
 * and timer axis, and feeds the quotes into the indicator cache keyed by stock id and sub key.
 * apply sets the identity unconditionally, stores the quotes and always notifies observers. load
 * accepts only non-empty quotes for the identity already set, refreshes the cache and notifies
 * only if shouldNotify allows. apply must therefore come before load, and getStockId needs a
 * category to be set.
 */
package com.belromex.stock.chart.view.adapter;

import com.belromex.stock.chart.indicator.Indicator;
import com.belromex.stock.chart.indicator.IndicatorFactory;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.model.TimerAxis;

import java.util.List;

/**
 * 图表数据 adapter 基类
 */
public abstract class BaseChartAdapter extends ChartDataSource {
	protected CategoryInfo categoryInfo;
	private String subKey = "EMPTY";
	private LineType lineType;
    private TimerAxis timerAxis;
    protected List<QuoteData> quotes;

    private FQType fqType = FQType.BFQ;
    /**
     * Used while setPointCount is never called; AvgChartAdapter overrides getPointCount and
     * ignores it.
     */
    private int pointCount = 66;

	public void load(List<QuoteData> quoteDatas, CategoryInfo stockId, LineType lineType, String subKey, FQType fqType) {
		// Drops updates for another series: the stock id, line type and sub key must equal those
		// set by the last apply or load.
		if (quoteDatas == null || quoteDatas.isEmpty() || !matches(stockId.id, lineType, subKey)) {
			return;
		}

		this.quotes = quoteDatas;
		setCategoryInfo(stockId);
		setLineType(lineType);
		setSubKey(subKey);
		setFqType(fqType);

		// 将传入的quotes继续走到indicator中去计算
		Indicator indicator = IndicatorFactory.getIndicator(getStockId(), getSubKey());
		indicator.refreshQuotes(getStockId(), getLineType(), quoteDatas, fqType);

		// The extra DK cache is filled only for QFQ k1d quotes of an A-share stock, and only when
		// a subclass turns needsDkCache on.
		if (needsDkCache() && fqType == FQType.QFQ && lineType == LineType.k1d && stockId.getStock().isAStock()) {
			indicator = IndicatorFactory.getIndicator(getStockId(), "DK");
			indicator.refreshQuotes(getStockId(), getLineType(), quoteDatas, fqType);
		}

		if (shouldNotify())
			notifyChanged();
	}

	protected boolean needsDkCache() {
		return false;
	}

	protected boolean shouldNotify() {
		return true;
	}

	/**
	 * Line types compare by identity; a null id or sub key never matches.
	 */
	protected final boolean matches(String chartId, LineType lineType, String subKey) {
		if (chartId == null || !chartId.equals(getStockId())) {
			return false;
		}
		if (getLineType() != lineType) {
			return false;
		}
		return !(subKey == null || !subKey.equals(getSubKey()));
	}

	public CategoryInfo getCategoryInfo() {
		return categoryInfo;
	}

	public String getStockId() {
		return categoryInfo.id;
	}

	public String getSubKey() {
		return subKey;
	}

	public LineType getLineType() {
		return lineType;
	}

    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

	public List<QuoteData> getQuotes() {
		return quotes;
	}

	public int getDecimalPlaces() {
		return categoryInfo.getDecimalDigits();
	}

	public FQType getFqType() {
		return fqType;
	}

	public int getPointCount() {
		return pointCount;
	}

	public boolean isReady() {
		return categoryInfo != null
				&& categoryInfo.id != null
				&& lineType != null
				&& subKey != null;
	}

	public void setCategoryInfo(CategoryInfo categoryInfo) {
		this.categoryInfo = categoryInfo;
	}

	public void apply(List<QuoteData> quoteDatas, CategoryInfo stockId, LineType lineType, String subKey, FQType fqType) {
		this.quotes = quoteDatas;

		setCategoryInfo(stockId);
		setLineType(lineType);
		setSubKey(subKey);
		setFqType(fqType);
		Indicator indicator = IndicatorFactory.getIndicator(getStockId(), getSubKey());
		indicator.storeQuotes(getStockId(), getLineType(), quoteDatas, fqType);
		if (needsDkCache() && fqType == FQType.QFQ && lineType == LineType.k1d && stockId.getStock().isAStock()) {
			indicator = IndicatorFactory.getIndicator(getStockId(), "DK");
			indicator.storeQuotes(getStockId(), getLineType(), quoteDatas, fqType);
		}
		notifyChanged();
	}

	public void setFqType(FQType fqType) {
		this.fqType = fqType;
	}

	public void setSubKey(String subKey) {
		this.subKey = subKey;
	}

	public void setLineType(LineType lineType) {
		this.lineType = lineType;
	}

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setTimerAxis(TimerAxis timerAxis) {
        this.timerAxis = timerAxis;
    }
}
