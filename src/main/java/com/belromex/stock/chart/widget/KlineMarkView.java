/*
 * Shows a floating marker over a K-line chart that lists the highlighted candle's high, low, open,
 * close, change, change percent, volume and one extra figure. The constructor inflates the layout,
 * caches the value views and applies theme colours once. attachTo stores the chart and registers
 * the marker. On each highlight, refreshContent reads the candle's QuoteData and the previous
 * close from the chart's adapter. It colours every price against that previous close.
 * updateChangeLabel sets the quotation type and the caption of the extra figure, and
 * refreshContent later reads that type to decide which figure to compute.
 */
package com.belromex.stock.chart.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.Entry;
import com.belromex.stock.chart.R;
import com.belromex.stock.chart.adjust.DecimalMath;
import com.belromex.stock.chart.adjust.DensityUtil2;
import com.belromex.stock.chart.adjust.FloatUtils;
import com.belromex.stock.chart.adjust.QuoteFormatUtil;
import com.belromex.stock.chart.model.Amount;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.QuotationType;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.stock.chart.view.ChartView;
import com.belromex.stock.chart.view.adapter.CombinedKLineView;

import java.util.List;

/**
 * Marker shown over the K-line chart when a candle is highlighted; attachTo must run before the
 * first highlight, since refreshContent() reads the adapter through chartView.
 */
public class KlineMarkView extends MarkerView {

    /**
     * initViews looks these value views up once; refreshContent rewrites their text and colour on
     * every highlight.
     */
    TextView highValueText;
    TextView lowValueText;
    TextView openValueText;
    TextView closeValueText;
    TextView updropValueText;
    TextView updropPercentValueText;
    TextView changedValueText;
    TextView changedPercentValueText;
    /**
     * updateChangeLabel changes this caption so it names whatever refreshContent writes into
     * changedPercentValueText.
     */
    TextView changedPercentLabel;

    private ChartView chartView;
    private List<Amount> amounts;
    /**
     * Stays INDIVIDUAL until updateChangeLabel runs; refreshContent reads it to choose between
     * amplitude and turnover.
     */
    private QuotationType quotationType = QuotationType.INDIVIDUAL;

