/*
 * Converts dimension values to whole pixels using the system display metrics rather than those of
 * a particular context.
 */
package com.brisazo.roboadvisor.repository;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimensionUtils {
    public static int applyDimension(int type, float value) {
        // The cast truncates, so with a density of 1.5, dipToPx(3.5f) gives 5.25 and returns 5.
        return (int) TypedValue.applyDimension(type, value, Resources.getSystem().getDisplayMetrics());
    }

    public static int dipToPx(float valueInDp) {
        return applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp);
    }
}
