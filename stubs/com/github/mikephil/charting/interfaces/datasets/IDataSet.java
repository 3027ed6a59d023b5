// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// what every data set offers the chart and its renderers.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    int getEntryCount();
    void calcMinMax();
    void calcMinMaxY(float fromX, float toX);
    T getEntryForXValue(float xValue, float closestToY, DataSet.Rounding rounding);
    T getEntryForXValue(float xValue, float closestToY);
    List<T> getEntriesForXValue(float xValue);
    T getEntryForIndex(int index);
    int getEntryIndex(float xValue, float closestToY, DataSet.Rounding rounding);
    int getEntryIndex(T e);
    boolean addEntry(T e);
    boolean removeEntry(T e);
    void clear();
    String getLabel();
    void setLabel(String label);
    YAxis.AxisDependency getAxisDependency();
    void setAxisDependency(YAxis.AxisDependency dependency);
    List<Integer> getColors();
    int getColor();
    int getColor(int index);
    boolean isHighlightEnabled();
    void setHighlightEnabled(boolean enabled);
    void setValueFormatter(IValueFormatter f);
    IValueFormatter getValueFormatter();
    boolean needsFormatter();
    void setValueTextColor(int color);
    int getValueTextColor(int index);
    void setValueTextSize(float size);
    float getValueTextSize();
    Typeface getValueTypeface();
    void setDrawValues(boolean enabled);
    boolean isDrawValuesEnabled();
    void setVisible(boolean visible);
    boolean isVisible();

    // Icons drawn at the entries (MPAndroidChart 3.0.2+).
    default boolean isDrawIconsEnabled() { return false; }
    /**
     * A set that keeps these defaults never draws icons and has a zero offset, whereas
     * MPAndroidChart's data sets return their own icon settings from both methods.
     */
    default com.github.mikephil.charting.utils.MPPointF getIconsOffset() { return com.github.mikephil.charting.utils.MPPointF.getInstance(0f, 0f); }
}