    public KlineMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KlineMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, because findViewById only finds the children once
        // the layout is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.widget_stock_kline_mark_view, this);
        initViews();
        applyTheme();
    }

    private void initViews() {
        highValueText = (TextView) findViewById(R.id.tv_high_value);
        lowValueText = (TextView) findViewById(R.id.tv_low_value);
        openValueText = (TextView) findViewById(R.id.tv_open_value);
        closeValueText = (TextView) findViewById(R.id.tv_close_value);
        updropValueText = (TextView) findViewById(R.id.tv_updrop_value);
        updropPercentValueText = (TextView) findViewById(R.id.tv_updrop_percent_value);
        changedValueText = (TextView) findViewById(R.id.tv_changed_value);
        changedPercentValueText = (TextView) findViewById(R.id.tv_changed_percent_value);
        changedPercentLabel = (TextView) findViewById(R.id.tv_changed_percent_label);
    }

    // Fills the marker with the values of the highlighted candle.
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // With no entry or no highlight, the marker is hidden so it does not show values from an
        // earlier candle.
        if (e == null || highlight == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // Both casts fail with ClassCastException unless the entry's data is a QuoteData and the
        // adapter is a CombinedKLineView.
        QuoteData quoteData = (QuoteData) e.getData();
        float preClose = ((CombinedKLineView) chartView.getAdapter()).getPreClose(quoteData, e.getX());

        ChartTheme.AxisLabelStyle labelStyle = ChartTheme.defaultTheme.axisLabelStyle;
        int colorHighPrice = labelStyle.priceColor;
        int colorFlat = labelStyle.upColor;
        int colorLowPrice = labelStyle.downColor;

        // Each price is compared with preClose: nearly equal gives the flat colour, above gives
        // priceColor, below gives downColor. For example, with preClose 10.00, a high of 10.50 is
        // drawn in priceColor and a low of 9.80 in downColor.
        int colorHigh = FloatUtils.nearlyEqual(quoteData.high, preClose) ?
                colorFlat : (quoteData.high > preClose ? colorHighPrice : colorLowPrice);
        int colorLow = FloatUtils.nearlyEqual(quoteData.low, preClose) ?
                colorFlat : (quoteData.low > preClose ? colorHighPrice : colorLowPrice);
        int colorOpen = FloatUtils.nearlyEqual(quoteData.open, preClose) ?
                colorFlat : (quoteData.open > preClose ? colorHighPrice : colorLowPrice);
        int colorClose = FloatUtils.nearlyEqual(quoteData.close, preClose) ?
                colorFlat : (quoteData.close > preClose ? colorHighPrice : colorLowPrice);

        // The adapter's decimal places set the precision of every price string here and of the
        // average computed further down.
        int decimals = chartView.getAdapter().getDecimalPlaces();

        highValueText.setText(DecimalMath.format(quoteData.high, decimals));
        highValueText.setTextColor(colorHigh);

        lowValueText.setText(DecimalMath.format(quoteData.low, decimals));
        lowValueText.setTextColor(colorLow);

        openValueText.setText(DecimalMath.format(quoteData.open, decimals));
        openValueText.setTextColor(colorOpen);

        closeValueText.setText(DecimalMath.format(quoteData.close, decimals));
        closeValueText.setTextColor(colorClose);

        float ratio = QuoteFormatUtil.safeRatio(quoteData.close, preClose);
        String ratioText = QuoteFormatUtil.formatPercentChange(quoteData.close, preClose);

        // This colour is chosen by the sign of ratio, compared exactly with zero rather than
        // through nearlyEqual.
        int color = (ratio > 0) ? colorHighPrice : (ratio == 0 ? colorFlat : colorLowPrice);
        updropValueText.setText(QuoteFormatUtil.formatSignedValue(ratio, true, decimals));
        updropValueText.setTextColor(color);
        updropPercentValueText.setText(ratioText);
        updropPercentValueText.setTextColor(color);

        CategoryInfo categoryInfo = chartView.getAdapter().getCategoryInfo();

        // Volume is always shown with two decimals, in the unit that comes from the category.
        changedValueText.setText(QuoteFormatUtil.formatWithUnit(quoteData.volume, 2, categoryInfo.getVolumeUnit()));

        // The extra figure has three cases. Trading markets show the average price. Index, ETF and
        // plate quotes show amplitude. Everything else shows turnover against float shares.
        if (categoryInfo.isTDMarket()) {
            String text;
            Stock.Static quoteStatic = categoryInfo.getStatic();
            int tradingUnit = quoteStatic != null ? quoteStatic.tradingUnit : 0;
            double volume = quoteData.volume;
            // A missing static record gives a trading unit of 0. That case, or a volume of 0,
            // would divide by zero, so "--" is shown in the flat colour instead.
            if (tradingUnit == 0 || volume == 0) {
                color = colorFlat;
                text = "--";
            } else {
                // average = amount / (volume × tradingUnit), computed to one extra decimal and
                // then formatted. For example, amount 50000, volume 10 and unit 1000 give 5.000,
                // shown as "5.00" when decimals is 2.
                float average = (float) DecimalMath.divide2(quoteData.amount, volume * tradingUnit, decimals + 1);
                text = DecimalMath.format(average, decimals);
                color = FloatUtils.nearlyEqual(average, preClose) ? colorFlat : (average > preClose ? colorHighPrice : colorLowPrice);
            }
            changedPercentValueText.setText(text);
            changedPercentValueText.setTextColor(color);
        } else if (quotationType == QuotationType.INDEX || quotationType == QuotationType.ETF || categoryInfo.isPlate()) {
            String ampText = QuoteFormatUtil.formatAmplitude(quoteData, preClose);
            changedPercentValueText.setText(ampText);
            changedPercentValueText.setTextColor(labelStyle.upColor);
        } else {
            double tradeShares = categoryInfo.getSharesOutTotalFloat();
            // Without a positive float-share count, turnover cannot be computed, so it shows "--".
            if (tradeShares <= 0) {
                changedPercentValueText.setText("--");
                changedPercentValueText.setTextColor(labelStyle.upColor);
            } else {
                if (categoryInfo.isHSMarket()) {
                    // In this branch the share count is multiplied by 100 before dividing. For
                    // example, volume 5000 and shares 1000 give 5000 / 100000 × 100 = 5, shown as
                    // "5.00%". Any "+" added by formatSignedValue is removed, so turnover appears
                    // unsigned.
                    double rate = (quoteData.volume / (tradeShares * 100)) * 100;
                    changedPercentValueText.setText(QuoteFormatUtil.formatSignedValue(rate, true, 2).replace("+", "") + "%");
                    changedPercentValueText.setTextColor(labelStyle.upColor);
                } else {
                    // Here volume is divided by the shares directly. For example, volume 50 and
                    // shares 1000 give 5%.
                    double rate = (quoteData.volume / tradeShares) * 100;
                    changedPercentValueText.setText(QuoteFormatUtil.formatSignedValue(rate, true, 2).replace("+", "") + "%");
                    changedPercentValueText.setTextColor(labelStyle.upColor);
                }
            }
        }
    }

    /**
     * Stores the chart before registering, so refreshContent() has an adapter to query once highlights start.
     */
    public void attachTo(ChartView chartView) {
        this.chartView = chartView;
        chartView.setMarkerView(this);
    }

    public void applyTheme() {
        // All captions get subTextColor, and the two volume-related values start in upColor. The
        // background is a RectBorderShape built from the content layout, the theme background and
        // line colour, and a 1dp border.
        ChartTheme.AxisLabelStyle labelStyle = ChartTheme.defaultTheme.axisLabelStyle;
        ((TextView) findViewById(R.id.tv_high_label)).setTextColor(labelStyle.subTextColor);
        ((TextView) findViewById(R.id.tv_low_label)).setTextColor(labelStyle.subTextColor);
        ((TextView) findViewById(R.id.tv_open_label)).setTextColor(labelStyle.subTextColor);
        ((TextView) findViewById(R.id.tv_close_label)).setTextColor(labelStyle.subTextColor);
        ((TextView) findViewById(R.id.tv_updrop_label)).setTextColor(labelStyle.subTextColor);
        ((TextView) findViewById(R.id.tv_updrop_percent_label)).setTextColor(labelStyle.subTextColor);
        ((TextView) findViewById(R.id.tv_changed_label)).setTextColor(labelStyle.subTextColor);
        ((TextView) findViewById(R.id.tv_changed_percent_label)).setTextColor(labelStyle.subTextColor);

        ((TextView) findViewById(R.id.tv_changed_value)).setTextColor(labelStyle.upColor);
        ((TextView) findViewById(R.id.tv_changed_percent_value)).setTextColor(labelStyle.upColor);

        View llMakerContent = findViewById(R.id.ll_marker_content);

        setBackgroundDrawable(new ShapeDrawable(new RectBorderShape(llMakerContent, labelStyle.background, labelStyle.lineColor, DensityUtil2.dpToPixel(getResources(), 1))));
    }

    /**
     * Picks the label of the second figure; the branch order matches refreshContent(): trading market first,
     * then plate, then quotation type. Any other type leaves the label text unchanged.
     */
    public void updateChangeLabel(CategoryInfo categoryInfo) {
        // The type is stored before the caption is chosen, so the next refreshContent uses it even
        // when a market or plate branch decides the caption.
        quotationType = categoryInfo.getQuotationType();
        if (categoryInfo.isTDMarket()) {
            changedPercentLabel.setText("均价");
        } else if (categoryInfo.isPlate()) { // 板块显示为振幅
            changedPercentLabel.setText("振幅");
        } else if (quotationType == QuotationType.INDIVIDUAL) {
            changedPercentLabel.setText("换手");
        } else if (quotationType == QuotationType.INDEX) {
            changedPercentLabel.setText("振幅");
        } else if (quotationType == QuotationType.ETF) {
            changedPercentLabel.setText("振幅");
        }
    }

    @Override
    public boolean b() {
        return true;
    }

    public void setAmounts(List<Amount> amounts) {
        this.amounts = amounts;
    }
}
