// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// which entry of which data set is selected, and where it was drawn.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.components.YAxis;

public class Highlight {
    private float mX = Float.NaN;
    private float mY = Float.NaN;
    private float mXPx;
    private float mYPx;
    private int mDataIndex = -1;
    private int mDataSetIndex;
    private int mStackIndex = -1;
    private YAxis.AxisDependency axis;
    private float mDrawX;
    private float mDrawY;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        this(x, Float.NaN, dataSetIndex);
        mStackIndex = stackIndex;
    }

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, YAxis.AxisDependency axis) {
        this(x, y, dataSetIndex);
        mXPx = xPx;
        mYPx = yPx;
        this.axis = axis;
    }

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, int stackIndex, YAxis.AxisDependency axis) {
        this(x, y, xPx, yPx, dataSetIndex, axis);
        mStackIndex = stackIndex;
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public float getXPx() { return mXPx; }
    public float getYPx() { return mYPx; }
    public int getDataIndex() { return mDataIndex; }
    public void setDataIndex(int index) { mDataIndex = index; }
    public int getDataSetIndex() { return mDataSetIndex; }
    public int getStackIndex() { return mStackIndex; }
    public boolean isStacked() { return mStackIndex >= 0; }
    public YAxis.AxisDependency getAxis() { return axis; }

    public void setDraw(float x, float y) {
        mDrawX = x;
        mDrawY = y;
    }

    public float getDrawX() { return mDrawX; }
    public float getDrawY() { return mDrawY; }

    // The app's chart fork: the touch point that made this highlight (view pixels), for cross lines
    // and labels that follow the finger; the offset is subtracted from it (0 unless set).
    private float mMotionX = Float.NaN;
    private float mMotionY = Float.NaN;
    private float mMotionOffsetX;
    private float mMotionOffsetY;

    public void setMotion(float x, float y) {
        mMotionX = x;
        mMotionY = y;
    }

    public void setMotionOffset(float offsetX, float offsetY) {
        mMotionOffsetX = offsetX;
        mMotionOffsetY = offsetY;
    }

    public float getMotionX() { return mMotionX; }
    public float getMotionY() { return mMotionY; }
    public float getMotionOffsetX() { return mMotionOffsetX; }
    public float getMotionOffsetY() { return mMotionOffsetY; }

    /** Whether the touch x (less its offset) lies between the rectangle's left and right. */
    public boolean isMotionXInside(android.graphics.RectF rect) {
        float x = mMotionX - mMotionOffsetX;
        return rect != null && !Float.isNaN(x) && x >= rect.left && x <= rect.right;
    }

    /** Whether the touch y (less its offset) lies between the rectangle's top and bottom. */
    public boolean isMotionYInside(android.graphics.RectF rect) {
        float y = mMotionY - mMotionOffsetY;
        return rect != null && !Float.isNaN(y) && y >= rect.top && y <= rect.bottom;
    }

    public boolean equalTo(Highlight h) {
        return h != null && mDataSetIndex == h.mDataSetIndex && mX == h.mX && mStackIndex == h.mStackIndex && mDataIndex == h.mDataIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex + ", stackIndex (only stacked barentry): " + mStackIndex;
    }
}
