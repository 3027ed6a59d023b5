/*
 * Returns a new array one longer than src with f at the end, leaving src unchanged; a null src
 * throws.
 */
package com.belromex.stock.chart.adjust;

public class FloatArrays {

	public static float[] appendFloat(float[] src, float f) {
		int len = src.length + 1;
		float[] tmp = new float[len];
		System.arraycopy(src, 0, tmp, 0, src.length);
		tmp[len - 1] = f;
		return tmp;
	}

}
