/*
 * Replaces LinePagerIndicator's drawing with a gradient fill. The parent class keeps working out
 * the line's rectangle and corner radius as the pager scrolls; onDraw here only paints that
 * rectangle. Each colour setter repaints straight away.
 */
package com.brisazo.elderwand.quote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The pill behind the selected market title: a LinePagerIndicator whose line is filled with a
 * left-to-right gradient from startGradientColor to endGradientColor.
 */
public class OptionalStockPagerIndicator extends LinePagerIndicator {

    private int startGradientColor;
    private int endGradientColor;

    public OptionalStockPagerIndicator(Context context) {
        super(context);
    }

    public int getStartGradientColor() {
        return startGradientColor;
    }

    public void setStartGradientColor(int startGradientColor) {
        this.startGradientColor = startGradientColor;
        invalidate();
    }

    public int getEndGradientColor() {
        return endGradientColor;
    }

    public void setEndGradientColor(int endGradientColor) {
        this.endGradientColor = endGradientColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = getLineRect();
        Paint paint = getPaint();
        // A new gradient is made on each draw across the rectangle's current left and right edges,
        // so the gradient stretches with the moving pill. CLAMP holds the end colours past those
        // edges.
        paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.top,
                startGradientColor, endGradientColor, Shader.TileMode.CLAMP));
        // super.onDraw is not called, so this rounded pill is the only thing drawn.
        canvas.drawRoundRect(rect, getRoundRadius(), getRoundRadius(), paint);
    }
}
