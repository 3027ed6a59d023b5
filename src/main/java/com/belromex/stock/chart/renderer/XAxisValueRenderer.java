/*
 * X axis renderer that draws its labels and grid lines from a caller-supplied list of XAxisValue
 * items rather than from the axis entries. Each item gives a pixel x position, a label text and
 * whether a divider is drawn there. drawLabels and renderGridLines both read the list most
 * recently passed to setXAxisValues.
 */
package com.belromex.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.ColorInt;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belromex.stock.chart.model.XAxisValue;
import com.belromex.stock.chart.theme.ChartTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 横坐标的数值渲染
 */

public class XAxisValueRenderer extends XAxisRenderer {

    /**
     * The list starts empty, so nothing is drawn until setXAxisValues supplies items.
     */
    private List<XAxisValue> xAxisValues = new ArrayList<XAxisValue>();
    private Paint backgroundPaint;

    public XAxisValueRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        backgroundPaint = new Paint();
        applyDefaultColor();
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        drawPlaceholder(c, pos);

        // 字体居中
        pos += (mViewPortHandler.offsetBottom() - mAxisLabelPaint.getTextSize()) / 2;

        int labelCount = xAxisValues.size();
        // The axis rotation angle, passed on to drawLabel as the label angle.
        float marginDL = mXAxis.getLabelRotationAngle();
        for (int i = 0; i < labelCount; i++) {
            // The first label is left-aligned and the last right-aligned so the ends stay inside
            // the chart; with a single label, only the left alignment applies.
            if (i == 0) {
                mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            } else if (i == (labelCount - 1)) {
                mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
            }
            String label = xAxisValues.get(i).getValue();
            float posX = xAxisValues.get(i).getPosition();
            // With clipping avoidance on, an end label whose half width would cross the content
            // edge is shifted inward by that half width.
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {// 两端对齐
                if (i == 0) {
                    float showLabelLength = Utils.calcTextWidth(mAxisLabelPaint, label) / 2;
                    if (posX - showLabelLength < mViewPortHandler.contentLeft()) {
                        posX += showLabelLength;
                    }
                } else if (i == (labelCount - 1)) {
                    float showLabelLength = Utils.calcTextWidth(mAxisLabelPaint, label) / 2;
                    if (posX + showLabelLength > mViewPortHandler.contentRight()) {
                        posX -= showLabelLength;
                    }
                }
            }
            drawLabel(c, label, posX, pos, anchor, marginDL);
        }
    }

    private void drawPlaceholder(Canvas c, float pos) {
    }

    @Override
    public void renderGridLines(Canvas c) {

        // Nothing is drawn when grid lines or the whole axis are disabled.
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) {
            return;
        }

        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        for (int i = 0; i < xAxisValues.size(); i++) {
            XAxisValue xPos = xAxisValues.get(i);
            //时间分界线
            if (xPos.isDrawGridLine()) {
                // Each divider runs from the top offset to the content bottom at the flagged
                // item's position.
                c.drawLine(xPos.getPosition(), mViewPortHandler.offsetTop(), xPos.getPosition(), mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }

    public void setBackgroundColor(@ColorInt int color) {
        backgroundPaint.setColor(color);
    }

    /**
     * Resets the background paint to the theme's bar up color.
     */
    public void applyDefaultColor() {
        setBackgroundColor(ChartTheme.defaultTheme.barStyle.upColor);
    }

    /**
     * The given list itself is stored, so later changes by the caller show up on the next draw.
     */
    public void setXAxisValues(List<XAxisValue> xAxisValues) {
        this.xAxisValues = xAxisValues;
    }

}
