/*
 * X-axis renderer that holds a fill paint colored with the default chart theme's price label
 * color; label drawing is passed unchanged to the base renderer.
 */
package com.belromex.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belromex.stock.chart.theme.ChartTheme;

public class BarrierRenderer extends XAxisRenderer {

    private Paint paint = new Paint();

    public BarrierRenderer(ViewPortHandler viewPortHandler, com.github.mikephil.charting.components.XAxis axis, com.github.mikephil.charting.utils.Transformer transformer) {
        super(viewPortHandler, axis, transformer);
        setupPaint();
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawLabels(Canvas canvas, float phaseY, com.github.mikephil.charting.utils.MPPointF trans) {
        super.drawLabels(canvas, phaseY, trans);
    }

    /**
     * Reads the theme color at call time, so calling it again picks up a changed defaultTheme.
     */
    public void setupPaint() {
        paint.setColor(ChartTheme.defaultTheme.axisLabelStyle.priceColor);
    }
}
