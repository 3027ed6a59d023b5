/*
 * Highlight renderer for trend lines that draws the crosshair for each highlighted entry, the
 * crosshair's value at the left edge and getXLabel text at the bottom. A right-edge label is added
 * only for entries whose data object is a DZJYTrend. Unlike LineHighlightRenderer, it converts
 * that right label's value through the right-axis transformer.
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
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYTrend;

public class TrendHighlightRenderer extends LineChartRenderer {
    public TrendHighlightRenderer(LineDataProvider combinedChart, ChartAnimator animator,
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
            // Highlights without a matching, highlight-enabled set are skipped.
            ILineDataSet set = (ILineDataSet)lineData.getDataSetByIndex(high.getDataSetIndex());
            if(set != null && set.isHighlightEnabled()) {
                // The entry nearest the highlight's x and y is looked up, and isInBoundsX then
                // filters out entries outside the renderer's current x bounds.
                Entry e = set.getEntryForXValue(high.getX(), high.getY());
                if(this.isInBoundsX(e, set)) {
                    com.github.mikephil.charting.utils.MPPointD pix = this.mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
                    float x = (float)pix.x;
                    // Following the touch replaces x with the motion x minus its offset, or NaN
                    // when the touch is outside the content rect.
                    if(set.isXHighlightFollowMotionEvent()) {
                        x = high.isMotionXInside(this.mChart.getContentRect()) ? high.getMotionX() - high.getMotionOffsetX() : Float.NaN;
                    }

                    float y = (float)pix.y;
                    // The draw point is recorded with the entry's y before the optional swap to
                    // the touch y.
                    high.setDraw(x, y);
                    if(set.isYHighlightFollowMotionEvent()) {
                        y = high.isMotionYInside(this.mChart.getContentRect()) ? high.getMotionY() - high.getMotionOffsetY() : Float.NaN;
                    }

                    this.drawHighlightLines(c, x, y, set);

                    // pixelsToValue rewrites pts in place, so pts[1] becomes a left-axis value.
                    float[] pts = new float[]{x, y};
                    mChart.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(pts);
                    String leftContent = mChart.getTransformer(YAxis.AxisDependency.LEFT).getYLabel(pts[1]);
                    // Label is centred on the crosshair by shifting up half of mHighlightLabelHeight.
                    this.drawHorizontalHighlightLabel(c, leftContent, mViewPortHandler.offsetLeft(), y - mHighlightLabelHeight / 2.0F, set);
                    // the right-axis value is only labelled for block-trade trend points
                    if (e.getData() instanceof DZJYTrend) {
                        // A fresh array is needed because pts was already overwritten; this copy
                        // goes through the right-axis transformer, so the label shows the
                        // right-axis value at the same pixel height.
                        float[] pts1 = new float[]{x, y};
                        mChart.getTransformer(YAxis.AxisDependency.RIGHT).pixelsToValue(pts1);
                        String rightContent = mChart.getTransformer(YAxis.AxisDependency.RIGHT).getYLabel(pts1[1]);
                        if (!TextUtils.isEmpty(rightContent)) {
                            float wRight = getHorizontalLabelWidth(rightContent);
                            // Right-aligned: its right edge sits at mViewPortHandler.contentRight().
                            this.drawHorizontalHighlightLabel(c, rightContent, mViewPortHandler.contentRight() - wRight, y - mHighlightLabelHeight / 2.0F, set);
                        }
                    }
                    // The bottom label text is derived from the entry, so it stays on the matched
                    // entry even when x tracks the touch.
                    String content1 = mChart.getTransformer(YAxis.AxisDependency.LEFT).getXLabel(e);
                    if (!TextUtils.isEmpty(content1)) {
                        float wLeft = getVerticalLabelWidth(content1);
                        // Centre the bottom label on x, then clamp to [0, mViewPortHandler.getChartWidth() - width]; e.g.
                        // width 40 at x 10 gives 0.
                        x = Math.max(x - wLeft / 2, 0);
                        x = Math.min(x, mViewPortHandler.getChartWidth() - wLeft);
                        // The label is drawn at the content bottom, and a NaN x stays NaN through
                        // the clamp.
                        this.drawVerticalHighlightLabel(c, content1, x, mViewPortHandler.contentBottom(), set);
                    }
                }
            }
        }
    }
}
