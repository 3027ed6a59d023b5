// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// bars, stacked or not.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

// In the app's chart fork a bar set is highlighted by cross lines and labels like a line set.
public class BarDataSet extends LineScatterCandleRadarDataSet<BarEntry> implements IBarDataSet {
    private int mStackSize = 1;
    private int mBarShadowColor = Color.rgb(215, 215, 215);
    private float mBarBorderWidth = 0f;
    private int mBarBorderColor = Color.BLACK;
    private int mHighLightAlpha = 120;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        mHighLightColor = Color.rgb(0, 0, 0);
        for (BarEntry e : mValues) {
            if (e.getYVals() != null && e.getYVals().length > mStackSize) mStackSize = e.getYVals().length;
        }
    }

    @Override public boolean isStacked() { return mStackSize > 1; }
    @Override public int getStackSize() { return mStackSize; }
    // The app's chart fork: bars coloured by rise or fall, and its own highlight drawing.
    private int mIncreaseColor;
    private int mDecreaseColor;
    private float mHighlightLineWidth = 1f;
    private boolean mCustomHighLight;
    public void setIncreaseColor(int color) { mIncreaseColor = color; }
    public int getIncreaseColor() { return mIncreaseColor; }
    public void setDecreaseColor(int color) { mDecreaseColor = color; }
    public int getDecreaseColor() { return mDecreaseColor; }
    public void setHighlightLineWidth(float width) { mHighlightLineWidth = com.github.mikephil.charting.utils.Utils.convertDpToPixel(width); }
    public float getHighlightLineWidth() { return mHighlightLineWidth; }
    public void setCustomHighLight(boolean custom) { mCustomHighLight = custom; }
    public boolean isCustomHighLight() { return mCustomHighLight; }
    public void setBarShadowColor(int color) { mBarShadowColor = color; }
    @Override public int getBarShadowColor() { return mBarShadowColor; }
    public void setBarBorderWidth(float width) { mBarBorderWidth = width; }
    @Override public float getBarBorderWidth() { return mBarBorderWidth; }
    public void setBarBorderColor(int color) { mBarBorderColor = color; }
    @Override public int getBarBorderColor() { return mBarBorderColor; }
    public void setHighLightAlpha(int alpha) { mHighLightAlpha = alpha; }
    @Override public int getHighLightAlpha() { return mHighLightAlpha; }
}
