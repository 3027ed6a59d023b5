// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// the app's chart fork formats an axis label from the entry it belongs to (e.g. the trade date of a
// candle) rather than from its x value.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

public interface IAxisEntryFormatter {
    String getFormattedValue(Entry entry, AxisBase axis);
}
