package com.belromex.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.g.r;
import com.github.mikephil.charting.h.j_2;
import com.belromex.stock.chart.theme.ChartTheme;

/**
 * Renders through the base class; this subclass only prepares a fill paint coloured from the
 * default chart theme.
 */
public class BarrierRenderer extends r {

    private Paint paint = new Paint();

    public BarrierRenderer(j_2 viewPortHandler, com.github.mikephil.charting.components.h_2 axis, com.github.mikephil.charting.h.g_2 transformer) {
        super(viewPortHandler, axis, transformer);
        setupPaint();
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void h(Canvas canvas, float phaseY, com.github.mikephil.charting.h.e_2 trans) {
        super.h(canvas, phaseY, trans);
    }

    /**
     * Public so the colour can be re-read from the default theme after it changes.
     */
    public void setupPaint() {
        paint.setColor(ChartTheme.defaultTheme.barStyle.priceColor);
    }
}
