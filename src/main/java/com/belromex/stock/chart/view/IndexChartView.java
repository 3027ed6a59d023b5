package com.belromex.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.github.mikephil.charting.formatter.IValueFormatter;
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

/**
 * Chart for a sub index (VOLUME, KDJ, MACD, RSI, OBV or a default); the y-axis formatter and range
 * depend on the adapter's sub key.
 */
public class IndexChartView<T extends ComboChartAdapter> extends ChartView<T> implements KlineGestureListener.KlineObserver {
    private IValueFormatter macdFormatter = new DecimalValueFormatter(2);
    private IValueFormatter defaultFormatter;
    private IValueFormatter kdjFormatter;
    private IValueFormatter rsiFormatter;
    private IValueFormatter percentFormatter;
    private VolumeFormatter volumeFormatter;

    public IndexChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This object is created and then thrown away; it has no effect on the view's state.
        new PercentFormatter();
        rsiFormatter = new DecimalValueFormatter(0);
        kdjFormatter = new DecimalValueFormatter(0);
        volumeFormatter = new VolumeFormatter();
        defaultFormatter = new DecimalValueFormatter(2);
    }

    @Override
    public void onRangeChanged(int pointCount, int firstVisibleX, int lastVisibleX, String color) {
        // A pointCount of zero or less keeps the previous count but still loads the new visible
        // range.
        if (pointCount > 0) {
            adapter.setPointCount(pointCount);
            getRendererXAxis().d().t(pointCount);
        }
        setChartData(adapter.loadWithRange(firstVisibleX, lastVisibleX));
    }

    @Override
    protected void setupChart() {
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
        getRendererXAxis().d().t(66);

        applyTheme();

        getLegend().g(false);
    }

    @Override
    protected CombinedChart.DrawOrder[] getDrawOrderTypes() {
        return new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.BAR,
                CombinedChart.DrawOrder.LINE,
        };
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void updateAxisRange(CombinedData combinedData) {
        // Does nothing until the adapter is ready; the sub key and category info are read below.
        if (this.adapter == null || !this.adapter.isReady()) {
            return;
        }
        YAxis yLeft = getAxisLeft();

        if (adapter.getSubKey().equals("MACD")) {
            yLeft.f0(2, true);
        } else {
            yLeft.f0(2, true);
        }
        yLeft.H0(20);
        yLeft.G0(20);
        yLeft.P();
        yLeft.Q();

        // VOLUME and OBV share one formatter, so the unit suffix set last applies to both.
        if (adapter.getSubKey().equals("VOLUME")) {
            yLeft.I0(true);
            yLeft.G0(0);
            yLeft.i0(volumeFormatter);
            volumeFormatter.setSuffix(adapter.getCategoryInfo().getVolumeUnit());
        } else if (adapter.getSubKey().equals("KDJ")) {
            yLeft.i0(kdjFormatter);
        } else if (adapter.getSubKey().equals("MACD")) {
            yLeft.i0(macdFormatter);
        } else if (adapter.getSubKey().equals("RSI")) {
            // RSI is fixed to the range 0..100.
            yLeft.U(0);
            yLeft.T(100);
            yLeft.i0(rsiFormatter);
        } else if (adapter.getSubKey().equals("OBV")) {
            yLeft.G0(0);
            yLeft.i0(volumeFormatter);
            volumeFormatter.setSuffix(adapter.getCategoryInfo().getVolumeUnit());
        } else {
            yLeft.i0(defaultFormatter);
        }

        // The range set below applies only when neither limit is already fixed, as RSI's are, and
        // data is present.
        if (yLeft.G() || yLeft.F() || combinedData == null) {
            return;
        }
        // 设置 Y Axis 轴的范围值
        float minValue = combinedData.getYMin() == Float.MAX_VALUE ? -1 : combinedData.getYMin();
        float maxValue = combinedData.getYMax() == -Float.MAX_VALUE ? 1 : combinedData.getYMax();
        // A flat series gets one unit of room on each side; for example, 5..5 becomes 4..6.
        if (Math.abs(minValue - maxValue) < 0.01) {
            yLeft.U(minValue - 1);
            yLeft.T(maxValue + 1);
        } else {
            // This happens only for the empty case (-1..1); any other range keeps the automatic
            // limits set above.
            if (minValue == -1 && maxValue == 1) {
                yLeft.U(minValue);
                yLeft.T(maxValue);
            }
        }
    }

    public void applyTheme() {
        BarStyle style = ChartTheme.barStyle;

        setGridBackgroundColor(style.baseColor);
        setBackgroundColor(style.baseColor);
        XAxis xAxis = getXAxis();
        xAxis.u0(XAxis.XAxisPosition.BOTTOM);
        xAxis.g0(0.5f);
        xAxis.U(-0.5f);
        xAxis.Y(false);
        xAxis.X(true);
        xAxis.W(false);
        xAxis.f0(6, true);
        xAxis.r0(6);

        xAxis.d0(0.5f);
        xAxis.S(1f);
        xAxis.a0(style.borderColor);
        xAxis.R(style.dividerColor);
        xAxis.h(style.subTextColor);

        final YAxis leftYAxis = getAxisLeft();
        leftYAxis.F0(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftYAxis.h(style.textColor);
        leftYAxis.a0(style.borderColor);
        leftYAxis.d0(0.5f);
        leftYAxis.f0(2, true);
        leftYAxis.j(0);
        leftYAxis.X(true);
        leftYAxis.W(false);
        leftYAxis.B0(true);
        leftYAxis.D0(false);

        getAxisRight().g(false);

        H();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setDefaultAxisFormatter(IValueFormatter formatter) {
        defaultFormatter = formatter;
    }

    public void setMacdValueFormatter(IValueFormatter formatter) {
        macdFormatter = formatter;
    }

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

    public void setPercentValueFormatter(IValueFormatter formatter) {
        percentFormatter = formatter;
    }

    public void setVolumeValueFormatter(VolumeFormatter formatter) {
        this.volumeFormatter = formatter;
    }
}
