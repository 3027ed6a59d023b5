/*
 * Fills a view-sized rectangle with one color and outlines it with another.
 */
package com.belromex.stock.chart.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

/**
 * 带描边的矩形
 */
public class RectBorderShape extends Shape {

    private int fillColor;
    private int strokeColor;
    private float strokeWidth;

    /**
     * Bounds are read from this view on every draw, so the rectangle follows the view's current
     * layout.
     */
    private View view;

    public RectBorderShape(View view, int fillColor, int strokeColor, float strokeWidth) {
        this.view = view;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // These coordinates are relative to the view's parent. A view at left 20 with width 100
        // draws from x 20 to 120, not from 0.
        int left = view.getLeft();
        int top = view.getTop();
        int right = view.getRight();
        int bottom = view.getBottom();
        paint.setAntiAlias(true);

        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, top, right, bottom, paint);

        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        // A new closed four-corner path is built on each draw. The border is stroked over the fill
        // and centred on the edges.
        Path path = new Path();
        path.moveTo(left, top);
        path.lineTo(right, top);
        path.lineTo(right, bottom);
        path.lineTo(left, bottom);
        path.close();

        canvas.drawPath(path, paint);
    }
}
