/*
 * Draws one sub-chart of candles, bars and lines from a ComboChartAdapter, its kind chosen by the
 * adapter's sub key. That sub key picks the y-axis formatter and range rules in updateAxisRange(),
 * which ChartView calls each time new data arrives. As a KlineObserver it follows the K-line
 * gesture listener: onRangeChanged() loads only the visible x range from the adapter and updates
 * the visible point count. Formatters can be replaced through setters and take effect on the next
 * data update.
 */
package com.belromex.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.belromex.stock.chart.format.DecimalValueFormatter;
import com.belromex.stock.chart.format.VolumeFormatter;
import com.belromex.stock.chart.listener.KlineGestureListener;
import com.belromex.stock.chart.theme.ChartTheme.BarStyle;
import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.stock.chart.view.adapter.ComboChartAdapter;

public class IndexChartView<T extends ComboChartAdapter> extends ChartView<T> implements KlineGestureListener.KlineObserver {
    /**
     * Assigned during field initialisation, after the superclass constructor and so after
     * setupChart(); the formatters made in the constructor are likewise absent while setup runs.
     */
    private IAxisValueFormatter macdFormatter = new DecimalValueFormatter(2);
    private IAxisValueFormatter defaultFormatter;
    private IAxisValueFormatter kdjFormatter;
    private IAxisValueFormatter rsiFormatter;
    private IAxisValueFormatter percentFormatter;
    private VolumeFormatter volumeFormatter;

