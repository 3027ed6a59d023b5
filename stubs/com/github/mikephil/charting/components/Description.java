// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// the description text drawn in a corner of the chart.
package com.github.mikephil.charting.components;

import android.graphics.Paint;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public class Description extends ComponentBase {
    private String text = "Description Label";
    private MPPointF mPosition;
    private Paint.Align mTextAlign = Paint.Align.RIGHT;

    public Description() {
        mTextSize = Utils.convertDpToPixel(8f);
    }

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
    public void setPosition(float x, float y) { mPosition = MPPointF.getInstance(x, y); }
    public MPPointF getPosition() { return mPosition; }
    public void setTextAlign(Paint.Align align) { mTextAlign = align; }
    public Paint.Align getTextAlign() { return mTextAlign; }
}
