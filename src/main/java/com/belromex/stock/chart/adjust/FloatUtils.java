package com.belromex.stock.chart.adjust;

public class FloatUtils {
    /**
     * Returns true if the difference between a and b is at most a small value.
     */
    public static boolean nearlyEqual(float a, float b) {
        // This is an absolute tolerance, so it is strict for large magnitudes and loose for values
        // near 1e-6.
        final double epsilon = 1e-06;
        return Math.abs(a - b) <= epsilon;
    }
}
