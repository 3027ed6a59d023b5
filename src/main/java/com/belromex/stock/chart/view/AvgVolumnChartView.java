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

/**
 * Bar-only chart that shows volume for an adapter; it follows a GestureDispatcher so it can move
 * in step with the other charts.
 */
public class AvgVolumnChartView<T extends VolumeChartAdapter> extends ChartView<T> implements GestureDispatcher.GestureObserver {
    private VolumeFormatter volumeFormatter;

    public AvgVolumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void H() {
        super.H();
        // Nothing is refreshed until an adapter is set; the renderer cast holds only because z()
        // replaces t0 with an XAxisValueRenderer.
        if (adapter != null) {
            XAxisValueRenderer renderer = (XAxisValueRenderer) t0;
            renderer.setXAxisValues(adapter.getXAxisValues(v.o()));

            CategoryInfo info = adapter.getCategoryInfo();
            // The formatter is created in k0(), so it stays null until k0() has run; in that case
            // the unit suffix is skipped.
            if (volumeFormatter != null && info != null) {
                volumeFormatter.setSuffix(info.getVolumeUnit());
            }
        }
    }

    @Override
    protected void k0() {
        // The result of this call is discarded, so removing it changes nothing.
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        final float xsize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        setMaxVisibleValueCount(0);
        g0(xsize, 0, xsize, 0);
        v.K(xsize, 0, xsize, 0);
        setDescription(null);
        setScaleYEnabled(false);
        setScaleXEnabled(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);
        setLogEnabled(false);
        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);
        // Starts the x renderer with 66 points; it is used until a real point count arrives.
        getRendererXAxis().d().t(66);
        PriceChartStyle theme = ChartTheme.priceStyle;

        setGridBackgroundColor(theme.baseColor);
        setBackgroundColor(theme.baseColor);

        XAxis xAxis = getXAxis();
        xAxis.u0(XAxis.XAxisPosition.BOTTOM);
        xAxis.g0(0.5f);
        xAxis.U(-0.5f);
        xAxis.Y(false);
        xAxis.X(true);
        xAxis.W(false);
        xAxis.d0(0.5f);
        xAxis.S(1.0f);
        xAxis.a0(theme.dividerColor);
        xAxis.R(theme.gridColor);
        xAxis.h(theme.subTextColor);

        YAxis yAxis = getAxisLeft();
        yAxis.F0(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxis.h(theme.textColor);
        yAxis.a0(theme.dividerColor);
        yAxis.d0(0.5f);
        yAxis.R(theme.dividerColor);
        yAxis.f0(2, true);
        yAxis.X(true);
        yAxis.W(false);

        yAxis.U(0);
        yAxis.H0(10f);
        yAxis.i(10f);

        // The axis is pinned to zero at the bottom here, and updateAxisRange clears these limits
        // again once bar data arrives.
        yAxis.G0(0);
        yAxis.B0(true);
        // The formatter is kept across repeated setup calls so the unit suffix set in H() is not
        // lost.
        if (volumeFormatter == null) {
            volumeFormatter = new VolumeFormatter();
        }
        yAxis.i0(volumeFormatter);

        yAxis.D0(true);
        yAxis.j(0);
        getAxisRight().g(false);

        getLegend().g(false);
    }

    @Override
    protected CombinedChart.DrawOrder[] getDrawOrderTypes() {
        return new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,
        };
    }

    @Override
    protected void updateAxisRange(CombinedData combinedData) {
        AxisBase yLeft = getAxisLeft();
        // When bar data sets exist, the left axis goes back to automatic limits; otherwise it is
        // fixed at -1..1 so an empty chart still has a usable range.
        if (combinedData.getBarData() != null && combinedData.getBarData() != null && combinedData.getBarData().getDataSets() != null && !combinedData.getBarData().getDataSets().isEmpty()) {
            yLeft.Q();
            yLeft.P();
        } else {
            yLeft.U(-1);
            yLeft.T(1);
        }
    }

    /**
     * Reapplies only the colours, for a theme change; the layout settings from k0() stay as they
     * are.
     */
    public void applyTheme() {
        PriceChartStyle theme = ChartTheme.priceStyle;

        setGridBackgroundColor(theme.baseColor);
        setBackgroundColor(theme.baseColor);

        XAxis xAxis = getXAxis();
        xAxis.a0(theme.dividerColor);
        xAxis.R(theme.gridColor);
        xAxis.h(theme.subTextColor);

        YAxis yAxis = getAxisLeft();
        yAxis.h(theme.textColor);
        yAxis.a0(theme.dividerColor);
        yAxis.R(theme.dividerColor);
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener listener) {
        // Leaves the old dispatcher before joining the new one, so this view never stays
        // registered twice or left on an old listener.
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
    protected void z() {
        super.z();
        // Must come after super.z(), which would otherwise put back its own x-axis renderer in
        // place of this one.
        t0 = new XAxisValueRenderer(v, k, r0);
    }
}
