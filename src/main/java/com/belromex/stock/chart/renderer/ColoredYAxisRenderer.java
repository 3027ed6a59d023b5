/*
 * Y axis renderer that colors each price label by its entry index against the middle index: the
 * theme line color at the middle, the down color below it and the up color above it. Labels drawn
 * above their lines are pulled back inside the content area.
 */
package com.belromex.stock.chart.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belromex.stock.chart.adjust.FloatUtils;
import com.belromex.stock.chart.theme.ChartTheme;

public class ColoredYAxisRenderer extends YAxisRenderer {

    public ColoredYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawYLabels(Canvas c, final float fixedPosition, final float[] positions, final float offset) {

        final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        final int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : (mYAxis.mEntryCount - 1);
        double center;
        // Odd to uses integer division, so to 5 gives center 2 and entry 2 takes the line color.
        // Even to gives a half index, so to 4 gives 2.5, no entry matches, entries 0–2 count as
        // below and entry 3 as above.
        if (to % 2 == 0) {
            //compute middle
            center = to / 2.0 + 0.5;
        } else {
            //compute middle
            center = to / 2 + 1 - 1;
        }
        int color;
        String text;
        // draw
        for (int i = from; i < to; i++) {
            if (FloatUtils.nearlyEqual(i, (float) center)) { // center price
                color = ChartTheme.defaultTheme.priceStyle.lineColor;
            } else if (i < center) { // below center
                color = ChartTheme.defaultTheme.baseStyle.downColor;
            } else { // above center
                color = ChartTheme.defaultTheme.baseStyle.upColor;
            }
            mAxisLabelPaint.setColor(color);
            text = mYAxis.getFormattedLabel(i);//chart price text format here
            // positions holds interleaved x/y pairs, so entry i's y is at index 2i+1.
            float y = positions[i * 2 + 1] + offset;
            if (mYAxis.isDrawLabelsAboveLine()) {
                //offset 解决y轴两端label被截断问题
                float offsetPos = y - (offset - mYAxis.getYOffset()) * 2.5f;
                if (offsetPos < mViewPortHandler.contentTop()) {
                    y = y + (offset - mYAxis.getYOffset()) * 2.5f;
                } else if (y > mViewPortHandler.contentBottom()) {
                    y = offsetPos;
                }
            }
            c.drawText(text, fixedPosition, y, mAxisLabelPaint);
        }
    }
}
