/*
 * Base for renderers that draw a row of indicator labels along the top of the chart content. It
 * holds the shared text paint, anchor positions and number formatters. The create factory returns
 * an IndexLabelRenderer, and subclasses implement drawLabels.
 */
package com.belromex.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belromex.stock.chart.model.IndexLabel;

import java.util.List;

/**
 * 基础渲染类
 */

public abstract class BaseIndexLabelRenderer {

    protected final YAxis axis;
    protected Paint textPaint;
    protected float startX;
    protected float top;
    protected float baseline;
    /**
     * Zero-decimal formatter, returned for the name VOL; every other name gets the two-decimal
     * defaultFormatter.
     */
    protected DefaultValueFormatter volumeFormatter = new DefaultValueFormatter(0);
    protected DefaultValueFormatter defaultFormatter;

    public static BaseIndexLabelRenderer create(String assistName, YAxis yAxis, ViewPortHandler viewPortHandler) {
        return new IndexLabelRenderer(assistName, yAxis, viewPortHandler);
    }

    public BaseIndexLabelRenderer(String assistName, YAxis yAxis, ViewPortHandler viewPortHandler) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(yAxis.getTypeface());
        textPaint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(11f));
        // Positions are read once from the viewport here, so later changes to the content bounds
        // do not move them. baseline is top plus the height of a capital letter in the label
        // paint.
        top = viewPortHandler.contentTop() + 10;
        startX = viewPortHandler.contentLeft() + yAxis.getXOffset();
        axis = yAxis;
        viewPortHandler.contentHeight();
        float textHeight = com.github.mikephil.charting.utils.Utils.calcTextHeight(textPaint, "A");
        baseline = top + textHeight;
        defaultFormatter = new DefaultValueFormatter(2);
    }

    public DefaultValueFormatter getValueFormatter(String assistName) {
        if ("VOL".equals(assistName)) {
            return volumeFormatter;
        }
        return defaultFormatter;
    }

    public abstract void drawLabels(Canvas canvas, List<IndexLabel> entries);
}
