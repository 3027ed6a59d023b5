// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// draws bubble data sets as circles sized by their entries.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BubbleChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected BubbleDataProvider mChart;

    public BubbleChartRenderer(BubbleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        BubbleData data = mChart.getBubbleData();
        if (data == null) return;
        for (IBubbleDataSet set : data.getDataSets()) {
            if (set.isVisible()) drawDataSet(c, set);
        }
    }

    protected void drawDataSet(Canvas c, IBubbleDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float maxSize = dataSet.getMaxSize() <= 0 ? 1f : dataSet.getMaxSize();
        float maxRadius = Math.min(mViewPortHandler.contentHeight(), mViewPortHandler.contentWidth()) / 10f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            BubbleEntry e = dataSet.getEntryForIndex(i);
            float[] p = {e.getX(), e.getY() * mAnimator.getPhaseY()};
            trans.pointValuesToPixel(p);
            if (!mViewPortHandler.isInBounds(p[0], p[1])) continue;
            mRenderPaint.setColor(dataSet.getColor(i));
            c.drawCircle(p[0], p[1], maxRadius * (float) Math.sqrt(e.getSize() / maxSize), mRenderPaint);
        }
    }

    /**
     * Draws nothing in this stub, whereas MPAndroidChart writes each visible bubble's size as its
     * value when values may be drawn.
     */
    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    /**
     * Draws nothing in this stub, whereas MPAndroidChart outlines each highlighted bubble with the
     * highlight paint.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
