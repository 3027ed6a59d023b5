/*
 * Draws one x-axis label per chart entry, giving the first label its own color, the last another
 * and every other label a default color. The override places entries at their index, maps those to
 * pixels through the chart transformer and draws only labels inside the viewport.
 */
package com.brisazo.elderwand.quote.quote.quotelist;

import android.graphics.Canvas;
import android.graphics.Color;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ColoredXAxisRenderer extends XAxisRenderer {

    private int firstColor;
    private int lastColor;
    private int defaultColor;

    public ColoredXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        firstColor = Color.parseColor("#F03030");
        lastColor = Color.parseColor("#27B054");
        defaultColor = Color.parseColor("#999999");
    }

    @Override
    protected void drawLabels(Canvas c, float y, MPPointF anchor) {
        try {
            final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
            final boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

            // Two floats per entry, x at even indexes and y at odd ones left 0; 3 entries give
            // [0,0,1,0,2,0].
            final int labelCount = mXAxis.mEntryCount * 2;

            final float[] positions = new float[labelCount];

            for (int i = 0; i < labelCount; i += 2) {
                positions[i] = centeringEnabled ? i / 2 : i / 2;
            }

            // Converts the pairs to pixels in place, so positions[i] becomes the screen x of entry
            // i/2.
            this.mTrans.pointValuesToPixel(positions);

            for (int i = 0; i < labelCount; i += 2) {

                float x = positions[i];

                if (mViewPortHandler.isInBoundsX(x)) {
                    String label = mXAxis.getValues().get(i / 2);
                    int index = i / 2;
                    // first label, last label and the rest each get their own color
                    if (index == 0) {
                        mAxisLabelPaint.setColor(firstColor);
                    } else if (index == (mXAxis.getValues().size() - 1)) {
                        mAxisLabelPaint.setColor(lastColor);
                    } else {
                        mAxisLabelPaint.setColor(defaultColor);
                    }
                    drawLabel(c, label, x, y, anchor, labelRotationAngleDegrees);
                }
            }
        } catch (Exception e) {
            // Any failure, such as fewer values than entries, stops the loop; labels already drawn
            // remain.
            e.printStackTrace();
        }
    }
}
