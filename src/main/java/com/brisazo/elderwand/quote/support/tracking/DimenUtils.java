/*
 * Converts a value in any TypedValue unit to whole pixels using the system display metrics, with a
 * shortcut for dp.
 */
package com.brisazo.elderwand.quote.support.tracking;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 单位转换工具类
 * 
 */
public class DimenUtils {
	/**
	 * 值转像素
	 */
	public static int applyDimension(int unit, float value) {
		// The cast drops the fraction, so 1.5 dp at density 3.0 gives 4 px, not 5.
		return (int) TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * dp转像素
	 */
	public static int dpToPx(float value) {
		return applyDimension(TypedValue.COMPLEX_UNIT_DIP, value);
	}
}
