package com.belromex.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.c.c;
import com.github.mikephil.charting.components.i_2;
import com.github.mikephil.charting.h.j_2;
import com.belromex.stock.chart.model.IndexLabel;

import java.util.List;

/**
 * 基础渲染类
 */

public abstract class BaseIndexLabelRenderer {

    protected final i_2 axis;
    protected Paint textPaint;
    protected float startX;
    protected float top;
    protected float baseline;
    protected c volumeFormatter = new c(0);
    protected c defaultFormatter;

    /**
     * assistName is passed through, but the constructor does not use it.
     */
    public static BaseIndexLabelRenderer create(String assistName, i_2 yAxis, j_2 viewPortHandler) {
        return new IndexLabelRenderer(assistName, yAxis, viewPortHandler);
    }

    public BaseIndexLabelRenderer(String assistName, i_2 yAxis, j_2 viewPortHandler) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(yAxis.c());
        textPaint.setTextSize(com.github.mikephil.charting.h.i_2.f(11f));
        top = viewPortHandler.I() + 10;
        startX = viewPortHandler.G() + yAxis.d();
        axis = yAxis;
        viewPortHandler.i();
        // The baseline is set one capital-letter height below top, so the first text line fits
        // under the top inset.
        float textHeight = com.github.mikephil.charting.h.i_2.b(textPaint, "A");
        baseline = top + textHeight;
        defaultFormatter = new c(2);
    }

    /**
     * Volume values are formatted with 0 decimals and everything else with 2.
     */
    public c getValueFormatter(String assistName) {
        if ("VOL".equals(assistName)) {
            return volumeFormatter;
        }
        return defaultFormatter;
    }

    public abstract void drawLabels(Canvas canvas, List<IndexLabel> entries);
}
