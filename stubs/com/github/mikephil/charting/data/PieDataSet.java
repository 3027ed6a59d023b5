// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// pie slices, their spacing and selection shift.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * The inherited calcMinMax(T) here also tracks each slice's x in the x minimum and maximum, while
 * MPAndroidChart's PieDataSet overrides it to track y only.
 */
public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    private float mSliceSpace = 0f;
    private float mShift = 18f;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float spaceDp) { mSliceSpace = Utils.convertDpToPixel(Math.min(Math.max(spaceDp, 0f), 20f)); }
    @Override public float getSliceSpace() { return mSliceSpace; }
    public void setSelectionShift(float shift) { mShift = Utils.convertDpToPixel(shift); }
    @Override public float getSelectionShift() { return mShift; }
    public ValuePosition getYValuePosition() { return mYValuePosition; }
    public void setYValuePosition(ValuePosition position) { mYValuePosition = position; }
    // The line from a slice to its value drawn outside it (MPAndroidChart 3.0.x), and the app's
    // chart fork: one line colour per slice.
    private float mValueLinePart1OffsetPercentage = 75.f;
    private float mValueLinePart1Length = 0.3f;
    private float mValueLinePart2Length = 0.4f;
    private java.util.List<Integer> mValueLineColors = null;
    public void setValueLinePart1OffsetPercentage(float percent) { mValueLinePart1OffsetPercentage = percent; }
    public float getValueLinePart1OffsetPercentage() { return mValueLinePart1OffsetPercentage; }
    public void setValueLinePart1Length(float length) { mValueLinePart1Length = length; }
    public float getValueLinePart1Length() { return mValueLinePart1Length; }
    public void setValueLinePart2Length(float length) { mValueLinePart2Length = length; }
    public float getValueLinePart2Length() { return mValueLinePart2Length; }
    public void setValueLineColors(java.util.List<Integer> colors) { mValueLineColors = colors; }
    public java.util.List<Integer> getValueLineColors() { return mValueLineColors; }

    public int getValueLineColor(int index) {
        if (mValueLineColors == null || mValueLineColors.isEmpty()) return getColor(index);
        return mValueLineColors.get(index % mValueLineColors.size());
    }
}
