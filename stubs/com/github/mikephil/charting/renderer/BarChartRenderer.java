// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// draws bar data sets as rectangles from zero to each value, their values and highlights.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

// In the app's chart fork bars get the cross lines and labels of a highlight as lines do.
public class BarChartRenderer extends LineScatterCandleRadarRenderer {
    protected BarDataProvider mChart;
    protected RectF mBarRect = new RectF();
    protected android.graphics.Paint mShadowPaint;
    protected android.graphics.Paint mBarBorderPaint;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHighlightPaint.setStyle(android.graphics.Paint.Style.FILL);
        mShadowPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        mShadowPaint.setStyle(android.graphics.Paint.Style.FILL);
        mBarBorderPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        mBarBorderPaint.setStyle(android.graphics.Paint.Style.STROKE);
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        BarData barData = mChart.getBarData();
        if (barData == null) return;
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            if (set.isVisible()) drawDataSet(c, set, i);
        }
    }

    /**
     * Bars run from each entry's y to zero, so a stacked set shows one unsplit block and no shadow
     * is drawn, unlike MPAndroidChart's buffer-based drawing.
     */
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float barWidthHalf = mChart.getBarData().getBarWidth() / 2f;
        float phaseY = mAnimator.getPhaseY();
        int count = (int) Math.ceil(dataSet.getEntryCount() * mAnimator.getPhaseX());
        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(dataSet.getBarBorderWidth());
        for (int j = 0; j < count; j++) {
            BarEntry e = dataSet.getEntryForIndex(j);
            prepareBarHighlight(e.getX(), e.getY() * phaseY, 0f, barWidthHalf, trans);
            if (!mViewPortHandler.isInBoundsLeft(mBarRect.right)) continue;
            if (!mViewPortHandler.isInBoundsRight(mBarRect.left)) break;
            mRenderPaint.setColor(dataSet.getColor(j));
            c.drawRect(mBarRect, mRenderPaint);
            if (dataSet.getBarBorderWidth() > 0f) c.drawRect(mBarRect, mBarBorderPaint);
        }
    }

    /**
     * No animation phase is applied here, unlike MPAndroidChart, so a highlight covers the full
     * bar while the bars are still growing.
     */
    protected void prepareBarHighlight(float x, float y1, float y2, float barWidthHalf, Transformer trans) {
        mBarRect.set(x - barWidthHalf, y1, x + barWidthHalf, y2);
        trans.rectValueToPixel(mBarRect);
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) return;
        List<IBarDataSet> sets = mChart.getBarData().getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IBarDataSet set = sets.get(i);
            if (!shouldDrawValues(set)) continue;
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (int j = 0; j < set.getEntryCount() * mAnimator.getPhaseX(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float[] p = {e.getX(), e.getY() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(p);
                if (!mViewPortHandler.isInBoundsX(p[0])) continue;
                // Text goes a fixed 4 pixels above a non-negative bar or one text height below a
                // negative one, ignoring isDrawValueAboveBarEnabled, whereas MPAndroidChart takes
                // 4.5 dp offsets from that flag and from axis inversion.
                drawValue(c, set.getValueFormatter(), e.getY(), e, i, p[0], e.getY() >= 0 ? p[1] - 4f : p[1] + mValuePaint.getTextSize(), set.getValueTextColor(j));
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        for (Highlight high : indices) {
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            prepareBarHighlight(e.getX(), e.getY(), 0f, barData.getBarWidth() / 2f, trans);
            high.setDraw(mBarRect.centerX(), mBarRect.top);
            c.drawRect(mBarRect, mHighlightPaint);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }
}
