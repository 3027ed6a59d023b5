/*
 * Does double arithmetic through a BigDecimal built from each value's decimal text, rounding
 * half-up where a scale is given; NaN or infinite input throws NumberFormatException.
 */
package com.belromex.stock.chart.adjust;

import java.math.BigDecimal;

public class DecimalMath {

	/**
	 * 四舍五入保留指定位小数
	 */
	public static double round(double f, int scale) {
		// Goes through String.valueOf, as divide2 does, so the decimal text is rounded and a value
		// like 2.675 rounds up.
		return new BigDecimal(String.valueOf(f)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 四舍五入保留指定位小数
	 */
	public static double divide2(double value1, double value2, int scale) {
		BigDecimal v1 = new BigDecimal(String.valueOf(value1));
		BigDecimal v2 = new BigDecimal(String.valueOf(value2));
		// Example: divide2(10, 3, 2) gives 3.33 and divide2(2, 3, 2) gives 0.67; a zero divisor
		// throws ArithmeticException.
		return v1.divide(v2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double multiply2(double v1, double v2) {
		BigDecimal value1 = new BigDecimal(String.valueOf(v1));
		BigDecimal value2 = new BigDecimal(String.valueOf(v2));
		// multiply2(0.1, 0.2) gives 0.02, where plain doubles give 0.020000000000000004.
		return value1.multiply(value2).doubleValue();
	}

	public static double subtract2(double v1, double v2) {
		BigDecimal value1 = new BigDecimal(String.valueOf(v1));
		BigDecimal value2 = new BigDecimal(String.valueOf(v2));
		return value1.subtract(value2).doubleValue();
	}

	/**
	 * 四舍五入保留指定位小数
	 */
	public static String format(double num, int scale) {
		// Unlike round, trailing zeros stay: format(2.5, 2) gives "2.50".
		return new BigDecimal(String.valueOf(num)).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
	}
}
