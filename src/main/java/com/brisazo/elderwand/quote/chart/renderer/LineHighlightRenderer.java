/*
 * Line renderer whose highlight pass draws the crosshair lines and also text labels where the
 * crosshair meets the chart edges. For each highlight it finds the entry and places the crosshair
 * at the entry's pixel or at the touch point. It then labels the left edge, the right edge when
 * that label has text, and the bottom.
 */
package com.brisazo.elderwand.quote.chart.renderer;

import android.graphics.Canvas;
import android.text.TextUtils;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineHighlightRenderer extends LineChartRenderer {
    public LineHighlightRenderer(LineDataProvider combinedChart, ChartAnimator animator,
            ViewPortHandler viewPortHandler) {
        super(combinedChart, animator, viewPortHandler);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        ChartData lineData = this.mChart.getLineData();
        Highlight[] highlights = indices;
        int count = indices.length;

        for(int index = 0; index < count; ++index) {
            Highlight high = highlights[index];
            // Highlights whose data-set index finds no set, or whose set has highlighting off, are
            // skipped.
            ILineDataSet set = (ILineDataSet)lineData.getDataSetByIndex(high.getDataSetIndex());
            if(set != null && set.isHighlightEnabled()) {
                Entry e = set.getEntryForXValue(high.getX(), high.getY());
                if(this.isInBoundsX(e, set)) {
                    com.github.mikephil.charting.utils.MPPointD pix = this.mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
                    float x = (float)pix.x;
                    // When the set follows the touch, x becomes the motion x minus its offset, or
                    // NaN when the touch lies outside the content rect.
                    if(set.isXHighlightFollowMotionEvent()) {
                        x = high.isMotionXInside(this.mChart.getContentRect()) ? high.getMotionX() - high.getMotionOffsetX() : Float.NaN;
                    }

                    float y = (float)pix.y;
                    // setDraw stores the entry's y before y may be swapped for the touch y, so the
                    // stored point and the drawn crosshair can differ vertically.
                    high.setDraw(x, y);
                    if(set.isYHighlightFollowMotionEvent()) {
                        y = high.isMotionYInside(this.mChart.getContentRect()) ? high.getMotionY() - high.getMotionOffsetY() : Float.NaN;
                    }

                    this.drawHighlightLines(c, x, y, set);
                    
                    // pixelsToValue overwrites pts in place through the left-axis transformer, so
                    // pts[1] then holds the left-axis value that both side labels format.
                    float[] pts = new float[]{x, y};
                    mChart.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(pts);
                    String leftContent = mChart.getTransformer(YAxis.AxisDependency.LEFT).getYLabel(pts[1]);
                    this.drawHorizontalHighlightLabel(c, leftContent, mViewPortHandler.offsetLeft(), y - mHighlightLabelHeight / 2.0F, set);
                    String rightContent = mChart.getTransformer(YAxis.AxisDependency.RIGHT).getYLabel(pts[1]);
                    if (!TextUtils.isEmpty(rightContent)) {
                        float wRight = getHorizontalLabelWidth(rightContent);
                        // Right-aligned at mViewPortHandler.contentRight() and vertically centred on y.
                        this.drawHorizontalHighlightLabel(c, rightContent, mViewPortHandler.contentRight() - wRight, y - mHighlightLabelHeight / 2.0F, set);
                    }
                    // The bottom text comes from the entry, not from x, so it names the matched
                    // entry even while x tracks the touch.
                    String content1 = mChart.getTransformer(YAxis.AxisDependency.LEFT).getXLabel(e);
                    if (!TextUtils.isEmpty(content1)) {
                        float wLeft = getVerticalLabelWidth(content1);
                        // Centre on x and clamp to stay within 0 and mViewPortHandler.getChartWidth() - width.
                        x = Math.max(x - wLeft / 2, 0);
                        x = Math.min(x, mViewPortHandler.getChartWidth() - wLeft);
                        this.drawVerticalHighlightLabel(c, content1, x, mViewPortHandler.contentBottom(), set);
                    }
                }
            }
        }
    }
}
