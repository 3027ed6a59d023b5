// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// a data set of an x/y (bar-line) chart.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IBarLineScatterCandleBubbleDataSet<T extends Entry> extends IDataSet<T> {
    int getHighLightColor();

    // The app's chart fork: whether the highlight lines follow the finger instead of the value.
    default boolean isXHighlightFollowMotionEvent() { return false; }
    default boolean isYHighlightFollowMotionEvent() { return false; }
}
