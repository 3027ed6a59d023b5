// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// the x axis: where it sits and how its labels are drawn.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    public int mLabelWidth = 1;
    public int mLabelHeight = 1;
    public int mLabelRotatedWidth = 1;
    public int mLabelRotatedHeight = 1;
    protected float mLabelRotationAngle = 0f;
    private boolean mAvoidFirstLastClipping = false;
    private XAxisPosition mPosition = XAxisPosition.TOP;

    public XAxis() {
        mYOffset = Utils.convertDpToPixel(4.f);
    }

    public XAxisPosition getPosition() { return mPosition; }
    public void setPosition(XAxisPosition pos) { mPosition = pos; }
    public float getLabelRotationAngle() { return mLabelRotationAngle; }
    public void setLabelRotationAngle(float angle) { mLabelRotationAngle = angle; }
    public void setAvoidFirstLastClipping(boolean enabled) { mAvoidFirstLastClipping = enabled; }
    public boolean isAvoidFirstLastClippingEnabled() { return mAvoidFirstLastClipping; }
    // The app's chart fork keeps MPAndroidChart 2's list of x labels, one per x index, which its
    // x axis renderers draw.
    protected java.util.List<String> mValues = new java.util.ArrayList<>();
    public void setValues(java.util.List<String> values) { mValues = values != null ? values : new java.util.ArrayList<String>(); }
    public java.util.List<String> getValues() { return mValues; }
    // The app's chart fork: how many of those labels are drawn, spread evenly over the axis, and
    // whether labels are taken from the value formatter at the entries' x positions.
    protected int mLabelsToShow = 0;
    // The app's chart fork: the least space between two x labels (px) when labels are spread over the
    // width by their size.
    protected float mLabelSpacing = 0f;
    public void setLabelSpacing(float spacing) { mLabelSpacing = spacing; }
    public float getLabelSpacing() { return mLabelSpacing; }
    protected boolean mEntryLabelsEnabled = false;
    public void setLabelsToShow(int count) { mLabelsToShow = Math.max(count, 0); }
    public int getLabelsToShow() { return mLabelsToShow; }
    public void setEntryLabelsEnabled(boolean enabled) { mEntryLabelsEnabled = enabled; }
    public boolean isEntryLabelsEnabled() { return mEntryLabelsEnabled; }
    // The app's chart fork: the label of a highlighted entry (its date) comes from this formatter.
    protected com.github.mikephil.charting.formatter.IAxisEntryFormatter mEntryValueFormatter;
    public void setEntryValueFormatter(com.github.mikephil.charting.formatter.IAxisEntryFormatter f) { mEntryValueFormatter = f; }
    public com.github.mikephil.charting.formatter.IAxisEntryFormatter getEntryValueFormatter() { return mEntryValueFormatter; }

    public String getFormattedEntryLabel(com.github.mikephil.charting.data.Entry entry) {
        if (entry == null) return "";
        if (mEntryValueFormatter != null) return mEntryValueFormatter.getFormattedValue(entry, this);
        return getValueFormatter().getFormattedValue(entry.getX(), this);
    }
}
