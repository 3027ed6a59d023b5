package com.belromex.stock.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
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

/**
 * Candle and line chart for k-line data; it follows KlineGestureListener range changes and loads
 * only the visible window.
 */
public class KlineChartView<T extends CombinedKLineView> extends ChartView<T>
        implements KlineGestureListener.KlineObserver {

    private DecimalValueFormatter axisFormatter;


    public KlineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KlineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRangeChanged(int pointCount, int firstVisibleX, int lastVisibleX, String color) {
        if (pointCount > 0) {
            adapter.setPointCount(pointCount);
            getRendererXAxis().d().t(pointCount);
        }
        setChartData(adapter.loadWithRange(firstVisibleX, lastVisibleX));
    }

    @Override
    protected void setupChart() {
        final float xySize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        final float xsize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        setMaxVisibleValueCount(0);
        // The 20dp bottom offset leaves space for the date labels under the x axis.
        g0(xsize, 0, xsize, xySize);
        v.K(xsize, 0, xsize, xySize);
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
                CombinedChart.DrawOrder.LINE,
        };
    }

    @Override
    protected void updateAxisRange(CombinedData combinedData) {
        XAxis xAxis = getXAxis();
        // Time labels are pushed only when both x-axis checks pass.
        if (xAxis.f() && xAxis.K()) {
            xAxis.w0(adapter.getTimeLabels());
        }

        if (combinedData != null) {
            AxisBase axisLeft = getAxisLeft();
            final float minValue = combinedData.getYMin() == Float.MAX_VALUE ? -1 : combinedData.getYMin();
            final float maxValue = combinedData.getYMax() == -Float.MAX_VALUE ? 1 : combinedData.getYMax();
            // A flat series gets one unit of room on each side; for example, 5..5 becomes 4..6.
            if (Math.abs(minValue - maxValue) < 0.01) {
                axisLeft.U(minValue - 1);
                axisLeft.T(maxValue + 1);
            } else {
                axisLeft.Q();
                axisLeft.P();
            }
        }

        // axisFormatter is created in applyTheme(), and setupChart() calls that first, so it is
        // set before any data arrives.
        axisFormatter.setDigits(adapter.getDecimalPlaces());
    }

    public void applyTheme() {
        // Before z() has set up the renderer, t0 is not a BarrierRenderer, so that paint step is
        // skipped.
        if (t0 != null && t0 instanceof BarrierRenderer) {
            ((BarrierRenderer) t0).setupPaint();
        }

        BarStyle style = ChartTheme.barStyle;
        setGridBackgroundColor(style.baseColor);
        setBackgroundColor(style.baseColor);
        XAxis xAxis = getXAxis();
        xAxis.u0(XAxis.XAxisPosition.BOTTOM);
        xAxis.k(0.0f);
        xAxis.g0(0.5f);
        xAxis.U(-0.5f);
        xAxis.X(true);
        xAxis.f0(6, true);
        xAxis.r0(6);
        xAxis.a0(style.borderColor);
        xAxis.d0(0.5f);
        xAxis.S(0.5f);
        xAxis.i(11f);
        xAxis.W(true);
        xAxis.R(style.dividerColor);
        xAxis.h(style.subTextColor);
        xAxis.Z(new IAxisValueFormatter() {
            @Override
            public String a(Entry value, AxisBase axis) {
                // Entries without QuoteData, and adapters without a line type, get an empty label.
                QuoteData quoteData = (QuoteData) value.getData();
                if (quoteData != null) {
                    if (adapter != null && adapter.getLineType() != null) {
                        // Minute line types also show the time; other types show the date only.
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
        leftYAxis.F0(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftYAxis.h(style.textColor);
        leftYAxis.a0(style.borderColor);
        leftYAxis.d0(0.5f);
        leftYAxis.f0(5, true);
        leftYAxis.i(10f);
        leftYAxis.X(true);
        leftYAxis.j(0f);
        leftYAxis.B0(true);
        if (axisFormatter == null) {
            axisFormatter = new DecimalValueFormatter(2);
        }
        leftYAxis.i0(axisFormatter);
        leftYAxis.D0(false);

        getAxisRight().g(false);

        H();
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

    @Override
    protected void z() {
        super.z();

        setDrawMarkerViews(true);
        // These replace the renderers made by super.z(), so they must be created after it.
        t0 = new BarrierRenderer(v, k, r0);
        t = new KlineCombinedRenderer(this, w_3, getViewPortHandler());
    }
}
