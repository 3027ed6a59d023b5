/*
 * Replaces the x-axis label pass so that each label sits at an x value equal to its index and
 * takes its text from the axis's getValues() list. Indices 0 to mEntryCount-1 are mapped to pixels
 * in one batch, and only labels inside the viewport's x bounds are drawn.
 */
package com.brisazo.elderwand.quote.chart.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisLabelRenderer extends XAxisRenderer {

    public XAxisLabelRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabels(Canvas canvas, float pos, MPPointF anchor){
        try {
            float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
            boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();
            // Two floats per label, x then y; the y slots stay 0 because only the x pixel is used.
            int count = mXAxis.mEntryCount * 2;

            float[] positions = new float[count];

            // x slots hold the label index; the transformer maps them to pixels
            for(int i = 0; i < positions.length; i += 2) {
                if(centeringEnabled) {
                    positions[i] = (float)(i / 2);
                } else {
                    positions[i] = (float)(i / 2);
                }
            }

            mTrans.pointValuesToPixel(positions);

            for(int i = 0; i < positions.length; i += 2) {
                float x = positions[i];
                if(mViewPortHandler.isInBoundsX(x)) {
                    String label = mXAxis.getValues().get(i / 2);
                    mAxisLabelPaint.setColor(mXAxis.getTextColor());
                    drawLabel(canvas, label, x, pos, anchor, labelRotationAngleDegrees);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
