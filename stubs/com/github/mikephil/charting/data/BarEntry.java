// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// a bar value, optionally stacked from several values.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private float[] mYVals;
    // The app's chart fork: a bar may carry its own colour and fill style.
    private Integer mColor;
    private android.graphics.Paint.Style mPaintStyle;

    public void setColor(int color) { mColor = color; }
    public Integer getColor() { return mColor; }
    public void setPaintStyle(android.graphics.Paint.Style style) { mPaintStyle = style; }
    public android.graphics.Paint.Style getPaintStyle() { return mPaintStyle; }

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
    }

    public BarEntry(float x, float[] vals, Object data) {
        super(x, sum(vals), data);
        mYVals = vals;
    }

    private static float sum(float[] vals) {
        float s = 0f;
        if (vals != null) for (float v : vals) s += v;
        return s;
    }

    public float[] getYVals() { return mYVals; }

    public void setVals(float[] vals) {
        setY(sum(vals));
        mYVals = vals;
    }

    public boolean isStacked() { return mYVals != null; }

    @Override
    public BarEntry copy() {
        BarEntry c = new BarEntry(getX(), getY(), getData());
        c.mYVals = mYVals;
        return c;
    }
}
