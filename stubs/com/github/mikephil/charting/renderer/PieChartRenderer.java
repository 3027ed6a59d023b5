// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// draws the slices of a pie chart, its hole, centre text and values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    protected Paint mHolePaint;
    protected Paint mTransparentCirclePaint;
    private final Paint mCenterTextPaint;

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mHolePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint.setAlpha(105);
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mValuePaint.setTextSize(Utils.convertDpToPixel(13f));
        mValuePaint.setColor(Color.WHITE);
    }

    public Paint getPaintHole() { return mHolePaint; }
    public Paint getPaintTransparentCircle() { return mTransparentCirclePaint; }
    public Paint getPaintCenterText() { return mCenterTextPaint; }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        IPieDataSet set = mChart.getData().getDataSet();
        if (set == null || !set.isVisible()) return;
        float[] angles = mChart.getDrawAngles();
        float angle = mChart.getRotationAngle();
        RectF box = mChart.getCircleBox();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < angles.length && j < set.getEntryCount(); j++) {
            float sweep = angles[j] * mAnimator.getPhaseY();
            if (Math.abs(set.getEntryForIndex(j).getY()) > 0f) {
                mRenderPaint.setColor(set.getColor(j));
                // Slice space is taken off each sweep as degrees here, while MPAndroidChart reads
                // it as pixels and turns it into an angle using the radius.
                c.drawArc(box, angle + set.getSliceSpace() / 2f, Math.max(sweep - set.getSliceSpace(), 0f), true, mRenderPaint);
            }
            angle += sweep;
        }
    }

    @Override
    public void drawValues(Canvas c) {
        IPieDataSet set = mChart.getData().getDataSet();
        if (set == null || !set.isDrawValuesEnabled()) return;
        applyValueTextStyle(set);
        MPPointF center = mChart.getCenterOffsets();
        float radius = mChart.getRadius();
        float labelRadius = mChart.isDrawHoleEnabled() ? (radius + radius * mChart.getHoleRadius() / 100f) / 2f : radius / 2f;
        float[] angles = mChart.getDrawAngles();
        float angle = mChart.getRotationAngle();
        float sum = mChart.getData().getYValueSum();
        for (int j = 0; j < angles.length && j < set.getEntryCount(); j++) {
            PieEntry e = set.getEntryForIndex(j);
            double mid = Math.toRadians(angle + angles[j] / 2f);
            float x = (float) (center.x + labelRadius * Math.cos(mid));
            float y = (float) (center.y + labelRadius * Math.sin(mid));
            float value = mChart.isUsePercentValuesEnabled() && sum != 0f ? e.getY() / sum * 100f : e.getY();
            drawValue(c, set.getValueFormatter(), value, e, 0, x, y, set.getValueTextColor(j));
            if (mChart.isDrawEntryLabelsEnabled() && e.getLabel() != null) {
                // Entry labels are drawn with the value paint here, while MPAndroidChart draws
                // them with its own entry-label paint.
                c.drawText(e.getLabel(), x, y + mValuePaint.getTextSize(), mValuePaint);
            }
            angle += angles[j];
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        MPPointF center = mChart.getCenterOffsets();
        float radius = mChart.getRadius();
        if (mChart.isDrawHoleEnabled()) {
            if (mChart.getTransparentCircleRadius() > mChart.getHoleRadius()) {
                c.drawCircle(center.x, center.y, radius * mChart.getTransparentCircleRadius() / 100f, mTransparentCirclePaint);
            }
            c.drawCircle(center.x, center.y, radius * mChart.getHoleRadius() / 100f, mHolePaint);
        }
        CharSequence text = mChart.getCenterText();
        if (mChart.isDrawCenterTextEnabled() && text != null && text.length() > 0) {
            String[] lines = text.toString().split("\n");
            float lineHeight = mCenterTextPaint.getFontSpacing();
            float y = center.y - lineHeight * (lines.length - 1) / 2f + lineHeight / 3f;
            for (String line : lines) {
                c.drawText(line, center.x, y, mCenterTextPaint);
                y += lineHeight;
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        IPieDataSet set = mChart.getData().getDataSet();
        if (set == null) return;
        float[] angles = mChart.getDrawAngles();
        float[] absolute = mChart.getAbsoluteAngles();
        RectF box = mChart.getCircleBox();
        // Unlike MPAndroidChart, a data set with highlighting turned off still has its slice
        // redrawn, grown by the selection shift.
        for (Highlight h : indices) {
            int index = (int) h.getX();
            if (index < 0 || index >= angles.length) continue;
            float start = mChart.getRotationAngle() + (index == 0 ? 0f : absolute[index - 1]);
            float shift = set.getSelectionShift();
            RectF shifted = new RectF(box.left - shift, box.top - shift, box.right + shift, box.bottom + shift);
            mRenderPaint.setColor(set.getColor(index));
            c.drawArc(shifted, start, angles[index], true, mRenderPaint);
        }
    }
}
