package com.belromex.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.belromex.stock.chart.theme.ChartTheme;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * X axis of the K-line charts: the axis holds one date label per bar (XAxis values); a few of them
 * (labelsToShow, else the label count) are drawn, evenly spaced over the visible bars, with a grid
 * line at each. The first and last label are kept inside the content.
 */
public class KlineXAxisRenderer extends XAxisRenderer {

    public KlineXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        setupPaint();
    }

    /**
     * Label and grid paints in the colours of the current chart theme.
     */
    public void setupPaint() {
        ChartTheme.BarStyle style = ChartTheme.defaultTheme.barStyle;
        mAxisLabelPaint.setAntiAlias(true);
        mAxisLabelPaint.setColor(style.subTextColor);
        mGridPaint.setColor(style.dividerColor);
        mAxisLinePaint.setColor(style.borderColor);
    }

    /**
     * Indexes of the bars that get a label: count of them from the first to the last visible bar.
     */
    private int[] labelIndexes(int size) {
        int count = mXAxis.getLabelsToShow() > 0 ? mXAxis.getLabelsToShow() : mXAxis.getLabelCount();
        int first = Math.max(0, (int) Math.ceil(mXAxis.mAxisMinimum));
        int last = Math.min(size - 1, (int) Math.floor(mXAxis.mAxisMaximum));
        float[] pts = {mViewPortHandler.contentLeft(), 0f, mViewPortHandler.contentRight(), 0f};
        mTrans.pixelsToValue(pts);
        first = Math.max(first, (int) Math.ceil(pts[0]));
        last = Math.min(last, (int) Math.floor(pts[2]));
        if (last < first || count <= 0) return new int[0];
        if (count == 1 || last == first) return new int[]{first};
        count = Math.min(count, last - first + 1);
        int[] indexes = new int[count];
        for (int i = 0; i < count; i++) {
            indexes[i] = first + Math.round((last - first) * i / (float) (count - 1));
        }
        return indexes;
    }

    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        List<String> values = mXAxis.getValues();
        if (values == null || values.isEmpty()) {
            super.drawLabels(c, pos, anchor);
            return;
        }
        int[] indexes = labelIndexes(values.size());
        float[] pt = new float[2];
        for (int i = 0; i < indexes.length; i++) {
            String label = values.get(indexes[i]);
            if (label == null) continue;
            pt[0] = indexes[i];
            pt[1] = 0f;
            mTrans.pointValuesToPixel(pt);
            float x = pt[0];
            float half = Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
            if (x - half < mViewPortHandler.contentLeft()) x = mViewPortHandler.contentLeft() + half;
            if (x + half > mViewPortHandler.contentRight()) x = mViewPortHandler.contentRight() - half;
            drawLabel(c, label, x, pos, anchor, mXAxis.getLabelRotationAngle());
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        List<String> values = mXAxis.getValues();
        if (values == null || values.isEmpty()) {
            super.renderGridLines(c);
            return;
        }
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) return;
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        mGridPaint.setStyle(Paint.Style.STROKE);
        float[] pt = new float[2];
        Path gridLinePath = new Path();
        for (int index : labelIndexes(values.size())) {
            pt[0] = index;
            pt[1] = 0f;
            mTrans.pointValuesToPixel(pt);
            drawGridLine(c, pt[0], pt[1], gridLinePath);
        }
    }
}
