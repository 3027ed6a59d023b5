/*
 * Draws the main K-line chart: candles with lines over them, time labels on a bottom x-axis and a
 * price y-axis whose digits follow the adapter. init() swaps in a BarrierRenderer for the x-axis
 * and a KlineCombinedRenderer for the chart. setupChart() then sets offsets and calls applyTheme()
 * for axis style and formatters. As a KlineObserver, onRangeChanged() reloads only the visible
 * range from the adapter. updateAxisRange(), called by ChartView on each new data, refreshes the
 * time labels, y bounds and decimal places.
 */
package com.belromex.stock.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.github.mikephil.charting.formatter.IAxisEntryFormatter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.belromex.stock.chart.format.DecimalValueFormatter;
import com.belromex.stock.chart.listener.KlineGestureListener;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.renderer.BarrierRenderer;
import com.belromex.stock.chart.renderer.KlineCombinedRenderer;
import com.belromex.stock.chart.theme.ChartTheme.BarStyle;
import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.stock.chart.view.adapter.CombinedKLineView;

public class KlineChartView<T extends CombinedKLineView> extends ChartView<T>
        implements KlineGestureListener.KlineObserver {

    /**
     * No field initializer, so the instance applyTheme() creates during the superclass constructor
     * survives; updateAxisRange() relies on it being set.
     */
    private DecimalValueFormatter axisFormatter;


    public KlineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KlineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRangeChanged(int pointCount, int firstVisibleX, int lastVisibleX, String color) {
        // The adapter must already be set; a count of zero or less keeps the current visible
        // count.
        if (pointCount > 0) {
            adapter.setPointCount(pointCount);
            getRendererXAxis().getTransformer().setVisibleCount(pointCount);
        }
        setChartData(adapter.loadRange(firstVisibleX, lastVisibleX));
    }

    @Override
    protected void setupChart() {
        // Twenty dp of bottom offset leaves room below the content for the x-axis labels; the
        // sides get six dp.
        final float xySize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        final float xsize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        setMaxVisibleValueCount(0);
        setViewPortOffsets(xsize, 0, xsize, xySize);
        mViewPortHandler.restrainViewPort(xsize, 0, xsize, xySize);
        setDescription(null);
        setScaleYEnabled(false);
        setScaleXEnabled(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);
        setLogEnabled(false);
        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);
        getRendererXAxis().getTransformer().setVisibleCount(66);

        applyTheme();

        getLegend().setEnabled(false);
    }

    @Override
    protected CombinedChart.DrawOrder[] getDrawOrderTypes() {
        // Candles are drawn first with lines over them; there is no bar layer.
        return new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.LINE,
        };
    }

    @Override
    protected void updateAxisRange(CombinedData combinedData) {
        XAxis xAxis = getXAxis();
        // Time labels are pulled from the adapter only while x labels are drawn.
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            xAxis.setValues(adapter.getTimeLabels());
        }

        if (combinedData != null) {
            AxisBase axisLeft = getAxisLeft();
            // Bounds of empty data become -1 and 1, and a flat range is widened by one each way,
            // so all prices at 10.00 give 9..11; any other spread lets the axis take its bounds
            // from the data.
            final float minValue = combinedData.getYMin() == Float.MAX_VALUE ? -1 : combinedData.getYMin();
            final float maxValue = combinedData.getYMax() == -Float.MAX_VALUE ? 1 : combinedData.getYMax();
            if (Math.abs(minValue - maxValue) < 0.01) {
                axisLeft.setAxisMinimum(minValue - 1);
                axisLeft.setAxisMaximum(maxValue + 1);
            } else {
                axisLeft.resetAxisMinimum();
                axisLeft.resetAxisMaximum();
            }
        }

        // Runs on every update so the y labels follow the adapter's decimal places; axisFormatter
        // was created by applyTheme().
        axisFormatter.setDigits(adapter.getDecimalPlaces());
    }

    public void applyTheme() {
        // Before init() has set up the renderer, mXAxisRenderer is not a BarrierRenderer, so that paint step is
        // skipped.
        if (mXAxisRenderer != null && mXAxisRenderer instanceof BarrierRenderer) {
            ((BarrierRenderer) mXAxisRenderer).setupPaint();
        }

        BarStyle style = ChartTheme.defaultTheme.barStyle;
        setGridBackgroundColor(style.baseColor);
        setBackgroundColor(style.baseColor);
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(0.0f);
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(true);
        xAxis.setLabelCount(6, true);
        xAxis.setLabelsToShow(6);
        xAxis.setGridColor(style.borderColor);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(0.5f);
        xAxis.setTextSize(11f);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(style.dividerColor);
        xAxis.setTextColor(style.subTextColor);
        // Entry data must be a QuoteData or null: minute line types show date and time, others the
        // date only, and an entry without QuoteData, or any entry while no adapter or line type is
        // set, gets an empty label.
        xAxis.setEntryValueFormatter(new IAxisEntryFormatter() {
            @Override
            public String getFormattedValue(Entry value, AxisBase axis) {
                QuoteData quoteData = (QuoteData) value.getData();
                if (quoteData != null) {
                    if (adapter != null && adapter.getLineType() != null) {
                        if (adapter.getLineType().isMinuteLineType()) {
                            return quoteData.tradeDate.toString("yyyy-MM-dd HH:mm");
                        }
                        return quoteData.tradeDate.toString("yyyy-MM-dd");
                    }
                }
                return "";
            }
        });

        final YAxis leftYAxis = getAxisLeft();
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftYAxis.setTextColor(style.textColor);
        leftYAxis.setGridColor(style.borderColor);
        leftYAxis.setGridLineWidth(0.5f);
        // Five forced labels split the price range into four bands, with the top label left out.
        leftYAxis.setLabelCount(5, true);
        leftYAxis.setTextSize(10f);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setXOffset(0f);
        leftYAxis.setDrawBottomYLabelEntry(true);
        if (axisFormatter == null) {
            axisFormatter = new DecimalValueFormatter(2);
        }
        leftYAxis.setValueFormatter(axisFormatter);
        leftYAxis.setDrawTopYLabelEntry(false);

        getAxisRight().setEnabled(false);

        // Recomputes the chart so the theme and axis changes show.
        notifyDataSetChanged();
    }

    /**
     * The observer moves with the listener, so only the current KlineGestureListener reaches
     * onRangeChanged().
     */
    @Override
    public void setOnChartGestureListener(OnChartGestureListener listener) {
        if (getOnChartGestureListener() != null &&
                getOnChartGestureListener() instanceof KlineGestureListener) {
            ((KlineGestureListener) getOnChartGestureListener()).removeObserver(this);
        }
        super.setOnChartGestureListener(listener);
        if (listener != null && listener instanceof KlineGestureListener) {
            ((KlineGestureListener) listener).addObserver(this);
        }
    }

    @Override
    protected void init() {
        super.init();

        setDrawMarkers(true);
        // These replace the renderers made by super.init(), so they must be created after it.
        mXAxisRenderer = new BarrierRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mRenderer = new KlineCombinedRenderer(this, mAnimator, getViewPortHandler());
    }
}
