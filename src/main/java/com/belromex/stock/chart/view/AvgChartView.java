/*
 * Draws a price line chart on a CombinedChart scaled around the adapter's previous close.
 * setupChart fixes the viewport offsets, the axis styles and a right-axis formatter showing change
 * against preClose, and init swaps in custom x and right-axis renderers. On each data change,
 * updateAxisRange gives both y axes one shared range, symmetric about preClose when it is
 * positive, and notifyDataSetChanged pushes the adapter's x labels into the x renderer. Setting a
 * GestureDispatcher as the gesture listener registers the chart as its observer.
 */
package com.belromex.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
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

/**
 * T lets subclasses get their own adapter type from getAdapter without casting.
 */
public class AvgChartView<T extends AvgChartAdapter> extends ChartView<T> implements GestureDispatcher.GestureObserver{

    public AvgChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The x labels depend on the adapter, so before an adapter is attached, mXAxisRenderer keeps its
        // earlier labels.
        if (this.adapter != null) {
            ((XAxisValueRenderer) mXAxisRenderer).setXAxisValues(this.adapter.getXAxisValues(mViewPortHandler.getContentRect()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void setupChart() {
        // 20dp converted to pixels (40px at density 2) and reserved as the bottom offset for
        // x-axis labels.
        float xAxisHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

        float labelHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        float rendererOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());

        final int countPerScreen = 0;
        // With a limit of 0, MPAndroidChart never draws per-point value text.
        setMaxVisibleValueCount(countPerScreen);
        // Fixed offsets turn off automatic offset calculation: 6dp left and right, none on top,
        // and the label band at the bottom. restrainViewPort applies them to the handler at once.
        setViewPortOffsets(rendererOffset, 0, rendererOffset, xAxisHeight);
        mViewPortHandler.restrainViewPort(rendererOffset, 0, rendererOffset, xAxisHeight);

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

        PriceChartStyle chartStyle = ChartTheme.defaultTheme.priceStyle;

        setGridBackgroundColor(chartStyle.baseColor);
        setBackgroundColor(chartStyle.baseColor);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Half an x step of padding on each side keeps the first and last points, at index 0 and n
        // - 1, off the chart edges.
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(chartStyle.dividerColor);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(0.5f);
        // The gridColor call below runs later, so the axis line ends up in gridColor.
        xAxis.setAxisLineColor(chartStyle.dividerColor);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setYOffset(0f);
        xAxis.setTextSize(11f);

        // labels config
        xAxis.setAxisLineColor(chartStyle.gridColor);
        xAxis.setTextColor(chartStyle.subTextColor);
        xAxis.setAvoidFirstLastClipping(true);

        YAxis leftYAxis = getAxisLeft();
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftYAxis.setTextColor(chartStyle.textColor);
        leftYAxis.setGridColor(chartStyle.dividerColor);
        leftYAxis.setGridLineWidth(0.5f);
        leftYAxis.enableGridDashedLine(com.github.mikephil.charting.utils.Utils.convertDpToPixel(3f), com.github.mikephil.charting.utils.Utils.convertDpToPixel(4f), 0f);
        // Of the five forced grid lines, index 2 is the middle one, which sits at preClose when
        // updateAxisRange centres the range on it.
        leftYAxis.setHighlightGridIndices(new int[] {2});
        leftYAxis.setHighlightGridColor(chartStyle.selectedColor);
        leftYAxis.setHighlightGridWidth(1f);
        leftYAxis.setZeroLineWidth(3f);
        // Forcing exactly five evenly spaced labels over base - d to base + d gives base - d, base
        // - d/2, base, base + d/2 and base + d.
        leftYAxis.setLabelCount(5, true);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setAxisLineColor(chartStyle.dividerColor);
        leftYAxis.setDrawAxisLine(false);
        // Falls back to 2 decimals while no adapter is attached; updateAxisRange later installs a
        // formatter with the adapter's decimal places.
        leftYAxis.setValueFormatter(new DecimalValueFormatter(adapter != null ? adapter.getDecimalPlaces() : 2));
        leftYAxis.setDrawBottomYLabelEntry(true);
        leftYAxis.setDrawTopYLabelEntry(false);
        leftYAxis.setXOffset(0);

        YAxis rightYAxis = getAxisRight();
        rightYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightYAxis.setTextColor(chartStyle.textColor);
        rightYAxis.setGridColor(chartStyle.dividerColor);
        rightYAxis.setGridLineWidth(0.5f);
        rightYAxis.setLabelCount(5, true);
        rightYAxis.setDrawGridLines(false);
        rightYAxis.setDrawAxisLine(false);
        rightYAxis.setXOffset(0);
        rightYAxis.setTextSize(11f);
        rightYAxis.setDrawBottomYLabelEntry(true);
        rightYAxis.setDrawTopYLabelEntry(false);
        // Labels show the change against preClose after rounding the value with DecimalMath.round
        // to 2 places. An empty string is returned when there is no adapter, when preClose is
        // zero, or when the value is NaN.
        rightYAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (getAdapter() != null && getAdapter().getPreClose() != 0 && !Float.isNaN(value)) {
                    float newValue = (float) DecimalMath.round(value, 2);
                    return QuoteFormatUtil.formatPercentChangeRaw(newValue, getAdapter().getPreClose(), 2);
                }
                return "";
            }
        });
        rightYAxis.setEnabled(true);