    public IndexChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PercentFormatter();
        // RSI and KDJ axis labels show whole numbers, while default and MACD labels use two
        // decimals.
        rsiFormatter = new DecimalValueFormatter(0);
        kdjFormatter = new DecimalValueFormatter(0);
        volumeFormatter = new VolumeFormatter();
        defaultFormatter = new DecimalValueFormatter(2);
    }

    @Override
    public void onRangeChanged(int pointCount, int firstVisibleX, int lastVisibleX, String color) {
        // A positive count goes to both the adapter and the x-axis transformer before the range is
        // loaded; the adapter must already be set.
        if (pointCount > 0) {
            adapter.setPointCount(pointCount);
            getRendererXAxis().getTransformer().setVisibleCount(pointCount);
        }
        setChartData(adapter.loadWithRange(firstVisibleX, lastVisibleX));
    }

    @Override
    protected void setupChart() {
        // Six dp side padding and no vertical padding; the visible count starts at 66 until range
        // or data updates change it.
        final float xsize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setMaxVisibleValueCount(0);
        setViewPortOffsets(xsize, 0, xsize, 0);
        mViewPortHandler.restrainViewPort(xsize, 0, xsize, 0);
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

        // The whole axis layout lives in applyTheme(), so a theme change reapplies all of it.
        applyTheme();

        getLegend().setEnabled(false);
    }

    @Override
    protected CombinedChart.DrawOrder[] getDrawOrderTypes() {
        // Candles are drawn first, then bars, with lines on top.
        return new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.BAR,
                CombinedChart.DrawOrder.LINE,
        };
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void updateAxisRange(CombinedData combinedData) {
        // Nothing changes until the adapter is ready; the sub key must be non-null, and VOLUME and
        // OBV need category info for the unit suffix.
        if (this.adapter == null || !this.adapter.isReady()) {
            return;
        }
        YAxis yLeft = getAxisLeft();

        if (adapter.getSubKey().equals("MACD")) {
            yLeft.setLabelCount(2, true);
        } else {
            yLeft.setLabelCount(2, true);
        }
        // Every update starts from 20% padding above and below and a data-driven range; the
        // branches below then override what their kind needs.
        yLeft.setSpaceTop(20);
        yLeft.setSpaceBottom(20);
        yLeft.resetAxisMaximum();
        yLeft.resetAxisMinimum();

        if (adapter.getSubKey().equals("VOLUME")) {
            // Starting at zero makes the minimum custom, so VOLUME, like RSI with its fixed
            // 0..100, returns at the check below.
            yLeft.setStartAtZero(true);
            yLeft.setSpaceBottom(0);
            yLeft.setValueFormatter(volumeFormatter);
            volumeFormatter.setSuffix(adapter.getCategoryInfo().getVolumeUnit());
        } else if (adapter.getSubKey().equals("KDJ")) {
            yLeft.setValueFormatter(kdjFormatter);
        } else if (adapter.getSubKey().equals("MACD")) {
            yLeft.setValueFormatter(macdFormatter);
        } else if (adapter.getSubKey().equals("RSI")) {
            yLeft.setAxisMinimum(0);
            yLeft.setAxisMaximum(100);
            yLeft.setValueFormatter(rsiFormatter);
        } else if (adapter.getSubKey().equals("OBV")) {
            yLeft.setSpaceBottom(0);
            yLeft.setValueFormatter(volumeFormatter);
            volumeFormatter.setSuffix(adapter.getCategoryInfo().getVolumeUnit());
        } else {
            yLeft.setValueFormatter(defaultFormatter);
        }

        // The range logic below runs only for data-driven axes and only when data is present.
        if (yLeft.isAxisMinCustom() || yLeft.isAxisMaxCustom() || combinedData == null) {
            return;
        }
        // 设置 Y Axis 轴的范围值
        float minValue = combinedData.getYMin() == Float.MAX_VALUE ? -1 : combinedData.getYMin();
        float maxValue = combinedData.getYMax() == -Float.MAX_VALUE ? 1 : combinedData.getYMax();
        if (Math.abs(minValue - maxValue) < 0.01) {
            yLeft.setAxisMinimum(minValue - 1);
            yLeft.setAxisMaximum(maxValue + 1);
        } else {
            if (minValue == -1 && maxValue == 1) {
                yLeft.setAxisMinimum(minValue);
                yLeft.setAxisMaximum(maxValue);
            }
        }
    }

    /**
     * Sets the axis layout as well as colours from the bar style, then calls
     * notifyDataSetChanged() so the chart recomputes with the new settings; setupChart() relies on
     * it for the initial layout.
     */
    public void applyTheme() {
        BarStyle style = ChartTheme.defaultTheme.barStyle;

        setGridBackgroundColor(style.baseColor);
        setBackgroundColor(style.baseColor);
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);
        // Six forced label positions give the vertical grid lines even though the x labels are
        // hidden.
        xAxis.setLabelCount(6, true);
        xAxis.setLabelsToShow(6);

        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridColor(style.borderColor);
        xAxis.setAxisLineColor(style.dividerColor);
        xAxis.setTextColor(style.subTextColor);

        final YAxis leftYAxis = getAxisLeft();
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftYAxis.setTextColor(style.textColor);
        leftYAxis.setGridColor(style.borderColor);
        leftYAxis.setGridLineWidth(0.5f);
        leftYAxis.setLabelCount(2, true);
        leftYAxis.setXOffset(0);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setDrawBottomYLabelEntry(true);
        // Of the two y labels only the bottom one is drawn.
        leftYAxis.setDrawTopYLabelEntry(false);

        getAxisRight().setEnabled(false);

        notifyDataSetChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Takes effect at the next updateAxisRange(), where formatters are applied to the axis.
     */
    public void setDefaultAxisFormatter(IAxisValueFormatter formatter) {
        defaultFormatter = formatter;
    }

    public void setMacdValueFormatter(IAxisValueFormatter formatter) {
        macdFormatter = formatter;
    }

    /**
     * Removes this view from the old KlineGestureListener and adds it to the new one, so
     * onRangeChanged() follows only the current listener.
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

    public void setPercentValueFormatter(IAxisValueFormatter formatter) {
        percentFormatter = formatter;
    }

    /**
     * The replacement gets its unit suffix at the next VOLUME or OBV update.
     */
    public void setVolumeValueFormatter(VolumeFormatter formatter) {
        this.volumeFormatter = formatter;
    }
}
