/*
 * Converts density-independent pixels to pixels using the given resources' display metrics; on a
 * density-2.0 screen, 10 dp gives 20 px.
 */
package com.belromex.stock.chart.adjust;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtil2 {

    public static float dpToPixel(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }
}