        getLegend().setEnabled(false);

    }

    @Override
    protected CombinedChart.DrawOrder[] getDrawOrderTypes() {
        // Only line data is drawn; any other data types in CombinedData are skipped.
        return new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE
        };
    }

    /**
     * Requires adapter to be non-null whenever combinedData is non-null.
     */
    @Override
    protected void updateAxisRange(CombinedData combinedData) {
        // Null data leaves both axis ranges as they were.
        if (combinedData != null) {
            float base = adapter.getPreClose();
            AxisBase leftAxis = getAxisLeft();
            AxisBase rightAxis = getAxisRight();

            // Reset on every update so a change in the adapter's decimal places reaches the left
            // labels.
            leftAxis.setValueFormatter(new DecimalValueFormatter(adapter.getDecimalPlaces()));

            if (base > 0) {
                // MPAndroidChart leaves yMin at Float.MAX_VALUE and yMax at -Float.MAX_VALUE when
                // there are no entries. These become 0, so empty data gives maxDelta = base and an
                // axis from -0.2 base to 2.2 base.
                float min = combinedData.getYMin() == Float.MAX_VALUE ? 0.0f : combinedData.getYMin();
                float max = combinedData.getYMax() == -Float.MAX_VALUE ? 0.0f : combinedData.getYMax();
                // The larger distance from preClose on either side: base 10, min 9.5 and max 10.8
                // give 0.8.
                float maxDelta = Math.max(max - base, base - min);

                //fix 两昨收价相等时，最大差值为0，绘制出来就是一条线，不妥
                if (maxDelta < 0.01f) {
                    maxDelta = 0.01f;
                }

                // Adds 20% headroom: maxDelta 0.8 becomes 0.96, so the axis runs from 9.04 to
                // 10.96 and the extreme point stays off the edge.
                float realMaxDelta = 1.2f * maxDelta;
                leftAxis.setAxisMinimum(base - realMaxDelta);
                leftAxis.setAxisMaximum(base + realMaxDelta);
                // Both axes share one range so each right-axis percentage sits level with its
                // left-axis price.
                rightAxis.setAxisMinimum(base - realMaxDelta);
                rightAxis.setAxisMaximum(base + realMaxDelta);

            } else {
                // Without a positive preClose the raw data range is used, falling back to -1 to 1
                // for empty data.
                float min = combinedData.getYMin() == Float.MAX_VALUE ? -1.0f : combinedData.getYMin();
                float max = combinedData.getYMax() == -Float.MAX_VALUE ? 1.0f : combinedData.getYMax();
                leftAxis.setAxisMinimum(min);
                leftAxis.setAxisMaximum(max);
                rightAxis.setAxisMinimum(min);
                rightAxis.setAxisMaximum(max);
            }
        }
    }

    /**
     * Reapplies only the theme colours and then calls notifyDataSetChanged() to refresh the x labels. Run it after
     * ChartTheme.defaultTheme.priceStyle changes.
     */
    public void resetStyle() {
        if (mXAxisRenderer != null && mXAxisRenderer instanceof XAxisValueRenderer) {
            ((XAxisValueRenderer) mXAxisRenderer).applyDefaultColor();
        }

        PriceChartStyle chartStyle = ChartTheme.defaultTheme.priceStyle;
        setGridBackgroundColor(chartStyle.baseColor);
        setBackgroundColor(chartStyle.baseColor);

        XAxis xAxis = getXAxis();
        xAxis.setGridColor(chartStyle.dividerColor);
        xAxis.setAxisLineColor(chartStyle.dividerColor);
        // As in setupChart, this later call wins and the axis line uses gridColor.
        xAxis.setAxisLineColor(chartStyle.gridColor);
        xAxis.setTextColor(chartStyle.subTextColor);

        YAxis leftYAxis = getAxisLeft();
        leftYAxis.setTextColor(chartStyle.textColor);
        leftYAxis.setGridColor(chartStyle.dividerColor);
        leftYAxis.setAxisLineColor(chartStyle.dividerColor);
        leftYAxis.setHighlightGridColor(chartStyle.selectedColor);

        YAxis rightYAxis = getAxisRight();
        rightYAxis.setTextColor(chartStyle.textColor);
        rightYAxis.setGridColor(chartStyle.dividerColor);

        notifyDataSetChanged();
    }

    /**
     * Overridden only to narrow the return type to T.
     */
    @Override
    public T getAdapter() {
        return super.getAdapter();
    }

    public void setLabelBgColor(@ColorInt int color) {
        // Has no effect unless the x renderer is the XAxisValueRenderer set in init.
        if (mXAxisRenderer != null && mXAxisRenderer instanceof XAxisValueRenderer) {
            ((XAxisValueRenderer) mXAxisRenderer).setBackgroundColor(color);
        }
    }

    @Override
    public void setOnChartGestureListener(com.github.mikephil.charting.listener.OnChartGestureListener l) {
        // Unregisters from the previous dispatcher before replacing it, so this chart is not left
        // observing a listener it no longer uses. A null or non-dispatcher listener registers
        // nothing.
        if (getOnChartGestureListener() != null && getOnChartGestureListener() instanceof GestureDispatcher) {
            ((GestureDispatcher) getOnChartGestureListener()).removeObserver(this);
        }
        super.setOnChartGestureListener(l);
        if (l != null && l instanceof GestureDispatcher) {
            ((GestureDispatcher) l).addObserver(this);
        }
    }

    @Override
    protected void init() {
        // AlarmAvgChartView calls this and then switches markers back off, so the order of those
        // calls matters.
        super.init();

        //enable draw marker view
        setDrawMarkers(true);

        // The custom renderers replace the defaults after super.init(). The casts in notifyDataSetChanged(), resetStyle
        // and setLabelBgColor rely on mXAxisRenderer being set here.
        mXAxisRenderer = new XAxisValueRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        // Only the right axis gets a ColoredYAxisRenderer; the left axis keeps whatever renderer
        // super.init() created.
        mAxisRendererRight = new ColoredYAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);

        new Paint();
    }
}
