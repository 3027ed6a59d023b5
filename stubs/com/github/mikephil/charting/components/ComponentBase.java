// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// offsets, text size, colour, typeface and enabled flag of a chart component.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

/**
 * Settings shared by chart components: enabled flag, x and y offsets, typeface, text colour, and a
 * text size clamped to 6–24 dp before conversion to pixels.
 */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mXOffset = 5f;
    protected float mYOffset = 5f;
    protected Typeface mTypeface = null;
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected int mTextColor = Color.BLACK;

    public float getXOffset() { return mXOffset; }
    public void setXOffset(float xOffset) { mXOffset = Utils.convertDpToPixel(xOffset); }
    public float getYOffset() { return mYOffset; }
    public void setYOffset(float yOffset) { mYOffset = Utils.convertDpToPixel(yOffset); }
    public Typeface getTypeface() { return mTypeface; }
    public void setTypeface(Typeface tf) { mTypeface = tf; }
    public void setTextSize(float size) { mTextSize = Utils.convertDpToPixel(Math.min(Math.max(size, 6f), 24f)); }
    public float getTextSize() { return mTextSize; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
}
