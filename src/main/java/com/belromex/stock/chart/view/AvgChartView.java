package com.belromex.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.belromex.stock.chart.adjust.DecimalMath;
import com.belromex.stock.chart.adjust.QuoteFormatUtil;
import com.belromex.stock.chart.format.DecimalValueFormatter;
import com.belromex.stock.chart.listener.GestureDispatcher;
import com.belromex.stock.chart.renderer.ColoredYAxisRenderer;
import com.belromex.stock.chart.renderer.XAxisValueRenderer;
import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.stock.chart.theme.ChartTheme.PriceChartStyle;
import com.belromex.stock.chart.view.adapter.AvgChartAdapter;

public class AvgChartView<T extends AvgChartAdapter> extends ChartView<T> implements GestureDispatcher.GestureObserver{

    public AvgChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void H() {
        super.H();
        // The x labels depend on the adapter, so before an adapter is attached, t0 keeps its
        // earlier labels.
        if (this.mAdapter != null) {
            ((XAxisValueRenderer) t0).setXAxisValues(this.mAdapter.getXAxisValues(this.v.o()));
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        super.drawChart(canvas);
    }

    @Override
    protected void setupChart() {
        // Values are converted from dp to px so the offsets scale with screen density. The 20 dp
        // bottom offset makes room for the x labels.
        float xAxisHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

        float labelHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        float rendererOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());

        // With a maximum visible value count of 0, value labels are drawn on no data points.
        final int countPerScreen = 0;
        setMaxVisibleValueCount(countPerScreen);
        g0(rendererOffset, 0, rendererOffset, xAxisHeight);
        // Sets the same offsets on the view port handler so the content area matches the extra
        // offsets above.
        this.v.K(rendererOffset, 0, rendererOffset, xAxisHeight);

        setDescription(null);
        setScaleYEnabled(false);
        setScaleXEnabled(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);
        setLogEnabled(false);

        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);

        getRendererXAxis().d().t(66);

        PriceChartStyle chartStyle = ChartTheme.priceStyle;

        setGridBackgroundColor(chartStyle.baseColor);
        setBackgroundColor(chartStyle.baseColor);

        XAxis xAxis = getXAxis();
        xAxis.u0(XAxis.XAxisPosition.BOTTOM);
        xAxis.g0(0.5f);
        xAxis.U(-0.5f);
        xAxis.X(true);
        xAxis.a0(chartStyle.dividerColor);
        xAxis.d0(0.5f);
        xAxis.S(0.5f);
        xAxis.R(chartStyle.dividerColor);
        xAxis.X(true);
        xAxis.W(true);
        xAxis.k(0f);
        xAxis.i(11f);

        // labels config
        xAxis.R(chartStyle.gridColor);
        xAxis.h(chartStyle.subTextColor);
        xAxis.q0(true);

        YAxis leftYAxis = getAxisLeft();
        leftYAxis.F0(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftYAxis.h(chartStyle.textColor);
        leftYAxis.a0(chartStyle.dividerColor);
        leftYAxis.d0(0.5f);
        leftYAxis.m(com.github.mikephil.charting.utils.Utils.convertDpToPixel(3f), com.github.mikephil.charting.utils.Utils.convertDpToPixel(4f), 0f);
        leftYAxis.C0(new int[] {2});
        leftYAxis.b0(chartStyle.selectedColor);
        leftYAxis.c0(1f);
        leftYAxis.K0(3f);
        leftYAxis.f0(5, true);
        leftYAxis.X(true);
        leftYAxis.R(chartStyle.dividerColor);
        leftYAxis.W(false);
        // When no adapter is attached this falls back to 2 decimals. updateAxisRange later
        // reapplies the formatter with the adapter's value.
        leftYAxis.i0(new DecimalValueFormatter(mAdapter != null ? mAdapter.getDecimalPlaces() : 2));
        leftYAxis.B0(true);
        leftYAxis.D0(false);
        leftYAxis.j(0);

        YAxis rightYAxis = getAxisRight();
        rightYAxis.F0(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightYAxis.h(chartStyle.textColor);
        rightYAxis.a0(chartStyle.dividerColor);
        rightYAxis.d0(0.5f);
        rightYAxis.f0(5, true);
        rightYAxis.X(false);
        rightYAxis.W(false);
        rightYAxis.j(0);
        rightYAxis.i(11f);
        rightYAxis.B0(true);
        rightYAxis.D0(false);
        rightYAxis.i0(new IValueFormatter() {
            @Override
            public String a(float value, AxisBase axis) {
                // Shows percent change from preClose. It is blank when there is no adapter, when
                // preClose is 0 (which would divide by zero), or when the value is NaN.
                if (getAdapter() != null && getAdapter().getPreClose() != 0 && !Float.isNaN(value)) {
                    // Rounds to 2 decimals before formatting so label text stays stable.
                    float newValue = (float) DecimalMath.round(value, 2);
                    return QuoteFormatUtil.formatPercentChangeRaw(newValue, getAdapter().getPreClose(), 2);
                }
                return "";
            }
        });
        rightYAxis.g(true);

        getLegend().g(false);

    }

    @Override
    protected CombinedChart.DrawOrder[] getDrawOrderTypes() {
        return new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE
        };
    }

