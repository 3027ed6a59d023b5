// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// one value (x, y) with optional data.
package com.github.mikephil.charting.data;

public class Entry {
    private float x = 0f;
    private float y = 0f;
    private Object mData = null;
    private android.graphics.drawable.Drawable mIcon = null;
    /** The chart fork: the entry's position in its data set, as the caller sets it (-1 unset). */
    private int mIndex = -1;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        mData = data;
    }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public Object getData() { return mData; }
    public void setData(Object data) { mData = data; }
    public android.graphics.drawable.Drawable getIcon() { return mIcon; }
    public void setIcon(android.graphics.drawable.Drawable icon) { mIcon = icon; }

    public int getIndex() { return mIndex; }
    public void setIndex(int index) { mIndex = index; }

    public Entry copy() {
        Entry copy = new Entry(x, y, mData);
        copy.mIndex = mIndex;
        return copy;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
