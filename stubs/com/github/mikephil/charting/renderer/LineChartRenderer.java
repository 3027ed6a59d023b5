// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// draws line data sets as paths (filled if asked), their circles, values and highlights.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends LineRadarRenderer {
    protected LineDataProvider mChart;
    protected Path mGenerateFilledPathBuffer = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) return;
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible()) drawDataSet(c, set);
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        if (dataSet.getEntryCount() < 1) return;
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(dataSet.getDashPathEffect());
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float phaseY = mAnimator.getPhaseY();
        Path path = new Path();
        // Only STEPPED changes the path here, so CUBIC_BEZIER and HORIZONTAL_BEZIER also come out
        // as straight segments, whereas MPAndroidChart draws those two modes as curves.
        boolean stepped = dataSet.getMode() == LineDataSet.Mode.STEPPED;
        Entry prev = null;
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            Entry e = dataSet.getEntryForIndex(j);
            if (e == null) continue;
            if (prev == null) path.moveTo(e.getX(), e.getY() * phaseY);
            else {
                if (stepped) path.lineTo(e.getX(), prev.getY() * phaseY);
                path.lineTo(e.getX(), e.getY() * phaseY);
            }
            prev = e;
        }
        if (prev == null) return;
        if (dataSet.isDrawFilledEnabled()) drawLinearFill(c, dataSet, trans, mXBounds);
        trans.pathValueToPixel(path);
        // The whole line takes one colour, whereas MPAndroidChart's linear mode gives each segment
        // its own colour when the set has more than one.
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(android.graphics.Paint.Style.STROKE);
        c.drawPath(path, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    /** Fills the area between the line and the chart's y minimum over the visible entries. */
    protected void drawLinearFill(Canvas c, ILineDataSet dataSet, Transformer trans, XBounds bounds) {
        Path filled = mGenerateFilledPathBuffer;
        filled.reset();
        float phaseY = mAnimator.getPhaseY();
        // The fill reaches down to the chart's y minimum, whereas MPAndroidChart takes the fill
        // line from the set's fill formatter.
        float fillMin = mChart.getYChartMin();
        boolean stepped = dataSet.getMode() == LineDataSet.Mode.STEPPED;
        Entry first = dataSet.getEntryForIndex(bounds.min);
        if (first == null) return;
        filled.moveTo(first.getX(), fillMin);
        Entry prev = null;
        for (int j = bounds.min; j <= bounds.range + bounds.min; j++) {
            Entry e = dataSet.getEntryForIndex(j);
            if (e == null) continue;
            if (stepped && prev != null) filled.lineTo(e.getX(), prev.getY() * phaseY);
            filled.lineTo(e.getX(), e.getY() * phaseY);
            prev = e;
        }
        filled.lineTo(prev.getX(), fillMin);
        filled.close();
        trans.pathValueToPixel(filled);
        if (dataSet instanceof LineDataSet && ((LineDataSet) dataSet).getFillDrawable() != null) {
            drawFilledPath(c, filled, ((LineDataSet) dataSet).getFillDrawable());
        } else {
            drawFilledPath(c, filled, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) return;
        java.util.List<ILineDataSet> sets = mChart.getLineData().getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            if (!shouldDrawValues(set)) continue;
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mXBounds.set(mChart, set);
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                Entry e = set.getEntryForIndex(j);
                float[] p = {e.getX(), e.getY() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(p);
                if (!mViewPortHandler.isInBoundsX(p[0]) || !mViewPortHandler.isInBoundsY(p[1])) continue;
                drawValue(c, set.getValueFormatter(), e.getY(), e, i, p[0], p[1] - set.getCircleRadius() * 1.75f, set.getValueTextColor(j / 2));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) return;
        mRenderPaint.setStyle(android.graphics.Paint.Style.FILL);
        for (ILineDataSet set : lineData.getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled() || set.getEntryCount() == 0) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mXBounds.set(mChart, set);
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                Entry e = set.getEntryForIndex(j);
                float[] p = {e.getX(), e.getY() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(p);
                if (!mViewPortHandler.isInBounds(p[0], p[1])) continue;
                mRenderPaint.setColor(set.getCircleColor(j));
                // Each circle is a plain filled circle, whereas MPAndroidChart also draws the
                // circle hole when the set enables it.
                c.drawCircle(p[0], p[1], set.getCircleRadius(), mRenderPaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) continue;
            MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            high.setDraw((float) pix.x, (float) pix.y);
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
        }
    }
}
