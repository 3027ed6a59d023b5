// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// a y axis (left or right): its side, label position and the room its labels need.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.Utils;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    public enum AxisDependency { LEFT, RIGHT }

    private boolean mDrawBottomYLabelEntry = true;
    private boolean mDrawTopYLabelEntry = true;
    protected boolean mInverted = false;
    protected boolean mDrawZeroLine = false;
    protected int mZeroLineColor = Color.GRAY;
    protected float mZeroLineWidth = 1f;
    protected float mSpacePercentTop = 10f;
    protected float mSpacePercentBottom = 10f;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private final AxisDependency mAxisDependency;
    protected float mMinWidth = 0.f;
    protected float mMaxWidth = Float.POSITIVE_INFINITY;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
        mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }
    public YAxisLabelPosition getLabelPosition() { return mPosition; }
    public void setPosition(YAxisLabelPosition pos) { mPosition = pos; }
    public boolean isDrawTopYLabelEntryEnabled() { return mDrawTopYLabelEntry; }
    public boolean isDrawBottomYLabelEntryEnabled() { return mDrawBottomYLabelEntry; }
    public void setDrawTopYLabelEntry(boolean enabled) { mDrawTopYLabelEntry = enabled; }
    public void setDrawBottomYLabelEntry(boolean enabled) { mDrawBottomYLabelEntry = enabled; }
    public void setInverted(boolean enabled) { mInverted = enabled; }

    /** @deprecated the axis minimum is 0 while true, else computed again from the data */
    public void setStartAtZero(boolean startAtZero) {
        if (startAtZero) setAxisMinimum(0f);
        else resetAxisMinimum();
    }
    public boolean isInverted() { return mInverted; }
    public void setSpaceTop(float percent) { mSpacePercentTop = percent; }
    public float getSpaceTop() { return mSpacePercentTop; }
    public void setSpaceBottom(float percent) { mSpacePercentBottom = percent; }
    public float getSpaceBottom() { return mSpacePercentBottom; }
    public boolean isDrawZeroLineEnabled() { return mDrawZeroLine; }
    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }
    public int getZeroLineColor() { return mZeroLineColor; }
    public void setZeroLineColor(int color) { mZeroLineColor = color; }
    public void setZeroLineWidth(float width) { mZeroLineWidth = Utils.convertDpToPixel(width); }
    public float getZeroLineWidth() { return mZeroLineWidth; }
    public float getMinWidth() { return mMinWidth; }
    public void setMinWidth(float minWidth) { mMinWidth = minWidth; }

    /**
     * This stub applies only the minimum width, converted from dp, and never reads mMaxWidth; the
     * library also caps the label width at the maximum width when one is set.
     */
    public float getRequiredWidthSpace(Paint p) {
        p.setTextSize(mTextSize);
        float width = Utils.calcTextWidth(p, getLongestLabel()) + getXOffset() * 2f;
        float minWidth = Utils.convertDpToPixel(mMinWidth);
        return Math.max(minWidth, width);
    }

    public float getRequiredHeightSpace(Paint p) {
        p.setTextSize(mTextSize);
        return Utils.calcTextHeight(p, getLongestLabel()) + getYOffset() * 2f;
    }

    public boolean needsOffset() {
        return isEnabled() && isDrawLabelsEnabled() && getLabelPosition() == YAxisLabelPosition.OUTSIDE_CHART;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = dataMin, max = dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            max = max + 1f;
            min = min - 1f;
            range = 2f;
        }
        mAxisMinimum = mCustomAxisMin ? mAxisMinimum : min - range / 100f * getSpaceBottom();
        mAxisMaximum = mCustomAxisMax ? mAxisMaximum : max + range / 100f * getSpaceTop();
        mAxisRange = Math.abs(mAxisMinimum - mAxisMaximum);
    }

    // The app's chart fork: some grid lines (by label index) are drawn highlighted, in their own
    // colour and width; the first and last grid lines can be left out; labels inside the
    // chart can sit above their grid line.
    protected int[] mHighlightGridIndices = new int[0];
    protected int mHighlightGridColor = Color.GRAY;
    protected float mHighlightGridWidth = 1f;
    protected boolean mDrawEdgeGridLines = true;
    protected boolean mDrawLabelsAboveLine = false;

    public void setHighlightGridIndices(int[] indices) { mHighlightGridIndices = indices != null ? indices : new int[0]; }
    public boolean hasHighlightGridLines() { return mHighlightGridIndices.length > 0; }

    public boolean isHighlightGridIndex(int index) {
        for (int i : mHighlightGridIndices) if (i == index) return true;
        return false;
    }

    public void setHighlightGridColor(int color) { mHighlightGridColor = color; }
    public int getHighlightGridColor() { return mHighlightGridColor; }
    public void setHighlightGridWidth(float width) { mHighlightGridWidth = Utils.convertDpToPixel(width); }
    public float getHighlightGridWidth() { return mHighlightGridWidth; }

    public void setDrawEdgeGridLines(boolean enabled) { mDrawEdgeGridLines = enabled; }
    public boolean isDrawEdgeGridLinesEnabled() { return mDrawEdgeGridLines; }
    public void setDrawLabelsAboveLine(boolean enabled) { mDrawLabelsAboveLine = enabled; }
    public boolean isDrawLabelsAboveLine() { return mDrawLabelsAboveLine; }
}
