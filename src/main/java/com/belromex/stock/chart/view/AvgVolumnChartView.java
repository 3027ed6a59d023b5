/*
 * Shows trading volume as a bar-only combined chart whose data comes from a VolumeChartAdapter.
 * The base constructor runs init(), which swaps in a renderer that draws x-axis values from the
 * adapter, and then setupChart(), which sets offsets, axes and colours. On each data change
 * notifyDataSetChanged() pulls those x-axis values for the current content rectangle and the
 * volume unit for the y labels. updateAxisRange() lets the y-axis scale itself when bars exist.
 * applyTheme() can recolour the chart later, and a GestureDispatcher set as gesture listener gets
 * this view registered as its observer.
 */
package com.belromex.stock.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.belromex.stock.chart.format.VolumeFormatter;
import com.belromex.stock.chart.listener.GestureDispatcher;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.renderer.XAxisValueRenderer;
import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.stock.chart.theme.ChartTheme.PriceChartStyle;
import com.belromex.stock.chart.view.adapter.VolumeChartAdapter;

public class AvgVolumnChartView<T extends VolumeChartAdapter> extends ChartView<T> implements GestureDispatcher.GestureObserver {
    /**
     * Has no field initializer, so the instance setupChart() creates during the base constructor
     * is not overwritten afterwards; the y-axis and notifyDataSetChanged() share it.
     */
    private VolumeFormatter volumeFormatter;

    public AvgVolumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Nothing is refreshed until an adapter is set; the renderer cast holds only because init()
        // replaces mXAxisRenderer with an XAxisValueRenderer.
        if (adapter != null) {
            XAxisValueRenderer renderer = (XAxisValueRenderer) mXAxisRenderer;
            // The adapter's x values depend on the content rectangle, so they are fetched again on
            // every data change rather than kept.
            renderer.setXAxisValues(adapter.getXAxisValues(mViewPortHandler.getContentRect()));

            CategoryInfo info = adapter.getCategoryInfo();
            // The formatter is created in setupChart(), so it stays null until setupChart() has run; in that case
            // the unit suffix is skipped.
            if (volumeFormatter != null && info != null) {
                volumeFormatter.setSuffix(info.getVolumeUnit());
            }
        }
    }

    @Override
    protected void setupChart() {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        final float xsize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        // Six dp of padding on the left and right and none at top or bottom; the viewport handler
        // is given the same bounds.
        setMaxVisibleValueCount(0);
        setViewPortOffsets(xsize, 0, xsize, 0);
        mViewPortHandler.restrainViewPort(xsize, 0, xsize, 0);
        setDescription(null);
        // Only horizontal zoom is allowed, and double-tap zoom, pinch zoom and automatic
        // highlighting are off, so highlighting is left to onTouch().
        setScaleYEnabled(false);
        setScaleXEnabled(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);
        setLogEnabled(false);
        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);
        // The x-axis renderer shares mLeftAxisTransformer (see init()), so setChartData() later
        // replaces this 66 with the adapter's point count whenever that count is positive.
        getRendererXAxis().getTransformer().setVisibleCount(66);
        PriceChartStyle theme = ChartTheme.defaultTheme.priceStyle;

        setGridBackgroundColor(theme.baseColor);
        setBackgroundColor(theme.baseColor);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A minimum of -0.5 and 0.5 of extra space at the end give bars centred on whole x values
        // half a slot of margin: 66 bars at x 0..65 span -0.5..65.5.
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1.0f);
        xAxis.setGridColor(theme.dividerColor);
        xAxis.setAxisLineColor(theme.gridColor);
        xAxis.setTextColor(theme.subTextColor);

        YAxis yAxis = getAxisLeft();
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxis.setTextColor(theme.textColor);
        yAxis.setGridColor(theme.dividerColor);
        yAxis.setGridLineWidth(0.5f);
        yAxis.setAxisLineColor(theme.dividerColor);
        // Forcing two labels puts one at each end of the range, and the bottom and top flags set
        // below keep both drawn.
        yAxis.setLabelCount(2, true);
        yAxis.setDrawGridLines(true);
        yAxis.setDrawAxisLine(false);

        // Volume starts at zero with 10% headroom; updateAxisRange() resets this minimum once bar
        // data sets exist.
        yAxis.setAxisMinimum(0);
        yAxis.setSpaceTop(10f);
        yAxis.setTextSize(10f);

        yAxis.setSpaceBottom(0);
        yAxis.setDrawBottomYLabelEntry(true);
        // The formatter is kept across repeated setup calls so the unit suffix set in notifyDataSetChanged() is not
        // lost.
        if (volumeFormatter == null) {
            volumeFormatter = new VolumeFormatter();
        }
        yAxis.setValueFormatter(volumeFormatter);

        yAxis.setDrawTopYLabelEntry(true);
        yAxis.setXOffset(0);
        getAxisRight().setEnabled(false);

        getLegend().setEnabled(false);
    }

    @Override
    protected CombinedChart.DrawOrder[] getDrawOrderTypes() {
        // Only bars are drawn; ChartView.init() hands this order to setDrawOrder() before the
        // renderers are built.
        return new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,
        };
    }

    @Override
    protected void updateAxisRange(CombinedData combinedData) {
        AxisBase yLeft = getAxisLeft();
        // Any non-empty list of bar data sets lets the axis take its bounds from the data; with no
        // bars a fixed -1..1 gives the axis a non-empty range.
        if (combinedData.getBarData() != null && combinedData.getBarData() != null && combinedData.getBarData().getDataSets() != null && !combinedData.getBarData().getDataSets().isEmpty()) {
            yLeft.resetAxisMinimum();
            yLeft.resetAxisMaximum();
        } else {
            yLeft.setAxisMinimum(-1);
            yLeft.setAxisMaximum(1);
        }
    }

    /**
     * Reapplies only the colours, for a theme change; the layout settings from setupChart() stay as they
     * are.
     */
    public void applyTheme() {
        PriceChartStyle theme = ChartTheme.defaultTheme.priceStyle;

        setGridBackgroundColor(theme.baseColor);
        setBackgroundColor(theme.baseColor);

        XAxis xAxis = getXAxis();
        xAxis.setGridColor(theme.dividerColor);
        xAxis.setAxisLineColor(theme.gridColor);
        xAxis.setTextColor(theme.subTextColor);

        YAxis yAxis = getAxisLeft();
        yAxis.setTextColor(theme.textColor);
        yAxis.setGridColor(theme.dividerColor);
        yAxis.setAxisLineColor(theme.dividerColor);
    }

    /**
     * The observer registration moves with the listener: this view leaves the old
     * GestureDispatcher and joins the new listener only if it is one, so a replaced dispatcher no
     * longer reaches it.
     */
    @Override
    public void setOnChartGestureListener(OnChartGestureListener listener) {
        if (getOnChartGestureListener() != null &&
                getOnChartGestureListener() instanceof GestureDispatcher) {
            ((GestureDispatcher) getOnChartGestureListener()).removeObserver(this);
        }
        super.setOnChartGestureListener(listener);
        if (listener != null && listener instanceof GestureDispatcher) {
            ((GestureDispatcher) listener).addObserver(this);
        }
    }

    @Override
    protected void init() {
        super.init();
        // Must come after super.init(), which would otherwise put back its own x-axis renderer in
        // place of this one.
        mXAxisRenderer = new XAxisValueRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    }
}
