/*
 * Draws indicator labels in a single left-aligned row that starts past the width of the y axis's
 * last formatted label, with a 15 pixel gap before each label.
 */
package com.belromex.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belromex.stock.chart.model.IndexLabel;

import java.util.List;

/**
 * 图表顶部的指标渲染
 */

public class IndexLabelRenderer extends BaseIndexLabelRenderer {

    public IndexLabelRenderer(String assistName, YAxis yAxis, ViewPortHandler viewPortHandler) {
        super(assistName, yAxis, viewPortHandler);
    }

    /**
     * Labels that start with the literal prefix checked here get a fixed color; all other labels
     * use their own color.
     */
    private void setLabelColor(IndexLabel label) {
        if (label.text.startsWith("价格")) {
            textPaint.setColor(Color.parseColor("#666666"));
        } else {
            textPaint.setColor(label.color);
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<IndexLabel> entries) {
        // draw
        String longestLabel = axis.getFormattedLabel(axis.mEntries.length - 1);
        // This reads the last axis entry, so the axis needs at least one entry. Example: startX 20
        // and a label width of 40 give 60; the first label is drawn at 75 and, if it is 30 wide,
        // the next one at 120.
        float lastLabelWidth = startX + com.github.mikephil.charting.utils.Utils.calcTextWidth(textPaint, longestLabel);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float posX = lastLabelWidth, offsetX = 15, posY = baseline;
        for (int i = 0; i < entries.size(); i++) {
            IndexLabel model = entries.get(i);
            // draw
            posX += offsetX;
            setLabelColor(model);
            canvas.drawText(model.text, posX, posY, textPaint);
            posX += com.github.mikephil.charting.utils.Utils.calcTextWidth(textPaint, model.text);
        }
    }
}
