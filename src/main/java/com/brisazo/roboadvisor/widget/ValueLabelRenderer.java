/*
 * Draws x-axis labels at one position per axis entry, taking each label's text from the axis
 * values list by entry index and painting it in a fixed grey.
 */
package com.brisazo.roboadvisor.widget;

import android.graphics.Canvas;
import android.graphics.Color;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ValueLabelRenderer extends XAxisRenderer {
    private int labelColor = Color.parseColor("#999999");
    public ValueLabelRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabels(Canvas c, float yPos, MPPointF anchor) {
        try {
            float labelRotationAngleDegrees = this.mXAxis.getLabelRotationAngle();
            boolean centeringEnabled = this.mXAxis.isCenterAxisLabelsEnabled();
            // Positions are packed as x,y pairs and only x is set, so with 3 entries the array is
            // [0,0,1,0,2,0] before conversion.
            int n2 = this.mXAxis.mEntryCount * 2;
            float[] positions = new float[n2];

            for(int i = 0; i < n2; i += 2) {
                if (centeringEnabled) {
                    positions[i] = (float)(i / 2);
                } else {
                    positions[i] = (float)(i / 2);
                }
            }

            // Converts the entry-index pairs to screen pixels in place.
            this.mTrans.pointValuesToPixel(positions);

            for(int i = 0; i < positions.length; i += 2) {
                float x = positions[i];
                // Labels whose x falls outside the visible content area are skipped.
                if (this.mViewPortHandler.isInBoundsX(x)) {
                    String label = this.mXAxis.getValues().get(i / 2);
                    // The color is set before each label, so every label is drawn in labelColor.
                    this.mAxisLabelPaint.setColor(labelColor);
                    drawLabel(c, label, x, yPos, anchor, labelRotationAngleDegrees);
                }
            }
        } catch (Exception e) {
            // Any failure, such as fewer values than entries, stops the remaining labels but is
            // not passed on to the chart.
            e.printStackTrace();
        }
    }

}
