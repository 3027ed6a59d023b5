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
    protected void h(Canvas c, float y, MPPointF anchor) {
        try {
            final float labelRotationAngleDegrees = h_5.k0();
            final boolean centeringEnabled = h_5.H();

            // Positions are stored as x,y pairs, so the array holds two floats per label; with 5
            // labels it holds 10.
            final int labelCount = h_5.q * 2;

            final float[] positions = new float[labelCount];

            for (int i = 0; i < labelCount; i += 2) {
                // Both branches give i / 2, so each label sits at its own index whether centering
                // is on or off.
                positions[i] = centeringEnabled ? i / 2 : i / 2;
            }

            // Turns the index values into pixel coordinates in place; later x values are screen
            // positions.
            this.c.n(positions);

            for (int i = 0; i < labelCount; i += 2) {

                float x = positions[i];

                // Skips labels outside the visible content area so they are not drawn off chart.
                if (a_4.C(x)) {
                    String label = (String) h_5.n0().get(i / 2);
                    int index = i / 2;
                    // first label, last label and the rest each get their own color
                    if (index == 0) {
                        e.setColor(firstColor);
                    } else if (index == (h_5.n0().size() - 1)) {
                        e.setColor(lastColor);
                    } else {
                        e.setColor(defaultColor);
                    }
                    g(c, label, x, y, anchor, labelRotationAngleDegrees);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
