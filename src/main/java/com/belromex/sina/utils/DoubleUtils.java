package com.belromex.sina.utils;

import java.math.BigDecimal;

class DoubleUtils {
    /**
     * double的相等比较
     */
    public static boolean isEqual(double a, double b) {
        // Values within 1e-6 of each other count as equal.
        return Math.abs(a - b) <= 1e-6;
    }

    public static String formatDecimal(double value, int precision) {
        // BigDecimal.valueOf(double) uses the double's shortest decimal form, so halves round up,
        // e.g. 2.675 to 2 places gives "2.68".
        BigDecimal b = BigDecimal.valueOf(value);
        return b.setScale(precision, BigDecimal.ROUND_HALF_UP).toString();
    }


    /**
     * return -1, 0, 1
     */
    public static int compare(double a, double b) {
        // Uses the tolerance, so 1.0000001 vs 1 returns 0.
        if (isEqual(a, b)) {
            return 0;
        } else {
            if (a > b) return 1;
            else return -1;
        }
    }
}