    /**
     * Requires mAdapter to be non-null whenever combinedData is non-null.
     */
    @Override
    protected void updateAxisRange(CombinedData combinedData) {
        if (combinedData != null) {
            float base = mAdapter.getPreClose();
            AxisBase leftAxis = getAxisLeft();
            AxisBase rightAxis = getAxisRight();

            leftAxis.i0(new DecimalValueFormatter(mAdapter.getDecimalPlaces()));

            // Centres both axes on preClose so the base line sits at the middle and the right-axis
            // percentages are symmetric.
            if (base > 0) {
                // MAX_VALUE and -MAX_VALUE are the empty-data sentinels. They are replaced with 0
                // so an empty chart does not produce an infinite range.
                float min = combinedData.getYMin() == Float.MAX_VALUE ? 0.0f : combinedData.getYMin();
                float max = combinedData.getYMax() == -Float.MAX_VALUE ? 0.0f : combinedData.getYMax();
                float maxDelta = Math.max(max - base, base - min);

                //fix 两昨收价相等时，最大差值为0，绘制出来就是一条线，不妥
                if (maxDelta < 0.01f) {
                    maxDelta = 0.01f;
                }

                // 20% headroom. Example: base 10 and max 10.5 give delta 0.5, so the range is 9.4
                // to 10.6.
                float realMaxDelta = 1.2f * maxDelta;
                leftAxis.U(base - realMaxDelta);
                leftAxis.T(base + realMaxDelta);
                rightAxis.U(base - realMaxDelta);
                rightAxis.T(base + realMaxDelta);

            } else {
                // Without a usable preClose, the axes use the raw data range, or -1 to 1 when
                // there is no data.
                float min = combinedData.getYMin() == Float.MAX_VALUE ? -1.0f : combinedData.getYMin();
                float max = combinedData.getYMax() == -Float.MAX_VALUE ? 1.0f : combinedData.getYMax();
                leftAxis.U(min);
                leftAxis.T(max);
                rightAxis.U(min);
                rightAxis.T(max);
            }
        }
    }

    /**
     * Reapplies only the theme colours and then calls H() to refresh the x labels. Run it after
     * ChartTheme.priceStyle changes.
     */
    public void resetStyle() {
        if (t0 != null && t0 instanceof XAxisValueRenderer) {
            ((XAxisValueRenderer) t0).applyDefaultColor();
        }

        PriceChartStyle chartStyle = ChartTheme.priceStyle;
        setGridBackgroundColor(chartStyle.baseColor);
        setBackgroundColor(chartStyle.baseColor);

        XAxis xAxis = getXAxis();
        xAxis.a0(chartStyle.dividerColor);
        xAxis.R(chartStyle.dividerColor);
        // The gridColor assignment comes after dividerColor and wins, matching setupChart.
        xAxis.R(chartStyle.gridColor);
        xAxis.h(chartStyle.subTextColor);

        YAxis leftYAxis = getAxisLeft();
        leftYAxis.h(chartStyle.textColor);
        leftYAxis.a0(chartStyle.dividerColor);
        leftYAxis.R(chartStyle.dividerColor);
        leftYAxis.b0(chartStyle.selectedColor);

        YAxis rightYAxis = getAxisRight();
        rightYAxis.h(chartStyle.textColor);
        rightYAxis.a0(chartStyle.dividerColor);

        H();
    }

    @Override
    public T getAdapter() {
        return (T) super.getAdapter();
    }

    public void setLabelBgColor(@ColorInt int color) {
        if (t0 != null && t0 instanceof XAxisValueRenderer) {
            ((XAxisValueRenderer) t0).setBackgroundColor(color);
        }
    }

    /**
     * Detaches this view from the previous dispatcher before attaching it to the new one, so a
     * view never observes two dispatchers and is not registered twice.
     */
    @Override
    public void setOnChartGestureListener(com.github.mikephil.charting.listener.OnChartGestureListener l) {
        if (getOnChartGestureListener() != null && getOnChartGestureListener() instanceof GestureDispatcher) {
            ((GestureDispatcher) getOnChartGestureListener()).removeObserver(this);
        }
        super.setOnChartGestureListener(l);
        if (l != null && l instanceof GestureDispatcher) {
            ((GestureDispatcher) l).addObserver(this);
        }
    }

    @Override
    protected void z() {
        super.z();

        //enable draw marker view
        setDrawMarkerViews(true);

        // The custom renderers replace the defaults after super.z(). The casts in H(), resetStyle
        // and setLabelBgColor rely on t0 being set here.
        t0 = new XAxisValueRenderer(this.v, k, r0);
        q0 = new ColoredYAxisRenderer(this.v, o0, s0);

        new Paint();
    }
}
